/*
 * Filters one typed digit or dot at a time. It drops a dot typed at the end of text that already
 * ends in a dot. For two fixed displayed values followed by a specific digit, it replaces the
 * keystroke with a fixed string and sets InputMask.BOUNDS to fixed values.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class DecimalFilter implements InputFilter {
	/**
	 * Built once at class load. Entries 1 and 2 are compared with the display, and entries 0 and 3
	 * replace the input.
	 */
	private static final String[] STRINGS=new String[]{decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	final InputMask mask;
	DecimalFilter(InputMask inputMask) {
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
				key=123;
				break;
			case 1:
				key=49;
				break;
			case 2:
				key=6;
				break;
			case 3:
				key=54;
				break;
			default:
				key=50;
			}
			
			input[index]=(char)(key^current);
		}
		
		return (new String(input)).intern();
	}
	
	private static char[] toChars(String s) {
		// Only a one-character string is altered, using the same value as decode's fifth key.
		char[] chars=s.toCharArray();
		if(chars.length==1) {
			chars[0]^=50;
		}
		
		return chars;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		if(input.length()==1) {
			char typed=input.charAt(0);
			if(Character.isDigit(typed) || typed=='.') {
				String displayed=control.getTexteAffiche();
				int length=displayed.length();
				// Blocks the dot only when nothing is selected and the caret is at the end, so a
				// dot typed elsewhere still passes.
				if(typed=='.' && length>0 && displayed.charAt(length-1)=='.' && control.getDebutSelection()==control.getFinSelection() && control.getFinSelection()==length) {
					input="";
				} else if(displayed.equals(STRINGS[1]) && typed=='7') {
					input=STRINGS[0];
					InputMask.BOUNDS[0]=3;
					InputMask.BOUNDS[1]=9;
				} else if(displayed.equals(STRINGS[2]) && typed=='2') {
					input=STRINGS[3];
					InputMask.BOUNDS[0]=3;
					InputMask.BOUNDS[1]=8;
				}
			}
		}
		
		return input;
	}
}
