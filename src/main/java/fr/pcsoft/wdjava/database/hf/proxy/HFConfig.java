/*
 * Gives a connection's settings a life cycle of prepare, close and dispose, each of which returns
 * at once.
 */
package fr.pcsoft.wdjava.database.hf.proxy;

/**
 * The settings of an HF connection. No caller sets or reads one yet, so preparing, closing and disposing them has
 * nothing to do.
 */
public class HFConfig
{
	public void prepare()
	{
	}

	public void close()
	{
	}

	public void dispose()
	{
	}
}
