/*
 * Input-mask filter that, when one ASCII digit is typed and the displayed text has exactly 7
 * characters, appends TextUtils.computeKey of the resulting 8 characters. It then sets the static
 * InputMask.BOUNDS to 8 and 9.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class DigitAppendShortFilter implements InputFilter{
	
		final InputMask owner;
		
		DigitAppendShortFilter(InputMask mask){
			owner=mask ;
		}

		@Override
		public String applyFilter(String text, int position,InputField champText) {
			if (text.length()==1){
		        char addCh= text.charAt(0);
		        if (Character.isDigit(addCh)) {
		            String el = champText.getTexteAffiche();
		            // The range test drops non-ASCII digits that Character.isDigit would let
		            // through. Any other length leaves the text unchanged.
		            if (el.length() == 7 && addCh > '/' && addCh < ':') {
		                el += text;
		                text += TextUtils.computeKey(el);
		                InputMask.BOUNDS[0] = 8;
		                InputMask.BOUNDS[1] = 9;
		            }
		        }
			}
	        return(text);
		}

}
