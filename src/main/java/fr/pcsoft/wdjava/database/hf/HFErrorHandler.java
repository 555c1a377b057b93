/*
 * Passes a failed native engine call to WDErreurManager.handleError, which reports it; the class
 * is a static helper and keeps no state.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.jni.WDExceptionJNI;
import fr.pcsoft.wdjava.database.hf.proxy.HFConnection;

/**
 * Reports the errors of the HF engine's calls.
 */
public final class HFErrorHandler
{
	/**
	 * Private, so that no instance is ever made.
	 */
	private HFErrorHandler()
	{
	}

	/** A call into the engine that could not be made on the connection. */
	public static void handleJniException(WDExceptionJNI e, HFConnection connection)
	{
		WDErreurManager.handleError(e);
	}
}
