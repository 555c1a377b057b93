/*
 * A procedure passed as a value: subclasses give its parameter count and its body, and the static
 * wrap methods turn Java longs and strings into the runtime values passed as its parameters.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * A procedure of the code passed as a value (a callback), with the values it takes.
 */
public abstract class WDProcedure
{
	/** How many parameters the procedure declares. */
	public abstract int getParameterCount();

	/** Calls the procedure; its result, or null when it returns nothing. */
	public abstract WDObjet execute(WDObjet[] parametres, int options) throws Exception;

	public static WDObjet wrap(long valeur)
	{
		WDObjet v = new WDEntier8();
		// The number is set as decimal text on a new 8-byte integer value.
		v.setValeur(String.valueOf(valeur));
		return v;
	}

	public static WDObjet wrap(String valeur)
	{
		return new WDChaineA(valeur);
	}
}
