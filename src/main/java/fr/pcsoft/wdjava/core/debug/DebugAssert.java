/*
 * Every path ends in a warning log under the tag "DebugAssert", never an exception, so a failed
 * check does not change the flow. The many names all route to the same log calls.
 */
package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Checks of the runtime's own assumptions: a failed one is logged, and the code goes on.
 */
public final class DebugAssert
{
	private static final String TAG = "DebugAssert";

	private DebugAssert()
	{
	}

	public static void assertTrue(boolean condition, String message)
	{
		if (!condition)
			fail(message);
	}

	public static void check(boolean condition, String message)
	{
		assertTrue(condition, message);
	}

	/** A point that the code should not reach. */
	public static void check(String message)
	{
		// Logs every time, with no condition to test.
		fail(message);
	}

	public static void fail(String message)
	{
		// String.valueOf makes a null message log as "null".
		Log.w(TAG, String.valueOf(message));
	}

	public static void fail(String message, Throwable e)
	{
		Log.w(TAG, String.valueOf(message), e);
	}

	public static void warning(String message)
	{
		Log.w(TAG, String.valueOf(message));
	}

	public static void logException(String message, Throwable e)
	{
		fail(message, e);
	}

	public static void reportError(String message, Throwable e)
	{
		fail(message, e);
	}

	public static void reportException(String message, Throwable e)
	{
		fail(message, e);
	}
}
