/*
 * Lowercases the whole input using the default locale, ignoring position and control; null is
 * returned unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class LowerCaseFilter implements InputFilter {
	final InputMask mask;
	LowerCaseFilter(InputMask inputMask) {
		mask=inputMask;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		if(input!=null) {
			input=input.toLowerCase();
		}
		
		return input;
	}
}
