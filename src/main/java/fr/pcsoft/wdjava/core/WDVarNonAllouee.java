/*
 * One shared instance that overrides nothing, so each read or write throws WDObjet's
 * unsupported-operation error.
 */
package fr.pcsoft.wdjava.core;

/**
 * The value that every global holds until the project allocates it: any use of it fails.
 */
public final class WDVarNonAllouee extends WDObjet
{
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee()
	{
	}
}
