/*
 * Static text helpers for the generated code, sharing no state: each reads its input through
 * getString() and wraps the answer in a new ANSI text value or 8-byte integer value.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * String functions.
 */
public final class WDAPIChaine
{
	private WDAPIChaine()
	{
	}

	/** The directory with a separator at its end. */
	public static WDObjet completeRep(String repertoire)
	{
		return new WDChaineA(repertoire.endsWith("/") || repertoire.endsWith("\\") ? repertoire : repertoire + "/");
	}

	/** The first n characters. */
	public static WDObjet gauche(WDObjet chaine, int n)
	{
		String s = chaine.getString();
		// n is clamped between 0 and the length, so gauche("abc", 5) gives "abc" and a negative n
		// gives "".
		return new WDChaineA(s.substring(0, Math.max(0, Math.min(n, s.length()))));
	}

	/** The n-th piece (from 1) between the separators; "" past the last one. */
	public static WDObjet extraitChaine(WDObjet chaine, int n, WDObjet separateur)
	{
		String s = chaine.getString(), sep = separateur.getString();
		int debut = 0;
		// An n of 1 or less skips nothing and gives the first piece.
		for (int i = 1; i < n; i++)
		{
			int p = s.indexOf(sep, debut);
			// An empty separator can't split the text, so every piece after the first is empty.
			if (p < 0 || sep.isEmpty())
				return new WDChaineA("");
			debut = p + sep.length();
		}
		// With no further separator the piece runs to the end: extraitChaine("a;b", 2, ";") moves
		// debut to 2 and returns "b".
		int fin = sep.isEmpty() ? -1 : s.indexOf(sep, debut);
		return new WDChaineA(s.substring(debut, fin < 0 ? s.length() : fin));
	}

	/** The number that the text starts with ("00876" gives 876, "" gives 0). */
	public static WDObjet val(WDObjet chaine)
	{
		WDObjet nombre = new WDEntier8();
		nombre.setValeur(chaine.getString());
		return nombre;
	}
}
