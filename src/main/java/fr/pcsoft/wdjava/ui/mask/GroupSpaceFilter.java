/*
 * Uppercases the input, then appends a space after one typed digit or space when the displayed
 * text, ignoring spaces, already holds 4, 9 or 20 characters. This yields groups of 5, 5 and 11.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class GroupSpaceFilter implements InputFilter {
	final InputMask mask;
	GroupSpaceFilter(InputMask inputMask) {
		mask=inputMask;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		input=input.toUpperCase();
		if(input.length()==1) {
			char typed=input.charAt(0);
			if(Character.isDigit(typed) || typed==' ') {
				String displayed=control.getTexteAffiche();
				String compact=TextUtils.replaceAll(displayed," ","");
				// Example: with "1234" shown, typing '5' returns "5 " and BOUNDS becomes 6.
				if(compact.length()==4 || compact.length()==9 || compact.length()==20) {
					input=input+' ';
					InputMask.BOUNDS[0]=displayed.length()+2;
					InputMask.BOUNDS[1]=displayed.length()+2;
				}
			}
		}
		
		return input;
	}
}
