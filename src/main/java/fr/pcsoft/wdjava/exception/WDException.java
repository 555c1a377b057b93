/*
 * An unchecked error with a message and an optional cause, so it propagates without any throws
 * clause.
 */
package fr.pcsoft.wdjava.exception;

/**
 * An error of the running code that stops it.
 */
public class WDException extends RuntimeException
{
	public WDException(String message)
	{
		super(message);
	}

	public WDException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
