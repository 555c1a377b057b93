/*
 * Static holder of the application context and of a weak reference to the foreground activity:
 * runtime activities set both when they come forward and clear the activity when they end. The
 * context exists only after the first activity registers, so getAppInfo, getResources and
 * getContext need that to have happened.
 */
package fr.pcsoft.wdjava.core.application;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * The application's context and the activity in the foreground.
 */
public final class WDAppManager
{
	private static Context contexte;
	/**
	 * Weak, so an ended activity that was never forgotten can still be collected; get() then
	 * returns null.
	 */
	private static WeakReference<Activity> activiteEnCours = new WeakReference<>(null);

	private WDAppManager()
	{
	}

	public static Context getContext()
	{
		return contexte;
	}

	public static ApplicationInfo getAppInfo()
	{
		return contexte.getApplicationInfo();
	}

	/** True for a file of the application's private storage, which other applications can't open. */
	public static boolean isRestricted(File fichier)
	{
		try
		{
			// Both paths are canonical and end in "/", so links are resolved and a sibling such as
			// ".../app2/" isn't taken as being inside ".../app/".
			return (fichier.getCanonicalPath() + "/").startsWith(new File(getAppInfo().dataDir).getCanonicalPath() + "/");
		}
		catch (IOException e)
		{
			// A path that can't be resolved counts as not restricted.
			return false;
		}
	}

	public static Resources getResources()
	{
		return contexte.getResources();
	}

	public static Activity getActiviteEnCours()
	{
		return activiteEnCours.get();
	}

	/** The application's preferences of that name, or null before the application has a context. */
	public static SharedPreferences getSharedPreferences(String nom)
	{
		return contexte != null ? contexte.getSharedPreferences(nom, Context.MODE_PRIVATE) : null;
	}

	/** Called by the runtime's activities when they start or come to the front. */
	public static void setActiviteEnCours(Activity activite)
	{
		// The application context is kept rather than the activity, so the static field doesn't
		// hold an activity alive.
		contexte = activite.getApplicationContext();
		activiteEnCours = new WeakReference<>(activite);
	}

	/** Called when an activity ends: it stops being the current one. */
	public static void oublierActivite(Activity activite)
	{
		// Compared by identity, so an older activity ending after a newer one has started leaves
		// the newer one current.
		if (activiteEnCours.get() == activite)
			activiteEnCours = new WeakReference<>(null);
	}
}
