/*
 * Static helpers for text the runtime writes: fixed-width numbers, compact dates and times in the
 * root locale, UTF-8 bytes, error codes as plain digits, and the leading integer of a text.
 */
package fr.pcsoft.wdjava.core;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the runtime: numbers, dates and times as it writes them, the bytes of a text, and the description
 * of an error code.
 */
public final class ErrorText
{
	private ErrorText()
	{
	}

	/** The text's bytes in UTF-8, the encoding that the runtime's XML documents declare. */
	public static byte[] toBytes(String text)
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** The description of an error code: no catalogue of texts ships, so the code itself. */
	public static String describe(int code)
	{
		return String.valueOf(code);
	}

	/** A number written with at least the given count of digits, zeros before. */
	public static String padNumber(int value, int width)
	{
		// The width is built into the format, so padNumber(7, 3) gives "007" and a wider value
		// such as 1234 is written in full.
		return String.format(Locale.ROOT, "%0" + width + "d", value);
	}

	/** A date as YYYYMMDD. */
	public static String toDateString(Date date)
	{
		return format("yyyyMMdd", date);
	}

	/** A date and time as YYYYMMDDHHMMSSLLL. */
	public static String toDateTimeString(Date date)
	{
		return format("yyyyMMddHHmmssSSS", date);
	}

	/** A time as HHMMSSLLL. */
	public static String toTimeString(Date date)
	{
		return format("HHmmssSSS", date);
	}

	/** The leading integer of a text, 0 when there is none. */
	public static int toInt(String text)
	{
		// Cast from the long that toLong reads, so a number beyond the int range wraps.
		return (int) WDObjet.toLong(text);
	}

	private static String format(String pattern, Date date)
	{
		// A new formatter for each call means no instance is shared between threads; the device's
		// default time zone applies.
		return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
	}
}
