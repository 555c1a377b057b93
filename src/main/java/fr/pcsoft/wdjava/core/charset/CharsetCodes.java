/*
 * Static lookup tables translate between five numberings: a language code paired with a
 * sub-language code, a language index, java.util.Locale objects, an integer charset identifier and
 * a charset name. Each conversion is a single switch or if-chain with a fixed fallback, so a chain
 * such as createLocale, then localeToIndex, then indexToCodePage, then getCharsetName can be
 * traced by hand. The only mutable state is currentCharset. setCurrentCharset writes it after a
 * support check, and getCurrentCharset and getCharsetName(255) read it. Every string constant is
 * taken by position from encodedNames, which is filled once at class initialisation by passing
 * each literal through prepareChars and then decodeString.
 */
package fr.pcsoft.wdjava.core.charset;

import java.nio.charset.Charset;
import java.util.Locale;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.exception.WDException;

/**
 * Classe de conversion entre codes de langue, index de langue, Locale Java et
 * jeux de caractères.
 * <p>
 */
public class CharsetCodes implements CoreConstants {
	/**
	 * Nom du charset en cours d'utilisation.
	 */
	private static String currentCharset = Charset.defaultCharset().name() ;

	/**
	 * Fonction qui renvoie le code de langue à partir d'un index de langue.
	 * <p>
	 * 
	 * @param index
	 *            int index de langue.
	 */
	public static final int indexToLocaleCode(final int index) {
		// Starts at 9 because indexes 2, 3, 4 and 30 break out without assigning, so they return
		// 9. Every other unmatched index goes to the default and gets 0.
		int code = 9 ;
		// Roughly the reverse of localeCodeToIndex, but the sub-language is lost: indexes that
		// differ only by sub-language return the same code. For example, localeCodeToIndex(12, 3)
		// gives 9 and localeCodeToIndex(12, 1) gives 5, and here both 5 and 9 give 12.
		switch (index) {
		case 1:
			code = 7 ;
			break ;
		case 2:
		case 3:
		case 4:
		case 30:
			break ;
		case 5:
			code = 12 ;
			break ;
		case 6:
			code = 6 ;
			break ;
		case 7:
			code = 10 ;
			break ;
		case 8:
			code = 11 ;
			break ;
		case 9:
			code = 12 ;
			break ;
		case 10:
			code = 15 ;
			break ;
		case 11:
			code = 16 ;
			break ;
		case 12:
			code = 19 ;
			break ;
		case 13:
			code = 20 ;
			break ;
		// Indexes 14 and 15 both yield 22, the two outcomes of localeCodeToIndex for language code
		// 22 (sub-language 1 gives 15, any other gives 14).
		case 14:
			code = 22 ;
			break ;
		case 15:
			code = 22 ;
			break ;
		case 16:
			code = 25 ;
			break ;
		case 17:
			code = 29 ;
			break ;
		case 18:
			code = 5 ;
			break ;
		case 19:
			code = 1 ;
			break ;
		case 20:
			code = 26 ;
			break ;
		case 21:
			code = 2 ;
			break ;
		// Indexes 22 and 23 both return 4, matching localeCodeToIndex(4, 1) = 22 and
		// localeCodeToIndex(4, other) = 23.
		case 22:
			code = 4 ;
			break ;
		case 23:
			code = 4 ;
			break ;
		case 24:
			code = 18 ;
			break ;
		case 25:
			code = 26 ;
			break ;
		case 26:
			code = 37 ;
			break ;
		case 27:
			code = 8 ;
			break ;
		case 28:
			code = 13 ;
			break ;
		case 29:
			code = 14 ;
			break ;
		case 31:
			code = 17 ;
			break ;
		case 32:
			code = 38 ;
			break ;
		case 33:
			code = 39 ;
			break ;
		case 34:
			code = 21 ;
			break ;
		case 35:
			code = 24 ;
			break ;
		case 36:
			code = 26 ;
			break ;
		case 37:
			code = 27 ;
			break ;
		case 38:
			code = 36 ;
			break ;
		case 39:
			code = 30 ;
			break ;
		case 40:
			code = 31 ;
			break ;
		case 41:
			code = 42 ;
			break ;
		case 42:
			code = 54 ;
			break ;
		case 43:
			code = 69 ;
			break ;
		case 44:
			code = 35 ;
			break ;
		case 45:
			code = 3 ;
			break ;
		case 46:
			code = 33 ;
			break ;
		case 47:
			code = 47 ;
			break ;
		case 48:
			code = 70 ;
			break ;
		case 49:
			code = 89 ;
			break ;
		case 50:
			code = 57 ;
			break ;
		// Covers 0, negative values and anything above 50, all of which yield 0; 0 is also what
		// localeCodeToIndex returns for an unknown code.
		default:
			code = 0 ;
		}
		return code ;
	}

	/**
	 * Fonction qui renvoie l'index de langue à partir d'un code de langage et
	 * de sous-langage.
	 * <p>
	 * 
	 * @param codeLangage
	 *            int code de langage.
	 * @param codeSousLangage
	 *            int code de sous-langage.
	 */
	public static int localeCodeToIndex(final int codeLangage, final int codeSousLangage) {
		// The sub-language is consulted only for language codes 4, 9, 12, 22 and 26; for any other
		// code it is ignored, so (7, 0) and (7, 5) both return 1.
		int res ;
		switch (codeLangage) {
		case 1:
			res = 19 ;
			break ;
		case 2:
			res = 21 ;
			break ;
		case 3:
			res = 45 ;
			break ;
		case 4:
			// Sub-language 1 gives 22; every other sub-language, including 0, gives 23.
			switch (codeSousLangage) {
			case 1:
				res = 22 ;
				break ;
			default:
				res = 23 ;
			}
			break ;
		case 5:
			res = 18 ;
			break ;
		case 6:
			res = 6 ;
			break ;
		case 7:
			res = 1 ;
			break ;
		case 8:
			res = 27 ;
			break ;
		case 9:
			// Three sub-languages are told apart: 1 returns 2, 3 returns 4, 6 returns 30, and any
			// other value, e.g. 2, falls back to 3.
			switch (codeSousLangage) {
			case 1:
				res = 2 ;
				break ;
			case 3:
				res = 4 ;
				break ;
			case 6:
				res = 30 ;
				break ;
			default:
				res = 3 ;
			}
			break ;
		case 10:
			res = 7 ;
			break ;
		case 11:
			res = 8 ;
			break ;
		case 12:
			// Only sub-language 3 is singled out (index 9); all others, including 1, share index
			// 5.
			switch (codeSousLangage) {
			case 3:
				res = 9 ;
				break ;
			default:
				res = 5 ;
			}
			break ;
		case 13:
			res = 28 ;
			break ;
		case 14:
			res = 29 ;
			break ;
		case 15:
			res = 10 ;
			break ;
		case 16:
			res = 11 ;
			break ;
		case 17:
			res = 31 ;
			break ;
		case 18:
			res = 24 ;
			break ;
		case 19:
			res = 12 ;
			break ;
		case 20:
			res = 13 ;
			break ;
		case 21:
			res = 34 ;
			break ;
		case 22:
			switch (codeSousLangage) {
			case 1:
				res = 15 ;
				break ;
			default:
				res = 14 ;
			}
			break ;
		case 24:
			res = 35 ;
			break ;
		case 25:
			res = 16 ;
			break ;
		case 26:
			// Sub-languages 2 and 3 share index 36; every other sub-language gives 25.
			switch (codeSousLangage) {
			case 2:
			case 3:
				res = 36 ;
				break ;
			default:
				res = 25 ;
			}
			break ;
		case 27:
			res = 37 ;
			break ;
		case 29:
			res = 17 ;
			break ;
		case 30:
			res = 39 ;
			break ;
		case 31:
			res = 40 ;
			break ;
		case 33:
			res = 46 ;
			break ;
		case 35:
			res = 44 ;
			break ;
		case 36:
			res = 38 ;
			break ;
		case 37:
			res = 26 ;
			break ;
		case 38:
			res = 32 ;
			break ;
		case 39:
			res = 33 ;
			break ;
		case 42:
			res = 41 ;
			break ;
		case 47:
			res = 47 ;
			break ;
		case 54:
			res = 42 ;
			break ;
		case 57:
			res = 50 ;
			break ;
		case 69:
			res = 43 ;
			break ;
		case 70:
			res = 48 ;
			break ;
		case 89:
			res = 49 ;
			break ;
		// Unlisted codes, for example 23, 28 or 34, return 0 rather than throwing, so 0 means no
		// match to callers.
		default:
			res = 0 ;
		}
		return res ;
	}

	/**
	 * Fonction qui renvoie l'identificateur de Charset à partir d'un nom de jeu
	 * de caractères.
	 * <p>
	 * 
	 * @param charsetName
	 *            java.lang.String le nom du jeu de caractères.
	 */
	public static final int charsetNameToCodePage(final String charsetName) {
		// Tests run in a fixed order and the first case-insensitive match wins. charsetName must
		// not be null because equalsIgnoreCase is called on it. Each entry-to-identifier pair is
		// the same one getCharsetName uses, e.g. entry 56 gives 128 here and getCharsetName(128)
		// returns entry 56.
		int res ;
		if (charsetName.equalsIgnoreCase(encodedNames[47])) {
			res = 0 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[49])) {
			res = 178 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[48])) {
			res = 186 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[51])) {
			res = 134 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[54])) {
			res = 136 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[55])) {
			res = 129 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[53])) {
			res = 238 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[61])) {
			res = 161 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[57])) {
			res = 177 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[56])) {
			res = 128 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[60])) {
			res = 65001 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[59])) {
			res = 204 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[58])) {
			res = 222 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[50])) {
			res = 162 ;
		} else if (charsetName.equalsIgnoreCase(encodedNames[52])) {
			res = 163 ;
		} else {
			res = 127 ;
		}
		return res ;
	}

	/**
	 * Fonction qui renvoie le code de langue à partir d'une Locale Java.
	 * <p>
	 * 
	 * @param locale
	 *            Locale la Locale Java en cours d'utilisation.
	 */
	public static int localeToIndex(final Locale locale) {
		// The result uses the language-code numbering of createLocale and localeCodeToIndex's
		// first argument, not an index: French gives 12, German 7, Italian 16, Japanese 17, Korean
		// 18. The initial 69 survives only for the language compared with entry 76, matching
		// createLocale(69), which builds its Locale from entry 76. The locale must not be null.
		int res = 69 ;
		// Any locale whose language is French returns 12, whatever its country, because this test
		// runs first.
		if ((locale.getLanguage().equals(Locale.FRENCH.getLanguage())) || (locale.equals(Locale.CANADA_FRENCH))) {
			res = 12 ;
		} else if ((locale.equals(Locale.US)) || locale.equals(Locale.UK)
				|| locale.getCountry().equals(encodedNames[82])) {
			// US and UK are matched as whole locales. Any other locale gets 9 only when its
			// country equals entry 82; otherwise it continues down the chain.
			res = 9 ;
		} else if (locale.getLanguage().equals(encodedNames[89])) {
			res = 10 ;
		} else if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			res = 7 ;
		} else if (locale.getLanguage().equals(Locale.ITALIAN.getLanguage())) {
			res = 16 ;
		} else if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
			res = 17 ;
		} else if (locale.getLanguage().equals(encodedNames[100])) {
			res = 22 ;
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			// Only the exact TRADITIONAL_CHINESE and SIMPLIFIED_CHINESE locales reach 4, and both
			// get the one code; createLocale(4, x) splits them again by sub-language.
			res = 4 ;
		} else if (locale.getLanguage().equals(encodedNames[65])) {
			res = 1 ;
		} else if (locale.getLanguage().equals(encodedNames[83])) {
			res = 2 ;
		} else if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
			res = 18 ;
		} else if (locale.getLanguage().equals(encodedNames[66])
				|| locale.getLanguage().equals(encodedNames[68])) {
			// Two language entries share code 26, as in createLocale(26, ...), which builds entry
			// 66 for sub-languages 2 and 3 and entry 68 otherwise.
			res = 26 ;
		} else if (locale.getLanguage().equals(encodedNames[72])) {
			res = 6 ;
		} else if (locale.getLanguage().equals(encodedNames[103])) {
			res = 37 ;
		} else if (locale.getLanguage().equals(encodedNames[71])) {
			res = 11 ;
		} else if (locale.getLanguage().equals(encodedNames[91])) {
			res = 8 ;
		} else if (locale.getLanguage().equals(encodedNames[90])) {
			res = 13 ;
		} else if (locale.getLanguage().equals(encodedNames[88])) {
			res = 14 ;
		} else if (locale.getLanguage().equals(encodedNames[80])) {
			res = 15 ;
		} else if (locale.getLanguage().equals(encodedNames[93])) {
			res = 38 ;
		} else if (locale.getLanguage().equals(encodedNames[75])) {
			res = 39 ;
		} else if (locale.getLanguage().equals(encodedNames[99])) {
			res = 19 ;
		} else if (locale.getLanguage().equals(encodedNames[69])) {
			res = 20 ;
		} else if (locale.getLanguage().equals(encodedNames[84])) {
			res = 21 ;
		} else if (locale.getLanguage().equals(encodedNames[92])) {
			res = 24 ;
		} else if (locale.getLanguage().equals(encodedNames[74])) {
			res = 25 ;
		} else if (locale.getLanguage().equals(encodedNames[79])) {
			res = 27 ;
		} else if (locale.getLanguage().equals(encodedNames[98])) {
			res = 36 ;
		} else if (locale.getLanguage().equals(encodedNames[77])) {
			res = 29 ;
		} else if (locale.getLanguage().equals(encodedNames[70])) {
			res = 5 ;
		} else if (locale.getLanguage().equals(encodedNames[78])) {
			res = 30 ;
		} else if (locale.getLanguage().equals(encodedNames[86])) {
			res = 31 ;
		} else if (locale.getLanguage().equals(encodedNames[67])) {
			res = 42 ;
		} else if (locale.getLanguage().equals(encodedNames[96])) {
			res = 35 ;
		} else if (locale.getLanguage().equals(encodedNames[64])) {
			res = 47 ;
		} else if (locale.getLanguage().equals(encodedNames[63])) {
			res = 54 ;
		} else if (!locale.getLanguage().equals(encodedNames[76])) {
			// pour encodedNames[76], la valeur initiale est conservée
			if (locale.getLanguage().equals(encodedNames[94])) {
				// Reached only when the language is not entry 76; the codes produced here, such as
				// 3, 33 and 70, are all accepted by createLocale.
				res = 3 ;
			} else if (locale.getLanguage().equals(encodedNames[97])) {
				res = 33 ;
			} else if (locale.getLanguage().equals(encodedNames[85])) {
				res = 70 ;
			} else if (locale.getLanguage().equals(encodedNames[89])) {
				res = 89 ;
			} else if (locale.getLanguage().equals(encodedNames[101])) {
				res = 57 ;
			} else if (locale.getLanguage().equals(encodedNames[95])) {
				res = 28 ;
			} else if (locale.getLanguage().equals(encodedNames[87])) {
				res = 34 ;
			} else if (locale.getLanguage().equals(encodedNames[73])) {
				res = 43 ;
			} else if (locale.getLanguage().equals(encodedNames[81])) {
				res = 55 ;
			} else if (locale.getLanguage().equals(encodedNames[102])) {
				res = 67 ;
			} else {
				// -1 marks an unrecognised language. No switch in this class has a case for it, so
				// createLocale(-1) takes its default branch and indexToCodePage(-1) gives 0.
				res = -1 ;
			}
		}
		return res ;
	}

	/**
	 * Fonction qui renvoie le nom du charset en cours d'utilisation.
	 */
	public static final String getCurrentCharset() {
		// Holds the JVM default charset name until setCurrentCharset succeeds; getCharsetName(255)
		// returns this same value.
		return currentCharset ;
	}

	/**
	 * Fonction qui convertit un code en index.
	 * <p>
	 * 
	 * @param code
	 *            int le code à convertir.
	 */
	public static int codeToIndex(final int code) {
		// Codes 10 to 18 map to themselves, 19 to 30 map to 201 to 212, 31 to 61 drop by 12 (31
		// gives 19, 61 gives 49), and 65 gives 50. Codes 2 to 9 are permuted onto 1 to 9 with 5
		// left out.
		int nIndex ;
		switch (code) {
		case 2:
			nIndex = 3 ;
			break ;
		case 3:
			nIndex = 1 ;
			break ;
		case 4:
			nIndex = 2 ;
			break ;
		case 5:
			nIndex = 4 ;
			break ;
		case 6:
			nIndex = 9 ;
			break ;
		case 7:
			nIndex = 6 ;
			break ;
		case 8:
			nIndex = 7 ;
			break ;
		case 9:
			nIndex = 8 ;
			break ;
		case 10:
			nIndex = 10 ;
			break ;
		case 11:
			nIndex = 11 ;
			break ;
		case 12:
			nIndex = 12 ;
			break ;
		case 13:
			nIndex = 13 ;
			break ;
		case 14:
			nIndex = 14 ;
			break ;
		case 15:
			nIndex = 15 ;
			break ;
		case 16:
			nIndex = 16 ;
			break ;
		case 17:
			nIndex = 17 ;
			break ;
		case 18:
			nIndex = 18 ;
			break ;
		case 19:
			nIndex = 201 ;
			break ;
		case 20:
			nIndex = 202 ;
			break ;
		case 21:
			nIndex = 203 ;
			break ;
		case 22:
			nIndex = 204 ;
			break ;
		case 23:
			nIndex = 205 ;
			break ;
		case 24:
			nIndex = 206 ;
			break ;
		case 25:
			nIndex = 207 ;
			break ;
		case 26:
			nIndex = 208 ;
			break ;
		case 27:
			nIndex = 209 ;
			break ;
		case 28:
			nIndex = 210 ;
			break ;
		case 29:
			nIndex = 211 ;
			break ;
		case 30:
			nIndex = 212 ;
			break ;
		case 31:
			nIndex = 19 ;
			break ;
		case 32:
			nIndex = 20 ;
			break ;
		case 33:
			nIndex = 21 ;
			break ;
		case 34:
			nIndex = 22 ;
			break ;
		case 35:
			nIndex = 23 ;
			break ;
		case 36:
			nIndex = 24 ;
			break ;
		case 37:
			nIndex = 25 ;
			break ;
		case 38:
			nIndex = 26 ;
			break ;
		case 39:
			nIndex = 27 ;
			break ;
		case 40:
			nIndex = 28 ;
			break ;
		case 41:
			nIndex = 29 ;
			break ;
		case 42:
			nIndex = 30 ;
			break ;
		case 43:
			nIndex = 31 ;
			break ;
		case 44:
			nIndex = 32 ;
			break ;
		case 45:
			nIndex = 33 ;
			break ;
		case 46:
			nIndex = 34 ;
			break ;
		case 47:
			nIndex = 35 ;
			break ;
		case 48:
			nIndex = 36 ;
			break ;
		case 49:
			nIndex = 37 ;
			break ;
		case 50:
			nIndex = 38 ;
			break ;
		case 51:
			nIndex = 39 ;
			break ;
		case 52:
			nIndex = 40 ;
			break ;
		case 53:
			nIndex = 41 ;
			break ;
		case 54:
			nIndex = 42 ;
			break ;
		case 55:
			nIndex = 43 ;
			break ;
		case 56:
			nIndex = 44 ;
			break ;
		case 57:
			nIndex = 45 ;
			break ;
		case 58:
			nIndex = 46 ;
			break ;
		case 59:
			nIndex = 47 ;
			break ;
		case 60:
			nIndex = 48 ;
			break ;
		case 61:
			nIndex = 49 ;
			break ;
		case 65:
			nIndex = 50 ;
			break ;
		default:
			// Every other code, including 0, 1 and 62 to 64, returns 5. No listed case produces 5,
			// so it signals an unmapped code.
			nIndex = 5 ;
		}
		return nIndex ;
	}

	/**
	 * Fonction qui renvoie le libellé traduit d'une langue à partir de son code
	 * de langage et de sous-langage.
	 * <p>
	 * 
	 * @param codeLangage
	 *            int code de langage.
	 * @param codeSousLangage
	 *            int code de sous-langage.
	 */
	public static final String getLocalizedName(final int codeLangage, final int codeSousLangage) {
		// Uses the same sub-language splits for 4, 9, 12, 22 and 26 as localeCodeToIndex. Each
		// branch fetches a translated label through Messages.getString with a key taken from
		// encodedNames. Codes 35 and 47, which localeCodeToIndex accepts, have no label here.
		String desc ;
		switch (codeLangage) {
		case 1:
			desc = Messages.getString(encodedNames[22]) ;
			break ;

		case 2:
			desc = Messages.getString(encodedNames[3]) ;
			break ;

		case 3:
			desc = Messages.getString(encodedNames[43]) ;
			break ;

		case 4:
			switch (codeSousLangage) {
			case 1:
				desc = Messages.getString(encodedNames[33]) ;
				break ;
			default:
				desc = Messages.getString(encodedNames[1]) ;
			}
			break ;

		case 5:
			desc = Messages.getString(encodedNames[26]) ;
			break ;

		case 6:
			desc = Messages.getString(encodedNames[14]) ;
			break ;

		case 7:
			desc = Messages.getString(encodedNames[46]) ;
			break ;

		case 8:
			desc = Messages.getString(encodedNames[39]) ;
			break ;

		case 9:
			switch (codeSousLangage) {
			case 1:
				desc = Messages.getString(encodedNames[11]) ;
				break ;
			case 3:
				desc = Messages.getString(encodedNames[4]) ;
				break ;
			case 6:
				desc = Messages.getString(encodedNames[23]) ;
				break ;
			default:
				desc = Messages.getString(encodedNames[42]) ;
			}
			break ;

		case 10:
			desc = Messages.getString(encodedNames[2]) ;
			break ;

		case 11:
			desc = Messages.getString(encodedNames[0]) ;
			break ;

		case 12:
			switch (codeSousLangage) {
			case 3:
				desc = Messages.getString(encodedNames[36]) ;
				break ;
			default:
				desc = Messages.getString(encodedNames[16]) ;
			}
			break ;

		case 13:
			desc = Messages.getString(encodedNames[5]) ;
			break ;

		case 14:
			desc = Messages.getString(encodedNames[28]) ;
			break ;

		case 15:
			desc = Messages.getString(encodedNames[6]) ;
			break ;

		case 16:
			desc = Messages.getString(encodedNames[45]) ;
			break ;

		case 17:
			desc = Messages.getString(encodedNames[21]) ;
			break ;

		case 18:
			desc = Messages.getString(encodedNames[44]) ;
			break ;

		case 19:
			desc = Messages.getString(encodedNames[15]) ;
			break ;

		case 20:
			desc = Messages.getString(encodedNames[41]) ;
			break ;

		case 21:
			desc = Messages.getString(encodedNames[32]) ;
			break ;

		case 22:
			switch (codeSousLangage) {
			case 1:
				desc = Messages.getString(encodedNames[9]) ;
				break ;
			default:
				desc = Messages.getString(encodedNames[38]) ;
			}
			break ;

		case 24:
			desc = Messages.getString(encodedNames[37]) ;
			break ;

		case 25:
			desc = Messages.getString(encodedNames[18]) ;
			break ;

		case 26:
			switch (codeSousLangage) {
			case 2:
			case 3:
				desc = Messages.getString(encodedNames[29]) ;
				break ;
			default:
				desc = Messages.getString(encodedNames[31]) ;
			}
			break ;

		case 27:
			desc = Messages.getString(encodedNames[34]) ;
			break ;

		case 29:
			desc = Messages.getString(encodedNames[19]) ;
			break ;

		case 30:
			desc = Messages.getString(encodedNames[13]) ;
			break ;

		case 31:
			desc = Messages.getString(encodedNames[17]) ;
			break ;

		case 33:
			desc = Messages.getString(encodedNames[40]) ;
			break ;

		case 36:
			desc = Messages.getString(encodedNames[20]) ;
			break ;

		case 37:
			desc = Messages.getString(encodedNames[7]) ;
			break ;

		case 38:
			desc = Messages.getString(encodedNames[35]) ;
			break ;

		case 39:
			desc = Messages.getString(encodedNames[30]) ;
			break ;

		case 42:
			desc = Messages.getString(encodedNames[24]) ;
			break ;

		case 54:
			desc = Messages.getString(encodedNames[27]) ;
			break ;

		case 57:
			desc = Messages.getString(encodedNames[12]) ;
			break ;

		case 69:
			desc = Messages.getString(encodedNames[25]) ;
			break ;

		case 70:
			desc = Messages.getString(encodedNames[10]) ;
			break ;

		case 89:
			desc = Messages.getString(encodedNames[8]) ;
			break ;

		// Unknown codes return an empty string rather than null, so the result can be appended or
		// compared without a null check.
		default:
			desc = "" ;
		}

		return desc ;
	}

	/**
	 * Fonction qui positionne le nom du jeu de caractères en cours
	 * d'utilisation.
	 * <p>
	 * 
	 * @param charsetName
	 *            String le nom du jeu de caractères.
	 */
	public static final void setCurrentCharset(final String charsetName) throws WDException {
		// Charset.isSupported throws IllegalArgumentException for null and
		// IllegalCharsetNameException for a malformed name, so only a legal but unsupported name
		// reaches the WDException. In every failing case currentCharset keeps its previous value.
		if (!Charset.isSupported(charsetName))
			throw new WDException(Messages.getMessage(encodedNames[62])) ;
		// The name is stored exactly as given, not canonicalised, so getCurrentCharset and
		// getCharsetName(255) return the caller's spelling, such as an alias.
		currentCharset = charsetName ;
	}

	/**
	 * Fonction qui renvoie le nom du charset Java à partir d'un identificateur
	 * de Charset.
	 * <p>
	 * 
	 * @param codePage
	 *            int l'identificateur du jeu de caractères.
	 */
	public static final String getCharsetName(final int codePage) {
		// Reverses charsetNameToCodePage for the fifteen named identifiers, pairing each
		// identifier with the same encodedNames entry that method tests to produce it.
		String charset ;
		switch (codePage) {
		case 0:
			charset = encodedNames[47] ;
			break ;
		case 128:
			charset = encodedNames[56] ;
			break ;
		case 129:
			charset = encodedNames[55] ;
			break ;
		case 134:
			charset = encodedNames[51] ;
			break ;
		case 136:
			charset = encodedNames[54] ;
			break ;
		case 161:
			charset = encodedNames[61] ;
			break ;
		case 162:
			charset = encodedNames[50] ;
			break ;
		case 163:
			charset = encodedNames[52] ;
			break ;
		case 177:
			charset = encodedNames[57] ;
			break ;
		case 178:
			charset = encodedNames[49] ;
			break ;
		case 186:
			charset = encodedNames[48] ;
			break ;
		case 204:
			charset = encodedNames[59] ;
			break ;
		case 222:
			charset = encodedNames[58] ;
			break ;
		case 238:
			charset = encodedNames[53] ;
			break ;
		// 255 is the only identifier that reads mutable state, returning whatever
		// setCurrentCharset last stored.
		case 255:
			charset = currentCharset ;
			break ;
		case 65001:
			charset = encodedNames[60] ;
			break ;
		// Any other identifier, including 127 from charsetNameToCodePage, yields the JVM default
		// charset name, not currentCharset, so the two differ once setCurrentCharset has been
		// called.
		default:
			charset = Charset.defaultCharset().name() ;
		}
		return charset ;
	}

	/**
	 * Fonction qui renvoie la Locale Java à partir d'un code de langage et de
	 * sous-langage.
	 * <p>
	 * 
	 * @param codeLangage
	 *            int code de langage.
	 * @param codeSousLangage
	 *            int code de sous-langage.
	 */
	public static Locale createLocale(final int codeLangage, final int codeSousLangage) {
		// The sub-language is consulted for 4, 9, 12, 22 and 26, as in localeCodeToIndex. Some
		// branches return shared Locale constants and the rest build a new Locale from a language
		// entry and a country entry of encodedNames.
		Locale locale ;
		switch (codeLangage) {
		case 1:
			// A fresh Locale is built on each call here, whereas the constant branches return
			// shared instances. localeToIndex compares with equals, so both forms compare alike.
			locale = new Locale(encodedNames[65], encodedNames[112]) ;
			break ;
		case 2:
			locale = new Locale(encodedNames[83], encodedNames[113]) ;
			break ;
		case 3:
			locale = new Locale(encodedNames[94], encodedNames[105]) ;
			break ;
		case 4:
			switch (codeSousLangage) {
			case 1:
				locale = Locale.TRADITIONAL_CHINESE ;
				break ;
			default:
				locale = Locale.SIMPLIFIED_CHINESE ;
			}
			break ;
		case 5:
			locale = new Locale(encodedNames[70], encodedNames[125]) ;
			break ;
		case 6:
			locale = new Locale(encodedNames[72], encodedNames[124]) ;
			break ;
		case 7:
			locale = Locale.GERMAN ;
			break ;
		case 8:
			locale = new Locale(encodedNames[91], encodedNames[129]) ;
			break ;
		case 9:
			// Sub-languages 3 and 6 build identical locales, so the distinction localeCodeToIndex
			// draws between them (4 and 30) is not kept in the returned Locale.
			switch (codeSousLangage) {
			case 1:
				locale = Locale.US ;
				break ;
			case 3:
				locale = new Locale(encodedNames[127], encodedNames[82]) ;
				break ;
			case 6:
				locale = new Locale(encodedNames[127], encodedNames[82]) ;
				break ;
			default:
				locale = Locale.UK ;
			}
			break ;
		case 10:
			locale = new Locale(encodedNames[89], encodedNames[105]) ;
			break ;
		case 11:
			locale = new Locale(encodedNames[71], encodedNames[134]) ;
			break ;
		case 12:
			switch (codeSousLangage) {
			case 3:
				locale = Locale.CANADA_FRENCH ;
				break ;
			default:
				locale = Locale.FRENCH ;
			}
			break ;
		case 13:
			locale = new Locale(encodedNames[90], encodedNames[109]) ;
			break ;
		case 14:
			locale = new Locale(encodedNames[88], encodedNames[107]) ;
			break ;
		case 15:
			locale = new Locale(encodedNames[80], encodedNames[128]) ;
			break ;
		case 16:
			locale = Locale.ITALIAN ;
			break ;
		case 17:
			locale = Locale.JAPANESE ;
			break ;
		case 18:
			locale = Locale.KOREAN ;
			break ;
		case 19:
			locale = new Locale(encodedNames[99], encodedNames[110]) ;
			break ;
		case 20:
			locale = new Locale(encodedNames[69], encodedNames[143]) ;
			break ;
		case 21:
			locale = new Locale(encodedNames[84], encodedNames[111]) ;
			break ;
		case 22:
			switch (codeSousLangage) {
			case 1:
				locale = new Locale(encodedNames[100], encodedNames[116]) ;
				break ;
			default:
				locale = new Locale(encodedNames[100], encodedNames[118]) ;
			}
			break ;
		case 24:
			locale = new Locale(encodedNames[92], encodedNames[140]) ;
			break ;
		case 25:
			locale = new Locale(encodedNames[74], encodedNames[136]) ;
			break ;
		case 26:
			switch (codeSousLangage) {
			case 2:
			case 3:
				locale = new Locale(encodedNames[66], encodedNames[117]) ;
				break ;
			default:
				locale = new Locale(encodedNames[68], encodedNames[130]) ;
			}
			break ;
		case 27:
			locale = new Locale(encodedNames[79], encodedNames[120]) ;
			break ;
		case 28:
			locale = new Locale(encodedNames[95], encodedNames[114]) ;
			break ;
		case 29:
			locale = new Locale(encodedNames[77], encodedNames[123]) ;
			break ;
		case 30:
			locale = new Locale(encodedNames[78], encodedNames[131]) ;
			break ;
		case 31:
			locale = new Locale(encodedNames[86], encodedNames[135]) ;
			break ;
		case 33:
			locale = new Locale(encodedNames[97], encodedNames[108]) ;
			break ;
		case 34:
			locale = new Locale(encodedNames[87], encodedNames[137]) ;
			break ;
		case 35:
			locale = new Locale(encodedNames[96], encodedNames[144]) ;
			break ;
		case 36:
			locale = new Locale(encodedNames[98], encodedNames[122]) ;
			break ;
		case 37:
			locale = new Locale(encodedNames[103], encodedNames[142]) ;
			break ;
		case 38:
			locale = new Locale(encodedNames[93], encodedNames[121]) ;
			break ;
		case 39:
			locale = new Locale(encodedNames[75], encodedNames[139]) ;
			break ;
		case 42:
			locale = new Locale(encodedNames[67], encodedNames[133]) ;
			break ;
		case 43:
			locale = new Locale(encodedNames[73], encodedNames[141]) ;
			break ;
		case 47:
			locale = new Locale(encodedNames[64], encodedNames[126]) ;
			break ;
		case 54:
			locale = new Locale(encodedNames[63], encodedNames[115]) ;
			break ;
		case 55:
			locale = new Locale(encodedNames[81], encodedNames[106]) ;
			break ;
		case 57:
			locale = new Locale(encodedNames[101], encodedNames[104]) ;
			break ;
		case 67:
			locale = new Locale(encodedNames[102], encodedNames[138]) ;
			break ;
		case 69:
			locale = new Locale(encodedNames[76], encodedNames[132]) ;
			break ;
		case 70:
			locale = new Locale(encodedNames[85], encodedNames[137]) ;
			break ;
		case 89:
			locale = new Locale(encodedNames[89], encodedNames[105]) ;
			break ;

		// An unlisted code, including -1 from localeToIndex, is reported through DebugAssert.fail
		// with entry 119 followed by the code; when that call returns, Locale.UK is used.
		default:
			fr.pcsoft.wdjava.core.debug.DebugAssert.fail(encodedNames[119] + codeLangage) ;
			locale = Locale.UK ;
		}

		return locale ;
	}

	/**
	 * Fonction qui renvoie l'identificateur de Charset associé à un code de
	 * langue.
	 * <p>
	 * 
	 * @param index
	 *            int le code de langue.
	 */
	public static int indexToCodePage(final int index) {
		// Takes the language-code numbering of createLocale and localeToIndex, not the index from
		// localeCodeToIndex. For example, 17, which createLocale maps to Locale.JAPANESE, gives
		// 128, and 18 (Locale.KOREAN) gives 129. Grouped cases let many languages share one
		// identifier.
		int nIdCharset ;
		switch (index) {
		case 1:
			nIdCharset = 178 ;
			break ;

		case 2:
		case 25:
		case 34:
		case 35:
		case 47:
			nIdCharset = 204 ;
			break ;

		case 4:
			nIdCharset = 134 ;
			break ;

		case 5:
		case 14:
		case 21:
		case 24:
		case 26:
		case 27:
		case 28:
		case 36:
		case 43:
		case 55:
		case 67:
			nIdCharset = 238 ;
			break ;

		case 8:
			nIdCharset = 161 ;
			break ;

		case 13:
			nIdCharset = 177 ;
			break ;

		case 17:
			nIdCharset = 128 ;
			break ;

		case 18:
			nIdCharset = 129 ;
			break ;

		case 30:
			nIdCharset = 222 ;
			break ;

		case 31:
			nIdCharset = 162 ;
			break ;

		case 37:
		case 38:
		case 39:
			nIdCharset = 186 ;
			break ;

		case 42:
			nIdCharset = 163 ;
			break ;

		case 57:
		case 69:
		case 70:
		case 89:
			nIdCharset = 65001 ;
			break ;

		// Unlisted codes, including 0 and the -1 from localeToIndex, give 0, which getCharsetName
		// maps to entry 47.
		default:
			nIdCharset = 0 ;
		}
		return nIdCharset ;
	}

	/**
	 * Chaines encodées utilisées dans le code :
	 */
	private static final String[] encodedNames = {
		/* 0 */decodeString(prepareChars("")),
		/* 1 */decodeString(prepareChars("")),
		/* 2 */decodeString(prepareChars("")),
		/* 3 */decodeString(prepareChars("")),
		/* 4 */decodeString(prepareChars("")),
		/* 5 */decodeString(prepareChars("")),
		/* 6 */decodeString(prepareChars("")),
		/* 7 */decodeString(prepareChars("")),
		/* 8 */decodeString(prepareChars("")),
		/* 9 */decodeString(prepareChars("")),
		/* 10 */decodeString(prepareChars("")),
		/* 11 */decodeString(prepareChars("")),
		/* 12 */decodeString(prepareChars("")),
		/* 13 */decodeString(prepareChars("")),
		/* 14 */decodeString(prepareChars("")),
		/* 15 */decodeString(prepareChars("")),
		/* 16 */decodeString(prepareChars("")),
		/* 17 */decodeString(prepareChars("")),
		/* 18 */decodeString(prepareChars("")),
		/* 19 */decodeString(prepareChars("")),
		/* 20 */decodeString(prepareChars("")),
		/* 21 */decodeString(prepareChars("")),
		/* 22 */decodeString(prepareChars("")),
		/* 23 */decodeString(prepareChars("")),
		/* 24 */decodeString(prepareChars("")),
		/* 25 */decodeString(prepareChars("")),
		/* 26 */decodeString(prepareChars("")),
		/* 27 */decodeString(prepareChars("")),
		/* 28 */decodeString(prepareChars("")),
		/* 29 */decodeString(prepareChars("")),
		/* 30 */decodeString(prepareChars("")),
		/* 31 */decodeString(prepareChars("")),
		/* 32 */decodeString(prepareChars("")),
		/* 33 */decodeString(prepareChars("")),
		/* 34 */decodeString(prepareChars("")),
		/* 35 */decodeString(prepareChars("")),
		/* 36 */decodeString(prepareChars("")),
		/* 37 */decodeString(prepareChars("")),
		/* 38 */decodeString(prepareChars("")),
		/* 39 */decodeString(prepareChars("")),
		/* 40 */decodeString(prepareChars("")),
		/* 41 */decodeString(prepareChars("")),
		/* 42 */decodeString(prepareChars("")),
		/* 43 */decodeString(prepareChars("")),
		/* 44 */decodeString(prepareChars("")),
		/* 45 */decodeString(prepareChars("")),
		/* 46 */decodeString(prepareChars("")),
		/* 47 */decodeString(prepareChars("")),
		/* 48 */decodeString(prepareChars("")),
		/* 49 */decodeString(prepareChars("")),
		/* 50 */decodeString(prepareChars("")),
		/* 51 */decodeString(prepareChars("")),
		/* 52 */decodeString(prepareChars("")),
		/* 53 */decodeString(prepareChars("")),
		/* 54 */decodeString(prepareChars("")),
		/* 55 */decodeString(prepareChars("")),
		/* 56 */decodeString(prepareChars("")),
		/* 57 */decodeString(prepareChars("")),
		/* 58 */decodeString(prepareChars("")),
		/* 59 */decodeString(prepareChars("")),
		/* 60 */decodeString(prepareChars("")),
		/* 61 */decodeString(prepareChars("")),
		/* 62 */decodeString(prepareChars("")),
		/* 63 */decodeString(prepareChars("")),
		/* 64 */decodeString(prepareChars("")),
		/* 65 */decodeString(prepareChars("")),
		/* 66 */decodeString(prepareChars("")),
		/* 67 */decodeString(prepareChars("")),
		/* 68 */decodeString(prepareChars("")),
		/* 69 */decodeString(prepareChars("")),
		/* 70 */decodeString(prepareChars("")),
		/* 71 */decodeString(prepareChars("")),
		/* 72 */decodeString(prepareChars("")),
		/* 73 */decodeString(prepareChars("")),
		/* 74 */decodeString(prepareChars("")),
		/* 75 */decodeString(prepareChars("")),
		/* 76 */decodeString(prepareChars("")),
		/* 77 */decodeString(prepareChars("")),
		/* 78 */decodeString(prepareChars("")),
		/* 79 */decodeString(prepareChars("")),
		/* 80 */decodeString(prepareChars("")),
		/* 81 */decodeString(prepareChars("")),
		/* 82 */decodeString(prepareChars("")),
		/* 83 */decodeString(prepareChars("")),
		/* 84 */decodeString(prepareChars("")),
		/* 85 */decodeString(prepareChars("")),
		/* 86 */decodeString(prepareChars("")),
		/* 87 */decodeString(prepareChars("")),
		/* 88 */decodeString(prepareChars("")),
		/* 89 */decodeString(prepareChars("")),
		/* 90 */decodeString(prepareChars("")),
		/* 91 */decodeString(prepareChars("")),
		/* 92 */decodeString(prepareChars("")),
		/* 93 */decodeString(prepareChars("")),
		/* 94 */decodeString(prepareChars("")),
		/* 95 */decodeString(prepareChars("")),
		/* 96 */decodeString(prepareChars("")),
		/* 97 */decodeString(prepareChars("")),
		/* 98 */decodeString(prepareChars("")),
		/* 99 */decodeString(prepareChars("")),
		/* 100 */decodeString(prepareChars("")),
		/* 101 */decodeString(prepareChars("")),
		/* 102 */decodeString(prepareChars("")),
		/* 103 */decodeString(prepareChars("")),
		/* 104 */decodeString(prepareChars("")),
		/* 105 */decodeString(prepareChars("")),
		/* 106 */decodeString(prepareChars("")),
		/* 107 */decodeString(prepareChars("")),
		/* 108 */decodeString(prepareChars("")),
		/* 109 */decodeString(prepareChars("")),
		/* 110 */decodeString(prepareChars("")),
		/* 111 */decodeString(prepareChars("")),
		/* 112 */decodeString(prepareChars("")),
		/* 113 */decodeString(prepareChars("")),
		/* 114 */decodeString(prepareChars("")),
		/* 115 */decodeString(prepareChars("")),
		/* 116 */decodeString(prepareChars("")),
		/* 117 */decodeString(prepareChars("")),
		/* 118 */decodeString(prepareChars("")),
		/* 119 */decodeString(prepareChars("")),
		/* 120 */decodeString(prepareChars("")),
		/* 121 */decodeString(prepareChars("")),
		/* 122 */decodeString(prepareChars("")),
		/* 123 */decodeString(prepareChars("")),
		/* 124 */decodeString(prepareChars("")),
		/* 125 */decodeString(prepareChars("")),
		/* 126 */decodeString(prepareChars("")),
		/* 127 */decodeString(prepareChars("")),
		/* 128 */decodeString(prepareChars("")),
		/* 129 */decodeString(prepareChars("")),
		/* 130 */decodeString(prepareChars("")),
		/* 131 */decodeString(prepareChars("")),
		/* 132 */decodeString(prepareChars("")),
		/* 133 */decodeString(prepareChars("")),
		/* 134 */decodeString(prepareChars("")),
		/* 135 */decodeString(prepareChars("")),
		/* 136 */decodeString(prepareChars("")),
		/* 137 */decodeString(prepareChars("")),
		/* 138 */decodeString(prepareChars("")),
		/* 139 */decodeString(prepareChars("")),
		/* 140 */decodeString(prepareChars("")),
		/* 141 */decodeString(prepareChars("")),
		/* 142 */decodeString(prepareChars("")),
		/* 143 */decodeString(prepareChars("")),
		/* 144 */decodeString(prepareChars(""))
	} ;

	/**
	 * Decodeur
	 */
	private static String decodeString(final char[] CODED_STR) {
		// Called once per encodedNames element during class initialisation, in array order. Each
		// position is the index every method in this class relies on, so new entries belong at the
		// end. Static initialisers run in textual order, so a static field declared above
		// encodedNames that read it would see null.
		final int nbChars = CODED_STR.length ;
		for (int i = 0; nbChars > i; i++) {
			int modulo ;
			// The key depends only on the position: position 7 uses the key chosen for 7 % 5 = 2,
			// and the cycle of five keys repeats along the array.
			switch (i % 5) {
			case 0:
				modulo = 70 ;
				break ;
			case 1:
				modulo = 115 ;
				break ;
			case 2:
				modulo = 7 ;
				break ;
			case 3:
				modulo = 127 ;
				break ;
			default:
				modulo = 19 ;
			}
			// The array is overwritten in place. XOR is its own inverse, so running the same pass
			// twice over one array restores its starting contents.
			CODED_STR[i] = (char) (modulo ^ CODED_STR[i]) ;
		}
		// intern() makes equal results share one instance. The comparisons elsewhere still use
		// equals or equalsIgnoreCase, so they do not depend on that identity.
		return new String(CODED_STR).intern() ;
	}

	/**
	 * Convertisseur
	 */
	private static char[] prepareChars(final String INPUT) {
		// toCharArray returns a new array, so decodeString's in-place changes never reach the
		// literal passed in.
		final char[] strChars = INPUT.toCharArray() ;
		// Only a one-character input is altered here, by XOR with 0x13, before decodeString
		// applies its own key at position 0; any other length is passed on unchanged.
		if (strChars.length == 1) {
			strChars[0] = (char) (strChars[0] ^ 0x13) ;
		}
		return strChars ;
	}

}
