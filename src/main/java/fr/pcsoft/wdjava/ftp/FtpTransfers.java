/*
 * Keeps the open FTP clients in a map under numbers handed out in rising order, so the rest of the
 * code can refer to a connection by an int. The first add for a project registers a close listener
 * on that project. close removes the entry before disconnecting, and closeAll runs close over
 * every number still held.
 */
package fr.pcsoft.wdjava.ftp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.thread.MainThread;

/**
 * The open FTP connections, by the number that the code knows them by (from 1). They are closed when the project
 * ends.
 */
public final class FtpTransfers
{
	private static final Map<Integer, FtpClient> connexions = new ConcurrentHashMap<>();
	/**
	 * Starts at 0 and is incremented before use, so the first number is 1; numbers are never
	 * reused, even after close.
	 */
	private static final AtomicInteger dernierNumero = new AtomicInteger();
	private static WDProjet projetEcoute;
	private static volatile FtpFileInfo fichierEnCours;

	private FtpTransfers()
	{
	}

	/** Keeps a connected client; its number. */
	public static synchronized int add(FtpClient client)
	{
		WDProjet projet = WDProjet.getInstance();
		// Compares instances, so a listener is added once per project object, and again whenever a
		// new project instance appears.
		if (projetEcoute != projet)
		{
			projetEcoute = projet;
			projet.ajouterEcouteur(new ProjectCloseListener());
		}
		int numero = dernierNumero.incrementAndGet();
		connexions.put(numero, client);
		return numero;
	}

	/** The client of a connection, or null for a number that is not open. */
	public static FtpClient get(int numero)
	{
		return connexions.get(numero);
	}

	/** Records the file that a transfer works on. */
	static void register(FtpFileInfo fichier)
	{
		fichierEnCours = fichier;
	}

	/** Ends a connection; false when the number is not open. The server is told on another thread than the main one. */
	public static boolean close(int numero)
	{
		FtpClient client = connexions.remove(numero);
		if (client == null)
			return false;
		Runnable deconnexion = () -> {
			try
			{
				client.disconnect();
			}
			catch (Exception e)
			{
				// the server may be gone: the connection is dropped all the same
			}
			finally
			{
				client.resetState();
			}
		};
		// Disconnecting talks to the server, which Android does not allow on the main thread; from
		// any other thread it runs inline and close returns after it.
		if (MainThread.isMainThread())
			new Thread(deconnexion, "FtpDeconnexion").start();
		else
			deconnexion.run();
		return true;
	}

	public static void closeAll()
	{
		// The key view of a ConcurrentHashMap tolerates the removals that close makes during this
		// loop.
		for (Integer numero : connexions.keySet())
			close(numero);
	}
}
