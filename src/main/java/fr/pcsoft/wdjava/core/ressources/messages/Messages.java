package fr.pcsoft.wdjava.core.ressources.messages;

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
		String message = getMessage(key);
		for (int i = args.length; i >= 1; i--)
			message = message.replace("%" + i, String.valueOf(args[i - 1]));
		return message;
	}

	public static String formatMessage(String key, Object... args)
	{
		return format(key, args);
	}
}
