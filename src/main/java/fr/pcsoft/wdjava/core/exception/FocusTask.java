/*
 * Runnable that gives focus to its stored component when run, as posted by
 * FocusError.requestFocus.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.NodeElement;

class FocusTask implements Runnable {

	final FocusError owner;
	final NodeElement component;
	
	
	FocusTask(FocusError owner,NodeElement component) {
		this.owner		= owner;
		this.component	= component;
	}
	
	@Override
	public void run() {
		component.prendreFocus();
	}




}
