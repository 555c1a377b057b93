/*
 * Holds a Java string that is never null: a null value becomes "", and the constructor goes
 * through setValeur so the rule holds from the start.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A text value.
 */
public class WDChaine extends WDObjet
{
	private String valeur = "";

	public WDChaine()
	{
	}

	public WDChaine(String valeur)
	{
		setValeur(valeur);
	}

	/** A boolean's text: "1" or "0". */
	public WDChaine(boolean valeur)
	{
		setValeur(valeur);
	}

	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur != null ? valeur : "";
	}
}
