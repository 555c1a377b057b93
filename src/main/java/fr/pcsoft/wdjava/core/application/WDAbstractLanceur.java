/*
 * An activity that registers itself as current, runs the subclass's init only the first time for a
 * given Application object, then calls run and finishes at once.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The launcher activity: it initialises the project once for the application, opens the start window and ends.
 */
public abstract class WDAbstractLanceur extends Activity
{
	/**
	 * Static, so it lasts as long as the process; comparing it with getApplication() lets a
	 * relaunch in the same process skip init.
	 */
	private static Application applicationInitialisee;

	public abstract void init();

	public abstract void run();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WDAppManager.setActiviteEnCours(this);
		if (applicationInitialisee != getApplication())
		{
			applicationInitialisee = getApplication();
			init();
		}
		run();
		// Finishing straight after run keeps the launcher off the back stack; the window that run
		// opened takes over.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// The current activity is cleared only if it is still this one, so a window opened by run
		// stays current.
		WDAppManager.oublierActivite(this);
		super.onDestroy();
	}
}
