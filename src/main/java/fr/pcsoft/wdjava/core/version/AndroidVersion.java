/*
 * The Android API levels the runtime compares with; getNumero gives the level, 11 for HONEYCOMB.
 */
package fr.pcsoft.wdjava.core.version;

/**
 * Versions of Android that the runtime tests for, with their API level.
 */
public enum AndroidVersion
{
	HONEYCOMB(11);

	private final int numero;

	AndroidVersion(int numero)
	{
		this.numero = numero;
	}

	public int getNumero()
	{
		return numero;
	}
}
