/*
 * Times elapsed milliseconds across pauses. elapsedTime holds the running total while stopped and
 * a shifted start time while running.
 */
package fr.pcsoft.wdjava.core.charset;

public class Stopwatch
{
	private int			id				= 0;
	private long		elapsedTime		= 0;
	private boolean		running			= false;

	public Stopwatch( final int _id) {
		id = _id;
	}

	public final int getId() {
		return id;
	}

	public void resume() {
		if( running == false )
		{
			// On reprend le chrono
			running = true;
			// Paused at 500 and resumed at 10000 stores 9500, so a read at 10200 gives 700.
			elapsedTime = System.currentTimeMillis() - elapsedTime;
		}
	}

	public long getElapsed() {
		return running ? System.currentTimeMillis() - elapsedTime : elapsedTime;
	}

	public void pause() {
		elapsedTime = getElapsed();
		running = false;
	}

	public void start() {
		elapsedTime = System.currentTimeMillis();
		running = true;
	}

	public void reset() {
		elapsedTime = 0;
		running = false;
	}
}
