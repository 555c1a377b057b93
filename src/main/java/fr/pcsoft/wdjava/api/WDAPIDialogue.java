/*
 * Shows error, information and yes/no boxes for the code. afficher takes the one-time title from
 * the project, posts the box to the main thread, and waits on a latch that the box's dismissal
 * releases before returning the yes answer. When no activity is showing, the posted task retries
 * every 50 ms until its deadline and then releases the latch, so the caller isn't left waiting
 * with no box.
 */
package fr.pcsoft.wdjava.api;

import java.util.concurrent.CountDownLatch;

import android.app.Activity;
import android.app.AlertDialog;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.thread.MainThread;

/**
 * Dialog boxes, shown over the activity in the foreground. Called from an event's thread, they wait for the
 * user's answer; on the main thread, which can't wait, they are shown and the code goes on.
 */
public final class WDAPIDialogue
{
	/** How long a box waits for a window to show over, while one closes and another opens. */
	private static final long ATTENTE_FENETRE_MS = 5000;

	private WDAPIDialogue()
	{
	}

	public static void erreur(String message)
	{
		afficher(message, android.R.drawable.ic_dialog_alert, false);
	}

	public static void info(String message)
	{
		afficher(message, android.R.drawable.ic_dialog_info, false);
	}

	/** True when the user answers yes. */
	public static WDObjet ouiNon(String question)
	{
		return new WDBooleen(afficher(question, android.R.drawable.ic_dialog_info, true));
	}

	private static boolean afficher(String message, int icone, boolean ouiNon)
	{
		// Read here, on the calling thread, so the title serves this box alone and is cleared for
		// the next one even if this box never shows.
		String titre = WDProjet.getInstance().consommerTitreSuivant();
		// A one-element array lets the button's lambda hand the answer back; it stays false for a
		// box closed with No or OK, or never shown.
		final boolean[] oui = { false };
		final CountDownLatch reponse = new CountDownLatch(1);
		MainThread.execute(new Runnable()
		{
			// The deadline is fixed when the task is built, not at each retry, so the reposts stop
			// 5 s after the call.
			private final long limite = System.currentTimeMillis() + ATTENTE_FENETRE_MS;

			@Override
			public void run()
			{
				Activity activite = WDAppManager.getActiviteEnCours();
				if (activite == null || activite.isFinishing())
				{
					// a window is closing: the box goes over the one that takes its place; with none, the code goes on
					if (System.currentTimeMillis() < limite)
						MainThread.getHandler().postDelayed(this, 50);
					else
						reponse.countDown();
					return;
				}
				// Not cancelable, so only one of its buttons closes the box and ends the wait.
				AlertDialog.Builder boite = new AlertDialog.Builder(activite).setIcon(icone).setMessage(message).setCancelable(false);
				if (titre != null)
					boite.setTitle(titre);
				else
					boite.setTitle(WDProjet.getInstance().getIdNomApplication());
				if (ouiNon)
				{
					boite.setPositiveButton(android.R.string.yes, (d, w) -> oui[0] = true);
					boite.setNegativeButton(android.R.string.no, null);
				}
				else
					boite.setPositiveButton(android.R.string.ok, null);
				// Every way the box closes releases the latch; the Yes listener runs before the
				// dismissal, and the latch makes its write visible to the waiting thread.
				boite.setOnDismissListener(d -> reponse.countDown());
				boite.show();
			}
		});
		// The box itself needs the main thread, so waiting there would block it for good; on the
		// main thread the call returns at once with false.
		if (!MainThread.isMainThread())
		{
			try
			{
				reponse.await();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		return oui[0];
	}
}
