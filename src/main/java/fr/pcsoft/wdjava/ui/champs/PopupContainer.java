package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.NodeElement;

/**
 * A field, as an element of the containers that may hold it (a popup among them).
 */
public interface PopupContainer extends NodeElement
{
	/** The field's value as text. */
	String getString();
}
