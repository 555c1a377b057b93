/*
 * Hands each input to TextUtils.convert together with two strings that the class builds once from
 * its own key table; position and control are ignored.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class ReplaceFilterG implements InputFilter {
	/**
	 * Built at class load, so both entries exist before any applyFilter call.
	 */
	private static final String[] STRINGS=new String[]{decode(toChars("")),decode(toChars(""))};
	final InputMask mask;
	ReplaceFilterG(InputMask inputMask) {
		mask=inputMask;
	}
	
	// XOR-decodes the string table with a five-value rolling key
	private static String decode(char[] input) {
		// Rewrites the passed array in place, picking the key by index mod 5.
		int length=input.length;
		for(int index=0; length>index; ++index) {
			char current=input[index];
			int key;
			switch(index % 5) {
			case 0:
				key=34;
				break;
			case 1:
				key=61;
				break;
			case 2:
				key=66;
				break;
			case 3:
				key=60;
				break;
			default:
				key=102;
			}
			
			input[index]=(char)(key^current);
		}
		
		return (new String(input)).intern();
	}
	
	private static char[] toChars(String s) {
		// Only a one-character string is altered, using the same value as decode's fifth key.
		char[] chars=s.toCharArray();
		if(chars.length==1) {
			chars[0]^=102;
		}
		
		return chars;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		// Passes the second table entry before the first.
		return TextUtils.convert(input,STRINGS[1],STRINGS[0]);
	}
}
