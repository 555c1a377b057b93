/*
 * Gives the persistence stores their common parts. create picks the implementation from a kind
 * number, and the key builders walk a node's parents through NodeElement. Saving does nothing at
 * this level.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.ui.NodeElement;

/**
 * Base of the persistence stores.
 */
public abstract class PersistenceStore implements StorageHandle
{
	/**
	 * A store of that kind: 1 the application's preferences, 2 an INI file, 3 an XML file (each under the name
	 * given), 4 an XML document held by the object given.
	 */
	public static StorageHandle create(int kind, Object valeur)
	{
		switch (kind)
		{
			case 1:
				return new PreferenceStorage(String.valueOf(valeur));
			case 2:
				return new FileStorage(valeur.toString());
			case 3:
				return new XmlPersistence(valeur, XmlPersistence.MODE_FILE);
			case 4:
				return new XmlPersistence(valeur, XmlPersistence.MODE_OBJECT);
			default:
				// Any other kind, 0 included, is rejected with the kind as the message.
				throw new IllegalArgumentException(String.valueOf(kind));
		}
	}

	/** The stores other than XML write at once. */
	@Override
	public void save()
	{
	}

	/** The key of a column: the key of its field, then its name. */
	protected String buildColumnKey(NodeElement colonne)
	{
		return nodeKey(colonne.getPere()) + getSeparator() + colonne._getNom();
	}

	/**
	 * The containers between a node's window and the node, outermost first, each name between the two texts
	 * given; "" for a node that its window holds itself.
	 */
	protected String buildContainerPath(String avant, NodeElement noeud, String apres)
	{
		StringBuilder chemin = new StringBuilder();
		// Starts from the parent and stops at the window or at a null parent. Inserting at the
		// front puts the outermost container first, so field F in group G gives avant + G + apres.
		for (NodeElement pere = noeud.getPere(); pere != null && !pere.isFenetre(); pere = pere.getPere())
			chemin.insert(0, avant + pere._getNom() + apres);
		return chemin.toString();
	}
}
