/*
 * Keeps its value in a long that every setter except the boolean one passes through borner, which
 * a subclass overrides to set the range; here the cast to int wraps.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A 4-byte integer. A text put into it keeps its leading number ("" gives 0).
 */
public class WDEntier extends WDObjet implements IntegerType
{
	private long valeur;

	public WDEntier()
	{
	}

	public WDEntier(int valeur)
	{
		setValeur(valeur);
	}

	public WDEntier(String valeur)
	{
		setValeur(valeur);
	}

	/** Keeps a value within this type's size. */
	protected long borner(long v)
	{
		// 2147483648 becomes -2147483648, since narrowing to int keeps the low 32 bits.
		return (int) v;
	}

	@Override
	public long getLong()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return String.valueOf(valeur);
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != 0;
	}

	@Override
	public void setValeur(String s)
	{
		valeur = borner(toLong(s));
	}

	@Override
	public void setValeur(int v)
	{
		valeur = borner(v);
	}

	@Override
	public void setValeur(boolean b)
	{
		valeur = b ? 1 : 0;
	}

	@Override
	public void setValeur(WDObjet o)
	{
		valeur = borner(o.getLong());
	}
}
