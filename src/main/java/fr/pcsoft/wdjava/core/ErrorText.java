package fr.pcsoft.wdjava.core;

import java.nio.charset.StandardCharsets;

/**
 * Texts of the runtime: their bytes, and the description of an error code.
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
}
