/*
 * Contract for mask handlers that format a field's text over a start-to-end range, optionally with
 * selection and insert flags, and that report caret and selection positions.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

public interface TextInputHandler{
	
    String formatText(InputField champText,String currentText, int start, int end);
    String formatTextWithFlags(InputField champText,String currentText, int start, int end,boolean selected,boolean insert) ;
    void reset();
    void setText(String text);
    boolean hasSelection();
    int getCursorPosition();
    int getSelectionEnd();	
}
