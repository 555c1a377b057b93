package fr.pcsoft.wdjava.ui.champs.calendrier;

import fr.pcsoft.wdjava.ui.champs.FieldComponent;
import fr.pcsoft.wdjava.ui.champs.PopupContainer;

/**
 * Interface permettant à un composant de s'afficher dans une popup
 */
public interface CalendarPopupDisplay extends FieldComponent {

	/**
	 * 
	 * @param pPopup La popup dans laquelle afficher le composant
	 */
	void afficherDansPopup(PopupContainer pPopup);
}
