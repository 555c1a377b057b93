/*
 * Exception that keeps the ExecutionContext in effect when it was raised, so a handler can read it
 * back through getContext. An empty or missing message is replaced by a default text, which is
 * decoded at class load and passed through Messages.format.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.core.context.ExecutionContext;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

public class ContextException extends DetailedException{

    // Les infos de contexte
	private ExecutionContext context;

    /*
    * message by default
    */
    private static final String defaultMessage = decrypt(stringToChars(""));

    public ContextException(ExecutionContext context) {
        // Passes an empty message so that the default text is used.
        this("", context);
    }
    public ContextException(String message, ExecutionContext context) {
        // TextUtils.isEmpty decides the fallback. Messages.format is applied to the default with
        // no arguments.
        super(TextUtils.isEmpty(message)?Messages.format(defaultMessage):message);
        this.context=context;
    }

    /**
     * Returns the context exactly as given, which is null if the caller passed null.
     */
    public final ExecutionContext getContext() {
		return this.context;
	}

    /**
     * Leaves the input untouched unless it is exactly one character long. In that case it XORs
     * that character with a fixed key.
     */
    private static char[] stringToChars(final String str) {
        final char[] caracteres = str.toCharArray();
        final int nbCaracteres = caracteres.length;

        final char xorKey = 1275-1157;

        if (nbCaracteres == 1) {
            caracteres[0] ^= xorKey;
        } // if

        return caracteres;

    }

    /**
     * Each character is XORed with a key picked by its index modulo 5. The array is changed in
     * place and the result is interned.
     */
    private static String decrypt(final char[] aString) {
        final int nbCaracteres = aString.length;
        int xor;
        for (int i = 0; nbCaracteres > i; i++) {
            switch (i % 5) {
                case 4:
                    xor = 272-154;
                    break;
                case 3:
                    xor = 140-102;
                    break;
                case 2:
                    xor = 306-185;
                    break;
                case 1:
                    xor = 120-64;
                    break;
                default:
                    xor = 100-82;
                    break;
            } // switch

            aString[i] = (char) (aString[i] ^ xor);
        } // for
        return new String(aString).intern();
    }
}
