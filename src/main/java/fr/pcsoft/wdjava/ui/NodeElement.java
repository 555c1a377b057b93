/*
 * Declares the tree links that persistence keys and error reporting walk. getPere goes up until a
 * window, which has no parent, and the kind tests tell window, field and column apart.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * An element of a window's tree: the window itself, a field, or a column of a field. The persistence stores key
 * their values by its place in the tree; the errors of the running code name it and give it the focus back.
 */
public interface NodeElement
{
	boolean isFenetre();

	boolean isChamp();

	boolean isColonne();

	String _getNom();

	/** The element that holds this one, or null for a window. */
	NodeElement getPere();

	/** The window that the element belongs to. */
	WDFenetre getFenetreMere();

	/** Keeps the key that the store of that type gave the element. */
	void setNomNoeudPersistance(String nomNoeud, int typeSupport);

	void prendreFocus();
}
