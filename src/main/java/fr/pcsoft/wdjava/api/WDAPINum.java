/*
 * Writes a value's integer reading in decimal, with no fraction and no grouping.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Numeric functions.
 */
public final class WDAPINum
{
	private WDAPINum()
	{
	}

	public static WDObjet numeriqueVersChaine(WDObjet nombre)
	{
		return new WDChaineA(String.valueOf(nombre.getLong()));
	}
}
