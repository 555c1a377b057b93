/*
 * FTP for the code: ftpConnecte logs a client in and registers it with FtpTransfers, whose number
 * the code then passes to ftpRecupere and finally to ftpDeconnecte. Failures to connect or
 * transfer come back as -1 or false for the code to test.
 */
package fr.pcsoft.wdjava.api;

import java.io.File;
import java.io.IOException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.DetailedException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ftp.FtpFileInfo;
import fr.pcsoft.wdjava.ftp.FtpClient;
import fr.pcsoft.wdjava.ftp.FtpTransfers;

/**
 * FTP functions. A failure gives -1 or false to the code, which tests for it.
 */
public final class WDAPIFtp
{
	/** How long a connection and each reply of the server may take. */
	private static final int DELAI_SECONDES = 20;
	/**
	 * The transfer type passed to prepareTransfer, so that downloads are binary.
	 */
	private static final int TRANSFERT_BINAIRE = 0;

	private WDAPIFtp()
	{
	}

	/** Connects and logs in (passive mode); the connection's number, or -1. */
	public static WDObjet ftpConnecte(String serveur, String utilisateur, String motDePasse, int port)
	{
		FtpClient client = new FtpClient(true, DELAI_SECONDES);
		try
		{
			// The client is registered only when the login succeeds; otherwise it is left
			// unregistered and -1 is returned.
			if (client.connect(serveur, utilisateur, motDePasse, port))
				return new WDEntier(FtpTransfers.add(client));
		}
		catch (DetailedException | IOException e)
		{
			// not connected
		}
		return new WDEntier(-1);
	}

	/** Downloads a file of the server, in binary; true when the local file is there. */
	public static WDObjet ftpRecupere(int connexion, String fichierDistant, String fichierLocal)
	{
		// An unknown or closed connection number gives null, so the call fails without touching
		// the local file.
		FtpClient client = FtpTransfers.get(connexion);
		if (client == null)
			return new WDBooleen(false);
		// The local path is resolved once, then used both for the download and for the check that
		// follows it.
		String local = FileHelper.resolvePath(fichierLocal);
		try
		{
			// Success needs both a STATUS_NONE result and the local file being present afterwards.
			client.prepareTransfer(TRANSFERT_BINAIRE, 0);
			// a failed transfer removes the local file
			return new WDBooleen(client.downloadFile(new FtpFileInfo(fichierDistant), local, null) == FtpClient.STATUS_NONE
				&& new File(local).exists());
		}
		catch (DetailedException | IOException | RuntimeException e)
		{
			// Runtime exceptions from the client are caught as well, so a download never throws to
			// the code.
			return new WDBooleen(false);
		}
	}

	public static void ftpDeconnecte(int connexion)
	{
		FtpTransfers.close(connexion);
	}
}
