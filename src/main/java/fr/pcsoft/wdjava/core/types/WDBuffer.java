/*
 * Holds a byte array, empty by default; the array passed in and the one returned are the held
 * array itself, so a change through either shows in the buffer.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A buffer of bytes; as text, they are read in the charset of ANSI text.
 */
public class WDBuffer extends WDObjet
{
	private byte[] octets = new byte[0];

	public WDBuffer()
	{
	}

	public WDBuffer(byte[] octets)
	{
		this.octets = octets;
	}

	@Override
	public String getString()
	{
		return new String(octets, WDChaineA.getCharsetAnsi());
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return octets;
	}

	@Override
	public void setValeur(String s)
	{
		octets = s.getBytes(WDChaineA.getCharsetAnsi());
	}
}
