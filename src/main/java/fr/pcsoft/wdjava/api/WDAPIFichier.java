/*
 * File functions for the code: both the data directory and the current directory are the context's
 * private files directory. Reading never throws to the code, because a failure comes back as an
 * empty buffer.
 */
package fr.pcsoft.wdjava.api;

import java.io.IOException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.StreamUtils;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * File functions. Paths are given the way the designer writes them ("\" stands for "/").
 */
public final class WDAPIFichier
{
	private WDAPIFichier()
	{
	}

	/** The application's data directory. */
	public static WDObjet fRepDonnees()
	{
		return new WDChaineA(WDAppManager.getContext().getFilesDir().getPath());
	}

	/** The current directory: the application's data directory. */
	public static WDObjet fRepEnCours()
	{
		return fRepDonnees();
	}

	public static WDObjet fFichierExiste(String chemin)
	{
		// isFile() is false for a directory as well as for a missing path, so a folder of that
		// name reads as absent.
		return new WDBooleen(FileUtils.getFile(chemin).isFile());
	}

	/** The content of a file (or of a resource of the project); an empty buffer when it can't be read. */
	public static WDObjet fChargeBuffer(String chemin)
	{
		try
		{
			// The whole stream is read into one array, so the file is held in memory in full.
			return new WDBuffer(StreamUtils.readAllBytes(StreamUtils.openStream(chemin, null)));
		}
		catch (IOException | FileException e)
		{
			// A read failure gives the same empty buffer that an empty file gives.
			return new WDBuffer();
		}
	}
}
