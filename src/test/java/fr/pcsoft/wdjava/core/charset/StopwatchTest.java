/*
 * Times real sleeps with a Stopwatch to check that pause freezes the elapsed time, that resume
 * carries on from it, and that reset brings it back to zero.
 */
package fr.pcsoft.wdjava.core.charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopwatchTest
{
	@Test
	public void timesPausesAndResumes() throws Exception
	{
		Stopwatch chrono = new Stopwatch(1);
		chrono.start();
		Thread.sleep(100);
		chrono.pause();
		long avantPause = chrono.getElapsed();
		assertTrue(avantPause >= 100);
		Thread.sleep(100);
		assertEquals(avantPause, chrono.getElapsed());
		// resumed twice by mistake: it goes on from where it was
		chrono.resume();
		// A second resume while already running doesn't restart the count.
		chrono.resume();
		Thread.sleep(100);
		long total = chrono.getElapsed();
		// The 5 s upper bound allows for slow scheduling while still catching time counted during
		// the pause.
		assertTrue(total >= avantPause + 100 && total < avantPause + 100 + 5000);
		chrono.reset();
		assertEquals(0, chrono.getElapsed());
	}
}
