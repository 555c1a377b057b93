/*
 * Implements a text input mask for an input field: a mode number from 0 to 63, set through
 * setMode, selects a full-text validity regex, an optional regex for partial input, up to two text
 * filters, a length cap and a hint message. On a normal edit, formatTextWithFlags runs the
 * inserted text through the primary filter and splices it into the field's displayed text at the
 * edit position. It then caps the length and returns EMPTY_RESULT if the spliced text fails the
 * validity regex. A forced call runs only the secondary filter and records its input for
 * getLastInput. Regex sources and message keys come from the STRINGS table built in the static
 * initializer, and the static two-slot BOUNDS array, reset on every formatting call, is shared by
 * all instances.
 */
package fr.pcsoft.wdjava.ui.mask;

import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.champs.InputField;

public class InputMask implements TextInputHandler
{
	/**
	 * Mode numbers accepted by setMode; each MODE_n constant equals n. setMode turns anything
	 * below MODE_0 or at or above MODE_64 into MODE_0, so MODE_64 works only as the exclusive
	 * upper bound and never becomes a stored mode.
	 */
	public static final int MODE_54 = 54;
	public static final int MODE_46 = 46;
	public static final int MODE_28 = 28;
	public static final int MODE_30 = 30;
	public static final int MODE_34 = 34;
	public static final int MODE_47 = 47;
	public static final int MODE_43 = 43;
	public static final int MODE_20 = 20;
	public static final int MODE_61 = 61;
	public static final int MODE_40 = 40;
	public static final int MODE_45 = 45;
	public static final int MODE_57 = 57;
	public static final int MODE_37 = 37;
	public static final int MODE_53 = 53;
	public static final int MODE_17 = 17;
	public static final int MODE_21 = 21;
	public static final int MODE_31 = 31;
	public static final int MODE_63 = 63;
	public static final int MODE_13 = 13;

	private static final char SEPARATOR_CHAR = '.';
	public static final int MODE_2 = 2;
	public static final int MODE_59 = 59;
	public static final int MODE_56 = 56;
	public static final int MODE_10 = 10;
	public static final int MODE_7 = 7;
	public static final int MODE_35 = 35;
	public static final int MODE_11 = 11;
	public static final int MODE_18 = 18;
	public static final int MODE_41 = 41;
	public static final int MODE_26 = 26;
	public static final int MODE_8 = 8;
	public static final int MODE_32 = 32;
	public static final int MODE_39 = 39;
	public static final int MODE_25 = 25;
	public static final int MODE_33 = 33;
	public static final int MODE_36 = 36;
	public static final int MODE_5 = 5;
	public static final int MODE_16 = 16;
	public static final int MODE_60 = 60;
	public static final int MODE_50 = 50;
	public static final int MODE_23 = 23;
	public static final int MODE_49 = 49;
	public static final int MODE_44 = 44;
	public static final int MODE_48 = 48;
	public static final int MODE_12 = 12;
	public static final int MODE_22 = 22;
	public static final int MODE_24 = 24;
	public static final int MODE_64 = 64;
	public static final int MODE_1 = 1;
	public static final int MODE_6 = 6;
	public static final int MODE_3 = 3;
	public static final int MODE_27 = 27;
	public static final int MODE_29 = 29;
	public static final int MODE_42 = 42;
	public static final int MODE_19 = 19;
	public static final int MODE_58 = 58;
	public static final int MODE_4 = 4;
	public static final int MODE_38 = 38;
	public static final int MODE_9 = 9;
	public static final int MODE_0 = 0;
	public static final int MODE_52 = 52;
	public static final int MODE_14 = 14;
	public static final int MODE_15 = 15;
	public static final int MODE_62 = 62;
	public static final int MODE_51 = 51;
	public static final int MODE_55 = 55;
	
	/**
	 * Used directly as the validity regex of mode 30; every other mode takes its regex from
	 * STRINGS or from buildRegex.
	 */
	private static final String PATTERN_ANY;

	/**
	 * Returned by formatTextWithFlags in place of the filtered text when the spliced text fails
	 * validPattern, so callers can tell a refused insertion apart from an accepted one.
	 */
	public static final String EMPTY_RESULT;

	private static final String PATTERN_LETTERS;

	private static final String PATTERN_DIGITS;

	private static final String PATTERN_SIGNED;

	private static final String PATTERN_DECIMAL;

	private static final String PATTERN_DATE;

	private static final String PATTERN_TIME;

	/**
	 * Table of 122 entries, indices 0 to 121. setMode and buildRegex index it for regex sources
	 * and for the message keys passed to Messages.getMessage. An index change here must be matched
	 * in every case that uses it, and several modes deliberately share the same entries.
	 */
	private static final String[] STRINGS;
	
	/**
	 * Each value is produced by converting a literal with literalChars and then transforming it
	 * with literalString. Each entry gets a fresh array from literalChars because literalString
	 * rewrites the array it receives in place; passing the same array twice would apply the XOR
	 * twice.
	 */
	static
	{
		char[] chars = InputMask.literalChars("");
		PATTERN_ANY = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		EMPTY_RESULT = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		PATTERN_LETTERS = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		PATTERN_DIGITS = InputMask.literalString(chars);		
		chars = InputMask.literalChars("");
		PATTERN_SIGNED = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		PATTERN_DECIMAL = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		PATTERN_DATE = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		PATTERN_TIME = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		// The array is sized before the first STRINGS assignment; the char array prepared on the
		// line above is only consumed by the next line, so this ordering is safe.
		STRINGS = new String[122];
		STRINGS[0] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[1] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[2] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[3] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[4] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[5] = InputMask.literalString(chars);
		STRINGS[6] = InputMask.literalString(InputMask.literalChars(""));
		chars = InputMask.literalChars("");
		STRINGS[7] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[8] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[9] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[10] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[11] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[12] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[13] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[14] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[15] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[16] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[17] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[18] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[19] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[20] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[21] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[22] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[23] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[24] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[25] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[26] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[27] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[28] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[29] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[30] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[31] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[32] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[33] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[34] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[35] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[36] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[37] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[38] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[39] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[40] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[41] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[42] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[43] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[44] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[45] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[46] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[47] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[48] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[49] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[50] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[51] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[52] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[53] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[54] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[55] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[56] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[57] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[58] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[59] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[60] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[61] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[62] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[63] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[64] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[65] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[66] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[67] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[68] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[69] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[70] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[71] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[72] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[73] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[74] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[75] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[76] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[77] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[78] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[79] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[80] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[81] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[82] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[83] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[84] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[85] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[86] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[87] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[88] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[89] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[90] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[91] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[92] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[93] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[94] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[95] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[96] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[97] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[98] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[99] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[100] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[101] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[102] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[103] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[104] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[105] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[106] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[107] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[108] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[109] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[110] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[111] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[112] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[113] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[114] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[115] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[116] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[117] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[118] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[119] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[120] = InputMask.literalString(chars);
		chars = InputMask.literalChars("");
		STRINGS[121] = InputMask.literalString(chars);
	}

	/**
	 * Cursor position (slot 0) and selection end (slot 1) returned by getCursorPosition and
	 * getSelectionEnd. It is static and package-visible, so every InputMask and any class in the
	 * package share the same two values; formatTextWithFlags resets both to -1 at the start of
	 * each call.
	 */
	static int[] BOUNDS = new int[] { -1, -1 };
	
	/**
	 * Current mode number, always within 0 to 63 after setMode.
	 */
	private int mode;

	/**
	 * Regex that the whole spliced text must match for a normal edit to be kept; null means no
	 * check, and matchesPattern then returns true.
	 */
	private Pattern validPattern;
	
	/**
	 * Filter applied to inserted text on the normal, non-forced path of formatTextWithFlags; null
	 * leaves the text unchanged.
	 */
	private InputFilter primaryFilter;

	/**
	 * Regex for text that is still being typed, checked only through matchesPartialPattern; null
	 * makes that method return true.
	 */
	private Pattern partialPattern;
	
	/**
	 * Filter used only by filterText, that is, on the forced path. Some modes assign the same
	 * instance as primaryFilter so both paths transform text alike. Others leave it null even with
	 * a primaryFilter, so forced text then passes through untouched.
	 */
	private InputFilter secondaryFilter;
	
	/**
	 * Length cap applied before validity matching; -1 (the default) or any value of 0 or less
	 * disables truncation, and Integer.MAX_VALUE is set by some modes to the same practical
	 * effect.
	 */
	private int maxLength;

	/**
	 * Message shown as a hint for the mode. It is an empty string after the constructor and
	 * setMode, but becomes null after reset.
	 */
	private String hint;

	/**
	 * Text handed to the secondary filter in the latest filterText call; formatTextWithFlags
	 * clears it first, so it stays null after a normal edit or when no secondary filter exists.
	 */
	private String lastInput;

	/**
	 * Defaults to mode 0, which sets no pattern, filter, cap or hint.
	 */
	public InputMask()
	{
		this(MODE_0);
	}
	
	/**
	 * Fields are first set to the neutral state, then setMode clears them again and applies the
	 * chosen mode; an out-of-range pMode falls back to mode 0.
	 */
	public InputMask( int pMode )
	{
		super();
		mode = MODE_0;
		validPattern = null;
		primaryFilter = null;
		partialPattern = null;
		secondaryFilter = null;
		maxLength = -1;
		hint = "";
		lastInput = null;

		setMode( pMode );
	}

	/**
	 * Builds the regex source for modes 27 and 63. pValidityCheck picks the base entry: STRINGS[3]
	 * for the full validity regex, STRINGS[1] for the partial one. With pAllowSeparators the base
	 * is repeated around STRINGS[2] and closed by STRINGS[0]. For a base B the result is B +
	 * STRINGS[2] + B + STRINGS[0]; without the flag it is just B.
	 */
	private static final String buildRegex( boolean pValidityCheck, boolean pAllowSeparators )
	{
		String result;
		if( pValidityCheck )
		{
			result = InputMask.STRINGS[3];
			if( pAllowSeparators )
			{
				// The right-hand result still holds the base value at this point because Java
				// evaluates the operand before the compound assignment updates result.
				result += InputMask.STRINGS[2] + result + InputMask.STRINGS[0];
			}
		}
		else
		{
			result = InputMask.STRINGS[1];
			if( pAllowSeparators )
			{
				result += InputMask.STRINGS[2] + result + InputMask.STRINGS[0];
			}
		}
		return result;
	}

	/**
	 * Runs the primary filter on inserted text at pPosition, returning pText unchanged when the
	 * mode sets no primary filter.
	 */
	private String applyFilter(String pText, int pPosition, InputField pController)
	{
		String result = pText;
		if( primaryFilter != null )
		{
			result = primaryFilter.applyFilter( pText, pPosition, pController );			
		}
		return result;
	}

	/**
	 * Used only in mode 5, before the primary filter. When the first character is one of the
	 * listed ones, the whole string is dropped, not just that character. Any other first character
	 * leaves the string unchanged, and an empty input is returned as is.
	 */
	private String stripLeadingChar( String string )
	{
		String result = string;
		if( result.length() > 0 )
		{
			switch( result.charAt( 0 ) )
			{
				case '(':
				case '&':
				case '-':
				case '_':
				case '\'':
				case '"':
				// The last four cases are matched by numeric char code rather than by character
				// literal.
				case 224: 
				case 231: 
				case 232: 
				case 233: 
					result = "";
					break;
				default:
			}
		}
		return result;
	}

	/**
	 * Each call creates a new filter bound to this mask, so modes that need the same filter on
	 * both paths assign one instance to both fields instead of calling this twice.
	 */
	private final InputFilter createUpperCaseFilter() {
		return new UpperCaseFilter( this );
	}

	private final InputFilter createLowerCaseFilter() {
		return new LowerCaseFilter( this );
	}
	
	/**
	 * Transforms the array in place by XOR with a key that repeats every five positions, chosen by
	 * i % 5. For example index 7 gives 7 % 5 = 2, so that char is XORed with 6, while index 5
	 * wraps to case 0 and uses 52. The caller's array is modified, so it must not be reused.
	 */
	private static String literalString( char pString[] )
	{
		for( int i = 0, end = pString.length ; end > i ; i++ )
		{
			int mask;
			switch( i % 5 )
			{
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 79;
					break;
				default:
					mask = 118;
					break;
			}
			pString[ i ] ^= mask;
		}
		// Interning makes equal table entries share one String instance.
		return new String( pString ).intern();
	}

	/**
	 * Converts the literal to a char array. Only a one-character literal gets a preliminary XOR
	 * with 118 here; longer or empty literals are returned as plain copies for literalString to
	 * transform.
	 */
	private static char[] literalChars( String pValue )
	{
		char[] result = pValue.toCharArray();
		if( result.length == 1 )
		{
			result[ 0 ] ^= 118;
		}
		return result;
	}

	// API PUBLIQUE
	
	@Override
	public String formatText( InputField pController, String pText, int pPosition, int pLength )
	{
		// Plain edits go through the non-forced path with validation flag off.
		return formatTextWithFlags( pController, pText, pPosition, pLength, false, false );
	}

	/**
	 * Two paths. When pForce is set, only filterText runs; no validity regex or length cap is
	 * applied. Otherwise the inserted text is filtered and the field's prospective contents are
	 * checked against validPattern. pValidate is accepted but not read in this method.
	 */
	@Override
	public String formatTextWithFlags( InputField pController, String pText, int pPosition, int pLength, boolean pForce, boolean pValidate )
	{
		// Cleared first so getLastInput reflects only a forced call made during this formatting.
		lastInput = null;
		BOUNDS[ 0 ] = -1;
		BOUNDS[ 1 ] = -1;
		String result;
		if( pForce )
		{
			result = filterText( pText, pPosition, pController );
		}
		else
		{
			// Mode 5 strips before filtering, so a rejected leading character empties the
			// insertion before the primary filter sees it.
			result = applyFilter( MODE_5 == mode ? stripLeadingChar( pText ) : pText, pPosition, pController );
			if( validPattern != null )
			{
				// The check is made on what the field would show after the edit, not on the
				// inserted fragment alone, since the regexes describe the full value.
				String displayedText = pController.getTexteAffiche();
				// Capacity is the exact final length: for displayed text "abcd", pLength 2 and
				// result "X", it is 4 - 2 + 1 = 3.
				StringBuffer buffer = new StringBuffer( displayedText.length() - pLength + result.length() );
				// Replaces pLength characters starting at pPosition with the filtered text. With
				// "abcd", pPosition 1, pLength 2 and result "X", the buffer holds "a" + "X" + "d"
				// = "aXd". pPosition + pLength must not exceed the displayed length or substring
				// throws.
				buffer.append( displayedText.substring( 0, pPosition ) ).append( result ).append( displayedText.substring( pPosition + pLength ) );
				// Overlong text is cut to maxLength before matching, so an insertion is judged on
				// the first maxLength characters. In mode 11 (cap 13), a 15-character candidate is
				// matched as its first 13 characters, and the untruncated result is still returned
				// if they match.
				if( maxLength > 0 && maxLength < buffer.length() )
				{
					buffer.setLength( maxLength );
				}
				// The filtered result is returned as is when it matches; only a failed match
				// replaces it with EMPTY_RESULT.
				if( !validPattern.matcher( buffer.toString() ).matches() )
				{
					result = EMPTY_RESULT;
				}
			}
		}
		return result;
	}
	
	/**
	 * Forced-path filter: passes text through the secondary filter and remembers the unfiltered
	 * input in lastInput. Without a secondary filter it returns pText and leaves lastInput
	 * untouched.
	 */
	public String filterText( String pText, int pPosition, InputField pController ) 
	{
		String result = pText;
		if( secondaryFilter != null )
		{
			lastInput = result;
			result = secondaryFilter.applyFilter( result, pPosition, pController );			
		}
		return result;
	}
	
	/**
	 * Drops patterns, filters and hint but keeps mode and maxLength. Until setMode runs again,
	 * matchesPattern and matchesPartialPattern return true, formatting passes text through, and
	 * getHint returns null.
	 */
	@Override
	public void reset()
	{
		validPattern = null;
		primaryFilter = null;
		partialPattern = null;
		secondaryFilter = null;
		hint = null;
		lastInput = null;
	}

	/**
	 * Rebuilds the whole configuration from scratch each time. Every field is cleared before the
	 * switch, so a mode only has to set what it uses, and patterns are compiled anew on each call.
	 */
	public void setMode(int pMode)
	{
		// Values outside 0 to 63 are silently treated as mode 0 instead of throwing.
		if( pMode < MODE_0 || pMode >= MODE_64 )
		{
			pMode = MODE_0;
		}
		mode = pMode;
		validPattern = null;
		primaryFilter = null;
		partialPattern = null;
		secondaryFilter = null;
		hint = "";
		maxLength = -1;
		switch( pMode )
		{
			case MODE_0:
				break;
			case MODE_1:
				// Modes 1 to 3 only filter text; with no validity regex, formatTextWithFlags
				// returns the filtered text without checking it.
				primaryFilter = new CapitalizeFilter( this );
				secondaryFilter = primaryFilter;
				break;
			case MODE_2:
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = primaryFilter;
				break;
			case MODE_3:
				primaryFilter = createLowerCaseFilter();
				secondaryFilter = primaryFilter;
				break;
			case MODE_4:
			{
				// Modes 4 and 7 share one regex, as do modes 6 and 8; the later two add uppercase
				// filtering on both paths.
				validPattern = Pattern.compile( STRINGS[41] );
				break;
			}
			case MODE_5:
			{
				validPattern = Pattern.compile( STRINGS[108] );
				break;	
			}
			case MODE_6:
			{
				validPattern = Pattern.compile( STRINGS[55] );
				break;	
			}
			case MODE_7:
			{
				validPattern = Pattern.compile( STRINGS[41] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = primaryFilter;
				break;
			}
			case MODE_8:
			{
				validPattern = Pattern.compile( STRINGS[55] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = primaryFilter;
				break;
			}
			case MODE_9:
			{
				validPattern = Pattern.compile( STRINGS[38] );
				break;
			}
			case MODE_10:
			{
				validPattern = Pattern.compile( STRINGS[11] );
				// Each hint below is the message looked up for a STRINGS key at the time setMode
				// runs.
				maxLength = 255;
				break;
			}
			case MODE_11:
			{
				validPattern = Pattern.compile( STRINGS[25] );
				maxLength = 13;
				hint = Messages.getMessage( STRINGS[33] );
				break;
			}
			case MODE_12:
			{
				validPattern = Pattern.compile( STRINGS[25] );
				maxLength = 15;
				hint = Messages.getMessage( STRINGS[16] );
				break;
			}
			case MODE_13:
			{
				validPattern = Pattern.compile( STRINGS[77] );
				break;
			}
			case MODE_14:
			{
				validPattern = Pattern.compile( STRINGS[77] );
				primaryFilter = createUpperCaseFilter();
				// Unlike mode 7, modes 14 and 20 set no secondary filter, so forced text is not
				// uppercased.
				break;
			}
			case MODE_15:
			{
				validPattern = Pattern.compile( STRINGS[6] );
				primaryFilter = new AmpersandFilter( this );
				break;
			}
			case MODE_16:
			{
				validPattern = Pattern.compile( STRINGS[69] );
				maxLength = 255;
				break;
			}
			case MODE_17:
			{
				validPattern = Pattern.compile( STRINGS[119] );
				maxLength = 255;
				hint = Messages.getMessage( STRINGS[79] );
				break;
			}
			case MODE_18:
			{
				primaryFilter = new UpperCaseEncodedFilter( this );
				// Uses two different filters: an upper-case-encoding one for normal edits and a
				// plain uppercase one for forced text; there is no validity regex.
				secondaryFilter = createUpperCaseFilter();
				break;
			}
			case MODE_19:
			{
				validPattern = Pattern.compile( STRINGS[103] );
				break;
			}
			case MODE_20:
			{
				validPattern = Pattern.compile( STRINGS[103] );
				primaryFilter = createUpperCaseFilter();
				break;
			}
			case MODE_21:
			{
				validPattern = Pattern.compile( STRINGS[63] );
				primaryFilter = new DotAfterDigitsFilter( this );
				secondaryFilter = new DotPairsFilter( this );
				maxLength = 14;
				break;
			}
			case MODE_22:
			{
				validPattern = Pattern.compile( STRINGS[70] );
				primaryFilter = new DecimalFilter( this );
				// From here on, modes typically add partialPattern so the field can tell an
				// incomplete but acceptable value from a finished one, while validPattern still
				// governs each edit.
				partialPattern = Pattern.compile( STRINGS[48] );
				maxLength = 15;
				hint = Messages.getMessage( STRINGS[19] );
				break;
			}
			case MODE_23:
			{
				validPattern = Pattern.compile( STRINGS[88] );
				partialPattern = Pattern.compile( STRINGS[22] );
				hint = Messages.getMessage( STRINGS[112] );
				maxLength = 39;
				break;
			}
			case MODE_24:
			{
				validPattern = Pattern.compile( STRINGS[24] );
				primaryFilter = new DigitRangeFilter( this );
				partialPattern = Pattern.compile( STRINGS[84] );
				secondaryFilter = new TripleSpacesFilter( this );
				maxLength = 9;
				hint = Messages.getMessage( STRINGS[109] );
				break;
			}
			case MODE_25:
			{
				validPattern = Pattern.compile( STRINGS[49] );
				primaryFilter = new DigitAppendFilter( this );
				partialPattern = Pattern.compile( STRINGS[117] );
				secondaryFilter = new GroupSpacesFilter( this );
				maxLength = 14;
				hint = Messages.getMessage( STRINGS[37] );				
				break;
			}
			case MODE_26:
			{
				validPattern = Pattern.compile( STRINGS[118] );
				partialPattern = Pattern.compile( STRINGS[99] );
				secondaryFilter = new ScriptReplaceFilter( this );
				maxLength = 17;
				hint = Messages.getMessage( STRINGS[56] );
				break;
			}
			case MODE_27:
			{
				// Modes 27 and 63 differ only in pAllowSeparators, so 63 accepts the repeated form
				// B + STRINGS[2] + B + STRINGS[0] and 27 only the single form.
				validPattern = Pattern.compile( buildRegex( true, false ) );
				partialPattern = Pattern.compile( buildRegex( false, false ) );
				primaryFilter = createLowerCaseFilter();
				// Integer.MAX_VALUE keeps the truncation test false for any real buffer, so the
				// whole text is matched.
				maxLength = Integer.MAX_VALUE;
				hint = Messages.getMessage( STRINGS[65] );
				break;
			}
			case MODE_28:
			{
				validPattern = Pattern.compile( STRINGS[58] );
				partialPattern = Pattern.compile( STRINGS[53] );
				primaryFilter = createUpperCaseFilter();
				maxLength = Integer.MAX_VALUE;
				hint = Messages.getMessage( STRINGS[98] );
				break;
			}
			case MODE_29:
			{
				validPattern = Pattern.compile( STRINGS[111] );
				partialPattern = Pattern.compile( STRINGS[14] );
				maxLength = 5;
				hint = Messages.getMessage( STRINGS[35] );
				break;
			}
			case MODE_30:
			{
				// Mode 30 pairs PATTERN_ANY as its validity regex with a separate partial regex
				// and a 42-character cap.
				validPattern = Pattern.compile( PATTERN_ANY );
				partialPattern = Pattern.compile( STRINGS[105] );
				primaryFilter = new SpaceEveryFourFilter( this );
				secondaryFilter = new TrimReplaceFilter( this );
				maxLength = 42;
				hint = Messages.getMessage( STRINGS[93] );
				break;
			}
			case MODE_31:
			{
				validPattern = Pattern.compile( STRINGS[13] );
				partialPattern = Pattern.compile( STRINGS[30] );
				secondaryFilter = new ReplaceFilterB( this );
				maxLength = 19;
				hint = Messages.getMessage( STRINGS[43] );
				break;
			}
			case MODE_32:
			{
				validPattern = Pattern.compile( STRINGS[23] );
				partialPattern = Pattern.compile( STRINGS[114] );
				secondaryFilter = new CurrencyReplaceFilter( this );
				maxLength = 17;
				hint = Messages.getMessage( STRINGS[100] );
				break;
			}
			case MODE_33:
			{
				validPattern = Pattern.compile( STRINGS[82] );
				partialPattern = Pattern.compile( STRINGS[115] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new PlainReplaceFilter( this );
				maxLength = 13;
				hint = Messages.getMessage( STRINGS[46] );
				break;
			}
			case MODE_34:
			{
				validPattern = Pattern.compile( STRINGS[120] );
				partialPattern = Pattern.compile( STRINGS[44] );
				secondaryFilter = new CodeReplaceFilter( this );
				maxLength = 11;
				hint = Messages.getMessage( STRINGS[17] );
				break;
			}
			case MODE_35:
			{
				validPattern = Pattern.compile( STRINGS[74] );
				partialPattern = Pattern.compile( STRINGS[81] );
				primaryFilter = new DigitAppendShortFilter( this );
				secondaryFilter = new ReplaceFilterC( this );
				maxLength = 11;
				hint = Messages.getMessage( STRINGS[64] );
				break;
			}
			case MODE_36:
			{
				validPattern = Pattern.compile( STRINGS[50] );
				partialPattern = Pattern.compile( STRINGS[104] );
				maxLength = 10;
				hint = Messages.getMessage( STRINGS[21] );
				break;
			}
			case MODE_37:
			{
				validPattern = Pattern.compile( STRINGS[78] );
				partialPattern = Pattern.compile( STRINGS[85] );
				secondaryFilter = new DelimiterReplaceFilter( this );
				maxLength = 13;
				hint = Messages.getMessage( STRINGS[72] );				
				break;
			}
			case MODE_38:
			{
				validPattern = Pattern.compile( STRINGS[12] );
				partialPattern = Pattern.compile( STRINGS[62] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new SymbolReplaceFilter( this );
				maxLength = 10;
				hint = Messages.getMessage( STRINGS[10] );
				break;
			}
			case MODE_39:
			{
				validPattern = Pattern.compile( STRINGS[42] );
				partialPattern = Pattern.compile( STRINGS[92] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new ReplaceFilterA( this );
				maxLength = 7;
				hint = Messages.getMessage( STRINGS[86] );				
				break;
			}
			case MODE_40:
			{
				validPattern = Pattern.compile( STRINGS[40] );
				partialPattern = Pattern.compile( STRINGS[9] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new ReplaceFilterD( this );
				maxLength = 20;
				hint = Messages.getMessage( STRINGS[121] );
				break;
			}
			case MODE_41:
			{
				// Same patterns and cap as mode 24 but with no filters, so text is neither
				// reformatted nor spaced.
				validPattern = Pattern.compile( STRINGS[24] );
				partialPattern = Pattern.compile( STRINGS[84] );
				maxLength = 9;
				hint = Messages.getMessage( STRINGS[57] );				
				break;
			}
			case MODE_42:
			{
				validPattern = Pattern.compile( STRINGS[52] );
				partialPattern = Pattern.compile( STRINGS[71] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new ReplaceFilterF( this );
				maxLength = 11;
				hint = Messages.getMessage( STRINGS[107] );
				break;
			}
			case MODE_43:
			{
				validPattern = Pattern.compile( STRINGS[20] );
				partialPattern = Pattern.compile( STRINGS[45] );
				maxLength = 11;
				hint = Messages.getMessage( STRINGS[110] );
				break;
			}
			case MODE_44:
			{
				validPattern = Pattern.compile( STRINGS[32] );
				partialPattern = Pattern.compile( STRINGS[27] );
				primaryFilter = new DashMod11Filter( this );
				maxLength = 13;
				hint = Messages.getMessage( STRINGS[59] );				
				break;
			}
			case MODE_45:
			{
				validPattern = Pattern.compile( STRINGS[47] );
				partialPattern = Pattern.compile( STRINGS[29] );
				primaryFilter = createUpperCaseFilter();
				maxLength = 6;
				hint = Messages.getMessage( STRINGS[73] );				
				break;
			}
			case MODE_46:
			{
				validPattern = Pattern.compile( STRINGS[106] );
				partialPattern = Pattern.compile( STRINGS[5] );
				maxLength = 4;
				hint = Messages.getMessage( STRINGS[51] );				
				break;
			}
			case MODE_47:
			{
				validPattern = Pattern.compile( STRINGS[106] );
				partialPattern = Pattern.compile( STRINGS[5] );
				maxLength = 4;
				hint = Messages.getMessage( STRINGS[39] );				
				break;
			}
			case MODE_48:
			{
				validPattern = Pattern.compile( STRINGS[106] );
				partialPattern = Pattern.compile( STRINGS[5] );
				maxLength = 4;
				hint = Messages.getMessage( STRINGS[54] );
				break;
			}
			case MODE_49:
			{
				validPattern = Pattern.compile( STRINGS[67] );
				partialPattern = Pattern.compile( STRINGS[90] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new SuffixReplaceFilter( this );
				maxLength = 7;
				hint = Messages.getMessage( STRINGS[26] );				
				break;
			}
			case MODE_50:
			{
				validPattern = Pattern.compile( STRINGS[76] );
				partialPattern = Pattern.compile( STRINGS[15] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new MarkerReplaceFilter( this );
				maxLength = 7;
				hint = Messages.getMessage( STRINGS[36] );				
				break;
			}
			case MODE_51:
			{
				// Modes 29, 51, 52 and 56 share regexes and cap and differ only in their hint key.
				validPattern = Pattern.compile( STRINGS[111] );
				partialPattern = Pattern.compile( STRINGS[14] );
				maxLength = 5;
				hint = Messages.getMessage( STRINGS[28] );				
				break;
			}
			case MODE_52:
			{
				validPattern = Pattern.compile( STRINGS[111] );
				partialPattern = Pattern.compile( STRINGS[14] );
				maxLength = 5;
				hint = Messages.getMessage( STRINGS[83] );
				break;
			}
			case MODE_53:
			{
				validPattern = Pattern.compile( STRINGS[7] );
				partialPattern = Pattern.compile( STRINGS[31] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new ReplaceFilterE( this );
				maxLength = 8;
				hint = Messages.getMessage( STRINGS[89] );				
				break;
			}
			case MODE_54:
			{
				validPattern = Pattern.compile( STRINGS[4] );
				partialPattern = Pattern.compile( STRINGS[34] );
				maxLength = 10;
				hint = Messages.getMessage( STRINGS[61] );				
				break;
			}
			case MODE_55:
			{
				validPattern = Pattern.compile( STRINGS[96] );
				partialPattern = Pattern.compile( STRINGS[18] );
				secondaryFilter = new BracketReplaceFilter( this );
				maxLength = 9;
				hint = Messages.getMessage( STRINGS[113] );				
				break;
			}
			case MODE_56:
			{
				validPattern = Pattern.compile( STRINGS[111] );
				partialPattern = Pattern.compile( STRINGS[14] );
				maxLength = 5;
				hint = Messages.getMessage( STRINGS[87] );				
				break;
			}
			case MODE_57:
			{
				validPattern = Pattern.compile( STRINGS[116] );
				partialPattern = Pattern.compile( STRINGS[75] );
				primaryFilter = createUpperCaseFilter();
				secondaryFilter = new PrefixReplaceFilter( this );
				maxLength = 38;
				hint = Messages.getMessage( STRINGS[8] );				
				break;
			}
			case MODE_58:
			{
				validPattern = Pattern.compile( STRINGS[91] );
				partialPattern = Pattern.compile( STRINGS[94] );
				maxLength = 6;
				hint = Messages.getMessage( STRINGS[80] );				
				break;
			}
			case MODE_59:
			{
				// Modes 46, 47, 48 and 59 share regexes and the 4-character cap, differing only in
				// hint.
				validPattern = Pattern.compile( STRINGS[106] );
				partialPattern = Pattern.compile( STRINGS[5] );
				maxLength = 4;
				hint = Messages.getMessage( STRINGS[101] );				
				break;
			}
			case MODE_60:
			{
				validPattern = Pattern.compile( STRINGS[97] );
				primaryFilter = new DashChecksumFilter( this );
				partialPattern = Pattern.compile( STRINGS[66] );
				maxLength = 17;
				// Shares its hint key with mode 44.
				hint = Messages.getMessage( STRINGS[59] );				
				break;
			}
			case MODE_61:
			{
				validPattern = Pattern.compile( STRINGS[95] );
				partialPattern = Pattern.compile( STRINGS[68] );
				primaryFilter = new GroupSpaceFilter( this );
				secondaryFilter = new ReplaceFilterG( this );
				maxLength = 26;
				hint = Messages.getMessage( STRINGS[102] );				
				break;
			}
			case MODE_62:
			{
				validPattern = Pattern.compile( STRINGS[60] );
				maxLength = Integer.MAX_VALUE;
				hint = Messages.getMessage( STRINGS[79] );				
				break;
			}
			case MODE_63:
			{
				validPattern = Pattern.compile( buildRegex( true, true ) );
				partialPattern = Pattern.compile( buildRegex( false, true ) );
				primaryFilter = createLowerCaseFilter();
				maxLength = Integer.MAX_VALUE;
				hint = Messages.getMessage( STRINGS[65] );				
				break;
			}
			default:
				mode = MODE_0;
				break;
		}
	}
	
	@Override
	public void setText(String string) 
	{ 
	}

	@Override
	public boolean hasSelection()
	{
		return true;
	}

	/**
	 * Full-value check against validPattern; returns true when the mode sets none, including after
	 * reset.
	 */
	public boolean matchesPattern( String string ) 
	{
		return validPattern != null ? validPattern.matcher( string ).matches() : true;
	}

	/**
	 * Reads the shared static slot, so the value may come from another instance's latest
	 * formatting call.
	 */
	@Override
	public final int getCursorPosition()
	{
		return BOUNDS[ 0 ];
	}
	
	/**
	 * Partial-value check; true when the mode defines no partial regex.
	 */
	public boolean matchesPartialPattern( String string )
	{
		return partialPattern != null ? partialPattern.matcher( string ).matches() : true;
	}

	@Override
	public final int getSelectionEnd() 
	{
		return BOUNDS[ 1 ];
	}
	
	public final int getMode() {
		return mode;
	}

	/**
	 * Input recorded by the latest filterText call that had a secondary filter, or null after a
	 * normal edit.
	 */
	public final String getLastInput()
	{
		return lastInput;
	}
	
	/**
	 * May be null after reset, otherwise a string, empty when the mode sets no hint.
	 */
	public final String getHint()
	{
		return hint;
	}

	/**
	 * -1 when the mode sets no cap; callers should treat values of 0 or less as unlimited, as
	 * formatTextWithFlags does.
	 */
	public final int getMaxLength()
	{
		return maxLength;
	}
}
