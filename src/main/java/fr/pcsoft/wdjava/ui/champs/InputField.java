/*
 * Gives an input mask the displayed text and the selection bounds to read, and a setter for the
 * value it builds.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * A field as its input mask sees it: the text it shows, the selection in that text, and its internal value.
 */
public interface InputField
{
	String getTexteAffiche();

	int getDebutSelection();

	int getFinSelection();

	/** Sets the field's internal value, which the mask built from the text entered. */
	void modifValeurInterne(String valeur);
}
