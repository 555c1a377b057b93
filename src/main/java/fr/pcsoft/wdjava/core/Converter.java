/*
 * Converts text to ANSI bytes, giving an empty array for null so callers need no null test.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Conversions of the runtime's values.
 */
public final class Converter
{
	private Converter()
	{
	}

	/** The ANSI bytes of a text; none for null. */
	public static byte[] toBytes(String s)
	{
		return s != null ? s.getBytes(WDChaineA.getCharsetAnsi()) : new byte[0];
	}
}
