/*
 * Drives FEN_MAJ from the start window: its texts, background and way back, a repeated close, and
 * the update check that lance_maj starts. The check runs with no server, with a scripted loopback
 * peer on port 21, and with an Apache FtpServer that counts what it receives. The two helpers
 * share how a failed check must end: one error dialog, a return to the start window, and nothing
 * after that.
 */
package com.ixritro.andomo.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.junit.Test;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/** The update window: opened from the start window, its version, its way back and the update check. */
public class MiseAJourTest extends AppTest
{
	private WDActivite ouvrirMiseAJour()
	{
		Activity exploit = demarrer();
		taper(exploit, "mise_a_jour");
		WDActivite maj = suivre(GWDFFEN_MAJ.WDActiviteFenetre.class);
		// The start window finishes as FEN_MAJ opens, so going back has to start a new one.
		assertTrue(exploit.isFinishing());
		return maj;
	}

	@Test
	public void theUpdateWindowShowsTheVersionAndGoesBack()
	{
		WDActivite maj = ouvrirMiseAJour();
		assertEquals("Version en cours 0.0.876.0", ((TextView) maj.getView("LIB_INFO2")).getText().toString());
		assertEquals("AnDomo mise à jour", ((TextView) maj.getView("andomo_PAG1")).getText().toString());
		View fenetre = (View) maj.getView("LIB_INFO2").getParent();
		// Compared by resource id, which the shadow records when the drawable is loaded.
		assertEquals(com.ixritro.andomo.R.drawable.fe__andomo_maj_8, shadowOf(fenetre.getBackground()).getCreatedFromResId());

		taper(maj, "retour_accueil");
		suivre(GWDFFEN_EXPLOIT.WDActiviteFenetre.class);
		assertTrue(maj.isFinishing());
	}

	@Test
	public void closingAClosedWindowDoesNothing()
	{
		WDActivite maj = ouvrirMiseAJour();
		// Closed twice: the second call on a finishing window must neither throw nor start any
		// window.
		WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
		WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
		assertTrue(maj.isFinishing());
		assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Taps lance_maj; the error that the check ends with, answered, then the way back to the start window. */
	private void verifierEchecConnexion(WDActivite maj, long delai) throws Exception
	{
		taper(maj, "lance_maj");
		// lance_maj turning invisible within 2 s shows the check has started before its result is
		// awaited.
		assertEquals(View.INVISIBLE, attendre(() -> maj.getView("lance_maj").getVisibility() == View.INVISIBLE ? View.INVISIBLE : null, 2000).intValue());
		AlertDialog erreur = dialogueApres(null, delai);
		assertEquals("La connexion au serveur n'a pas pu être établie", shadowOf(erreur).getMessage().toString());
		assertEquals("Pas de connexion internet !", ((TextView) maj.getView("LIB_INFO")).getText().toString());
		terminerSurErreur(maj, erreur);
	}

	/** Answers the error; the way back to the start window, and the check ends there: no "up to date" message follows. */
	private void terminerSurErreur(WDActivite maj, AlertDialog erreur) throws Exception
	{
		erreur.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		suivre(GWDFFEN_EXPLOIT.WDActiviteFenetre.class);
		assertTrue(maj.isFinishing());
		// The pause lets the check's thread post anything it still would, and idling then runs it.
		// The latest dialog must still be the error.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertSame(erreur, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUnreachableServerEndsTheCheckWithAnError() throws Exception
	{
		// No server is started in this test, so the check's connection fails.
		verifierEchecConnexion(ouvrirMiseAJour(), 5000);
	}

	@Test
	public void aFailedVersionDownloadEndsTheCheckWithItsError() throws Exception
	{
		// Port 21 on loopback, where the check connects. The three replies cover the login and the
		// transfer type, then the socket closes before any transfer.
		try (ServerSocket serveur = new ServerSocket(21, 1, InetAddress.getLoopbackAddress()))
		{
			// a server that takes the login and the transfer type, then drops the connection
			serveur(serveur, "331 password", "230 logged in", "200 type set");
			WDActivite maj = ouvrirMiseAJour();
			taper(maj, "lance_maj");
			AlertDialog erreur = dialogueApres(null, 10000);
			assertEquals("Echec du transfert", shadowOf(erreur).getMessage().toString());
			terminerSurErreur(maj, erreur);
		}
	}

	@Test
	public void aRealServerNeverGetsACommandWhileTheVerbsAreHidden() throws Exception
	{
		AtomicInteger connexions = new AtomicInteger(), identifications = new AtomicInteger();
		FtpServerFactory usine = new FtpServerFactory();
		// The ftplet counts the sessions opened and the commands received before the server
		// handles them.
		usine.setFtplets(new java.util.HashMap<>(Map.of("suivi", new DefaultFtplet()
		{
			@Override
			public FtpletResult onConnect(FtpSession session)
			{
				connexions.incrementAndGet();
				return FtpletResult.DEFAULT;
			}

			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest requete)
			{
				identifications.incrementAndGet();
				return FtpletResult.DEFAULT;
			}
		})));
		ListenerFactory ecoute = new ListenerFactory();
		ecoute.setServerAddress("127.0.0.1");
		// The same port 21 that the check uses; the start fails if that port is already taken.
		ecoute.setPort(21);
		usine.addListener("default", ecoute.createListener());
		FtpServer serveur = usine.createServer();
		serveur.start();
		try
		{
			// the greeting is read, then the login line has no verb and no end, so the reply never comes
			verifierEchecConnexion(ouvrirMiseAJour(), 30000);
			// One connection and no command show that the login line was never taken as a command.
			assertEquals(1, connexions.get());
			assertEquals(0, identifications.get());
		}
		finally
		{
			// Stopped in finally so port 21 is freed even when the check fails.
			serveur.stop();
		}
	}
}
