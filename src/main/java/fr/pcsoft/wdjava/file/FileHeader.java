/*
 * An immutable holder that HeaderInputStream fills once per stream with the charset of a
 * recognised byte order mark, or null.
 */
package fr.pcsoft.wdjava.file;

import java.nio.charset.Charset;

/**
 * The start of a text file: the charset that its byte order mark names, if it has one.
 */
public class FileHeader
{
	private final Charset charset;

	public FileHeader(Charset charset)
	{
		this.charset = charset;
	}

	/** The charset of the byte order mark, or null when the file has none. */
	public Charset getCharset()
	{
		return charset;
	}
}
