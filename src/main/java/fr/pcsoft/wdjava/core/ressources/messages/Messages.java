/*
 * A lookup where the key is its own text, offered under several names. format turns each argument
 * into text with String.valueOf, so null becomes "null", then fills the placeholders.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.charset.TextUtils;

/**
 * The runtime's messages, found by their key. The runtime ships no catalogue of texts, so a message is its key;
 * "%1", "%2"... in it stand for the arguments of {@link #format}.
 */
public final class Messages
{
	private Messages()
	{
	}

	public static String getMessage(String key)
	{
		return key;
	}

	public static String getString(String key)
	{
		return getMessage(key);
	}

	public static String getText(String key)
	{
		return getMessage(key);
	}

	public static String get(String key)
	{
		return getMessage(key);
	}

	/** The message with its arguments in place of "%1", "%2"... */
	public static String format(String key, Object... args)
	{
		String[] texts = new String[args.length];
		for (int i = 0; i < args.length; i++)
			texts[i] = String.valueOf(args[i]);
		// format("%1 of %2", 3, "x") gives "3 of x"; a placeholder with no argument stays.
		return TextUtils.substitute(getMessage(key), texts);
	}

	public static String formatMessage(String key, Object... args)
	{
		return format(key, args);
	}
}
