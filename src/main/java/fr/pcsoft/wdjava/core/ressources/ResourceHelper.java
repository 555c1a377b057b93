/*
 * Maps a project file name to an Android resource id by asking the project singleton.
 */
package fr.pcsoft.wdjava.core.ressources;

import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * The application's resources, found by the names the project gives them.
 */
public final class ResourceHelper
{
	private ResourceHelper()
	{
	}

	/** The resource that the project associates with that file name, or 0. */
	public static int getResourceId(String name)
	{
		return WDProjet.getInstance().getIdFichierAssocie(name);
	}
}
