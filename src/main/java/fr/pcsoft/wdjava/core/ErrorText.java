package fr.pcsoft.wdjava.core;

/**
 * Conversions of texts for the runtime.
 */
public final class ErrorText
{
	private ErrorText()
	{
	}

	/** The integer that the text writes, or 0 when it writes none. */
	public static int toInt(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
