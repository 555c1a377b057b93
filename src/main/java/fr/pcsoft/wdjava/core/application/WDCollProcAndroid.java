/*
 * Base of generated procedure collections. Each global procedure brackets its run with
 * initExecProcGlobale and finExecProcGlobale, which push and pop its name on the execution
 * context. The static accessors reach the application context, the foreground activity and its
 * fields' views through WDAppManager.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * Base of a collection of global procedures: their execution context and what their Java code reaches.
 */
public abstract class WDCollProcAndroid
{
	protected static void initExecProcGlobale(String nomProcedure)
	{
		// Pushed with no owner object; each call must be paired with finExecProcGlobale, even when
		// the procedure throws, or the context stays one level deeper.
		WDContexte.empiler(nomProcedure, null);
	}

	protected static void finExecProcGlobale()
	{
		WDContexte.depiler();
	}

	public static Context getContexteApplication()
	{
		return WDAppManager.getContext();
	}

	/** The view of the field named so in the window in the foreground, or null. */
	public static View getView(String nomChamp)
	{
		Activity activite = getActiviteEnCours();
		// Only a runtime activity knows its fields by name; any other activity, or none, gives
		// null.
		return activite instanceof WDActivite ? ((WDActivite) activite).getView(nomChamp) : null;
	}

	public static Activity getCurrentActivity()
	{
		return WDAppManager.getActiviteEnCours();
	}

	public static Activity getActiviteEnCours()
	{
		return WDAppManager.getActiviteEnCours();
	}
}
