/*
 * Wraps another value and forwards the boolean and text setProp calls to it; every other inherited
 * member acts on the wrapper itself.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A variable that holds an object instance: property access goes to the object.
 */
public class WDInstance extends WDObjet
{
	private final WDObjet objet;

	public WDInstance(WDObjet objet)
	{
		this.objet = objet;
	}

	@Override
	public void setProp(EWDPropriete prop, boolean valeur)
	{
		objet.setProp(prop, valeur);
	}

	@Override
	public void setProp(EWDPropriete prop, String valeur)
	{
		objet.setProp(prop, valeur);
	}
}
