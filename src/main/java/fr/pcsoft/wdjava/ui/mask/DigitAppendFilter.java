/*
 * Input-mask filter that appends a computed check value when one ASCII digit is typed into a field
 * whose displayed text holds exactly 7 or 12 characters. It then writes new bounds into the static
 * InputMask.BOUNDS, which is shared by every caller.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class DigitAppendFilter implements InputFilter {
	
	final InputMask owner;
	
	DigitAppendFilter(InputMask mask){
		owner=mask ;
	}

	@Override
	public String applyFilter(String text, int position, InputField champText) {
		// Only single-character input is inspected. Longer strings come back unchanged.
		if (text.length()==1){
		        char addCh= text.charAt(0);
		        if (Character.isDigit(addCh)) {
		            String el = champText.getTexteAffiche();
		            // The '/' and ':' bounds keep only ASCII '0' to '9', narrowing
		            // Character.isDigit, which also accepts other Unicode digits. For example,
		            // with 7 characters shown and '5' typed, computeKey sees 8 characters and
		            // BOUNDS becomes 8 and 9.
		            if (el.length() == 7 && addCh > '/' && addCh < ':') {
		                el += text;
		                text += TextUtils.computeKey(el);
		                InputMask.BOUNDS[0] = 8;
		                InputMask.BOUNDS[1] = 9;
		            }
		            else if (el.length() == 12 && addCh > '/' && addCh < ':') {
		                el += text;
		                text += TextUtils.computeKey(el);
		                // With 12 characters shown, the key is computed over 13 characters and the
		                // bounds move to 13 and 14.
		                InputMask.BOUNDS[0] = 13;
		                InputMask.BOUNDS[1] = 14;
		            }
		        }
		}
		return text;
	}
}
