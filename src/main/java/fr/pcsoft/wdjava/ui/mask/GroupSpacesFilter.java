/*
 * Input-mask filter that rebuilds the text with a space before the characters at indices 3, 6 and
 * 9. At most three spaces are ever added.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class GroupSpacesFilter implements InputFilter{
	
	final InputMask owner ;
	
	GroupSpacesFilter(InputMask mask){
		owner=mask;
	}

	@Override
	public String applyFilter(String text, int position, InputField champText) {
		int length = text.length();
        StringBuffer stringbuffer = new StringBuffer(length + 3);
        int count = 0;
        for (int index = 0; index < length; index++) {
            char ch = text.charAt(index);
            // The check count <= 9 stops the grouping, so "1234567890123" becomes "123 456 789
            // 0123".
            if (count > 0 && (count % 3) == 0 && count <= 9){
            	stringbuffer.append(' ');
            }
            stringbuffer.append(ch);
            count++;
        }
        return stringbuffer.toString();
	}
}
