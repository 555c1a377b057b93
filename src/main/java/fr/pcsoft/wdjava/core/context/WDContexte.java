/*
 * Keeps a stack of calls for each thread in a ThreadLocal deque, and runs field events on one
 * daemon thread. executerEvenement pushes the event's call, runs its code and pops it, so every
 * empiler must be matched by one depiler on the same thread. A procedure pushed with no field
 * inherits the field at the top, and stays null on an empty stack.
 */
package fr.pcsoft.wdjava.core.context;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.util.Log;

import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * The execution context of the code: the procedures and events running on the current thread, each with the
 * field that it runs for ("MoiMême"). Events run one after the other on their own thread, so that their code
 * may wait (network, a question to the user) while the main thread draws.
 */
public final class WDContexte
{
	private static final class Appel
	{
		final String nom;
		final WDChamp moiMeme;

		Appel(String nom, WDChamp moiMeme)
		{
			this.nom = nom;
			this.moiMeme = moiMeme;
		}
	}

	private static final ThreadLocal<Deque<Appel>> pile = ThreadLocal.withInitial(ArrayDeque::new);

	/**
	 * A single thread, so events run one at a time in the order given; as a daemon it does not
	 * keep the process alive.
	 */
	private static final ExecutorService threadEvenements = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "WDEvenements");
		t.setDaemon(true);
		return t;
	});

	private WDContexte()
	{
	}

	/** Enters a procedure; a procedure keeps the field of the code that calls it. */
	public static void empiler(String nom, WDChamp moiMeme)
	{
		Deque<Appel> appels = pile.get();
		if (moiMeme == null && !appels.isEmpty())
			moiMeme = appels.peek().moiMeme;
		appels.push(new Appel(nom, moiMeme));
	}

	public static void depiler()
	{
		// ArrayDeque.pop throws NoSuchElementException when the stack is empty.
		pile.get().pop();
	}

	/** The field whose event is running. */
	public static WDChamp getMoiMeme()
	{
		Appel appel = pile.get().peek();
		return appel != null ? appel.moiMeme : null;
	}

	/** Runs an event of a field on the events' thread. */
	public static void executerEvenement(String nom, WDChamp champ, Runnable code)
	{
		threadEvenements.execute(() -> {
			empiler(nom, champ);
			try
			{
				code.run();
			}
			catch (RuntimeException | Error e)
			{
				// A failure is logged under the event's name and goes no further; finally pops the
				// call either way, which keeps the stack balanced for the next event.
				Log.e("WDContexte", nom, e);
			}
			finally
			{
				depiler();
			}
		});
	}
}
