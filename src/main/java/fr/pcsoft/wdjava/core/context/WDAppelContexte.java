/*
 * One shared context object whose focus check reads, through WDContexte, the field of the event
 * running on the calling thread.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.ui.NodeElement;

/**
 * The context of the running code, over the procedures and events of the current thread ({@link WDContexte}).
 */
public final class WDAppelContexte implements ExecutionContext
{
	private static final WDAppelContexte contexte = new WDAppelContexte();

	private WDAppelContexte()
	{
	}

	public static WDAppelContexte getContexte()
	{
		return contexte;
	}

	/**
	 * Whether the running code is an event of the field, so that the focus is given to it on the UI thread once the
	 * event is over. The runtime runs every event of a field alike, so the kind of event does not change the answer.
	 */
	public boolean canTakeFocus(int evenement, NodeElement champ)
	{
		// Compared by identity; on a thread with no call on its stack getMoiMeme is null, so only
		// a null field would match.
		return WDContexte.getMoiMeme() == champ;
	}
}
