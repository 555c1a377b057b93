package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

class LowerCaseFilter implements InputFilter {
	final InputMask mask;
	LowerCaseFilter(InputMask inputMask) {
		mask=inputMask;
	}
	
	@Override
	public String applyFilter(String input, int redondanceW, EditField control) {
		if(input!=null) {
			input=input.toLowerCase();
		}
		
		return input;
	}
}
