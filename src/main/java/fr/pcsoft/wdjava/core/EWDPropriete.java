/*
 * The properties that code sets through WDObjet.setProp.
 */
package fr.pcsoft.wdjava.core;

public enum EWDPropriete
{
	PROP_ACTIVEAPPLICATION, PROP_MESSAGE, PROP_TITRE, PROP_SUPPRIMABLE, PROP_JOUR
}
