/*
 * Checks CharsetCodes' static tables between the system's language codes, the runtime's language
 * indexes, Locales and charset ids, and the current charset that ANSI texts and buffers are read
 * and written with. The current charset is global static state. The field records it when each
 * test instance is built, and the @After method puts it back so that one test's charset never
 * leaks into the next.
 */
package fr.pcsoft.wdjava.core.charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.Charset;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.Converter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.exception.WDException;

/**
 * Language codes (the system's primary language ids), the runtime's language indexes and charset ids. The charset
 * and language names are hidden (empty), so only the numeric tables and the Locale constants can be checked.
 */
@RunWith(RobolectricTestRunner.class)
public class CharsetCodesTest
{
	/**
	 * JUnit builds a new instance for each test, so this is the charset in force just before that
	 * test runs.
	 */
	private final String charsetInitial = CharsetCodes.getCurrentCharset();

	@After
	public void remettreLeCharset() throws Exception
	{
		CharsetCodes.setCurrentCharset(charsetInitial);
	}

	@Test
	public void languageCodesAndIndexesMapBothWays()
	{
		// French (12) is index 5, Canadian French (sub-language 3) index 9; German (7) is index 1
		assertEquals(5, CharsetCodes.localeCodeToIndex(12, 1));
		assertEquals(9, CharsetCodes.localeCodeToIndex(12, 3));
		assertEquals(12, CharsetCodes.indexToLocaleCode(5));
		assertEquals(12, CharsetCodes.indexToLocaleCode(9));
		assertEquals(1, CharsetCodes.localeCodeToIndex(7, 0));
		assertEquals(7, CharsetCodes.indexToLocaleCode(1));
		// an unknown code or index
		assertEquals(0, CharsetCodes.localeCodeToIndex(99, 0));
		assertEquals(0, CharsetCodes.indexToLocaleCode(99));

		assertEquals(Locale.CANADA_FRENCH, CharsetCodes.createLocale(12, 3));
		assertEquals(Locale.US, CharsetCodes.createLocale(9, 1));
		// An unknown code falls back to Locale.UK.
		assertEquals(Locale.UK, CharsetCodes.createLocale(99, 0));
	}

	@Test
	public void theDevicesLocalesGiveTheirLanguageCode()
	{
		// localeToIndex returns the language code rather than an index: France and Canada French
		// both give 12, not 5 and 9.
		assertEquals(12, CharsetCodes.localeToIndex(Locale.FRANCE));
		assertEquals(12, CharsetCodes.localeToIndex(Locale.CANADA_FRENCH));
		assertEquals(7, CharsetCodes.localeToIndex(Locale.GERMANY));
		assertEquals(16, CharsetCodes.localeToIndex(Locale.ITALY));
		assertEquals(17, CharsetCodes.localeToIndex(Locale.JAPAN));
		assertEquals(18, CharsetCodes.localeToIndex(Locale.KOREA));
		assertEquals(9, CharsetCodes.localeToIndex(Locale.US));
		assertEquals(4, CharsetCodes.localeToIndex(Locale.TAIWAN));
	}

	@Test
	public void languagesHaveTheCharsetIdOfTheirScript()
	{
		// Languages that share a script share one charset id, so the three Cyrillic languages all
		// give 204.
		assertEquals(204, CharsetCodes.indexToCodePage(25)); // Russian
		assertEquals(204, CharsetCodes.indexToCodePage(35)); // Belarusian
		assertEquals(204, CharsetCodes.indexToCodePage(47)); // Macedonian
		assertEquals(238, CharsetCodes.indexToCodePage(21)); // Polish
		assertEquals(128, CharsetCodes.indexToCodePage(17)); // Japanese
		assertEquals(0, CharsetCodes.indexToCodePage(12)); // French
		// the id 255 is the current charset, an unknown id the system's
		assertEquals(CharsetCodes.getCurrentCharset(), CharsetCodes.getCharsetName(255));
		assertEquals(Charset.defaultCharset().name(), CharsetCodes.getCharsetName(1));
	}

	@Test
	public void ansiTextAndBuffersUseTheCurrentCharset() throws Exception
	{
		// In ISO-8859-1 each byte is one character, so 0xE9 reads as é and é writes back as 0xE9.
		byte[] ete = { (byte) 0xE9, 't', (byte) 0xE9 };
		CharsetCodes.setCurrentCharset("ISO-8859-1");
		assertEquals("ISO-8859-1", CharsetCodes.getCharsetName(255));
		assertEquals("été", new WDBuffer(ete).getString());
		assertArrayEquals(ete, Converter.toBytes("été"));

		CharsetCodes.setCurrentCharset("UTF-8");
		// In UTF-8 a lone 0xE9 isn't a complete sequence, so each one decodes to U+FFFD, while
		// "été" encodes to 2 + 1 + 2 = 5 bytes.
		assertEquals("\ufffdt\ufffd", new WDBuffer(ete).getString());
		assertEquals(5, Converter.toBytes("été").length);

		// An unknown charset name throws and leaves the current charset as it was.
		assertThrows(WDException.class, () -> CharsetCodes.setCurrentCharset("X-PAS-UN-CHARSET"));
		assertEquals("UTF-8", CharsetCodes.getCurrentCharset());
	}
}
