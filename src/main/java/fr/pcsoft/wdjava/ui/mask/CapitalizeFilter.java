/*
 * Uppercases the first character of the input only when it is inserted at position 0; null, empty
 * or later input passes through unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class CapitalizeFilter implements InputFilter {
	final InputMask mask;
	CapitalizeFilter(InputMask inputMask) {
		mask=inputMask;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		if(position==0 && input!=null && !input.equals("")) {
			input=Character.toUpperCase(input.charAt(0))+input.substring(1);
		}
		
		return input;
	}
}
