/*
 * Pairs a WDDate and a WDHeure, both set to today and now at construction; text is split between
 * them at the eighth character.
 */
package fr.pcsoft.wdjava.core.types;

import java.time.LocalDate;
import java.time.ZoneId;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A date and a time of day. As text it is YYYYMMDDHHMMSSLLL.
 */
public class WDDateHeure extends WDObjet
{
	private final WDDate date = new WDDate();
	private final WDHeure heure = new WDHeure();

	/** The instant, in milliseconds since 1970 as Java counts them, taken in the device's time zone. */
	public long getMillis()
	{
		// Milliseconds times 1,000,000 give the nanoseconds after midnight.
		return LocalDate.ofEpochDay(date.getJourSerie()).atStartOfDay().plusNanos(heure.getLong() * 1000000)
			.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Override
	public String getString()
	{
		return date.getString() + heure.getString();
	}

	@Override
	public void setValeur(String valeur)
	{
		date.setValeur(valeur);
		// "2024031514" gives the time "14", padded to "140000000"; with no time part, "" reads as
		// all zeros.
		heure.setValeur(valeur.length() > 8 ? valeur.substring(8) : "");
	}
}
