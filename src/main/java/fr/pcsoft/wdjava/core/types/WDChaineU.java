/*
 * A text type like WDChaine, marked as Unicode, with no behaviour of its own.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * A Unicode text.
 */
public class WDChaineU extends WDChaine
{
	public WDChaineU(String valeur)
	{
		super(valeur);
	}
}
