/*
 * Unchecked Error whose message and printed form come from a two-entry table decoded at class
 * load. Its stack trace is never printed: the no-argument and PrintWriter variants do nothing, and
 * the PrintStream variant prints one line. It carries no state, so only its type signals the
 * condition.
 */
package fr.pcsoft.wdjava.core.exception;

public class QuietError extends Error{
	private static final String[] messages;

	@Override
	public String getMessage() {
		return messages[0];
	}

	@Override
	public void printStackTrace() {
		//Override pour désactiver le traçage de la stack.
	}
	
	@Override
	public void printStackTrace(java.io.PrintStream stream ) {
		// One text line replaces the stack trace on a PrintStream.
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
     * Only an input of length one is changed, by XOR with a fixed key.
     */
    private static char[] stringToChars(final String str) {
        final char[] caracteres = str.toCharArray();
        final int nbCaracteres = caracteres.length;

        final char xorKey = 1106-1036;

        if (nbCaracteres == 1) {
            caracteres[0] ^= xorKey;
        } // if

        return caracteres;

    }

    /**
     * Cycles through five XOR keys by character position, modifies the array in place and interns
     * the result.
     */
    private static String decrypt(final char[] aString) {
        final int nbCaracteres = aString.length;
        int xor;
        for (int i = 0; nbCaracteres > i; i++) {
            switch (i % 5) {
                case 4:
                    xor = 162-92;
                    break;
                case 3:
                    xor = 153-63;
                    break;
                case 2:
                    xor = 51-28;
                    break;
                case 1:
                    xor = 216-204;
                    break;
                default:
                    xor = 112-96;
                    break;
            } // switch

            aString[i] = (char) (aString[i] ^ xor);
        } // for
        return new String(aString).intern();
    }
}
