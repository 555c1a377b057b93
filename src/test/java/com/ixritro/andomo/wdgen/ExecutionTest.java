/*
 * Checks what the update check runs on, each part with its own thread or socket. A yes/no question
 * blocks until it is answered on the main thread, and a wait finishes only after posted
 * main-thread work. FTP connections run against scripted loopback peers, including what is left
 * after a failed transfer or after the project ends.
 */
package com.ixritro.andomo.wdgen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.exception.DetailedException;
import fr.pcsoft.wdjava.ftp.FtpFileInfo;
import fr.pcsoft.wdjava.ftp.FtpClient;
import fr.pcsoft.wdjava.ftp.FtpTransfers;
import fr.pcsoft.wdjava.thread.MainThread;

/** What the update check rests on: a question that waits for its answer, the wait for the views to be drawn, and FTP connections, their transfers and their end. */
public class ExecutionTest extends AppTest
{
	@Test
	public void aQuestionWaitsForTheUsersAnswer()
	{
		demarrer();
		AtomicReference<Boolean> reponse = new AtomicReference<>();
		// ouiNon blocks until it is answered, so it runs on its own thread while the test thread
		// idles the main looper and clicks.
		new Thread(() -> reponse.set(WDAPIDialogue.ouiNon("Installer ?").getBoolean())).start();
		AlertDialog question = dialogueApres(null, 5000);
		// Still null while the dialog shows, so the call has not returned before the answer.
		assertNull(reponse.get());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(attendre(reponse::get, 5000));
	}

	@Test
	public void multitaskingWaitsForTheMainThreadToDrawWhatIsPending()
	{
		AtomicBoolean dessine = new AtomicBoolean();
		AtomicReference<Boolean> dessineAuRetour = new AtomicReference<>();
		new Thread(() -> {
			// Posted before multitache(0) on the same thread. The flag read afterwards is true
			// only if that call let the main thread run the post first; attendre idles the main
			// looper meanwhile.
			MainThread.post(() -> dessine.set(true));
			WDAPIVM.multitache(0);
			dessineAuRetour.set(dessine.get());
		}).start();
		assertTrue(attendre(dessineAuRetour::get, 5000));
	}

	@Test
	public void unknownConnectionsFailQuietly()
	{
		// -1 is a handle that no connection has, so the download returns false instead of
		// throwing.
		assertFalse(WDAPIFtp.ftpRecupere(-1, "FR/apk/version.txt", "/tmp/version.txt").getBoolean());
		// Called twice: a second disconnect of the same unknown handle must not throw either.
		WDAPIFtp.ftpDeconnecte(-1);
		WDAPIFtp.ftpDeconnecte(-1);
	}

	@Test
	public void theProjectsEndClosesItsFtpConnections() throws Exception
	{
		try (ServerSocket serveur = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// a peer that answers each write with a positive reply, whatever the command's text
			Thread pair = new Thread(() -> {
				try (Socket s = serveur.accept())
				{
					InputStream in = s.getInputStream();
					OutputStream out = s.getOutputStream();
					out.write("220 ready\r\n".getBytes(StandardCharsets.US_ASCII));
					byte[] tampon = new byte[256];
					// Answers every read with 230 until the client closes, so any login sequence
					// is accepted.
					while (in.read(tampon) > 0)
						out.write("230 ok\r\n".getBytes(StandardCharsets.US_ASCII));
				}
				catch (Exception e)
				{
					// the client is gone
				}
			});
			pair.setDaemon(true);
			pair.start();
			// Built by hand rather than through demarrer to keep the ActivityController, which the
			// test needs to drive pause, stop and destroy.
			Robolectric.buildActivity(GWDPANDOMO.WDLanceur.class).setup();
			// Read at once without attendre, so this relies on the launcher starting the window
			// during setup.
			android.content.Intent intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
			ActivityController<GWDFFEN_EXPLOIT.WDActiviteFenetre> exploit = Robolectric.buildActivity(GWDFFEN_EXPLOIT.WDActiviteFenetre.class, intent).setup();

			int connexion = WDAPIFtp.ftpConnecte(InetAddress.getLoopbackAddress().getHostAddress(), "ftpuser", "secret", serveur.getLocalPort()).getInt();
			assertTrue(connexion > 0);
			// the last window ends: the project ends, and its connections with it
			exploit.get().finish();
			exploit.pause().stop().destroy();
			// null means the handle has left FtpTransfers once the last window is destroyed.
			assertNull(FtpTransfers.get(connexion));
		}
	}

	@Test
	public void aServerThatNeedsNoPasswordIsLoggedInto() throws Exception
	{
		demarrer();
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// A 230 right after the first command means no password is asked for. The 503 answers
			// whatever the client sends next, and the connection must still count as made.
			int port = serveur(s, "230 logged in", "503 bad sequence of commands");
			int connexion = WDAPIFtp.ftpConnecte(InetAddress.getLoopbackAddress().getHostAddress(), "ftpuser", "secret", port).getInt();
			assertTrue(connexion > 0);
			WDAPIFtp.ftpDeconnecte(connexion);
		}
	}

	/** Whether this process holds the file open. */
	private static boolean ouvert(File fichier) throws IOException
	{
		// Lists this process's open descriptors under /proc/self/fd, which exists only on Linux,
		// and matches their targets by path prefix.
		try (DirectoryStream<Path> descripteurs = Files.newDirectoryStream(Paths.get("/proc/self/fd")))
		{
			for (Path d : descripteurs)
				if (Files.isSymbolicLink(d) && Files.readSymbolicLink(d).toString().startsWith(fichier.getPath()))
					return true;
		}
		return false;
	}

	@Test
	public void aTransferThatFailsSaysSoAndLeavesNoLocalFileOpen() throws Exception
	{
		File dossier = Files.createTempDirectory("ftp").toFile();
		File recu = new File(dossier, "version.txt"), envoye = new File(dossier, "AnDomo.apk");
		Files.write(envoye.toPath(), new byte[] { 1, 2, 3 });
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// the server drops the connection after the login, before the data connection
			int port = serveur(s, "331 password required", "230 logged in");
			FtpClient client = new FtpClient(true, 5);
			assertTrue(client.connect(InetAddress.getLoopbackAddress().getHostAddress(), "ftpuser", "secret", port));
			// The transfer comes after the peer has closed, so it throws DetailedException; the
			// local file must be neither created nor left open.
			assertThrows(DetailedException.class, () -> client.downloadFile(new FtpFileInfo("FR/apk/version.txt"), recu.getPath(), null));
			assertFalse(recu.exists());
			assertFalse(ouvert(recu));
			// The upload source exists beforehand, so only the open check applies to it.
			assertThrows(DetailedException.class, () -> client.uploadFile(envoye, "FR/apk/AnDomo.apk", null));
			assertFalse(ouvert(envoye));
		}
	}
}
