/*
 * When an eighth digit is typed into a field showing seven characters, appends the key that
 * TextUtils.computeKey derives from all eight, and sets InputMask.BOUNDS to 8 and 9.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class DigitRangeFilter implements InputFilter {
	final InputMask mask;
	DigitRangeFilter(InputMask inputMask) {
		mask=inputMask;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		if(input.length()==1) {
			char typed=input.charAt(0);
			if(Character.isDigit(typed)) {
				String displayed=control.getTexteAffiche();
				// Narrows Character.isDigit to the ASCII digits '0' to '9' (codes 48 to 57).
				if(displayed.length()==7 && typed>47 && typed<58) {
					input=input+TextUtils.computeKey(displayed+input);
					InputMask.BOUNDS[0]=8;
					InputMask.BOUNDS[1]=9;
				}
			}
		}
		
		return input;
	}
}
