/*
 * Input-mask filter that rewrites every "&" in the typed text as "1" through TextUtils.replaceAll.
 * A null text is returned unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class AmpersandFilter implements InputFilter{
	
	final InputMask owner;
	
	AmpersandFilter(InputMask mask){
		owner=mask ;
	}

	@Override
	public String applyFilter(String text, int position, InputField champText) {
		if (text != null)
            text = TextUtils.replaceAll(text, "&", "1");
        return text;
	}
	
	

}
