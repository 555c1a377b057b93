/*
 * Answers a query about the running application: "VERSION", in any case, gives the project's
 * version, and any other query gives empty text.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Information on the running application.
 */
public final class WDAPIExe
{
	private WDAPIExe()
	{
	}

	/** "VERSION": the application's version; "" for what is not known. */
	public static WDObjet exeInfo(String information)
	{
		return new WDChaineA("VERSION".equalsIgnoreCase(information) ? WDProjet.getInstance().getVersionApplication() : "");
	}
}
