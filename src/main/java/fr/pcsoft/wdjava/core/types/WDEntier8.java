/*
 * Keeps the full long range: borner returns the value unchanged.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * An 8-byte integer.
 */
public class WDEntier8 extends WDEntier
{
	@Override
	protected long borner(long v)
	{
		return v;
	}
}
