/*
 * Adds to a tree node the identity that a store checks (QUID and checksum), and the key and store
 * type that the node was given.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.NodeElement;

/**
 * A field whose value a persistence store keeps: the store checks that the value it gives back is this field's by
 * its QUID and checksum, and keeps its key on the field.
 */
public interface PersistentField extends NodeElement
{
	long getQUID();

	String getChecksum();

	/** The key of the field in the store that gave it one, or "". */
	String getNomNoeudPersistance();

	/** The type of the store that gave the key. */
	int getTypeSupportPersistance();
}
