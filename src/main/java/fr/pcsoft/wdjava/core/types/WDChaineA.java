/*
 * Text whose byte conversions use the charset named by CharsetCodes, looked up by name on each
 * call; Charset.forName throws when the name is unknown.
 */
package fr.pcsoft.wdjava.core.types;

import java.nio.charset.Charset;

import fr.pcsoft.wdjava.core.charset.CharsetCodes;

/**
 * An ANSI text: it becomes bytes, and bytes become text, in the current charset of CharsetCodes.
 */
public class WDChaineA extends WDChaine
{
	public static Charset getCharsetAnsi()
	{
		return Charset.forName(CharsetCodes.getCurrentCharset());
	}

	public WDChaineA()
	{
	}

	public WDChaineA(String valeur)
	{
		super(valeur);
	}
}
