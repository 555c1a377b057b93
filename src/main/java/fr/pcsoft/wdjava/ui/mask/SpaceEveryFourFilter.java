/*
 * Uppercases the input, then appends a space after one typed digit or space whenever the spaceless
 * display length is 3 more than a multiple of 4 and below 42. This yields groups of four.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class SpaceEveryFourFilter implements InputFilter {
	final InputMask mask;
	SpaceEveryFourFilter(InputMask inputMask) {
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
				// Example: with 7 digits shown, the remainder is 3, so the eighth typed digit
				// comes back with a trailing space.
				if(compact.length() % 4==3 && compact.length()<42) {
					input=input+' ';
					InputMask.BOUNDS[0]=displayed.length()+2;
					InputMask.BOUNDS[1]=displayed.length()+2;
				}
			}
		}
		
		return input;
	}
}
