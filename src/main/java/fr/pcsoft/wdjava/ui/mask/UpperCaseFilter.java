/*
 * Input-mask filter that upper-cases the text using the JVM's default locale. Null passes through
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class UpperCaseFilter implements InputFilter{

	final InputMask owner;
	
	UpperCaseFilter(InputMask mask){
		owner=mask;
	}
	
	@Override
	public String applyFilter(String text, int position, InputField champText) {
		return text != null ? text.toUpperCase(): text ;
	}
	
	
}
