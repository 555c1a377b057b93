/*
 * Checked exception bound to a WDObjet that turns a numeric error code into a localized message
 * about that object. describeError picks a message pattern from a twenty-entry table decoded at
 * class load. It fills the pattern through Messages.format with the object's name, type name,
 * string value or a described error code. Codes from 1000 to 1999 get per-code texts when the
 * object is PCode-based, while other codes and non-PCode objects get a generic pattern with the
 * type name.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.ErrorText;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.NodeElement;

public class ObjectException extends DetailedException {

	private WDObjet element = null;
	private static final String[] messages;
	
	
	public ObjectException(WDObjet element) {
		super("");
		this.element = element;
	}
	
	/**
	 * Returns an empty string when no element was set, after the debug assertion has reported it.
	 */
	public String describeError(int nCodeErreur) {
		
		String rErrorMessage = "";
		DebugAssert.check(element!=null,messages[10]);
		if (element != null) {
			// The range is 1000 to 1999 inclusive. For example, 1500 takes this branch and 2000
			// does not.
			if (nCodeErreur >= 1000 && nCodeErreur < 2000) {
				
				// A non-PCode object gets one fixed generic text, whatever the exact code in this
				// range.
				if (!element.isObjetAPCode()) {
					rErrorMessage = Messages.format(messages[1],
							element.getNomType(),
							Messages.get(messages[12]));
				} else // objet PCode -> on suppose que c'est un controle...
				{
					switch (nCodeErreur) {
					case 1016:
						rErrorMessage = Messages.format( messages[0],((NodeElement)element)._getNom(),element.getNomType());
						break;
					case 1000:
						rErrorMessage = Messages.format(messages[9],element.getString());
						break;
					case 1001:
						rErrorMessage = Messages.format(messages[8],((NodeElement)element)._getNom(),Messages.get(messages[15])
								);
						break;
					case 1007:
						rErrorMessage = Messages.format(messages[8],((NodeElement)element)._getNom(),Messages.get(messages[19])
								);
						break;
					case 1004:
						// Code 1004 yields two formatted lines joined by a newline: first with the
						// element name, then with the type name.
						rErrorMessage = Messages.format(messages[13],((NodeElement)element)._getNom())+"\n"+
						Messages.format(messages[3],element.getNomType());
						break;
					case 1019:
					// Codes 1019, 1020 and 1011 share one pattern filled with the name and the
					// type.
					case 1020:
					case 1011:
						rErrorMessage = Messages.format(messages[16],((NodeElement)element)._getNom(),element.getNomType());
						break;
					case 1012:
						rErrorMessage = Messages.format(messages[8],((NodeElement)element)._getNom(),Messages.get(messages[4]));
						break;
					case 1005:
						rErrorMessage = Messages.format( messages[5],((NodeElement)element)._getNom());
						break;
					case 1008:
						rErrorMessage = Messages.format( messages[7],((NodeElement)element)._getNom());
						break;
					case 1010:
						rErrorMessage = Messages.format(messages[8],((NodeElement)element)._getNom(),Messages.get(messages[18]));
						break;
					case 1014:
						rErrorMessage = Messages.format( messages[11],((NodeElement)element)._getNom(),element.getNomType());
						break;
					case 1015:
						rErrorMessage = Messages.format(messages[14],((NodeElement)element)._getNom(),element.getNomType());
						break;
					case 1017:
						rErrorMessage = Messages.format(messages[6],((NodeElement)element)._getNom(),Messages.get( messages[2])
								);
						break;
					case 1018:
						rErrorMessage = Messages.format(messages[17],((NodeElement)element)._getNom(),element.getNomType());
						break;
					default:
						// Codes in range that are not listed fall back to the shared
						// name-plus-text pattern, with ErrorText.describe supplying the text. For
						// example, 1002 ends here.
						rErrorMessage = Messages.format(messages[8],((NodeElement)element)._getNom(),ErrorText.describe(nCodeErreur));
						break;
					}
				}
			} else {
				// Codes outside 1000 to 1999 use the generic pattern with the type name and the
				// described code, for any kind of object.
				rErrorMessage = Messages.format(messages[1] ,
						element.getNomType(),
						ErrorText.describe(nCodeErreur));
			}
		}
		return rErrorMessage;
	}

	static {
		// Order matters, because describeError refers to these entries only by position.
		messages = new String[] {
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars(""))
							};

	}
	
	
	

    /**
     * Returns the characters as-is, except that a single-character input is XORed with a fixed
     * key.
     */
    private static char[] stringToChars(final String str) {
        final char[] caracteres = str.toCharArray();
        final int nbCaracteres = caracteres.length;

        final char xorKey = 455-368;

        if (nbCaracteres == 1) {
            caracteres[0] ^= xorKey;
        } // if

        return caracteres;

    }

    /**
     * XORs every character in place with a key chosen by index modulo 5, then interns the result.
     */
    private static String decrypt(final char[] aString) {
        final int nbCaracteres = aString.length;
        int xor;
        for (int i = 0; nbCaracteres > i; i++) {
            switch (i % 5) {
                case 4:
                    xor = 419-332;
                    break;
                case 3:
                    xor = 117-33;
                    break;
                case 2:
                    xor = 147-142;
                    break;
                case 1:
                    xor = 419-323;
                    break;
                default:
                    xor = 87-20;
                    break;
            } // switch

            aString[i] = (char) (aString[i] ^ xor);
        } // for
        return new String(aString).intern();
    }
}
