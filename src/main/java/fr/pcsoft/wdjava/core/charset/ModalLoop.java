/*
 * Blocks a caller until end is given the id that newId handed out, through the set finis that both
 * share. A thread other than the main one sleeps on the set's monitor, while the main thread pumps
 * its own message queue so drawing and touches go on. An id is consumed by the wait that sees it,
 * and an end that comes before its wait still counts.
 */
package fr.pcsoft.wdjava.core.charset;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import fr.pcsoft.wdjava.thread.MainThread;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Waits until something modal that the user answers, such as a dialog, ends. Another thread just waits; the main
 * thread, which must go on drawing and taking touches meanwhile, handles its messages itself until the end comes.
 */
final class ModalLoop
{
	private static int dernierId;
	private static final Set<Integer> finis = new HashSet<>();

	private ModalLoop()
	{
	}

	static synchronized int newId()
	{
		return ++dernierId;
	}

	/**
	 * Returns once {@link #end} is called for the id. The other arguments (0, 3 and null where the runtime calls
	 * it) are not used by this loop.
	 */
	static void waitFor(int type, int id, int mode, Object resultat)
	{
		synchronized (finis)
		{
			if (!MainThread.isMainThread())
			{
				// remove both tests and consumes the id, so a second wait on the same id would
				// block again.
				while (!finis.remove(id))
				{
					try
					{
						finis.wait();
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						return;
					}
				}
				return;
			}
		}
		// The main thread has left the synchronized block by now, so end, called from another
		// thread, can take the lock while this loop runs.
		try
		{
			// The private next method is reached through reflection; it blocks until a message is
			// due.
			Method suivant = MessageQueue.class.getDeclaredMethod("next");
			suivant.setAccessible(true);
			MessageQueue file = Looper.myQueue();
			while (!estFini(id))
			{
				Message message = (Message) suivant.invoke(file);
				message.getTarget().dispatchMessage(message);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static void end(int id)
	{
		synchronized (finis)
		{
			finis.add(id);
			finis.notifyAll();
		}
		// wakes the main thread's loop up, so that it sees the end
		MainThread.post(() -> {
		});
	}

	private static boolean estFini(int id)
	{
		synchronized (finis)
		{
			return finis.remove(id);
		}
	}
}
