/*
 * Static string helpers for the runtime: literal and case-blind replacement, accent stripping,
 * comma lists, file masks turned into regular expressions, numbered placeholders, character
 * mapping, padding and a Luhn check digit.
 */
package fr.pcsoft.wdjava.core.charset;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public final class TextUtils
{
	private TextUtils()
	{
	}

	/** Every occurrence replaced; an empty pattern leaves the text as it is. */
	public static String replaceAll(String text, String find, String replacement)
	{
		// String.replace with an empty target would put the replacement between every character,
		// hence the check.
		return find.isEmpty() ? text : text.replace(find, replacement);
	}

	public static boolean isEmpty(String text)
	{
		return text == null || text.isEmpty();
	}

	/** A name made fit for a key: its letters without their accents. */
	public static String normalizeName(String name)
	{
		// NFD splits an accented letter into its base and a combining mark, which \p{M} removes:
		// "Élève" gives "Eleve".
		return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** Every occurrence replaced, whatever its case when ignoreCase is set; an empty pattern leaves the text as it is. */
	public static String replace(String text, String find, String replacement, boolean ignoreCase)
	{
		if (!ignoreCase)
			return replaceAll(text, find, replacement);
		// Pattern.quote makes the searched text literal and quoteReplacement keeps "$" and "\"
		// literal; UNICODE_CASE lets non-ASCII letters match in either case.
		return find.isEmpty() ? text
			: Pattern.compile(Pattern.quote(find), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text)
				.replaceAll(Matcher.quoteReplacement(replacement));
	}

	/** The items of a list given as one text, separated by commas. */
	public static String[] split(String list)
	{
		// Spaces around each comma go with it: " a , b,c " gives "a", "b", "c"; String.split drops
		// trailing empty items, and an empty text gives one empty item.
		return list.trim().split("\\s*,\\s*");
	}

	/**
	 * A file mask ("*" any text, "?" one character) as a regular expression that a whole name matches (the
	 * callers give true for completeName).
	 */
	public static String wildcardToRegex(String mask, boolean completeName)
	{
		StringBuilder regex = new StringBuilder();
		// The lookarounds split before and after each "*" or "?", so "a*.txt" gives "a", "*",
		// ".txt", then \Qa\E.*\Q.txt\E.
		for (String part : mask.split("(?<=[*?])|(?=[*?])"))
			regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
		return regex.toString();
	}

	/** The pattern with args[0], args[1]... in place of "%1", "%2"... */
	public static String substitute(String pattern, String[] args)
	{
		// one pass, so that an argument's own "%n" stays as it is
		Matcher mark = Pattern.compile("%(\\d{1,9})").matcher(pattern);
		StringBuffer text = new StringBuffer();
		while (mark.find())
		{
			// At most nine digits, so parseInt can't overflow; a number with no argument, such as
			// %0, or %3 with two arguments, stays as written.
			int i = Integer.parseInt(mark.group(1));
			mark.appendReplacement(text, Matcher.quoteReplacement(i >= 1 && i <= args.length ? args[i - 1] : mark.group()));
		}
		return mark.appendTail(text).toString();
	}

	/**
	 * Each character of the text found in from becomes the character at the same place in to; one with no
	 * counterpart in to is dropped.
	 */
	public static String convert(String text, String from, String to)
	{
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			// indexOf takes the first match, so a character repeated in from maps by its first
			// place; convert("a-b", "ab", "x") gives "x-".
			int index = from.indexOf(text.charAt(i));
			if (index < 0)
				result.append(text.charAt(i));
			else if (index < to.length())
				result.append(to.charAt(index));
		}
		return result.toString();
	}

	/** The text with its first letter in capitals. */
	public static String capitalize(String text)
	{
		return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/** The text followed by the fill until it is at least as long as given; an empty fill leaves it as it is. */
	public static String pad(String text, int length, String fill)
	{
		StringBuilder result = new StringBuilder(text);
		// The fill goes in whole, so the result can pass the length: pad("ab", 4, "xyz") gives
		// "abxyz".
		while (!fill.isEmpty() && result.length() < length)
			result.append(fill);
		return result.toString();
	}

	/**
	 * The key digit that follows a number so that the whole passes the Luhn check: from the right of the digits
	 * given, every other one counts double.
	 */
	public static char computeKey(String digits)
	{
		int sum = 0;
		for (int i = digits.length() - 1, weight = 2; i >= 0; i--, weight = 3 - weight)
		{
			int value = Character.digit(digits.charAt(i), 10) * weight;
			sum += value > 9 ? value - 9 : value;
		}
		// For "12": 2×2 + 1×1 = 5, so the key is 5; the outer %10 gives '0' when the sum is
		// already a multiple of ten.
		return (char) ('0' + (10 - sum % 10) % 10);
	}
}
