/*
 * Input-mask filter that appends a "." after a typed digit, when nothing is selected, the caret is
 * at the end, and the preceding character is a digit. It then sets the static InputMask.BOUNDS to
 * place the caret after the dot.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class DotAfterDigitsFilter implements InputFilter{
	
	final InputMask owner ;
	
	DotAfterDigitsFilter(InputMask mask){
		owner=mask;
	}

	@Override
	public String applyFilter(String text, int position,InputField champText) {
		if (text.length()==1) {
            String displayed = champText.getTexteAffiche();
            // Requires an empty selection and the caret at the end of the displayed text. The
            // check position >= 1 keeps charAt(position - 1) in range.
            if (champText.getDebutSelection() == champText.getFinSelection() &&
                position >= 1 && position == displayed.length()) {
                if (Character.isDigit(displayed.charAt(position - 1))) {
                    if (Character.isDigit(text.charAt(0))) {
                        // The result must stay under 14 characters. With 12 characters displayed
                        // the dot is added; with 13 it is not.
                        if (displayed.length() + 1 < 14) {
                            text += ".";
                            // Adding 2 skips both the typed digit and the dot, so a caret at 5
                            // moves to 7.
                            InputMask.BOUNDS[0] = champText.getDebutSelection() + 2;
                            InputMask.BOUNDS[1] = champText.getDebutSelection() + 2;

                        }
                    }
                }
            }
        }
        return text;
	}
	
	

}
