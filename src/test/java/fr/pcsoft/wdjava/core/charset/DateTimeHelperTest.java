/*
 * Checks DateTimeHelper's calendar arithmetic on fixed dates: the Easter date, the first and last
 * days of months and weeks, differences in days, in years, months and days, and in durations, time
 * zone shifts, and formatting. Dates are built from yyyymmdd texts through Allocator or setValeur,
 * and results are compared as the same compact texts. The zone test changes the JVM's default zone
 * and puts it back in a finally block, since other tests in the same run read that zone.
 */
package fr.pcsoft.wdjava.core.charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.time.Instant;
import java.util.TimeZone;

import org.junit.Test;

import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.exception.WDException;

/**
 * The calendar helpers on dates chosen here. The month and day names and most format tokens are hidden (empty), so
 * formatting is checked with the day, year and duration tokens that still work.
 */
public class DateTimeHelperTest
{
	private static WDDate date(String aaaammjj)
	{
		// Allocator gives a generic object for the DATE type, so the cast is needed to get a
		// WDDate.
		return (WDDate) Allocator.createWithValue(Allocator.DATE, aaaammjj);
	}

	private static WDDateHeure dateHeure(String valeur)
	{
		WDDateHeure dh = new WDDateHeure();
		dh.setValeur(valeur);
		return dh;
	}

	@Test
	public void easterFallsOnItsSunday()
	{
		assertEquals("20240331", DateTimeHelper.getEasterDateString(2024));
		assertEquals("20250420", DateTimeHelper.getEasterDateString(2025));
		assertEquals("20000423", DateTimeHelper.getEasterDateString(2000));
		// For the year 1500 the helper gives an empty text instead of a date.
		assertEquals("", DateTimeHelper.getEasterDateString(1500));
	}

	@Test
	public void monthsStartAndEndOnTheirDays()
	{
		// The last day follows leap years and month lengths: 29 in February 2024, 28 in February
		// 2023, 30 in April; a 13th month throws.
		assertEquals("20240229", DateTimeHelper.createMonthEndDate(2024, 2).getString());
		assertEquals("20230228", DateTimeHelper.createMonthEndDate(2023, 2).getString());
		assertEquals("20240430", DateTimeHelper.createMonthEndDate(2024, 4).getString());
		assertEquals("20240701", DateTimeHelper.createMonthStartDate(2024, 7).getString());
		assertThrows(WDException.class, () -> DateTimeHelper.createMonthEndDate(2024, 13));

		// a date variable is left as it is: the helpers give a new date
		WDDate d = date("20230215");
		assertEquals("20230228", DateTimeHelper.withMaxDayOfMonth(d).getString());
		assertEquals("20230201", DateTimeHelper.withFirstDayOfMonth(d).getString());
		assertEquals("20230215", d.getString());
	}

	@Test
	public void weeksStartOnMonday()
	{
		// 1 January 2024 is a Monday, so week 1 starts on that day and week 10 starts nine weeks
		// later, on 4 March.
		assertEquals("20240101", DateTimeHelper.createWeekStartDate(1, 2024, true).getString());
		assertEquals("20240304", DateTimeHelper.createWeekStartDate(10, 2024, true).getString());
		// 2026 starts on a Thursday: its first week starts in 2025, or on the first Monday of 2026
		assertEquals("20251229", DateTimeHelper.createWeekStartDate(1, 2026, true).getString());
		assertEquals("20260105", DateTimeHelper.createWeekStartDate(1, 2026, false).getString());

		WDDate jeudi = date("20240307");
		// getPreviousDay gives the Monday that starts the week (Thursday 7 March gives 4 March),
		// and the end of the week is the Sunday, even when that Sunday falls in the next month.
		assertEquals("20240304", DateTimeHelper.getPreviousDay(jeudi).getString());
		assertEquals("20240310", DateTimeHelper.getEndOfWeekDate(jeudi).getString());
		assertEquals("20240303", DateTimeHelper.getEndOfWeekDate(date("20240229")).getString());
	}

	@Test
	public void differencesCountDaysMonthsAndYears()
	{
		// The count runs from the first date to the second and doesn't include the first day: 1
		// January to 31 December 2024 is 365 although the year has 366 days; a second date earlier
		// than the first gives a negative count.
		assertEquals(365, DateTimeHelper.getDayDifference(date("20240101"), date("20241231")));
		assertEquals(1, DateTimeHelper.getDayDifference(date("20231231"), date("20240101")));
		assertEquals(-2, DateTimeHelper.getDayDifference(date("20240301"), date("20240228")));

		// The result is four digits of years, two of months and two of days: 10 January 2023 to 13
		// March 2024 is 1 year, 2 months and 3 days.
		assertEquals("00010203", DateTimeHelper.getDateDifferenceString(date("20230110"), date("20240313")));
		// 29 February 2020 to 28 February 2024 falls one day short of four years, so it is 3
		// years, 11 months and 30 days.
		assertEquals("00031130", DateTimeHelper.getDateDifferenceString(date("20200229"), date("20240228")));
		// from a day that the month before the end doesn't have
		assertEquals("00000101", DateTimeHelper.getDateDifferenceString(date("20240131"), date("20240301")));
		// An end before the start, or an invalid start date such as 30 February, gives an empty
		// text.
		assertEquals("", DateTimeHelper.getDateDifferenceString(date("20240301"), date("20240131")));
		assertEquals("", DateTimeHelper.getDateDifferenceString(date("20240230"), date("20240301")));
	}

	@Test
	public void durationsBetweenDateTimes()
	{
		WDDateHeure debut = dateHeure("20240101080000000");
		WDDateHeure fin = dateHeure("20240103093015250");
		// 1 January 08:00 to 3 January 09:30:15.250 is 2 days, 1 hour, 30 minutes and 15.25
		// seconds; after the sign the text reads 0000002, 01, 30, 15, and the 250 ms appear as 25.
		assertEquals("+000000201301525", DateTimeHelper.getDurationString(debut, fin));
		assertEquals("-000000201301525", DateTimeHelper.getDurationString(fin, debut));

		WDHeure h1 = new WDHeure();
		h1.setValeur("091500000");
		WDHeure h2 = new WDHeure();
		h2.setValeur("143000500");
		// 09:15:00.000 to 14:30:00.500 is 5 h 15 min 0.5 s, given in milliseconds.
		assertEquals((5 * 3600 + 15 * 60) * 1000 + 500, DateTimeHelper.getHourDifference(h1, h2));
	}

	@Test
	public void zoneShiftsTakeTheOffsetsOfTheInstantGiven()
	{
		TimeZone avant = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try
		{
			TimeZone utc = TimeZone.getTimeZone("UTC");
			long hiver = Instant.parse("2024-01-15T12:00:00Z").toEpochMilli();
			long ete = Instant.parse("2024-07-15T12:00:00Z").toEpochMilli();
			long heure = 3600000L;
			// In Paris the offset is +1 h in January and +2 h in July, so the shift follows the
			// offset at the instant given, not a fixed one; toUtcMillisInZone moves by the same
			// amount in the other direction.
			assertEquals(hiver + heure, DateTimeHelper.toZoneAdjustedMillis(hiver, utc));
			assertEquals(ete + 2 * heure, DateTimeHelper.toZoneAdjustedMillis(ete, utc));
			assertEquals(hiver - heure, DateTimeHelper.toUtcMillisInZone(hiver, utc));
			assertEquals(ete - 2 * heure, DateTimeHelper.toUtcMillisInZone(ete, utc));
		}
		finally
		{
			TimeZone.setDefault(avant);
		}
	}

	@Test
	public void formatsWithTheTokensLeft()
	{
		WDDate d = date("20240305");
		// JJ is the day on two digits and AAAA the four-digit year; j is the day with no padding
		// and aa the two-digit year.
		assertEquals("05/2024", DateTimeHelper.formatDate(d, "JJ/AAAA"));
		assertEquals("5-24", DateTimeHelper.formatDate(d, "j-aa"));
		// An invalid date such as 31 February throws as soon as it is formatted.
		assertThrows(WDException.class, () -> DateTimeHelper.formatDate(date("20240231"), "JJ"));

		// 2 days, 3 h, 4 min and 5.678 s, which is 183,845,678 ms.
		long ms = ((2 * 24 + 3) * 3600 + 4 * 60 + 5) * 1000L + 678;
		assertEquals("2 03:04:05.678", DateTimeHelper.formatDuration(new WDDuree(ms), "J HH:MM:SS.LLL"));
		// With "+J" a negative duration is shown with its minus sign, and a format with no LLL
		// leaves the milliseconds out.
		assertEquals("-2 03:04:05", DateTimeHelper.formatDuration(new WDDuree(-ms), "+J HH:MM:SS"));
	}
}
