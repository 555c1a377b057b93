/*
 * Input-mask filter that inserts a space before every third character with no upper limit, unlike
 * GroupSpacesFilter, which stops after index 9.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class TripleSpacesFilter implements InputFilter {

	final InputMask owner ;

	TripleSpacesFilter(InputMask mask) {
		owner = mask;
	}

	@Override
	public String applyFilter(String text, int position, InputField champText) {
        int length = text.length();
        // The capacity of length + 2 is only an initial size; the buffer grows as more spaces are
        // appended.
        StringBuffer stringbuffer = new StringBuffer(length + 2);
        int count = 0;
        for (int index = 0; index < length; index++) {
            char ch = text.charAt(index);
            // For example, "1234567" becomes "123 456 7", with spaces before indices 3 and 6.
            if (count > 0 && (count % 3) == 0){
            	stringbuffer.append(' ');
            }
            stringbuffer.append(ch);
            count++;
        }
        return stringbuffer.toString();
	}

}
