/*
 * Wraps the Android main looper. isMainThread compares the caller's looper with it, and execute
 * either runs a task inline or posts it through a single Handler made on first use.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The application's main (UI) thread.
 */
public final class MainThread
{
	private static Handler handler;

	private MainThread()
	{
	}

	public static synchronized Handler getHandler()
	{
		// The handler is made on first use under the class lock, so concurrent first calls share
		// one handler.
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		return handler;
	}

	public static boolean isMainThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void post(Runnable r)
	{
		getHandler().post(r);
	}

	/** Runs at once on the main thread, or queues it there from another thread. */
	public static void execute(Runnable r)
	{
		if (isMainThread())
			r.run();
		else
			post(r);
	}
}
