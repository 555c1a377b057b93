package fr.pcsoft.wdjava.core.application;

import java.lang.ref.WeakReference;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * The application's context and the activity in the foreground.
 */
public final class WDAppManager
{
	private static Context contexte;
	private static WeakReference<Activity> activiteEnCours = new WeakReference<>(null);

	private WDAppManager()
	{
	}

	public static Context getContext()
	{
		return contexte;
	}

	public static Resources getResources()
	{
		return contexte.getResources();
	}

	public static Activity getActiviteEnCours()
	{
		return activiteEnCours.get();
	}

	/** Called by the runtime's activities when they start or come to the front. */
	public static void setActiviteEnCours(Activity activite)
	{
		contexte = activite.getApplicationContext();
		activiteEnCours = new WeakReference<>(activite);
	}

	/** Called when an activity ends: it stops being the current one. */
	public static void oublierActivite(Activity activite)
	{
		if (activiteEnCours.get() == activite)
			activiteEnCours = new WeakReference<>(null);
	}
}
