/*
 * Unchecked Error that carries the UI component which should receive focus once the error has been
 * handled. requestFocus either posts a FocusTask to the UI thread or focuses the component at
 * once, depending on a check by the current call context. clearComponent cancels that by dropping
 * the reference. Its message and its printed form come from a two-entry table decoded at class
 * load, and stack traces are suppressed.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.NodeElement;
import fr.pcsoft.wdjava.ui.thread.UiThreadHelper;

/**
 * Erreur générée par l'interface utilisateur d'un composant.
 */
public class FocusError extends Error{
    private NodeElement component = null;

	private static final String[] messages;
	public FocusError(NodeElement component) {
        this.component = component;
    }

	/**
	 * After this call, requestFocus does nothing.
	 */
	public void clearComponent(){
		this.component = null;
	}

	public void requestFocus() {
		if(this.component != null) {
			// When WDAppelContexte's check accepts the component, focusing is deferred to the UI
			// thread. Otherwise it happens on the calling thread.
			if (WDAppelContexte.getContexte().canTakeFocus(16,this.component) 
					||WDAppelContexte.getContexte().canTakeFocus(16,this.component)) {
				UiThreadHelper.postToUiThread(new FocusTask(this,this.component));
			} else {
				this.component.prendreFocus();
			}
		}
		
	}


	@Override
	public String getMessage() {
		// Returns a fixed table text instead of any message passed to the constructor.
		return messages[1];
	}

	@Override
	public void printStackTrace() {
		//Override pour désactiver le traçage de la stack.
	}
	
	@Override
	public void printStackTrace(java.io.PrintStream stream ) {
		// Prints a single message line in place of the stack trace.
		stream.println(messages[0]);
	}
	
	@Override
	public void printStackTrace(java.io.PrintWriter writer) {
		//Override pour désactiver le traçage de la stack.
	}
	

	static {
		messages = new String[] {
				decrypt(stringToChars("")),
				decrypt(stringToChars(""))
							};

	}
	
	
	

    /**
     * Alters the input only when it holds exactly one character.
     */
    private static char[] stringToChars(final String str) {
        final char[] caracteres = str.toCharArray();
        final int nbCaracteres = caracteres.length;

        final char xorKey = 130-96;

        if (nbCaracteres == 1) {
            caracteres[0] ^= xorKey;
        } // if

        return caracteres;

    }

    /**
     * Applies a five-key XOR cycle indexed by position, in place, and returns the interned string.
     */
    private static String decrypt(final char[] aString) {
        final int nbCaracteres = aString.length;
        int xor;
        for (int i = 0; nbCaracteres > i; i++) {
            switch (i % 5) {
                case 4:
                    xor = 107-73;
                    break;
                case 3:
                    xor = 160-33;
                    break;
                case 2:
                    xor = 130-51;
                    break;
                case 1:
                    xor = 93-75;
                    break;
                default:
                    xor = 113-64;
                    break;
            } // switch

            aString[i] = (char) (aString[i] ^ xor);
        } // for
        return new String(aString).intern();
    }
}
