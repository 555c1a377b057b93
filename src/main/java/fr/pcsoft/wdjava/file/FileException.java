/*
 * Adds nothing to CodedException: both constructors pass the message, and the detail when one is
 * given, straight to it.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * A file that can't be opened, read or handed over.
 */
public class FileException extends CodedException
{
	public FileException(String message)
	{
		super(message);
	}

	public FileException(String message, String detail)
	{
		super(message, detail);
	}
}
