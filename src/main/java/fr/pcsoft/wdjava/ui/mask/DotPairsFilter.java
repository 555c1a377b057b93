/*
 * Formats text as its digits grouped in pairs from the right and joined by dots, with a lone
 * leading digit when their count is odd.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class DotPairsFilter implements InputFilter{
	
	final InputMask owner ;
	
	DotPairsFilter(InputMask mask ){
		owner=mask ;
	}

	@Override
	public String applyFilter(String text, int position,InputField champText) {
        // Only the digits count: "12345" gives "1.23.45", "1234" gives "12.34", "7" stays "7", and
        // text with no digit becomes empty; empty text is returned as it is.
        if (!text.equals("")) {
            StringBuffer result = new StringBuffer();
            int length = text.length();
            StringBuffer digits = new StringBuffer();
            for (int i = 0; i < length; i++) {
                char ch = text.charAt(i);
                if (Character.isDigit(ch))
                    digits.append(ch);
            }
            int digitCount = digits.length();
            int start = 1;
            // An odd count puts the first digit alone, so every pair after it holds two digits.
            if (digitCount % 2 != 0) {
                result.append(digits.charAt(0));
                if (digitCount > 1)
                    result.append('.');
            }
            else
                start = 0;
            for (int i = start; i < digitCount; i += 2) {
                result.append(digits.charAt(i));
                result.append(digits.charAt(i + 1));
                if (i + 2 < digitCount)
                    result.append('.');
            }
            text = result.toString();
        }
        return text;	
	}

}
