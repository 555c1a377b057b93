/*
 * Static helpers for work tied to the main thread: running a task inline, queuing it on the
 * handler of MainThread, or checking the current thread; both version queries return false
 * whatever their input.
 */
package fr.pcsoft.wdjava.ui.thread;

import java.lang.reflect.InvocationTargetException;

import fr.pcsoft.wdjava.thread.MainThread;

public class UiThreadHelper {

	public static void runDirectly( final Runnable pRunnable ) throws InvocationTargetException, InterruptedException {
		pRunnable.run(); 
	}

	public static final boolean isLegacyMode() {
		return false;
	}

	public static final boolean isSupportedVersion( int pVersion ) {
		return false;
	}

	/**
	 * Only enqueues the runnable on the main handler and returns before it runs.
	 */
	public static void postToUiThread( final Runnable pRunnable ) {
		MainThread.getHandler().post( pRunnable );
	}

	public static boolean isOnUiThread() {
		return MainThread.isMainThread();
	}

}
