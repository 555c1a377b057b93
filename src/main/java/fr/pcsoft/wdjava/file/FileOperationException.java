/*
 * A checked exception; WDFileTransfer puts the path of the directory that failed in its message.
 */
package fr.pcsoft.wdjava.file;

/**
 * A file operation that failed.
 */
public class FileOperationException extends Exception
{
	public FileOperationException(String message)
	{
		super(message);
	}
}
