package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.UiObject;

class FocusTask implements Runnable {

	final FocusError owner;
	final UiObject component;
	
	
	FocusTask(FocusError owner,UiObject component) {
		this.owner		= owner;
		this.component	= component;
	}
	
	@Override
	public void run() {
		component.prendreFocus();
	}




}
