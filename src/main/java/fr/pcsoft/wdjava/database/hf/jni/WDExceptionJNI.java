/*
 * A checked exception carrying only a message; HFErrorHandler hands it on to WDErreurManager.
 */
package fr.pcsoft.wdjava.database.hf.jni;

/**
 * A call into the native HF engine that could not be made.
 */
public class WDExceptionJNI extends Exception
{
	public WDExceptionJNI(String message)
	{
		super(message);
	}
}
