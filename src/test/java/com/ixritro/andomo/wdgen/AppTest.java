/*
 * Base for Robolectric tests of the app. demarrer launches it and follows its first window, suivre
 * and dialogueApres wait for the next activity or dialog, and attendre is the polling loop under
 * all of them. attendre idles the main looper so that work posted from other threads runs. serveur
 * gives a scripted peer on a socket that the test owns.
 */
package com.ixritro.andomo.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android does and follows the windows it opens; events run on their own thread, so the
 * helpers let the main thread run until what is awaited happens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest
{
	/** Launches the app; the start window it opens. */
	protected Activity demarrer()
	{
		Robolectric.buildActivity(GWDPANDOMO.WDLanceur.class).setup();
		return suivre(GWDFFEN_EXPLOIT.WDActiviteFenetre.class);
	}

	/** Waits for the next activity started, checks its class and runs it. */
	protected <T extends Activity> T suivre(Class<T> classe)
	{
		// getNextStartedActivity removes the intent it returns, so each call sees the next window
		// in order. It is null until a window is started, and attendre keeps asking for up to 5 s.
		Intent intent = attendre(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 5000);
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** Taps a field of a window. */
	protected void taper(Activity fenetre, String champ)
	{
		View vue = ((fr.pcsoft.wdjava.ui.activite.WDActivite) fenetre).getView(champ);
		vue.performClick();
	}

	/** Waits for a new dialog box other than the one given. */
	protected AlertDialog dialogueApres(AlertDialog precedent, long delai)
	{
		return attendre(() -> {
			// Compared by identity with precedent, so a dialog already open before the action is
			// not returned again. A null precedent accepts any dialog that is showing.
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return d != precedent && d != null && d.isShowing() ? d : null;
		}, delai);
	}

	/** A server on loopback that greets, answers each write with the next reply, then drops the connection; its port. */
	protected static int serveur(ServerSocket serveur, String... reponses)
	{
		// Serves one client only: the greeting, then one reply for each read, with each read taken
		// as one command. After the last reply the socket closes, which is the drop the tests rely
		// on.
		Thread pair = new Thread(() -> {
			try (Socket s = serveur.accept())
			{
				InputStream in = s.getInputStream();
				s.getOutputStream().write("220 ready\r\n".getBytes(StandardCharsets.US_ASCII));
				byte[] tampon = new byte[256];
				for (String reponse : reponses)
					if (in.read(tampon) > 0)
						s.getOutputStream().write((reponse + "\r\n").getBytes(StandardCharsets.US_ASCII));
			}
			catch (Exception e)
			{
				// the client is gone
			}
		});
		// A daemon, so a peer still blocked in accept or read does not keep the test JVM alive.
		pair.setDaemon(true);
		pair.start();
		return serveur.getLocalPort();
	}

	/** Lets the main thread run until the value is there. */
	protected static <T> T attendre(Supplier<T> valeur, long delai)
	{
		long fin = System.currentTimeMillis() + delai;
		T v;
		// Stops as soon as the supplier gives a non-null value. Until then it runs the main
		// looper's pending work and checks again every 10 ms.
		while ((v = valeur.get()) == null && System.currentTimeMillis() < fin)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		// On timeout the value is still null, and the test fails with the delay in its message.
		assertNotNull("awaited for " + delai + " ms", v);
		return v;
	}
}
