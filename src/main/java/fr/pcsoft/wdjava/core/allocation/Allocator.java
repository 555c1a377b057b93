/*
 * Builds runtime values from numeric type codes: create maps a code to a new value, and
 * createWithValue then sets it from text. Only the date code, 24, is known; any other code throws
 * IllegalArgumentException naming the code.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;

/**
 * Creates the values of the runtime's types from their type code.
 */
public final class Allocator
{
	/** The code of the date type. */
	public static final int DATE = 24;

	private Allocator()
	{
	}

	/** A new value of the type, with the type's initial value. */
	public static WDObjet create(int type)
	{
		switch (type)
		{
			case DATE:
				return new WDDate();
			default:
				throw new IllegalArgumentException(String.valueOf(type));
		}
	}

	/** A new value of the type holding the value given as text. */
	public static WDObjet createWithValue(int type, String value)
	{
		WDObjet objet = create(type);
		// The text goes through the date type's own setValeur, so the formats accepted are that
		// type's.
		objet.setValeur(value);
		return objet;
	}
}
