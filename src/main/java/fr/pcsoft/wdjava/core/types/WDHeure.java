/*
 * Keeps one int of milliseconds since midnight. Each part's setter adds the difference from the
 * current part, so the other parts stay as they are and nothing wraps at 24 hours. The AM/PM
 * marker is only stored and returned.
 */
package fr.pcsoft.wdjava.core.types;

import java.time.LocalTime;

import fr.pcsoft.wdjava.core.ErrorText;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A time of day. As text it is HHMMSSLLL (LLL the milliseconds); as a number, the milliseconds since midnight, so
 * that the difference of two times is a duration.
 */
public class WDHeure extends WDObjet
{
	private static final int MS_HEURE = 3600000;

	private int millisecondes;

	/** The AM/PM marker of a time of a 12-hour input mask, "" for none. */
	private String amPm = "";

	/** Now. */
	public WDHeure()
	{
		// LocalTime.now() reads the device's time zone; nanoseconds divided by a million give
		// milliseconds.
		millisecondes = (int) (LocalTime.now().toNanoOfDay() / 1000000);
	}

	/** From HHMMSS. */
	public WDHeure(String valeur)
	{
		setValeur(valeur);
	}

	public int getHours()
	{
		return millisecondes / MS_HEURE;
	}

	/** The hours, on 2 digits. */
	public String getHourText()
	{
		return ErrorText.padNumber(getHours(), 2);
	}

	public String getAmPm()
	{
		return amPm;
	}

	public void setAmPm(String amPm)
	{
		this.amPm = amPm;
	}

	public void setHour(int heure)
	{
		// At 10:30, setHour(14) adds four hours and keeps the 30 minutes; setHour(25) gives 25
		// hours.
		millisecondes += (heure - getHours()) * MS_HEURE;
	}

	public void setMinute(int minute)
	{
		millisecondes += (minute - millisecondes / 60000 % 60) * 60000;
	}

	public void setSecond(int seconde)
	{
		millisecondes += (seconde - millisecondes / 1000 % 60) * 1000;
	}

	public void setMillisecond(int milliseconde)
	{
		millisecondes += milliseconde - millisecondes % 1000;
	}

	public String getMinutesString()
	{
		return ErrorText.padNumber(millisecondes / 60000 % 60, 2);
	}

	public String getSecondsString()
	{
		return ErrorText.padNumber(millisecondes / 1000 % 60, 2);
	}

	/** The milliseconds, on 3 digits. */
	public String getFractionString()
	{
		return ErrorText.padNumber(millisecondes % 1000, 3);
	}

	public WDObjet getValeur()
	{
		return this;
	}

	@Override
	public long getLong()
	{
		return millisecondes;
	}

	@Override
	public String getString()
	{
		return ErrorText.padNumber(getHours(), 2) + getMinutesString() + getSecondsString() + getFractionString();
	}

	/** From HHMMSS, followed by the milliseconds if any. */
	@Override
	public void setValeur(String valeur)
	{
		// The text is padded with zeros and cut to nine characters: "1430" gives "143000000", and
		// "14305" gives "143050000", so a lone fifth digit counts as tens of seconds.
		String s = (valeur + "000000000").substring(0, 9);
		millisecondes = (int) (toLong(s.substring(0, 2)) * MS_HEURE + toLong(s.substring(2, 4)) * 60000
			+ toLong(s.substring(4, 6)) * 1000 + toLong(s.substring(6, 9)));
	}
}
