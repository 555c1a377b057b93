/*
 * Unchecked Error that records the UI component where the failure arose, readable through
 * getComponent. It prints no stack trace: the PrintStream variant writes one line from a two-entry
 * message table decoded at class load, and the other variants do nothing.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.NodeElement;

/**
 * Erreur générée par l'interface utilisateur d'un composant.
 */
public class UiError extends Error{
    private NodeElement component = null;

	private static final String[] messages;
	public UiError(NodeElement component) {
        this.component = component;
    }

    /**
     * Returns the component as passed to the constructor, which may be null.
     */
    public final NodeElement getComponent() {
        return component;
    }

	@Override
	public String getMessage() {
		// Returns a fixed table text rather than a per-instance message.
		return messages[0];
	}

	@Override
	public void printStackTrace() {
		//Override pour désactiver le traçage de la stack.
	}
	
	@Override
	public void printStackTrace(java.io.PrintStream stream ) {
		// Writes one table line to the stream instead of the stack trace.
		stream.println(messages[1]);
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
     * A single-character input is XORed with a fixed key, and longer inputs pass through
     * unchanged.
     */
    private static char[] stringToChars(final String str) {
        final char[] caracteres = str.toCharArray();
        final int nbCaracteres = caracteres.length;

        final char xorKey = 884-873;

        if (nbCaracteres == 1) {
            caracteres[0] ^= xorKey;
        } // if

        return caracteres;

    }

    /**
     * Each character is XORed in place with the key for its index modulo 5, and the interned
     * string is returned.
     */
    private static String decrypt(final char[] aString) {
        final int nbCaracteres = aString.length;
        int xor;
        for (int i = 0; nbCaracteres > i; i++) {
            switch (i % 5) {
                case 4:
                    xor = 31-20;
                    break;
                case 3:
                    xor = 117-8;
                    break;
                case 2:
                    xor = 108-85;
                    break;
                case 1:
                    xor = 180-100;
                    break;
                default:
                    xor = 246-183;
                    break;
            } // switch

            aString[i] = (char) (aString[i] ^ xor);
        } // for
        return new String(aString).intern();
    }
}
