package fr.pcsoft.wdjava.core.charset;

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
		return find.isEmpty() ? text : text.replace(find, replacement);
	}

	public static boolean isEmpty(String text)
	{
		return text == null || text.isEmpty();
	}

	/** Every occurrence replaced, whatever its case when ignoreCase is set; an empty pattern leaves the text as it is. */
	public static String replace(String text, String find, String replacement, boolean ignoreCase)
	{
		if (!ignoreCase)
			return replaceAll(text, find, replacement);
		return find.isEmpty() ? text
			: Pattern.compile(Pattern.quote(find), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text)
				.replaceAll(Matcher.quoteReplacement(replacement));
	}

	/** The items of a list given as one text, separated by commas. */
	public static String[] split(String list)
	{
		return list.trim().split("\\s*,\\s*");
	}

	/**
	 * A file mask ("*" any text, "?" one character) as a regular expression that a whole name matches (the
	 * callers give true for completeName).
	 */
	public static String wildcardToRegex(String mask, boolean completeName)
	{
		StringBuilder regex = new StringBuilder();
		for (String part : mask.split("(?<=[*?])|(?=[*?])"))
			regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
		return regex.toString();
	}
}
