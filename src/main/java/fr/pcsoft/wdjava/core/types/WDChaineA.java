package fr.pcsoft.wdjava.core.types;

import java.nio.charset.Charset;

/**
 * An ANSI text: one byte a character when it becomes bytes.
 */
public class WDChaineA extends WDChaine
{
	public static final Charset CHARSET_ANSI = Charset.forName("windows-1252");

	public WDChaineA()
	{
	}

	public WDChaineA(String valeur)
	{
		super(valeur);
	}
}
