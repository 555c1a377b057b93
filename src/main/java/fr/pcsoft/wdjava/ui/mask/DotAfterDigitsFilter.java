package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class DotAfterDigitsFilter implements InputFilter{
	
	final InputMask owner ;
	
	DotAfterDigitsFilter(InputMask mask){
		owner=mask;
	}

	@Override
	public String applyFilter(String text, int model,InputField champText) {
		if (text.length()==1) {
            String el = champText.getTexteAffiche();
            int curs = model;
            if (champText.getDebutSelection() == champText.getFinSelection() &&
                curs >= 1 && curs == el.length()) {
                if (Character.isDigit(el.charAt(curs - 1))) {
                    if (Character.isDigit(text.charAt(0))) {
                        if (el.length() + 1 < 14) {
                            text += ".";
                            owner.BOUNDS[0] = champText.getDebutSelection() + 2;
                            owner.BOUNDS[1] = champText.getDebutSelection() + 2;

                        }
                    }
                }
            }
        }
        return text;
	}
	
	

}
