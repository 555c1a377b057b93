/*
 * Splits a fixed millisecond count into parts with Java's truncating division, so every part of a
 * negative duration is negative or zero: -90000 ms gives -1 minute and -30 seconds.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A duration in milliseconds. Its parts (days, hours, ...) carry the sign of the duration.
 */
public class WDDuree extends WDObjet
{
	private final long millisecondes;

	public WDDuree(long millisecondes)
	{
		this.millisecondes = millisecondes;
	}

	public boolean isNegative()
	{
		return millisecondes < 0;
	}

	public int getDays()
	{
		return (int) (millisecondes / 86400000);
	}

	public int getHours()
	{
		return (int) (millisecondes / 3600000 % 24);
	}

	public int getMinutes()
	{
		return (int) (millisecondes / 60000 % 60);
	}

	public int getSeconds()
	{
		return (int) (millisecondes / 1000 % 60);
	}

	public int getTenths()
	{
		return (int) (millisecondes / 100 % 10);
	}

	public int getHundredths()
	{
		// 1234 ms gives 23 hundredths, 2 tenths and 234 milliseconds: each counts within its
		// second.
		return (int) (millisecondes / 10 % 100);
	}

	public int getMilliseconds()
	{
		return (int) (millisecondes % 1000);
	}
}
