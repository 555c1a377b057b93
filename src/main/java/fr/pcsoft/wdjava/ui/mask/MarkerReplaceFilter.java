/*
 * Input-mask filter that feeds the typed text to TextUtils.replaceAll with two constant strings,
 * passed in reverse order. Both strings are computed once, at class initialisation, by toKeyChars
 * and then decodeString. Every call then reuses them.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class MarkerReplaceFilter implements InputFilter {
	
		
	/**
	 * Static final array, so its values are shared by every instance and computed before the first
	 * constructor call.
	 */
	private final static String[] CHAINES={
		decodeString(toKeyChars("")),
		decodeString(toKeyChars(""))
	} ;	
	
	final InputMask owner ;
	
	MarkerReplaceFilter(InputMask mask){
		owner=mask ;
	}

	// XOR-decodes an obfuscated constant with a repeating five-value key
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			// Keys repeat 63, 35, 30, 107, 51. Index 6 takes 35, since 6 % 5 = 1.
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 51;
				break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	// single-character constants are additionally XORed with the last key value
	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character literal is XORed with 0x33 here, then with 63 at index 0 in
		// decodeString.
		if (chars.length == 1) {
			chars[0] ^= 0x33;
		}
		return chars;
	}

	@Override
	public String applyFilter(String text, int position, InputField champText) {
		return TextUtils.replaceAll(text, CHAINES[1], CHAINES[0]);
	}
}
