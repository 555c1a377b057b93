/*
 * Detects a UTF-8 or UTF-16 byte order mark at the start of a stream. readHeader reads up to three
 * bytes and compares them with each mark. It then pushes back every byte that isn't part of the
 * mark, so later reads see only content. readHeader must be called before any other read, and
 * getHeader gives null until it has been.
 */
package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A stream that reads the header of its content first: a byte order mark is taken off and told by the header;
 * any other bytes are read again after it.
 */
public class HeaderInputStream extends PushbackInputStream
{
	/**
	 * MARQUES[i] is the mark of CHARSETS[i]; the three-byte UTF-8 mark is tested first.
	 */
	private static final byte[][] MARQUES = { { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, { (byte) 0xFF, (byte) 0xFE },
		{ (byte) 0xFE, (byte) 0xFF } };
	private static final Charset[] CHARSETS = { StandardCharsets.UTF_8, StandardCharsets.UTF_16LE,
		StandardCharsets.UTF_16BE };

	private FileHeader header;

	public HeaderInputStream(InputStream in)
	{
		// The pushback buffer holds three bytes, the length of the longest mark, so every byte
		// that readHeader reads can be put back.
		super(in, 3);
	}

	public void readHeader() throws IOException
	{
		byte[] debut = new byte[3];
		int lus = 0, n;
		// read may return fewer bytes than asked for, so this loops until three bytes are read or
		// the stream ends.
		while (lus < debut.length && (n = read(debut, lus, debut.length - lus)) > 0)
			lus += n;
		for (int i = 0; i < MARQUES.length; i++)
		{
			byte[] marque = MARQUES[i];
			// Checking lus keeps a short stream from matching the unfilled zeros in debut.
			if (lus >= marque.length && startsWith(debut, marque))
			{
				// Example: FF FE 41 matches UTF-16LE, and only 41 is pushed back.
				unread(debut, marque.length, lus - marque.length);
				header = new FileHeader(CHARSETS[i]);
				return;
			}
		}
		unread(debut, 0, lus);
		header = new FileHeader(null);
	}

	public FileHeader getHeader()
	{
		return header;
	}

	private static boolean startsWith(byte[] octets, byte[] debut)
	{
		for (int i = 0; i < debut.length; i++)
			if (octets[i] != debut[i])
				return false;
		return true;
	}
}
