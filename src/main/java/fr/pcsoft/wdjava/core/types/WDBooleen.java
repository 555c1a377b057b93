/*
 * Holds a Java boolean, false by default, that reads as 1 or 0 as a number; the setters reduce
 * text, integers and other values to it.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A boolean: 0 and "" are false, any other number or text is true; it reads as "1" or "0".
 */
public class WDBooleen extends WDObjet
{
	private boolean valeur;

	public WDBooleen()
	{
	}

	public WDBooleen(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur;
	}

	@Override
	public long getLong()
	{
		return valeur ? 1 : 0;
	}

	@Override
	public String getString()
	{
		return valeur ? "1" : "0";
	}

	@Override
	public void setValeur(String s)
	{
		String t = s.trim();
		// Only a trimmed "0" or a blank is false: " 0 " gives false, but "00" and "no" give true.
		valeur = !t.isEmpty() && !t.equals("0");
	}

	@Override
	public void setValeur(int v)
	{
		valeur = v != 0;
	}

	@Override
	public void setValeur(boolean b)
	{
		valeur = b;
	}

	@Override
	public void setValeur(WDObjet o)
	{
		valeur = o.getBoolean();
	}
}
