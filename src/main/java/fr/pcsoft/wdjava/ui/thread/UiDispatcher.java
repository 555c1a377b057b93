/*
 * A background thread raises one volatile flag, posts a DeferredUiRunnable behind the work already
 * queued, then polls every 5 ms until the flag drops or time runs out.
 */
package fr.pcsoft.wdjava.ui.thread;

/**
 * Lets code off the main thread wait until the main thread has run what was posted to it before (the updates of
 * the views): a {@link DeferredUiRunnable} posted after them resets the flag when it runs.
 */
public final class UiDispatcher {

	private static volatile boolean delayedPosted;

	private UiDispatcher() {
	}

	static void setDelayedPosted( final boolean pPosted ) {
		delayedPosted = pPosted;
	}

	/**
	 * Waits, at most the given time, until the main thread has run what was posted to it before.
	 */
	public static void waitForPosted( final long pMaxMillis ) throws InterruptedException {
		// Raised before the post. Raised after it, a runnable that had already run would leave the
		// flag up until the timeout.
		setDelayedPosted( true );
		UiThreadHelper.postToUiThread( new DeferredUiRunnable() );
		final long end = System.currentTimeMillis() + pMaxMillis;
		while( delayedPosted && System.currentTimeMillis() < end ) {
			Thread.sleep( 5 );
		}
	}

}
