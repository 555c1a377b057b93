/*
 * Declares what a persistence store offers: values of persistent fields, values under section/key
 * paths, and window layouts and flags. Each is addressed by a node key built with the store's
 * separator. A field keeps the key it was given together with the type of the store that gave it,
 * through setNomNoeudPersistance, so a key can be matched to its store. PersistenceStore supplies
 * the save and the key builders that the stores share.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.NodeElement;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A persistence store, as {@link PersistenceManager#getHandle()} gives it: the values of fields, the layouts of
 * windows and named values, kept by the key of their node.
 */
public interface StorageHandle
{
	/** The separator between the parts of a key. */
	String getSeparator();

	/** The type of the store, as the fields keep it with their key. */
	int getType();

	/** The field's value, or null when the store holds none for this field (QUID and checksum alike). */
	String loadValue(PersistentField champ);

	void saveValue(PersistentField champ, String valeur);

	/** The value kept under a path ("section/key"), or null. */
	String loadByKey(String chemin);

	void saveByKey(String chemin, String valeur);

	/** Removes the value of the path, or else the values under it; whether any was there. */
	boolean removeByKey(String chemin);

	/** Keeps a window's position, size, state and checksum. */
	void saveBounds(String nomNoeud, String position, String taille, String etat, String checksum);

	/** A window's position (x, y), size (width, height) and state, or null when its checksum differs. */
	WDEntier[] loadWindowLayout(WDFenetre fenetre);

	void saveLayout(String nomNoeud, String numeroFenGraphique, String taille, String haut, String gauche,
		String largeur, String hauteur, String posRep, boolean fenUtilisGraphique);

	WDEntier[] loadIntegers(NodeElement noeud);

	WDEntier loadInteger(PersistentField champ);

	void saveFlags(String nomNoeud, String etat, boolean maximise, boolean transparent, boolean estFenetre,
		boolean avecAudioCapture);

	WDEntier[] loadWindowFlags();

	/** The key of a node, which the node keeps. */
	String nodeKey(NodeElement noeud);

	/** A path split into its section and its key. */
	String[] splitKey(String chemin);

	/** Removes everything that the store holds; whether there was a store to clear. */
	boolean clear();

	/** Writes what the store holds in memory to its file or object. */
	void save();
}
