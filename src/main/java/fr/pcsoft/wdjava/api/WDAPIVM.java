/*
 * Pauses the calling thread for the code, while letting the main thread catch up with what was
 * posted to it.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.thread.UiDispatcher;

/**
 * The running of the code.
 */
public final class WDAPIVM
{
	/** The longest wait for the main thread to run what is pending. */
	private static final long ATTENTE_MAX_MS = 5000;

	private WDAPIVM()
	{
	}

	/**
	 * Waits the given hundredths of a second, and at least until the main thread has drawn what the code asked of it
	 * before.
	 */
	public static void multitache(int centiemes)
	{
		// The main thread can't sleep or wait for itself, so there the call returns at once.
		if (MainThread.isMainThread())
			return;
		try
		{
			// The deadline is taken before the wait for the main thread, so that wait counts
			// toward the pause: multitache(50) after a 200 ms wait sleeps 300 ms more, and after a
			// 700 ms wait not at all.
			long fin = System.currentTimeMillis() + centiemes * 10L;
			UiDispatcher.waitForPosted(ATTENTE_MAX_MS);
			long reste = fin - System.currentTimeMillis();
			if (reste > 0)
				Thread.sleep(reste);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
