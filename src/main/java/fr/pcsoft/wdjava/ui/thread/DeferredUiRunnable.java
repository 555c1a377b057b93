package fr.pcsoft.wdjava.ui.thread;

/**
 * Remet à faux l'indicateur de publication différée de UiDispatcher
 */
final class DeferredUiRunnable implements Runnable {

	@Override
	public void run() {
		UiDispatcher.setDelayedPosted( false );
	}

}
