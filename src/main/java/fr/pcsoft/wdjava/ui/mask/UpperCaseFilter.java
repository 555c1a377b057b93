package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.ChampTexte;

class UpperCaseFilter implements InputFilter{

	final InputMask owner;
	
	UpperCaseFilter(InputMask mask){
		owner=mask;
	}
	
	@Override
	public String applyFilter(String text, int model, ChampTexte champText) {
		return text != null ? text.toUpperCase(): text ;
	}
	
	
}
