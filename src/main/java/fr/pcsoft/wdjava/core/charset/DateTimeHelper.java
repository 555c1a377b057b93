/*
 * Static helpers for the runtime's date, time and duration values: they build month and week
 * boundary dates, compute Easter, return localized month and weekday names, format dates, times
 * and durations against pattern strings, and shift millisecond timestamps between the default
 * zone, a given zone and UTC. Methods that take a WDDate change it in place when
 * isVariableInterne() is true and otherwise work on a clone, so a caller passing any other date
 * keeps its value. Pattern tokens, resource keys and fallback names come by index from
 * LOOKUP_STRINGS, which is filled once at class initialization through toCharsWithPad and
 * decodeChars. The numbered constants give 1-based months and Monday-first weekdays.
 */
package fr.pcsoft.wdjava.core.charset;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ErrorText;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Every member is static, so the class is used without an instance and lastFormat and lastValue
 * are shared by all callers.
 */
public class DateTimeHelper {
	
	/**
	 * Weekday constants run from MONDAY=1 to SUNDAY=7, the numbering returned by toDayOfWeekIndex
	 * and accepted by rotateWeekday, unlike java.util.Calendar where Sunday is 1.
	 */
	public static final byte SATURDAY = (byte)6;
	public static final int DAYS_PER_WEEK = 7;
	/**
	 * Month constants are 1-based (JANUARY=1), unlike Calendar's 0-based MONTH field.
	 */
	public static final byte JUNE = (byte)6;
	public static final byte SUNDAY = (byte)7;
	public static final byte FRIDAY = (byte)5;
	public static final byte TUESDAY = (byte)2;
	public static final byte SEPTEMBER = (byte)9;
	public static final byte OCTOBER = (byte)10;
	public static final byte THURSDAY = (byte)4;
	public static final byte APRIL = (byte)4;
	public static final byte WEDNESDAY = (byte)3;
	public static final byte FEBRUARY = (byte)2;
	public static final byte MONDAY = (byte)1;
	public static final byte NOVEMBER = (byte)11;
	public static final byte DECEMBER = (byte)12;
	public static final byte JANUARY = (byte)1;
	public static final byte MARCH = (byte)3;
	public static final byte AUGUST = (byte)8;
	public static final byte MAY = (byte)5;
	public static final byte JULY = (byte)7;
	/**
	 * Built once when the class loads, each entry passing through toCharsWithPad and then
	 * decodeChars. Methods pick entries by fixed index as resource keys, format tokens or regex
	 * patterns, so inserting or reordering entries silently changes what every caller tests.
	 */
	private static final String[] LOOKUP_STRINGS = { decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad("")), decodeChars(toCharsWithPad("")),
			decodeChars(toCharsWithPad(""))
	};
	
	/**
	 * Month lengths for a non-leap year with January at index 0; getDateDifferenceString clones it
	 * before setting February to 29, so the shared array itself never changes.
	 */
	private static final int[] DAYS_IN_MONTH = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	/**
	 * Public mutable statics that any caller may overwrite; no method in this class reads or
	 * writes them.
	 */
	public static String lastFormat = null;
	public static String lastValue = null;

	// ====================================================
	// Gestion des conversions de date

	/**
	 * <b>Description :</b><br>
	 * Permet de calculer la différence entre deux heures. La différence calculée est le résultat de end-start.<br>
	 *
	 * @param start : WDHeure - Heure de début.
	 * @param end : WDHeure - Heure de fin.
	 * @return Différence entre les deux heures.
	 */
	public static int getHourDifference(WDHeure start, WDHeure end) {
		// Plain subtraction of the two integer values, so the result is negative when end is
		// earlier than start.
		return end.getValeur().getInt() - start.getValeur().getInt();
	}

	/**
	 * Adds the default zone's standard and daylight offsets, both read at the input instant, to an
	 * epoch value. For example, in a UTC+1 zone with daylight saving in effect, 3,600,000 +
	 * 3,600,000 ms are added. toUtcMillis subtracts the same sum.
	 */
	public static final long toLocalMillis(long dateJulienne) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateJulienne);
		return (dateJulienne + cal.get(Calendar.DST_OFFSET) + cal
				.get(Calendar.ZONE_OFFSET));
	}

	/**
	 * Shifts the timestamp by the default zone's offset minus the given zone's offset, both taken
	 * at the same instant.
	 */
	public static final long toZoneAdjustedMillis(long dateJulienne,
			TimeZone timezone) {
		Calendar thisCal = Calendar.getInstance(), tzCal = Calendar
				.getInstance(timezone);
		thisCal.setTimeInMillis(dateJulienne);
		tzCal.setTimeInMillis(dateJulienne);
		int sumTimezone = tzCal.get(Calendar.DST_OFFSET)
				+ tzCal.get(Calendar.ZONE_OFFSET);
		int sum = thisCal.get(Calendar.DST_OFFSET) + thisCal.get(Calendar.ZONE_OFFSET);
		// Example: default zone UTC+2 and target UTC-5 give sum = 7,200,000 and sumTimezone =
		// -18,000,000, so 25,200,000 ms (seven hours) are added. toUtcMillisInZone subtracts
		// exactly this difference.
		dateJulienne += sum - sumTimezone;
		return dateJulienne;
	}

	//	======================================================================================================
	//	== Utilitaires d'obtentions de dates
	public static final WDDate createMonthEndDate(int year, int month) {
		// Months outside 1..12 are reported through WDErreurManager with the message at index 0;
		// the code below runs only if raiseError returns.
		if (month < 1 || month > 12) {
			WDErreurManager.raiseError(new String[] { Messages.getMessage(DateTimeHelper.LOOKUP_STRINGS[0]) });
		}
		WDDate tDateClose = (WDDate)Allocator.create(Allocator.DATE);
		tDateClose.setAnnee(year);
		tDateClose.setMois(month);
		// Day 31 is requested for every month; how shorter months resolve is decided by
		// WDDate.setJour.
		tDateClose.setJour(31);
		return tDateClose;
	}

	/**
	 * Renvoie la date du premier jour de la semaine week dans l'année year.
	 * @param week numéro de la semaine
	 * @param year année
	 * @param sundayFirst true pour reculer au lundi précédent lorsque l'année commence un mardi, un mercredi ou un jeudi.
	 * @return Date du premier jour de la semaine week correspondant aux param
	 */
	public static final WDDate createWeekStartDate(int week, int year,
			boolean sundayFirst) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// Only year and day-of-year are set, so the time of day keeps the current clock value;
		// only the date part reaches the result.
		cal.set(Calendar.DAY_OF_YEAR, 1);
		int firstWeekDay = cal.get(Calendar.DAY_OF_WEEK);
		int day = 0;

		// day is the offset from 1 January to the Monday that opens week 1. Years starting Friday,
		// Saturday or Sunday always move forward to the next Monday; for Tuesday to Thursday,
		// sundayFirst picks the Monday before 1 January (a negative offset) instead of the one
		// after. Example: 1 January on a Wednesday gives -2 with sundayFirst and 5 without.
		switch (firstWeekDay) {
		case Calendar.SUNDAY:
			day = 1;
			break; // Lundi si dimanche
		case Calendar.MONDAY:
			day = 0;
			break; // lundi si lundi
		case Calendar.TUESDAY:
			day = sundayFirst ? -1 : 6;
			break; // lundi si mardi
		case Calendar.WEDNESDAY:
			day = sundayFirst ? -2 : 5;
			break; // lundi si mercredi
		case Calendar.THURSDAY:
			day = sundayFirst ? -3 : 4;
			break; // Lundi si jeudi
		case Calendar.FRIDAY:
			day = 3;
			break; // lundi si vendredi
		case Calendar.SATURDAY:
			day = 2;
			break; // lundi si samedi
		}

		// Each later week adds seven days: week 3 with a base offset of 1 adds 1 + 14 = 15 days,
		// giving 16 January. Calendar.add rolls into the adjacent year when the offset leaves the
		// current one.
		day += (week - 1) * 7;
		cal.add(Calendar.DAY_OF_YEAR, day);
		// The result is rebuilt from the calendar's date string rather than from its separate
		// fields.
		return (WDDate) Allocator.createWithValue(Allocator.DATE, ErrorText.toDateString(cal.getTime()));
	}

	public static final WDDate withFirstDayOfMonth(WDDate date) {
		// Internal variables are changed and returned as they are; any other date is cloned first
		// so the caller's value is left untouched.
		if (date.isVariableInterne()) {
			date.setJour(1);
			return date;
		} else {
			WDDate tmpDate = (WDDate) date.getClone();
			tmpDate.setJour(1);
			return tmpDate;
		}
	}

	public static final WDDate createMonthStartDate(int year, int month) {
		if (month < 1 || month > 12) {
			WDErreurManager.raiseError(new String[] { Messages.getMessage(DateTimeHelper.LOOKUP_STRINGS[0]) });
		}
		WDDate tDateClose = (WDDate)Allocator.create(Allocator.DATE);
		tDateClose.setAnnee(year);
		tDateClose.setMois(month);
		tDateClose.setJour(1);
		return tDateClose;
	}

	public static final int getCurrentYear() {
		return new WDDate().getYear();
	}

	/**
	 * Same in-place-or-clone rule as withFirstDayOfMonth, setting day 31 instead of day 1.
	 */
	public static final WDDate withMaxDayOfMonth(WDDate date) {
		if (date.isVariableInterne()) {
			date.setJour(31);
			return date;
		} else {
			WDDate tmpDate = (WDDate) date.getClone();
			tmpDate.setJour(31);
			return tmpDate;
		}
	}

	public static final String getTodayDateString() {
		String s = ErrorText.toDateTimeString(new Date());
		// Keeps the first eight characters of the date-time string; a shorter string would throw
		// StringIndexOutOfBoundsException.
		return s.substring(0, 8);
	}

	public static final String getCurrentDateString() {
		return ErrorText.toDateString(new Date());
	}

	public static final String getCurrentTimeString() {
		return ErrorText.toTimeString(new Date());
	}

	public static final WDDate getEndOfWeekDate(WDDate date) {
		WDDate currDate = date;
		if (!date.isVariableInterne()) {
			currDate = (WDDate) date.getClone();
		}
		// getDayOfWeek is made zero-based, so adding 6 minus it reaches the seventh day of the
		// same week: a day-of-week of 3 becomes 2 and four days are added.
		int dayOfWeek = currDate.getDayOfWeek() - 1;
		currDate.opIncProp(EWDPropriete.PROP_JOUR, new WDEntier(6 - dayOfWeek));
		return currDate;
	}

	public static final WDDate getPreviousDay(WDDate date) {
		WDDate currDate = date;
		if (!date.isVariableInterne()) {
			currDate = (WDDate) date.getClone();
		}
		// Subtracts dayOfWeek - 1 days, landing on day 1 of the same week: a day-of-week of 3
		// moves back two days and day 1 stays where it is.
		int dayOfWeek = currDate.getDayOfWeek();
		currDate.opDecProp(EWDPropriete.PROP_JOUR, new WDEntier(dayOfWeek - 1));
		return currDate;
	}

	/**
	 * <b>Description :</b><br>
	 * Méthode utilitaire qui calcul la date de pâques pour une année donnée.<br>
	 * <br>
	 * La date en sortie est null si l'année n'est pas supérieure à 1583 et au plus égale à 9999.
	 *
	 */
	static short[] computeEaster(int year) {
		// Returns {year, month, day}, or null for years outside 1584..9999, since the guard is
		// strictly greater than 1583.
		short[] outDate = null;

		if (year > 1583 && year <= 9999) {
			// Gregorian Easter arithmetic traced for 2024: golden = 11, century = 21,
			// skippedLeapYears = 3, moonCorrection = 1, sundayOffset = 2517, epact = 139 % 30 =
			// 19, fullMoon = 25, easterDay = 25 + 7 - 2542 % 7 = 31, so the result is 31 March.
			int golden = year % 19 + 1;
			int century = year / 100 + 1;
			int skippedLeapYears = century * 3 / 4 - 12;
			int moonCorrection = (century * 8 + 5) / 25 - 5;
			int sundayOffset = year * 5 / 4 - skippedLeapYears - 10;
			int epact = (moonCorrection + (golden * 11 + 20) - skippedLeapYears) % 30;
			// In the two exceptional cases the epact is raised by one before the full moon's day
			// is derived; that day is counted from the start of March, so values above 31 fall in
			// April.
			int fullMoon = 44 - (epact == 25 && golden > 11 || epact == 24 ? epact + 1 : epact);
			// A full moon before the 21st is pushed one lunar month later so it falls on or after
			// the 21st.
			if (fullMoon < 21) {
				fullMoon += 30;
			}
			// Moves to the Sunday strictly after the full moon: the added amount is between 1 and
			// 7 days.
			int easterDay = fullMoon + 7 - (fullMoon + sundayOffset) % 7;
			int easterMonth;
			// Days are counted on from March, so 32 becomes 1 April.
			if (easterDay > 31) {
				easterMonth = 4;
				easterDay -= 31;
			} else {
				easterMonth = 3;
			}
			outDate = new short[] { (short) year, (short) easterMonth, (short) easterDay };
		}
		return outDate;
	}

	/**
	 * <b>Description :</b><br>
	 * Permet d'obtenir la date de pâques pour une année donnée en chaine de caractère.<br>
	 * <br>
	 * La date est retournée au format YYYYMMDD.
	 *
	 * @param annee : int - Année souhaitée.
	 * @return String - Date au format YYYYMMDD.
	 */
	public static String getEasterDateString(int annee) {
		// Empty for years computeEaster rejects; otherwise the year is appended as is (always four
		// digits in 1584..9999) and month and day are padded to two, giving 20240331 for 2024.
		String maDate = "";
		short[] dateArray = computeEaster(annee);

		if (dateArray != null) {
			StringBuffer myBuffer = new StringBuffer(8);
			myBuffer.append(dateArray[0]);
			myBuffer.append(ErrorText.padNumber(dateArray[1], 2));
			myBuffer.append(ErrorText.padNumber(dateArray[2], 2));
			maDate = myBuffer.toString();
		}

		return maDate;
	}

	// =================================================
	// Gestion du calendrier

	public static final int getCurrentMonth() {
		return new WDDate().getMonth();
	}

	public static final String getMonthName(int numMonth) {
		// Month names defined by the project, split by TextUtils.split, take precedence; when that
		// list is missing or too short for the requested month, only that month falls back to the
		// message lookup.
		String nomMois = WDProjet.getInstance().getMoisAnnee();
		String[] months = null;
		if (nomMois != null) {
			months = TextUtils.split(nomMois);
		}
		// Table indices are not in month order, so each case names its own entry. Any value
		// outside 1..11, including 0 and negatives, takes the default branch and returns the
		// twelfth name.
		switch (numMonth) {
		case 1:
			nomMois = months != null && months.length >= 1 ? months[0] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[11]);
			break;
		case 2:
			nomMois = months != null && months.length >= 2 ? months[1] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[4]);
			break;
		case 3:
			nomMois = months != null && months.length >= 3 ? months[2] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[6]);
			break;
		case 4:
			nomMois = months != null && months.length >= 4 ? months[3] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[3]);
			break;
		case 5:
			nomMois = months != null && months.length >= 5 ? months[4] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[10]);
			break;
		case 6:
			nomMois = months != null && months.length >= 6 ? months[5] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[7]);
			break;
		case 7:
			nomMois = months != null && months.length >= 7 ? months[6] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[5]);
			break;
		case 8:
			nomMois = months != null && months.length >= 8 ? months[7] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[2]);
			break;
		case 9:
			nomMois = months != null && months.length >= 9 ? months[8] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[1]);
			break;
		case 10:
			nomMois = months != null && months.length >= 10 ? months[9] : Messages.getString(
					DateTimeHelper.LOOKUP_STRINGS[8]);
			break;
		case 11:
			nomMois = months != null && months.length >= 11 ? months[10] : Messages.getString(
					DateTimeHelper.LOOKUP_STRINGS[12]);
			break;
		default:
			nomMois = months != null && months.length >= 12 ? months[11] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[9]);
			break;
		}
		return nomMois;
	}

	public static final String getShortMonthName(int numMonth) {
		String nomMonth = getMonthName(numMonth);
		int lang = WDProjet.getInstance().getLangueCourante();
		// Language code 5 keeps four letters for months 6 and 7 and three otherwise; names already
		// short enough are returned unchanged.
		if (lang == 5
				&& (numMonth == 6 || numMonth == 7)) {
			if (nomMonth.length() > 4) {
				nomMonth = nomMonth.substring(0, 4) + "";
			}
		} else {
			if (nomMonth.length() > 3) {
				nomMonth = nomMonth.substring(0, 3) + "";
			}
		}
		return nomMonth;
	}

	public static final int toOneBasedIndex(int zeroBased) {
		return zeroBased + 1;
	}

	public static final int toZeroBasedIndex(int oneBased) {
		return oneBased - 1;
	}

	public static final String getWeekdayName(int dayOfWeek) {
		String dayName = "";

		// Same source order as getMonthName: project names first, then messages per day. Numbers
		// 1..7 map to the first through seventh entry; any other number returns the empty string.
		String nomJour = WDProjet.getInstance().getJourSemaine();
		String[] days = null;

		if (nomJour != null) {
			days = TextUtils.split(nomJour);
		}

		switch (dayOfWeek) {
		case 1:
			dayName = days != null && days.length >= 1 ? days[0] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[37]);
			break;
		case 2:
			dayName = days != null && days.length >= 2 ? days[1] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[32]);
			break;
		case 3:
			dayName = days != null && days.length >= 3 ? days[2] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[34]);
			break;
		case 4:
			dayName = days != null && days.length >= 4 ? days[3] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[35]);
			break;
		case 5:
			dayName = days != null && days.length >= 5 ? days[4] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[31]);
			break;
		case 6:
			dayName = days != null && days.length >= 6 ? days[5] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[33]);
			break;
		case 7:
			dayName = days != null && days.length >= 7 ? days[6] : Messages.getString(DateTimeHelper.LOOKUP_STRINGS[36]);
			break;
		}
		return dayName;
	}

	public static final String getWeekdayInitial(int dayOfWeek) {
		String dayName = getWeekdayName(dayOfWeek);
		// An empty name stays empty; otherwise only its first character is kept.
		if (dayName.length() > 1) {
			dayName = dayName.substring(0, 1);
		}
		return dayName;
	}

	public static final String getShortWeekdayName(int dayOfWeek) {
		String dayName = getWeekdayName(dayOfWeek);
		// Names of three characters or fewer are returned whole.
		if (dayName.length() > 3) {
			dayName = dayName.substring(0, 3) + "";
		}
		return dayName;
	}

	// Convertit un jour (1 = lundi ... 7 = dimanche) en jour de la semaine Calendar (dimanche = 1).
	public static final int rotateWeekday(int day) {
		// Every value other than 1..6, including 7, 0 and out-of-range numbers, reaches the
		// default and returns 1 (Calendar.SUNDAY); the position of the default label among the
		// cases does not affect matching.
		switch (day) {
		case 5: {
			day = 6;
			break;
		}
		case 6: {
			day = 7;
			break;
		}
		default: {
			day = 1;
			break;
		}
		case 1: {
			day = 2;
			break;
		}
		case 2: {
			day = 3;
			break;
		}
		case 3: {
			day = 4;
			break;
		}
		case 4: {
			day = 5;
			break;
		}
		}
		return day;
	}

	public static final byte toDayOfWeekIndex(int javaDay) {
		byte zeroBasedDay;
		// Inverse of rotateWeekday: Calendar.MONDAY (2) gives 1 and so on, while Calendar.SUNDAY
		// and any unknown value both give 7.
		switch (javaDay) {
		case Calendar.MONDAY:
			zeroBasedDay = 1;
			break;
		case Calendar.TUESDAY:
			zeroBasedDay = 2;
			break;
		case Calendar.WEDNESDAY:
			zeroBasedDay = 3;
			break;
		case Calendar.THURSDAY:
			zeroBasedDay = 4;
			break;
		case Calendar.FRIDAY:
			zeroBasedDay = 5;
			break;
		case Calendar.SATURDAY:
			zeroBasedDay = 6;
			break;
		case Calendar.SUNDAY:
		default:
			zeroBasedDay = 7;
			break;
		}

		return zeroBasedDay;
	}

	// ================================================================
	// Obtention d'informations de date (exprimées par une date)

	public static final String getDateDifferenceString(WDDate startDate,
			WDDate endDate) {
		// The result is the gap as a four-digit year count followed by two-digit month and day
		// counts, or empty when either date is invalid, end precedes start, or a field is out of
		// range.
		String datePeriod = "";
		if (startDate.isValid() && endDate.isValid()) {
			if (endDate.opInf(startDate)) {
				datePeriod = "";
			} else {
				int tYear = endDate.getYear() - startDate.getYear();
				int tMonth;
				int tDay;

				// A month underflow borrows a year: start in March and end in January give tMonth
				// = 12 - 3 + 1 = 10 and one year fewer.
				if (endDate.getMonth() >= startDate.getMonth()) {
					tMonth = endDate.getMonth() - startDate.getMonth();
				} else {
					tYear--;
					tMonth = 12 - startDate.getMonth() + endDate.getMonth();
				}
				if (endDate.getDay() >= startDate.getDay()) {
					tDay = endDate.getDay() - startDate.getDay();
				} else {
					// marche arrière vers le mois précédent
					int prevMonth = endDate.getMonth() - 1;
					if (prevMonth == 0) {
						prevMonth = 12;
					}
					int[] daysInMonth = DateTimeHelper.DAYS_IN_MONTH.clone();
					// Only February's length depends on this, and February precedes only March,
					// which lies in end's year, so end's leap-year flag is the right one.
					if (endDate.isLeapYear()) {
						daysInMonth[1] = 29;
					}
					tDay = Math.max(daysInMonth[prevMonth - 1] - startDate.getDay(), 0)
							+ endDate.getDay();

					// Borrowing a day costs a month, or a year plus eleven months when no month is
					// left.
					if (tMonth != 0) {
						--tMonth;
					} else {
						--tYear;
						tMonth = 11;
					}
				}
				// Rejects fields the fixed-width layout cannot hold instead of writing a longer
				// string.
				if (tYear > 9999 || tMonth >= 12 || tDay >= 31) {
					datePeriod = "";
				} else {
					StringBuffer sBuff = new StringBuffer(8);
					sBuff.append(ErrorText.padNumber(tYear, 4));
					sBuff.append(ErrorText.padNumber(tMonth, 2));
					sBuff.append(ErrorText.padNumber(tDay, 2));
					datePeriod = sBuff.toString();
				}
			}
		} else {
			datePeriod = "";
		}
		return datePeriod;
	}

	/**
	 * <b>Description :</b><br>
	 * Méthode qui permet de convertir une date en une chaine de caractère en respectant le format de date passé en paramètre.<br>
	 *
	 * @param aDate : WDDate - Date à convertir.
	 * @param userformat : String - Format de la date.
	 * @return String - Chaine de caractère au format souhaité.
	 */
	public static final String formatDate(WDDate aDate, String userformat) {
		aDate.validate(true);

		StringBuffer date = new StringBuffer("");
		// A format equal to table entry 26 is replaced by the project's date mask before parsing.
		if (userformat.equals(LOOKUP_STRINGS[26])) {
			userformat = WDProjet.getInstance().getFormatMasqueDate();
		}
		// Tokens are matched in the upper-cased copy, while literal characters are copied from
		// userformat so they keep their original case.
		String FORMAT = userformat.toUpperCase();
		char[] st = new char[4];
		int h;
		// h advances by the length of the token matched at h, trying the longest run first.
		// Example: a format of JJ/MM/AAAA yields the two-digit day, a literal slash, the two-digit
		// month, another slash and the four-digit year.
		for (h = 0; h < userformat.length();) {
			char c = FORMAT.charAt(h);
			switch (c) {
			case 'D':
			case 'J': {
				// st is filled with the current letter so D and J, and later A and Y, share one
				// path; indexOf(token, h) == h tests that the token starts exactly at h.
				Arrays.fill(st, c);
				if (FORMAT.indexOf(new String(st, 0, 4), h) == h) {
					date.append(aDate.getDayName());
					h += 4;
				} else if (FORMAT.indexOf(new String(st, 0, 3), h) == h) {
					date.append(aDate.getShortDayName());
					h += 3;
				} else if (FORMAT.indexOf(new String(st, 0, 2), h) == h) {
					date.append(aDate.getDayString());
					h += 2;
				} else if (FORMAT.indexOf(new String(st, 0, 1), h) == h) {
					date.append(aDate.getDay());
					h += 1;
				} else {
					date.append(userformat.charAt(h));
					h++;
				}
				break;
			}
			case 'M': {

				// Month tokens come from table entries 25, 24 and 13, tried from four characters
				// down to two.
				if (FORMAT.indexOf(LOOKUP_STRINGS[25], h) == h) {
					date.append(aDate.getMonthName());
					h += 4;
				} else if (FORMAT.indexOf(LOOKUP_STRINGS[24], h) == h) {
					date.append(aDate.getShortMonthName());
					h += 3;
				} else if (FORMAT.indexOf(LOOKUP_STRINGS[13], h) == h) {
					date.append(aDate.getMonthString());
					h += 2;
				} else if (userformat.indexOf("", h) == h) {
					date.append(aDate.getMonth());
					h++;
				} else {
					date.append(userformat.charAt(h));
					h++;
				}
				break;
			}
			case 'A':
			case 'Y': {
				Arrays.fill(st, c);
				if (FORMAT.indexOf(new String(st, 0, 4), h) == h) {
					// Annee sur 4 car
					date.append(aDate.getYearString());
					h += 4;
				} else if (FORMAT.indexOf(new String(st, 0, 2), h) == h) {
					// Annee sur 2 car
					date.append(aDate.getYearString().substring(2, 4));
					h += 2;
				} else {
					date.append(userformat.charAt(h));
					h += 1;
				}
				break;
			}
			default: {
				date.append(userformat.charAt(h));
				h += 1;
			}
			}
		}
		return date.toString();
	}

	public static String getDurationString(WDDateHeure adate1, WDDateHeure adate2) {
		// Duration is adate2 minus adate1 in milliseconds, so it is negative when the second value
		// is earlier.
		long julienne1 = adate1.getMillis();
		long julienne2 = adate2.getMillis();
		WDDuree outDuration = new WDDuree(julienne2 - julienne1);
		StringBuffer somme = new StringBuffer(16);
		// The sign is written once at the front and each component is multiplied by it so the
		// padded fields print without their own minus. Layout: sign, 7-digit days, then two digits
		// each for hours, minutes, seconds and hundredths, 16 characters; a 90-minute gap gives
		// +000000001300000.
		int signe = 1;
		if (outDuration.isNegative()) {
			signe = -1;
			somme.append('-');
		} else {
			somme.append('+');
		}
		somme.append(ErrorText.padNumber(outDuration.getDays() * signe, 7));
		somme.append(ErrorText.padNumber(outDuration.getHours() * signe, 2));
		somme.append(ErrorText.padNumber(outDuration.getMinutes() * signe, 2));
		somme.append(ErrorText.padNumber(outDuration.getSeconds() * signe, 2));
		somme.append(ErrorText.padNumber(signe * outDuration.getHundredths(), 2));
		return somme.toString();
	}

	public static final String formatDuration(WDDuree dur, String format) {
		StringBuffer date = new StringBuffer("");
		int signe = 1;
		if (dur.isNegative()) {
			signe = -1;
		}
		// current mirrors the iterator index and is refreshed after every step; multi-character
		// tokens jump with setIndex instead of next.
		StringCharacterIterator userFormat = new StringCharacterIterator(format);
		char c = userFormat.first();
		int current = userFormat.getIndex();
		// An empty format starts with the index already at the end, so the loop never runs and the
		// result is empty.
		while (current < userFormat.getEndIndex()) {
			switch (c) {
			// Each J prints the whole day count unpadded, so JJ prints it twice.
			case 'J': {
				// nombre de jours
				date.append(dur.getDays() * signe);
				c = userFormat.next();
				break;
			}
			case 'H': {
				// An H that does not start the two-character hour token is copied literally; M and
				// S follow the same rule with their own tokens.
				if (format.indexOf(LOOKUP_STRINGS[14], current) == current) {
					date.append(ErrorText.padNumber(dur.getHours() * signe, 2));
					current = current + 2;
					c = userFormat.setIndex(current);
				} else {
					date.append(c);
					c = userFormat.next();
				}
				break;
			}
			case 'M': {
				if (format.indexOf(LOOKUP_STRINGS[13], current) == current) {
					date.append(ErrorText.padNumber(dur.getMinutes() * signe, 2));
					current = current + 2;
					c = userFormat.setIndex(current);
				} else {
					date.append(c);
					c = userFormat.next();
				}
				break;
			}
			case 'S': {
				if (format.indexOf(LOOKUP_STRINGS[16], current) == current) {
					date.append(ErrorText.padNumber(dur.getSeconds() * signe, 2));
					current = current + 2;
					c = userFormat.setIndex(current);
				} else {
					date.append(c);
					c = userFormat.next();
				}
				break;
			}
			// L tries the three-character token first (milliseconds), then the two-character one
			// (hundredths), and prints tenths for a lone L.
			case 'L': {
				if (format.indexOf(LOOKUP_STRINGS[17], current) == current) {
					date.append(ErrorText.padNumber(dur.getMilliseconds() * signe, 3));
					current = current + 3;
					c = userFormat.setIndex(current);
				} else {
					if (format.indexOf(LOOKUP_STRINGS[15], current) == current) {
						date.append(ErrorText.padNumber(dur.getHundredths() * signe, 2));
						current = current + 2;
						c = userFormat.setIndex(current);
					} else {
						date.append(String.valueOf(dur.getTenths() * signe));
						c = userFormat.next();
					}
				}
				break;
			}
			// A plus sign prints '-' only for negative durations and nothing for positive ones.
			case '+':
				if (signe < 0) {
					date.append('-');
				}
				c = userFormat.next();
				break;
			default:
				date.append(c);
				c = userFormat.next();
				break;
			}
			// Both next() at the last character and setIndex to the end leave the index at the
			// end, which stops the loop.
			current = userFormat.getIndex();
		}
		return (date.toString());
	}

	public static final String formatTime(WDHeure aheure, String format) {
		// At most two fraction characters are substituted; a shorter fraction string is used
		// whole.
		int lengthFraction = Math.min(aheure.getFractionString().length(), 2);
		String date = "";
		// A null or empty format gives the empty string.
		if (format != null && !format.equals("")) {
			if (format.equals(LOOKUP_STRINGS[26])) {
				format = WDProjet.getInstance().getFormatMasqueHeure();
			}
			int hour = aheure.getHours();
			String ampm = LOOKUP_STRINGS[27];
			// The 12-hour marker is searched case-insensitively. Hours 13 to 23 become 1 to 11, 12
			// stays 12 with the afternoon marker, and 0 becomes 12 with the morning marker.
			if (format.toUpperCase().indexOf(LOOKUP_STRINGS[29]) >= 0) {
				if (hour >= 12) {
					ampm = LOOKUP_STRINGS[30];
					hour = hour > 12 ? hour - 12 : hour;
				} else if (hour == 0) {
					hour = 12;
				}
				format = TextUtils.replace(format, LOOKUP_STRINGS[29], ampm, true);
			}
			// Each replacement works on the output of the previous one, so text inserted earlier
			// can be matched by a later token; the order marker, hours, minutes, seconds, fraction
			// therefore matters.
			format = TextUtils.replace(format, LOOKUP_STRINGS[14], ErrorText.padNumber(hour, 2), true);
			format = TextUtils.replace(format, LOOKUP_STRINGS[13], aheure.getMinutesString(), true);
			format = TextUtils.replace(format, LOOKUP_STRINGS[16], aheure.getSecondsString(), true);
			format = TextUtils.replace(format, LOOKUP_STRINGS[28], aheure.getFractionString().substring(0, lengthFraction), true);

			date = format;
		}
		return date;
	}

	// ============================================================================================================

	/**
	 * Renvoie la portion de leform située à la position de la dernière
	 * occurrence de typeDate dans lavaleur.
	 *
	 * @param leform : chaine dont on extrait la portion
	 * @param lavaleur : chaine dans laquelle on cherche typeDate
	 * @param typeDate : chaine recherchée
	 * @return un chaine de caractères
	 */
	public static final String findLastOccurrence(String leform,
			String lavaleur, String typeDate) {
		int currPosition = -1;
		int len = 0;
		String chaine = "";
		// The position is found in lavaleur but the text is cut from leform at that same position,
		// so the two strings are treated as aligned character by character.
		currPosition = lavaleur.lastIndexOf(typeDate);
		if (currPosition != -1) {
			// A position at or past leform's end leaves the result empty; a token that would reach
			// the end yields leform's tail instead.
			if (currPosition < leform.length()) {
				if (currPosition + typeDate.length() < leform.length()) {
					len = typeDate.length();
					chaine = leform.substring(currPosition, currPosition + len);
				} else {
					chaine = leform.substring(currPosition,
							leform.length());
				}
			}
			// For the two year tokens the extracted number gets one prefix when it is 50 or less
			// and another above 50, so 49 and 51 are prefixed differently.
			if (typeDate.compareTo(LOOKUP_STRINGS[41]) == 0
					|| typeDate.compareTo(LOOKUP_STRINGS[39]) == 0) {
				if (ErrorText.toInt(chaine) <= 50) {
					chaine = LOOKUP_STRINGS[40] + chaine;
				} else {
					chaine = LOOKUP_STRINGS[38] + chaine;
				}
			}
		}
		return chaine;
	}

	// ============================================================================================================

	/**
	 * Teste si une date est valide ou non.
	 *
	 * @param date : date à tester
	 * @return true si la date est valide, false si elle ne l'est pas
	 */
	public static final boolean isValidDate(WDDate date) {
		// A date whose string form is not exactly eight characters is rejected before isValid is
		// consulted.
		if (date.getString().length() != 8) {
			return false;
		}
		return date.isValid();
	}

	public static final boolean looksLikeDateMask(String mask) {
		// True when the mask contains entry 21 or 22 or fully matches pattern 20 or 19, and it
		// also contains entry 13 plus at least one of entries 18 and 23; lastIndexOf and indexOf
		// serve only as contains tests.
		return (mask.lastIndexOf(LOOKUP_STRINGS[21]) != -1
				|| mask.matches(LOOKUP_STRINGS[20])
				|| mask.lastIndexOf(LOOKUP_STRINGS[22]) != -1
				|| mask.matches(LOOKUP_STRINGS[19]))
				&& mask.indexOf(LOOKUP_STRINGS[13]) != -1
				&& (mask.indexOf(LOOKUP_STRINGS[18]) != -1 || mask
						.indexOf(LOOKUP_STRINGS[23]) != -1);
	}

	public static final int getDayDifference(WDDate first, WDDate second) {
		// Returns second minus first of their integer values, so it is positive when second's
		// value is larger.
		return second.getInt() - first.getInt();
	}

	/**
	 * Subtracts the default zone's offsets read at the given instant, the reverse of
	 * toLocalMillis.
	 */
	public static final long toUtcMillis(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return millis - (cal.get(Calendar.DST_OFFSET) + cal
				.get(Calendar.ZONE_OFFSET));
	}

	public static final long toUtcMillisInZone(long millis, TimeZone timezone) {
		Calendar thisCal = Calendar.getInstance(), tzCal = Calendar
				.getInstance(timezone);
		thisCal.setTimeInMillis(millis);
		tzCal.setTimeInMillis(millis);

		int tzOffset = tzCal.get(Calendar.DST_OFFSET)
				+ tzCal.get(Calendar.ZONE_OFFSET);
		int localOffset = thisCal.get(Calendar.DST_OFFSET)
				+ thisCal.get(Calendar.ZONE_OFFSET);
		// Subtracts exactly what toZoneAdjustedMillis adds, so the two cancel when the zone
		// offsets at both instants are equal.
		millis -= localOffset - tzOffset;
		return millis;
	}
	
	// Decodes a character array by XOR with a five-value cyclic mask.
	private static String decodeChars(char[] chars) {
		// Changes the passed array in place, then interns the string so equal entries share one
		// String instance.
		int nBytes = chars.length;
		for (int k = 0; k < nBytes; k++) {
			int theMask;
			switch (k % 5) {
				case 0:
					theMask = 35;
					break;
				case 1:
					theMask = 119;
					break;
				case 2:
					theMask = 101;
					break;
				case 3:
					theMask = 116;
					break;
				case 4:
				default:
					theMask = 28;
			}
			chars[k] = (char) (chars[k] ^ theMask);
		}
		
		return (new String(chars)).intern();
	}
	
	private static char[] toCharsWithPad(String str) {
		// A one-character input gets an extra XOR here before decodeChars applies its position-0
		// key; any other length is passed through as the raw array.
		char[] buf = str.toCharArray();
		if (buf.length == 1) {
			buf[0] ^= 28;
		}
		return buf;
	}
}
