/*
 * Shares a one-element array with the code that shows a dialog and, when that dialog closes, ends
 * the modal loop with whatever code the array holds at that moment.
 */
package fr.pcsoft.wdjava.core.charset;

import android.content.DialogInterface;

/**
 * Ends the wait of a modal loop when its dialog closes.
 */
class DismissListener implements DialogInterface.OnDismissListener
{
	/**
	 * Read at dismissal rather than at construction, so a button that writes the code before the
	 * dialog closes decides the result.
	 */
	private final int[] code;

	DismissListener(int[] code)
	{
		this.code = code;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		ModalLoop.end(code[0]);
	}
}
