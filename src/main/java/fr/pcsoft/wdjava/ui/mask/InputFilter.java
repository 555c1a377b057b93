/*
 * Contract for mask filters: each maps typed text, caret position and field to output text.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

interface InputFilter {
	String applyFilter(String text,int position,InputField champText);
}
