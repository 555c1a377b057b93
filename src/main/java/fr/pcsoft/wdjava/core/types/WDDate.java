/*
 * Stores year, month and day as three separate ints, which may be out of range for a time. Reading
 * the date as a number or a weekday, or adding days, goes through getJourSerie, which carries an
 * out-of-range month or day into the next. setJourSerie writes back a proper date, so adding days
 * also tidies the parts. Set the year and month before setJour, since the day is clamped against
 * them.
 */
package fr.pcsoft.wdjava.core.types;

import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ErrorText;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.charset.DateTimeHelper;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * A date. As text it is YYYYMMDD; as a number, a count of days (1 is the 1st of January of year 1), so that the
 * difference of two dates is a number of days. Its parts may be set one by one; the day keeps within its month.
 */
public class WDDate extends WDObjet
{
	/**
	 * The day before 0001-01-01 in Java's count, so getLong gives 1 for that date and 719163 for
	 * 1970-01-01.
	 */
	private static final long JOUR_1 = LocalDate.of(1, 1, 1).toEpochDay() - 1;

	private int annee;
	private int mois;
	private int jour;

	/** Today. */
	public WDDate()
	{
		setJourSerie(LocalDate.now().toEpochDay());
	}

	/** From YYYYMMDD. */
	public WDDate(String valeur)
	{
		setValeur(valeur);
	}

	public int getYear()
	{
		return annee;
	}

	public int getMonth()
	{
		return mois;
	}

	public int getDay()
	{
		return jour;
	}

	public void setAnnee(int annee)
	{
		this.annee = annee;
	}

	public void setMois(int mois)
	{
		this.mois = mois;
	}

	/** The day, at most the last day of the month. */
	public void setJour(int jour)
	{
		// In 2023 with month 2, setJour(31) keeps 28; with a month outside 1..12 the day stays as
		// given.
		this.jour = mois >= 1 && mois <= 12 ? Math.min(jour, YearMonth.of(annee, mois).lengthOfMonth()) : jour;
	}

	/** The day as given, even past the end of the month (an input mask sets it before the month). */
	public void setDay(int jour)
	{
		this.jour = jour;
	}

	/** 1 for Monday to 7 for Sunday. */
	public int getDayOfWeek()
	{
		return LocalDate.ofEpochDay(getJourSerie()).getDayOfWeek().getValue();
	}

	public boolean isValid()
	{
		return annee >= 1 && annee <= 9999 && mois >= 1 && mois <= 12 && jour >= 1
			&& jour <= YearMonth.of(annee, mois).lengthOfMonth();
	}

	public boolean isLeapYear()
	{
		return Year.isLeap(annee);
	}

	/** An invalid date stops the code when leverErreur is set. */
	public void validate(boolean leverErreur)
	{
		if (leverErreur && !isValid())
			WDErreurManager.raiseError("Date invalide : " + getString());
	}

	public String getYearString()
	{
		return ErrorText.padNumber(annee, 4);
	}

	public String getMonthString()
	{
		return ErrorText.padNumber(mois, 2);
	}

	public String getDayString()
	{
		return ErrorText.padNumber(jour, 2);
	}

	public String getMonthName()
	{
		return DateTimeHelper.getMonthName(mois);
	}

	public String getShortMonthName()
	{
		return DateTimeHelper.getShortMonthName(mois);
	}

	public String getDayName()
	{
		return DateTimeHelper.getWeekdayName(getDayOfWeek());
	}

	public String getShortDayName()
	{
		return DateTimeHelper.getShortWeekdayName(getDayOfWeek());
	}

	@Override
	public String getString()
	{
		return getYearString() + getMonthString() + getDayString();
	}

	/** From YYYYMMDD. */
	@Override
	public void setValeur(String valeur)
	{
		annee = partie(valeur, 0, 4);
		mois = partie(valeur, 4, 6);
		jour = partie(valeur, 6, 8);
	}

	@Override
	public long getLong()
	{
		return getJourSerie() - JOUR_1;
	}

	/** A value of a date variable is the variable's own: the helpers work on a copy of it. */
	public boolean isVariableInterne()
	{
		return false;
	}

	public WDObjet getClone()
	{
		// new WDDate() starts from today and its three fields are then overwritten, so the copy
		// and this date change independently.
		WDDate copie = new WDDate();
		copie.annee = annee;
		copie.mois = mois;
		copie.jour = jour;
		return copie;
	}

	/** Adds to a part of the date: PROP_JOUR moves it by a number of days. */
	public void opIncProp(EWDPropriete prop, WDObjet valeur)
	{
		ajouterJours(prop, valeur.getLong());
	}

	public void opDecProp(EWDPropriete prop, WDObjet valeur)
	{
		ajouterJours(prop, -valeur.getLong());
	}

	private void ajouterJours(EWDPropriete prop, long jours)
	{
		// Only days are supported; any other property throws, naming the class and the property.
		if (prop != EWDPropriete.PROP_JOUR)
			throw new UnsupportedOperationException(getClass().getSimpleName() + "." + prop);
		// Through the day count, so 2024-01-31 plus 1 gives 2024-02-01.
		setJourSerie(getJourSerie() + jours);
	}

	/** The day as Java counts it (0 is 1970-01-01); a day or month out of range carries over. */
	long getJourSerie()
	{
		// For year 2023, month 2 and day 31 this counts as 2023-03-03; month 0 goes back into the
		// previous year.
		return LocalDate.of(annee, 1, 1).plusMonths(mois - 1).plusDays(jour - 1).toEpochDay();
	}

	private void setJourSerie(long jourSerie)
	{
		LocalDate date = LocalDate.ofEpochDay(jourSerie);
		annee = date.getYear();
		mois = date.getMonthValue();
		jour = date.getDayOfMonth();
	}

	private static int partie(String texte, int debut, int fin)
	{
		// A part that starts past the end of the text is 0 without parsing, so with "2024" the
		// month and day are 0; a part cut short takes what is there.
		return debut < texte.length() ? (int) toLong(texte.substring(debut, Math.min(fin, texte.length()))) : 0;
	}
}
