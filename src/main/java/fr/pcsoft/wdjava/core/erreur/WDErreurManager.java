/*
 * The raise and handle methods always throw WDException, unchecked since no throws clause is
 * declared, so code after the call does not run; reportError only logs a warning.
 */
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

	/** A fatal error told in several parts, one a line. */
	public static void raiseError(String[] messages)
	{
		// ["a", "b"] becomes "a\nb".
		raiseError(String.join("\n", messages));
	}

	/** An exception of the runtime that the running code can't go on after. */
	public static void handleError(Throwable e)
	{
		// A null message reads "null"; the original exception is kept as the cause.
		throw new WDException(String.valueOf(e.getMessage()), e);
	}

	/** An error that the code goes on after. */
	public static void reportError(String message)
	{
		Log.w("WDErreurManager", String.valueOf(message));
	}
}
