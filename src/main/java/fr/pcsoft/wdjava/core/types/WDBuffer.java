package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A buffer of bytes; as text, one byte is one ANSI character.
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
		return new String(octets, WDChaineA.CHARSET_ANSI);
	}

	@Override
	public void setValeur(String s)
	{
		octets = s.getBytes(WDChaineA.CHARSET_ANSI);
	}
}
