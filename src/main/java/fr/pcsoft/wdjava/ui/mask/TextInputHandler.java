package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.ChampTexte;

public interface TextInputHandler{
	
    String formatText(ChampTexte champText,String currentText, int start, int end);
    String formatTextWithFlags(ChampTexte champText,String currentText, int start, int end,boolean selected,boolean insert) ;
    void reset();
    void setText(String text);
    boolean hasSelection();
    int getCursorPosition();
    int getMaxLength();	
}
