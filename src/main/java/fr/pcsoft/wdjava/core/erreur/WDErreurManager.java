package fr.pcsoft.wdjava.core.erreur;

import android.util.Log;

import fr.pcsoft.wdjava.exception.WDException;

/**
 * Reports the errors of the running code.
 */
public final class WDErreurManager
{
	private WDErreurManager()
	{
	}

	/** A fatal error: the running code stops. */
	public static void raiseError(String message)
	{
		throw new WDException(message);
	}

	/** An error that the code goes on after. */
	public static void reportError(String message)
	{
		Log.w("WDErreurManager", String.valueOf(message));
	}
}
