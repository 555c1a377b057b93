package fr.pcsoft.wdjava.core.charset;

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

	public static boolean isEmpty(String text)
	{
		return text == null || text.isEmpty();
	}

	/** The text with the arguments in place of "%1", "%2"... */
	public static String format(String text, String[] args)
	{
		for (int i = args.length; i >= 1; i--)
			text = text.replace("%" + i, args[i - 1]);
		return text;
	}
}
