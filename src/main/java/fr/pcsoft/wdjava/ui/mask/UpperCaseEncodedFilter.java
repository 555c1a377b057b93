/*
 * Input-mask filter that passes non-null text through TextUtils.normalizeName and upper-cases the
 * result using the default locale. Null is returned unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class UpperCaseEncodedFilter implements InputFilter {

	final InputMask owner;
	
	UpperCaseEncodedFilter(InputMask mask){
		owner=mask ;
	}
	
	@Override
	public String applyFilter(String text, int position, InputField champText) {
		if (text != null)
            text = TextUtils.normalizeName(text).toUpperCase();
        return text ;
	}
}
