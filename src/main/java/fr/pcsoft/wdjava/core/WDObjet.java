/*
 * Each setter for int, boolean and WDObjet ends in setValeur(String), and each getter for long,
 * int and boolean starts from getString(). A subclass that overrides neither of those two throws
 * on first use, naming its class. NULL overrides only getString, so it can be read but not
 * written; toLong is also the parser that ErrorText.toInt uses.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.ui.NodeElement;

/**
 * Root of the runtime's values. Every variable of the generated code has this static type, so each operation
 * that the code applies to a value is virtual here. Text is the common form: the base class converts through
 * getString() and setValeur(String), and the numeric and boolean types override what they hold natively.
 */
public abstract class WDObjet
{
	/** The language's Null: it reads as "" and 0; given as a key or a value, it stands for no value. */
	public static final WDObjet NULL = new WDObjet()
	{
		@Override
		public String getString()
		{
			return "";
		}
	};

	public String getString()
	{
		// The exception names the concrete class, so a value that can't be read as text shows
		// which type it was.
		throw new UnsupportedOperationException(getClass().getSimpleName());
	}

	public void setValeur(String valeur)
	{
		throw new UnsupportedOperationException(getClass().getSimpleName());
	}

	public void setValeur(int valeur)
	{
		setValeur(String.valueOf(valeur));
	}

	public void setValeur(boolean valeur)
	{
		// Booleans are stored as "1" and "0", which getBoolean reads back as true and false.
		setValeur(valeur ? "1" : "0");
	}

	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getString());
	}

	public long getLong()
	{
		return toLong(getString());
	}

	public int getInt()
	{
		return (int) getLong();
	}

	public boolean getBoolean()
	{
		String s = getString().trim();
		// Only empty, blank or "0" text is false: " 0 " trims to false, while "00" and "false" are
		// true.
		return !s.isEmpty() && !s.equals("0");
	}

	public WDObjet opPlus(String s)
	{
		// In this base class + concatenates texts: a value reading "1" plus "2" gives "12".
		return new WDChaineA(getString() + s);
	}

	public WDObjet opPlus(WDObjet o)
	{
		return opPlus(o.getString());
	}

	public boolean opEgal(String s)
	{
		return getString().equals(s);
	}

	public boolean opEgal(int i)
	{
		// Compares through getLong, so the text "12abc" equals 12.
		return getLong() == i;
	}

	public boolean opEgal(boolean b)
	{
		return getBoolean() == b;
	}

	public boolean opInf(WDObjet o)
	{
		// Ordering is numeric on both sides, so "9" is less than "10".
		return getLong() < o.getLong();
	}

	/** This value as the type given, or null when it is not of that type. */
	public <T> T checkType(Class<T> type)
	{
		// isInstance also accepts subclasses; NULL passes only the check for WDObjet itself.
		return type.isInstance(this) ? type.cast(this) : null;
	}

	public void setProp(EWDPropriete prop, boolean valeur)
	{
		setProp(prop, valeur ? "1" : "0");
	}

	public void setProp(EWDPropriete prop, String valeur)
	{
		// This base class has no properties; a type that has them overrides this, and the message
		// names the type and the property.
		throw new UnsupportedOperationException(getClass().getSimpleName() + "." + prop);
	}

	/** The value as bytes: its text, one byte an ANSI character. */
	public byte[] getDonneeBinaire()
	{
		// Each character becomes one byte through the ANSI charset that WDChaineA supplies.
		return getString().getBytes(WDChaineA.getCharsetAnsi());
	}

	/** Whether the object is one that the code describes (a window or a field), rather than a plain value. */
	public boolean isObjetAPCode()
	{
		return this instanceof NodeElement;
	}

	/** The name of the value's type. */
	public String getNomType()
	{
		return getClass().getSimpleName();
	}

	/**
	 * The leading integer of a text, as the language converts text into a number: blanks are skipped, an optional
	 * sign is read, and reading stops at the first non-digit ("" and "abc" give 0, "00876" gives 876).
	 */
	public static long toLong(String s)
	{
		int i = 0, n = s.length();
		// Leading spaces, tabs and line breaks are skipped.
		while (i < n && Character.isWhitespace(s.charAt(i)))
			i++;
		// A sign is read once and only right after the blanks, so "- 5" and "+-5" both give 0.
		boolean negatif = i < n && s.charAt(i) == '-';
		if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+'))
			i++;
		long v = 0;
		for (; i < n && Character.isDigit(s.charAt(i)); i++)
			v = v * 10 + (s.charAt(i) - '0');
		return negatif ? -v : v;
	}
}
