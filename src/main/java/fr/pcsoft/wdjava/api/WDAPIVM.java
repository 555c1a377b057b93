package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.thread.MainThread;

/**
 * The running of the code.
 */
public final class WDAPIVM
{
	private WDAPIVM()
	{
	}

	/** Lets the main thread draw what is pending for the given hundredths of a second. */
	public static void multitache(int centiemes)
	{
		if (MainThread.isMainThread())
			return;
		try
		{
			Thread.sleep(centiemes * 10L);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
