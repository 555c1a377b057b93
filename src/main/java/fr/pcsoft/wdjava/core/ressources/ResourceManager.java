/*
 * Opens raw resources by the file path the project associates with them, and turns a local path
 * into a file URI.
 */
package fr.pcsoft.wdjava.core.ressources;

import java.io.File;
import java.io.InputStream;

import android.net.Uri;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * The files that the project ships in the application, found by the paths it declares them under.
 */
public final class ResourceManager
{
	private ResourceManager()
	{
	}

	/** The content of the resource declared under this path, or null when the path names no resource. */
	public static InputStream openResource(String path)
	{
		WDProjet projet = WDProjet.getInstance();
		// With no project instance the id is 0, and the path is treated as naming no resource.
		int id = projet != null ? projet.getIdFichierAssocie(path) : 0;
		// openRawResource opens a new stream on each call; the caller closes it.
		return id != 0 ? WDAppManager.getContext().getResources().openRawResource(id) : null;
	}

	/** The URI of a file that other applications are given. */
	public static Uri getUri(String path)
	{
		return Uri.fromFile(new File(path));
	}
}
