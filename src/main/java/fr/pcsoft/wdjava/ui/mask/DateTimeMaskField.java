/*
 * Drives a masked date or time input field. A format string is parsed into a per-position token
 * list and a mask layout, each typed character is checked against the token at the cursor, and the
 * resulting mask text is parsed back into a WDDate and/or a WDHeure. setFormatName has to run
 * before setText(String), because setText and applyMask read hasTimePart when they expand project
 * formats and decide which letters become time tokens. While typing, formatText calls resolveChar,
 * which hands the character to a per-kind format method that also moves selectionStart and
 * selectionEnd; the new mask text is then parsed by parseDate and parseTime and sent to the
 * component through buildText. setValue goes the other way: it reads a stored digit string into
 * date and time, updates the component's internal value and returns the display text built by
 * buildDisplayText.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.champs.InputField;
import fr.pcsoft.wdjava.ui.champs.PopupContainer;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe qui gère le masque du champ.
 */
public class DateTimeMaskField implements TextInputHandler {

    /**
     * Format codes held in formatType. typeCodeOf maps a format name to one of them, and setValue,
     * buildText and literalForType each switch on them. With FORMAT_NONE, buildText copies the
     * mask text unchanged and setValue hands the value straight to the mask.
     */
    public static final int FORMAT_NONE = 0x00;

    /**
     * Default code for date fields, set by the constructor. setValue reads four year digits, two
     * month digits and two day digits from the leading digits of the value.
     */
    public static final int FORMAT_DATE_COMPACT = 0x01;

    /**
     * Two-digit year first. setValue adds 2000 to it, and buildText keeps characters 2 and 3 of
     * the four-character year string.
     */
    public static final int FORMAT_DATE_SHORT = 0x02;

    /**
     * Unlike the digit-only date codes, setValue reads this one at fixed character offsets 0-4,
     * 5-7 and 8-10, so one character is expected between the parts, and buildText writes '-'
     * there.
     */
    public static final int FORMAT_ISO_DATE = 0x03;

    public static final int FORMAT_DAY_MONTH_YEAR = 0x04;

    public static final int FORMAT_DAY_MONTH_YEAR_SHORT = 0x05;

    public static final int FORMAT_MONTH_DAY_YEAR = 0x06;

    public static final int FORMAT_MONTH_DAY_YEAR_SHORT = 0x07;

    /**
     * One of the two codes for which setFormatName sets hasTimePart, which lets a date field also
     * carry time tokens.
     */
    public static final int FORMAT_DATETIME = 0x08;

    public static final int FORMAT_TIME = 0x09;

    /**
     * Default code for time fields, set by the constructor.
     */
    public static final int FORMAT_TIME_SECONDS = 0x0a;

    /**
     * For this code buildText writes only the first two characters of the time's fraction string
     * after the seconds.
     */
    public static final int FORMAT_TIME_HUNDREDTHS = 0x0b;

    public static final int FORMAT_ISO_TIME = 0x0c;

    public static final int FORMAT_DAY_MONTH_YEAR_DASHED = 0x0d;

    /**
     * Like FORMAT_DATETIME, but with three fraction digits after the seconds; setValue reads them
     * from digits 14 to 17 of the value.
     */
    public static final int FORMAT_DATETIME_MILLIS = 0x0e;

    /**
     * Nom du format Heure du projet.
     */
    public static final String TIME_FORMAT_NAME;

    /**
     * Nom du format Date du projet.
     */
    public static final String DATE_FORMAT_NAME;

    /**
     * Nom du format Date-Heure du projet.
     */
    public static final String DATETIME_FORMAT_NAME;

    /**
     * Nom du format personnalisé.
     */
    public static final String CUSTOM_FORMAT_NAME;

    /**
     * La constante {@link DateTimeMaskField#PLACEHOLDER_CHAR} définit le caractère de substitution utilisé par le masque. (valeur = <b>_</b>)
     */
    public static final char PLACEHOLDER_CHAR = '_';

    /**
     * Lookup table filled once by the static initializer. Methods read its entries by fixed index,
     * so each entry has to keep its index.
     */
    private static final String[] strings;

    /**
     * Format string last accepted by setText(String). applyMask, hasAmPmMarker, hasDateLayout and
     * hasTimeLayout read it, toString returns it, and buildDisplayText walks it, or a source
     * field's copy, to build the display.
     */
    private String text = "";

    // Mask layout built from the format
    private StringBuffer buffer = new StringBuffer("");

    /**
     * Fixed by the constructor. When true, the date is the required part: buildText and
     * buildDisplayText produce nothing without it, and time letters become tokens only if
     * hasTimePart is also set.
     */
    private boolean isDateField = true;

    /**
     * Set only by setFormatName. It is true for FORMAT_DATETIME and FORMAT_DATETIME_MILLIS, and it
     * lets a date field also parse and display a time.
     */
    private boolean hasTimePart = false;

    private final int initialOffset = 0;

    // One entry per mask position; a 4-digit year takes 4 entries.
    private ArrayList tokens = new ArrayList();

    // Index of the first token position
    private int tokenStart = -1;

    // Buffer position of the first token
    private int bufferStart = -1;

    // Index after the last token position
    private int tokenEnd = -1;

    // Buffer position after the last token
    private int bufferEnd = -1;

    // Selection markers
    private int selectionStart = 0;

    /**
     * selectionStart and selectionEnd form the range reported through getCursorPosition and
     * getSelectionEnd. The format methods set them so that the next keystroke lands on the next
     * position or on the next token.
     */
    private int selectionEnd = 0;

    // The internal date
    private WDDate date = null;

    // The internal time
    private WDHeure time = null;

    /**
     * This initial value is replaced by the constructor and again by setFormatName.
     */
    private int formatType = FORMAT_DATE_COMPACT;

    /**
     * Computed by hasAmPmMarker at the end of setText(String). When true, resolveChar also accepts
     * 'A' and 'P', hours are checked against other bounds, and parsed hours above 12 are folded
     * into the 1 to 12 range.
     */
    private boolean is12Hour = false;

    /**
     * Set by setText(String) before applyMask runs, when the format matches either layout pattern.
     * applyMask then gives month-name patterns a different token, and buildDisplayText leaves
     * month digits out of the mask content for month names.
     */
    private boolean usesFourDigitYear = false;

    // Highest date token type found in the mask
    private int maxDateToken = -1;

    // Highest time token type found in the mask
    private int maxTimeToken = -1;

    /**
     * Created only when setText(String) receives CUSTOM_FORMAT_NAME. Once it is set,
     * buildDisplayText returns applyRawValue's result instead of walking the format.
     */
    private RawValueHolder rawValue = null;

    /**
     * Set when the format was given as DATE_FORMAT_NAME or TIME_FORMAT_NAME and never cleared in
     * this class; isAutoFormat reports it.
     */
    private boolean autoFormat = false;

    /**
     * Receives the internal value through modifValeurInterne after each accepted edit and in
     * setValue; reset sets it to null.
     */
    private InputField component = null;

    /**
     * Holds the typed text laid out by the mask. Its text is what parseDate and parseTime read and
     * what formatText returns. setText(String) sets it to null for the custom format.
     */
    private MaskFormatter mask = null;

    static {
        // Builds the four format-name constants and the 77-entry lookup table when the class
        // loads, each value passing through stringToChars and then decodeString.
        String[] values = new String[77];
        TIME_FORMAT_NAME = decodeString(stringToChars(""));
        DATETIME_FORMAT_NAME = decodeString(stringToChars(""));
        CUSTOM_FORMAT_NAME = decodeString(stringToChars(""));
        DATE_FORMAT_NAME = decodeString(stringToChars(""));
        values[0] = decodeString(stringToChars(""));
        values[1] = decodeString(stringToChars(""));
        values[2] = decodeString(stringToChars(""));
        values[3] = decodeString(stringToChars(""));
        values[4] = decodeString(stringToChars(""));
        values[5] = decodeString(stringToChars(""));
        values[6] = decodeString(stringToChars(""));
        values[7] = decodeString(stringToChars(""));
        values[8] = decodeString(stringToChars(""));
        values[9] = decodeString(stringToChars(""));
        values[10] = decodeString(stringToChars(""));
        values[11] = decodeString(stringToChars(""));
        values[12] = decodeString(stringToChars(""));
        values[13] = decodeString(stringToChars(""));
        values[14] = decodeString(stringToChars(""));
        values[15] = decodeString(stringToChars(""));
        values[16] = decodeString(stringToChars(""));
        values[17] = decodeString(stringToChars(""));
        values[18] = decodeString(stringToChars(""));
        values[19] = decodeString(stringToChars(""));
        values[20] = decodeString(stringToChars(""));
        values[21] = decodeString(stringToChars(""));
        values[22] = decodeString(stringToChars(""));
        values[23] = decodeString(stringToChars(""));
        values[24] = decodeString(stringToChars(""));
        values[25] = decodeString(stringToChars(""));
        values[26] = decodeString(stringToChars(""));
        values[27] = decodeString(stringToChars(""));
        values[28] = decodeString(stringToChars(""));
        values[29] = decodeString(stringToChars(""));
        values[30] = decodeString(stringToChars(""));
        values[31] = decodeString(stringToChars(""));
        values[32] = decodeString(stringToChars(""));
        values[33] = decodeString(stringToChars(""));
        values[34] = decodeString(stringToChars(""));
        values[35] = decodeString(stringToChars(""));
        values[36] = decodeString(stringToChars(""));
        values[37] = decodeString(stringToChars(""));
        values[38] = decodeString(stringToChars(""));
        values[39] = decodeString(stringToChars(""));
        values[40] = decodeString(stringToChars(""));
        values[41] = decodeString(stringToChars(""));
        values[42] = decodeString(stringToChars(""));
        values[43] = decodeString(stringToChars(""));
        values[44] = decodeString(stringToChars(""));
        values[45] = decodeString(stringToChars(""));
        values[46] = decodeString(stringToChars(""));
        values[47] = decodeString(stringToChars(""));
        values[48] = decodeString(stringToChars(""));
        values[49] = decodeString(stringToChars(""));
        values[50] = decodeString(stringToChars(""));
        values[51] = decodeString(stringToChars(""));
        values[52] = decodeString(stringToChars(""));
        values[53] = decodeString(stringToChars(""));
        values[54] = decodeString(stringToChars(""));
        values[55] = decodeString(stringToChars(""));
        values[56] = decodeString(stringToChars(""));
        values[57] = decodeString(stringToChars(""));
        values[58] = decodeString(stringToChars(""));
        values[59] = decodeString(stringToChars(""));
        values[60] = decodeString(stringToChars(""));
        values[61] = decodeString(stringToChars(""));
        values[62] = decodeString(stringToChars(""));
        values[63] = decodeString(stringToChars(""));
        values[64] = decodeString(stringToChars(""));
        values[65] = decodeString(stringToChars(""));
        values[66] = decodeString(stringToChars(""));
        values[67] = decodeString(stringToChars(""));
        values[68] = decodeString(stringToChars(""));
        values[69] = decodeString(stringToChars(""));
        values[70] = decodeString(stringToChars(""));
        values[71] = decodeString(stringToChars(""));
        values[72] = decodeString(stringToChars(""));
        values[73] = decodeString(stringToChars(""));
        values[74] = decodeString(stringToChars(""));
        values[75] = decodeString(stringToChars(""));
        values[76] = decodeString(stringToChars(""));
        strings = values;
    }

    private final static int TOKEN_YEAR_SHORT = 2;

    private static final int TOKEN_DIGIT = 1;

    private static final int TOKEN_MONTH_NAME = 6;

    private static final int TOKEN_DAY_NAME = 3;

    private static final int TOKEN_MONTH = 5;

    private static final int TOKEN_DAY = 8;

    private static final int TOKEN_SECONDS = 9;

    private static final int TOKEN_MINUTE = 7;

    private static final int TOKEN_HOUR_SHORT = 13;

    private static final int TOKEN_YEAR = 17;

    private static final int TOKEN_HOUR_24 = 16;

    private static final int TOKEN_AMPM = 11;

    private static final int TOKEN_HOUR_TWELVE = 10;

    private static final int MAX_YEAR = 2089;

    private static final int MAX_TOKEN_WIDTH = 15;

    private static final int TOKEN_HOUR = 12;

    private static final int NO_TOKEN = 0;

    private static final int TOKEN_LITERAL = 4;

    private static final int MAX_HOUR_TOKEN = 14;

    private static final int BASE_YEAR = 1900;

    /**
     * Only stores the field kind, picks the default code and creates the MaskFormatter. tokens
     * stays empty until setFormatName and setText(String) have run, so a character typed before
     * then finds no token and resolveChar rejects it.
     */
    public DateTimeMaskField(InputField component, boolean dateField) {
        isDateField = dateField;
        this.component = component;
        if (isDateField) {
            formatType = FORMAT_DATE_COMPACT;
        } else {
            formatType = FORMAT_TIME_SECONDS;
        }
        mask = new MaskFormatter();
    }

    // Returns the text to insert for the typed character, "" if it is rejected,
    // or strings[30] for a separator.
    private String resolveChar(char c, int pos) {
        // pos is an index into tokens, which applyMask trimmed to begin at the first token, so the
        // same index also addresses the mask text.
        String result = "";
        MaskToken token;

        // Positions before the first token or after the last one take no input, separators
        // included.
        if (pos < 0 || pos >= tokens.size()) {
            return result;
        }

        // A null entry marks a literal position of the layout.
        token = (MaskToken) tokens.get(pos);
        switch (c) {
            // A separator is never written. The returned strings[30] tells formatText to leave the
            // mask alone and keep the selection that markToken set. On a literal position
            // markToken gets null and selects the first token at or after pos.
            case '/':
            case ' ':
            case ':':
                // Separator typed: jump to the next token
                markToken(pos, token);
                return strings[30];
        }

        // Only digits pass this check, plus 'A' or 'P' in either case when the mask is in 12-hour
        // mode.
        if (!Character.isDigit(c)) {
            if (!is12Hour || (Character.toUpperCase(c) != 'P' && Character.toUpperCase(c) != 'A')) {
                return result;
            }
        }

        // A digit typed on a literal position is rejected.
        if (token == null) {
            return result;
        }
        // Offset of the position inside its token
        int offset = tokenStart + pos - token.getPosition();

        // getPosition holds the index from before applyMask trimmed tokens, so the offset adds
        // tokenStart back. With tokenStart 2 and a token recorded at 5, pos 3 gives offset 0 and
        // pos 4 gives offset 1. Each handler then checks c, sets the selection for the next
        // keystroke and returns the text to write. A kind with no case here leaves the character
        // rejected.
        switch (token.getType()) {
            case 0:
                result = formatFourDigitYearChar(c, token, pos, offset);
                break;
            case 1:
                result = formatShortYearChar(c, token, pos, offset);
                break;
            case 4:
            case 5:
                result = formatMonthChar(c, token, pos, offset);
                break;
            case 8:
            case 9:
                result = formatDayOfMonth(c, token, pos, offset);
                break;
            case 10:
            case 11:
                result = formatHourChar(c, token, pos, offset);
                break;
            case 12:
            case 13:
                result = formatMinuteSecondChar(c, token, pos, offset);
                break;
            case 14:
                result = formatCentisecondChar(c, token, pos, offset);
                break;
            case 16:
                result = formatAmPm(c, token, pos, offset);
                break;
            case 17:
                result = formatMillisecondChar(c, token, pos, offset);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a format name from strings for a code. Apart from FORMAT_NONE and the two date-time
     * codes, which return strings[75] and strings[74], typeCodeOf maps each returned name back to
     * the same code. FORMAT_DATE_COMPACT and any unknown code fall through to strings[57].
     */
    public static String literalForType(int type) {
        switch (type) {
            case FORMAT_NONE:
                return "";
            case FORMAT_DATE_SHORT:
                return strings[53];
            case FORMAT_ISO_DATE:
                return strings[49];
            case FORMAT_DAY_MONTH_YEAR:
                return strings[42];
            case FORMAT_DAY_MONTH_YEAR_SHORT:
                return strings[37];
            case FORMAT_MONTH_DAY_YEAR:
                return strings[39];
            case FORMAT_MONTH_DAY_YEAR_SHORT:
                return strings[52];
            case FORMAT_DATETIME:
                return strings[75];
            case FORMAT_TIME:
                return strings[43];
            case FORMAT_TIME_SECONDS:
                return strings[36];
            case FORMAT_TIME_HUNDREDTHS:
                return strings[54];
            case FORMAT_ISO_TIME:
                return strings[45];
            case FORMAT_DAY_MONTH_YEAR_DASHED:
                return strings[44];
            case FORMAT_DATETIME_MILLIS:
                return strings[74];
        }

        return strings[57];
    }

    /**
     * Joins the date's string, only for a date field that has a date, with the time's string, only
     * when hasTimePart is set and a time exists, and lets the holder format the result. A
     * time-only field contributes no time string here, because hasTimePart is set only for the
     * date-time codes.
     */
    private final String applyRawValue(RawValueHolder holder) {
        String dateString = (isDateField && date != null) ? date.getString() : "";
        String timeString = (hasTimePart && time != null) ? time.getString() : "";
        return holder.format(dateString + timeString);
    }

    // Builds the internal value from the current date and time. When checkMaxTokenLen is set,
    // time parts that the mask does not contain are replaced by default values.
    private String buildText(boolean checkMaxTokenLen) {
        // Produces the value stored in the component. Its layout follows formatType, not the
        // display format: date parts become year, month and day digits, and time parts become
        // hour, minute, second and fraction digits.
        StringBuffer buffer = new StringBuffer("");

        // A missing required part gives no value at all. For a date field with hasTimePart, a
        // missing time is handled further down instead.
        if (isDateField && date == null) {
            return "";

        } else if (!isDateField && time == null) {
            return "";
        }

        // Hour on 24 hours
        String hour = "";

        // The hour is brought to 24-hour form from the time's marker. With strings[12], an hour
        // below 12 gains 12, so 3 becomes 15; with strings[11], an hour of 12 becomes strings[0].
        // If the hour text does not parse, the raw text stays in place.
        if (time != null) {
            hour = time.getHourText();

            try {
                if (time.getAmPm().equals(strings[12])) {
                    int tempHour = Integer.parseInt(time.getHourText());
                    if (tempHour < 12) {
                        tempHour += 12;
                        hour = "" + tempHour;
                    }
                } else if (time.getAmPm().equals(strings[11]) && Integer.parseInt(time.getHourText()) == 12) {
                    hour = strings[0];
                }
            } catch (Exception e) {
            }
        }

        switch (formatType) {
            // With no format code, the mask text itself is stored.
            case FORMAT_NONE:
                buffer.append(mask.getText());
                break;
            case FORMAT_DATE_COMPACT:
                buffer.append(date.getYearString()).append(date.getMonthString())
                        .append(date.getDayString());
                break;
            case FORMAT_DATE_SHORT:
                // substring(2, 4) keeps the last two characters of the four-character year string.
                buffer.append(date.getYearString().substring(2, 4)).append(date.getMonthString())
                        .append(date.getDayString());
                break;
            case FORMAT_ISO_DATE:
                buffer.append(date.getYearString()).append('-')
                        .append(date.getMonthString()).append('-')
                        .append(date.getDayString());
                break;
            case FORMAT_DAY_MONTH_YEAR:
                buffer.append(date.getDayString()).append(date.getMonthString())
                        .append(date.getYearString());
                break;
            case FORMAT_DAY_MONTH_YEAR_SHORT:
                buffer.append(date.getDayString()).append(date.getMonthString())
                        .append(date.getYearString().substring(2, 4));
                break;
            case FORMAT_MONTH_DAY_YEAR:
                buffer.append(date.getMonthString()).append(date.getDayString())
                        .append(date.getYearString());
                break;
            case FORMAT_MONTH_DAY_YEAR_SHORT:
                buffer.append(date.getMonthString()).append(date.getDayString())
                        .append(date.getYearString().substring(2, 4));
                break;
            case FORMAT_DATETIME:
            case FORMAT_DATETIME_MILLIS:
                buffer.append(date.getYearString()).append(date.getMonthString())
                        .append(date.getDayString());
                // A date-time field whose time is still missing still produces a value: the date
                // digits followed by strings[72].
                if (time == null) {
                    buffer.append(strings[72]);
                    break;
                }
                buffer.append(hour);
                // With checkMaxTokenLen set, parts the mask has no token for are replaced by fixed
                // text. appendToken tracks kinds 10 to 14 and 17, so maxTimeToken below 12 means
                // no minute, second, hundredths or millisecond token was seen, and the minutes
                // become strings[0]. Below 13 the seconds are replaced, and below 17 the
                // milliseconds become strings[71].
                if (maxTimeToken < 12 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getMinutesString());
                }

                if (maxTimeToken < 13 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getSecondsString());
                }

                // Only the millisecond variant adds fraction digits after the seconds.
                if (formatType == FORMAT_DATETIME_MILLIS) {
                    if (maxTimeToken < 17 && checkMaxTokenLen) {
                        buffer.append(strings[71]);
                    } else {
                        buffer.append(time.getFractionString());
                    }
                }
                break;
            case FORMAT_TIME:
                buffer.append(hour);
                if (maxTimeToken < 12 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getMinutesString());
                }
                break;
            case FORMAT_TIME_SECONDS:
                buffer.append(hour);
                if (maxTimeToken < 12 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getMinutesString());
                }

                if (maxTimeToken < 13 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getSecondsString());
                }
                break;
            case FORMAT_TIME_HUNDREDTHS:
                buffer.append(hour);
                if (maxTimeToken < 12 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getMinutesString());
                }

                if (maxTimeToken < 13 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getSecondsString());
                }

                // Below 14 the mask has neither a hundredths nor a millisecond token, so the two
                // hundredths digits become strings[0].
                if (maxTimeToken < 14 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    // Only the first two characters of the fraction string are kept.
                    buffer.append(time.getFractionString().substring(0, 2));
                }
                break;
            case FORMAT_ISO_TIME:
                // ISO time is the only time layout that puts ':' between its parts.
                buffer.append(hour).append(':');
                if (maxTimeToken < 12 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getMinutesString());
                }
                buffer.append(':');

                if (maxTimeToken < 13 && checkMaxTokenLen) {
                    buffer.append(strings[0]);
                } else {
                    buffer.append(time.getSecondsString());
                }
                break;
            case FORMAT_DAY_MONTH_YEAR_DASHED:
                buffer.append(date.getDayString()).append('-')
                        .append(date.getMonthString()).append('-')
                        .append(date.getYearString());
                break;
            default:
                break;
        }
        return buffer.toString();
    }

    /**
     * A token fills consecutive entries, so the first entry after pos that is neither null nor
     * current is the first position of the next token, and its whole length is selected. Example:
     * with entries hour, hour, null, minute, minute and pos 0, the selection becomes 3 to 5.
     */
    private void markToken(int pos, MaskToken current) {
        // Select the next token after the current one
        int forwardPos;
        for (forwardPos = pos; forwardPos < tokens.size(); forwardPos++) {
            MaskToken next = (MaskToken) tokens.get(forwardPos);
            if (next != null && next != current) {
                selectionStart = forwardPos;
                selectionEnd = forwardPos + next.getLength();
                break;
            }
        }

        // No token after the current one: place the selection after it
        if (forwardPos == tokens.size()) {
            // Both ends get the same value, so the selection collapses to a cursor.
            selectionStart = pos + current.getLength();
            selectionEnd = pos + current.getLength();
        }
    }

    /**
     * Adds one format element to tokens and buffer. A literal adds a null entry and its character.
     * A token adds one entry per position, all pointing at the same MaskToken, and the token's
     * position is set to the first of them.
     */
    private void appendToken(MaskToken token, char mask) {
        // Keep track of the highest date and time token types
        if (token != null) {
            // Kinds 0 to 9 count as date kinds, and 10 to 14 and 17 as time kinds. Kind 16 is
            // added to the layout but raises neither maximum. buildText compares maxTimeToken
            // against 12, 13, 14 and 17.
            switch (token.getType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    maxDateToken = Math.max(maxDateToken, token.getType());
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 17:
                    maxTimeToken = Math.max(maxTimeToken, token.getType());
                    break;
            }

        }

        if (token == null) {
            // handle a literal
            tokens.add(null);
            if (isPlaceholder(mask)) {
                buffer.append("").append(mask);

            } else {
                buffer.append(mask);
            }
            return;
        }

        // Kinds 2, 3, 6 and 7 reach the default branch. They raise maxDateToken above but add no
        // entries and no layout text, so they take no mask positions.
        switch (token.getType()) {
            case 0:
                // tokenStart and bufferStart are set only by the first token. tokenEnd and
                // bufferEnd move past every token, so after the loop they bracket the first
                // through the last token, and applyMask can cut away the literals outside them.
                if (tokenStart == -1) {
                    tokenStart = tokens.size();
                    bufferStart = buffer.length();
                }
                tokenEnd = tokens.size() + token.getLength();
                bufferEnd = buffer.length() + token.getLength();

                // Flag each position that maps to the token
                token.setPosition(tokens.size());
                // This kind always adds four entries, which parseDate relies on when it skips
                // three more entries after reading it. strings[31] goes into the layout.
                tokens.add(token);
                tokens.add(token);
                tokens.add(token);
                tokens.add(token);
                buffer.append(strings[31]);
                break;
            case 1:
            case 4:
            case 8:
            case 10:
            case 12:
            case 13:
            case 14:
            case 17:
                // Flag the component that is the tokenstart
                if (tokenStart == -1) {
                    tokenStart = tokens.size();
                    bufferStart = buffer.length();
                }
                tokenEnd = tokens.size() + token.getLength();
                bufferEnd = buffer.length() + token.getLength();

                // Flag each position that maps to the token
                token.setPosition(tokens.size());
                // These kinds take as many entries as the token's length.
                for (int k = 0; k < token.getLength(); k++) {
                    tokens.add(token);
                    buffer.append("");
                }
                break;
            case 5:
            case 9:
            case 11:
                // Flag the component that is the tokenstart
                if (tokenStart == -1) {
                    tokenStart = tokens.size();
                    bufferStart = buffer.length();
                }
                tokenEnd = tokens.size() + token.getLength();
                bufferEnd = buffer.length() + token.getLength();

                // Flag each position that maps to the token
                token.setPosition(tokens.size());
                // Kinds 5, 9 and 11 take exactly two entries and add strings[33] to the layout.
                tokens.add(token);
                tokens.add(token);
                buffer.append(strings[33]);
                break;
            case 16:
                // Flag the component that is the tokenstart
                if (tokenStart == -1) {
                    tokenStart = tokens.size();
                    bufferStart = buffer.length();
                }
                tokenEnd = tokens.size() + token.getLength();
                bufferEnd = buffer.length() + token.getLength();

                // Flag each position that maps to the token
                token.setPosition(tokens.size());
                // Kind 16, which resolveChar hands to formatAmPm, takes two entries and adds
                // strings[32] to the layout.
                tokens.add(token);
                tokens.add(token);
                buffer.append(strings[32]);
                break;
            default:
                break;
        }
    }

    // Reserved mask characters
    private boolean isPlaceholder(char token) {
        switch (token) {
            case '#':
            case 'U':
            case 'L':
            case 'A':
            case '\'':
            case '*':
            case '?':
            case 'H':
                return true;
        }

        return false;
    }

    /**
     * Minimum character count per format code. For example, FORMAT_DATETIME needs 14 (eight date
     * digits and six time digits), and FORMAT_ISO_DATE needs 10 because of its two separators.
     * FORMAT_NONE and unknown codes accept any length.
     */
    private boolean hasMinimumLength(String cleanedField) {

        int min = 8;
        switch (formatType) {
            case FORMAT_DATE_COMPACT:
                min = 8;
                break;
            case FORMAT_DATE_SHORT:
                min = 6;
                break;
            case FORMAT_ISO_DATE:
                min = 10;
                break;
            case FORMAT_DAY_MONTH_YEAR:
                min = 8;
                break;
            case FORMAT_DAY_MONTH_YEAR_SHORT:
                min = 6;
                break;
            case FORMAT_MONTH_DAY_YEAR:
                min = 8;
                break;
            case FORMAT_MONTH_DAY_YEAR_SHORT:
                min = 6;
                break;
            case FORMAT_DATETIME:
                min = 14;
                break;
            case FORMAT_DATETIME_MILLIS:
                min = 17;
                break;
            case FORMAT_TIME:
                min = 4;
                break;
            case FORMAT_TIME_SECONDS:
                min = 6;
                break;
            case FORMAT_TIME_HUNDREDTHS:
                min = 8;
                break;
            case FORMAT_ISO_TIME:
                min = 8;
                break;
            case FORMAT_DAY_MONTH_YEAR_DASHED:
                min = 10;
                break;
            case FORMAT_NONE:
                min = 0;
                break;
            default:
                min = 0;
                break;

        }

        return cleanedField.length() >= min;

    }

    /**
     * Decides 12-hour mode from the format. The result is true when text contains strings[11],
     * unless the character two places after its first occurrence is 'M'. An occurrence that starts
     * two characters before the end counts without that check.
     */
    private boolean hasAmPmMarker() {
        int lastIndex = text.indexOf(strings[11]);
        if (lastIndex == -1) {
            return false;
        }

        if (lastIndex != text.length() - 2 && text.charAt(lastIndex + 2) == 'M') {
            return false;
        }

        return true;
    }

    /**
     * Retourne le code du format correspondant au nom de format spécifié (insensible à la casse).
     *
     * @param formatName
     *            Le nom du format.
     * @return Le code du format correspondant.
     */
    public static int typeCodeOf(String formatName) {

        // Starts from FORMAT_DATE_COMPACT, which is also the result for an unrecognized name after
        // DebugAssert.fail has reported it.
        int typeCode = FORMAT_DATE_COMPACT;

        // Matching uses the upper-cased name. A null name throws NullPointerException here.
        String formatNameUpper = formatName.toUpperCase();

        // Each date and date-time code accepts two alternative names, while each time code accepts
        // one. The tests run in order and the first match wins.
        if (formatNameUpper.equals("")) {
            typeCode = FORMAT_NONE;
        } else if (formatNameUpper.equals(strings[57]) || formatNameUpper.equals(strings[46])) {
            typeCode = FORMAT_DATE_COMPACT;
        } else if (formatNameUpper.equals(strings[53]) || formatNameUpper.equals(strings[51])) {
            typeCode = FORMAT_DATE_SHORT;
        } else if (formatNameUpper.equals(strings[49]) || formatNameUpper.equals(strings[38])) {
            typeCode = FORMAT_ISO_DATE;
        } else if (formatNameUpper.equals(strings[42]) || formatNameUpper.equals(strings[40])) {
            typeCode = FORMAT_DAY_MONTH_YEAR;
        } else if (formatNameUpper.equals(strings[44]) || formatNameUpper.equals(strings[41])) {
            typeCode = FORMAT_DAY_MONTH_YEAR_DASHED;
        } else if (formatNameUpper.equals(strings[37]) || formatNameUpper.equals(strings[34])) {
            typeCode = FORMAT_DAY_MONTH_YEAR_SHORT;
        } else if (formatNameUpper.equals(strings[39]) || formatNameUpper.equals(strings[47])) {
            typeCode = FORMAT_MONTH_DAY_YEAR;
        } else if (formatNameUpper.equals(strings[52]) || formatNameUpper.equals(strings[50])) {
            typeCode = FORMAT_MONTH_DAY_YEAR_SHORT;
        } else if (formatNameUpper.equals(strings[48]) || formatNameUpper.equals(strings[35])) {
            typeCode = FORMAT_DATETIME;
        } else if (formatNameUpper.equals(strings[56]) || formatNameUpper.equals(strings[55])) {
            typeCode = FORMAT_DATETIME_MILLIS;
        } else if (formatNameUpper.equals(strings[43])) {
            typeCode = FORMAT_TIME;
        } else if (formatNameUpper.equals(strings[36])) {
            typeCode = FORMAT_TIME_SECONDS;
        } else if (formatNameUpper.equals(strings[54])) {
            typeCode = FORMAT_TIME_HUNDREDTHS;
        } else if (formatNameUpper.equals(strings[45])) {
            typeCode = FORMAT_ISO_TIME;
        } else {
            DebugAssert.fail(strings[58]);
        }

        return typeCode;
    }

    /**
     * parseDate uses currentYear and currentMonth for a year or month that has not been typed.
     * Each call builds a new WDDate with its default constructor.
     */
    private String currentYear() {
        return new WDDate().getYearString();
    }

    private String currentMonth() {
        return new WDDate().getMonthString();
    }

    // Parses the format into tokens and returns the mask layout.
    private String applyMask(String text) {
        // Walks the format one character at a time. Recognized patterns become tokens through
        // appendToken and every other character becomes a literal. setText(String) passes the
        // result to the MaskFormatter as its mask.
        StringCharacterIterator cursor = new StringCharacterIterator(text);

        char ch = cursor.first();
        // A test of the form text.indexOf(pattern, i) == i holds only when the pattern starts
        // exactly at i. After a match, setIndex skips all but the last character of the pattern,
        // and cursor.next() at the bottom of the loop consumes that one. For example, setIndex(i +
        // 3) followed by next() moves four characters on.
        while (cursor.getIndex() < cursor.getEndIndex()) {
            switch (ch) {
                case 'A':
                    // In a date field, 'A' may start the strings[17] or strings[5] pattern, or
                    // strings[11] when hasTimePart is set. In a time field only strings[11] is
                    // recognized. Anything else leaves 'A' as a literal.
                    if (isDateField) {
                        if (text.indexOf(strings[17], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 0, 4), ch);
                            cursor.setIndex(cursor.getIndex() + 3);

                        } else if (text.indexOf(strings[5], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 1, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (hasTimePart && text.indexOf(strings[11], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 16, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            appendToken(null, 'A');
                        }
                    } else {
                        if (text.indexOf(strings[11], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 16, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            appendToken(null, 'A');
                        }
                    }
                    break;

                case 'C':
                    // Time letters such as 'C', 'S' and 'H' become tokens only in time fields or
                    // when hasTimePart is set; otherwise they are literals. This is why
                    // setFormatName has to run before setText(String).
                    if (!isDateField || hasTimePart) {
                        if (text.indexOf(strings[10], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 17, 3), ch);
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (text.indexOf(strings[29], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 14, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            appendToken(null, ch);
                        }
                    } else {
                        appendToken(null, ch);
                    }
                    break;
                case 'D':
                case 'd':
                    // Patterns are tried longest first: four-character matches (setIndex + 3),
                    // then three-character ones, then two. This order keeps a shorter pattern from
                    // matching the start of a longer one at the same position.
                    if (isDateField) {
                        if (text.indexOf(strings[8], cursor.getIndex()) == cursor.getIndex()
                                || text.indexOf(strings[7], cursor.getIndex()) == cursor.getIndex()
                                || text.indexOf(strings[65], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 6, 0), ch);
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (text.indexOf(strings[27], cursor.getIndex()) == cursor.getIndex() || text.indexOf(strings[21], cursor.getIndex()) == cursor.getIndex()
                                || text.indexOf(strings[60], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 7, 0), ch);
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (text.indexOf(strings[4], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 8, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (text.indexOf("", cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 9, 2), ch);
                        } else {
                            appendToken(null, ch);
                        }
                    } else {
                        appendToken(null, ch);
                    }
                    break;
                case 'Y':
                    if (isDateField) {
                        if (text.indexOf(strings[18], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 0, 4), ch);
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (text.indexOf(strings[6], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 1, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            appendToken(null, 'Y');
                        }
                    } else {
                        appendToken(null, 'Y');
                    }

                    break;
                case 'M':
                case 'm':
                    if (isDateField) {
                        if (text.indexOf(strings[25], cursor.getIndex()) == cursor.getIndex() || text.indexOf(strings[19], cursor.getIndex()) == cursor.getIndex()
                                || text.indexOf(strings[64], cursor.getIndex()) == cursor.getIndex()) {
                            // Without usesFourDigitYear, month-name patterns build the same token
                            // as the strings[23] month pattern, so the month is still typed as two
                            // digits. With it, they build a token of another kind.
                            if (!usesFourDigitYear) {
                                appendToken(new MaskToken(this, "", 0, 4, 2), ch);
                            } else {
                                appendToken(new MaskToken(this, "", 0, 2, 0), ch);
                            }
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (text.indexOf(strings[26], cursor.getIndex()) == cursor.getIndex() || text.indexOf(strings[15], cursor.getIndex()) == cursor.getIndex()
                                || text.indexOf(strings[62], cursor.getIndex()) == cursor.getIndex()) {
                            if (!usesFourDigitYear) {
                                appendToken(new MaskToken(this, "", 0, 4, 2), ch);
                            } else {
                                appendToken(new MaskToken(this, "", 0, 3, 0), ch);
                            }
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (text.indexOf(strings[23], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 4, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (text.indexOf(strings[14], cursor.getIndex()) == cursor.getIndex() && hasTimePart) {
                            // strings[14] is a time token only when hasTimePart is set. It is
                            // tested after the month patterns, so those win at the same position.
                            appendToken(new MaskToken(this, "", 0, 12, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (text.indexOf("", cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 5, 2), ch);
                        } else {
                            appendToken(null, ch);
                        }
                    } else {
                        // In a time field, 'M' or 'm' can start only the strings[23] or
                        // strings[14] pattern, and both build the same token.
                        if (text.indexOf(strings[23], cursor.getIndex()) == cursor.getIndex() || text.indexOf(strings[14], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 12, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            appendToken(null, ch);
                        }
                    }
                    break;
                case 'J':
                case 'j':
                    if (isDateField) {
                        // 'J' and 'j' mirror 'D' and 'd'. They use their own pattern entries but
                        // build tokens with the same arguments in the same order.
                        if (text.indexOf(strings[22], cursor.getIndex()) == cursor.getIndex() || text.indexOf(strings[24], cursor.getIndex()) == cursor.getIndex()
                                || text.indexOf(strings[61], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 6, 0), ch);
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (text.indexOf(strings[13], cursor.getIndex()) == cursor.getIndex() || text.indexOf(strings[9], cursor.getIndex()) == cursor.getIndex()
                                || text.indexOf(strings[63], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 7, 0), ch);
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (text.indexOf(strings[28], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 8, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (text.indexOf("", cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 9, 2), ch);
                        } else {
                            appendToken(null, ch);
                        }
                    } else {
                        appendToken(null, ch);
                    }
                    break;
                case 'S':
                    if (!isDateField || hasTimePart) {
                        if (text.indexOf(strings[20], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 13, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            appendToken(null, ch);
                        }
                    } else {
                        appendToken(null, ch);
                    }
                    break;
                case 'H':
                    if (!isDateField || hasTimePart) {
                        // strings[16] builds one token. Any other 'H' builds another kind of the
                        // same length without moving the cursor, so only this one character is
                        // used.
                        if (text.indexOf(strings[16], cursor.getIndex()) == cursor.getIndex()) {
                            appendToken(new MaskToken(this, "", 0, 10, 2), ch);
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            appendToken(new MaskToken(this, "", 0, 11, 2), ch);
                        }
                    } else {
                        appendToken(null, ch);
                    }
                    break;
                // Every other character, separators included, becomes a literal of the layout.
                default:
                    appendToken(null, ch);
                    break;
            }

            ch = cursor.next();
        }
        // A format without any token leaves the bounds at -1. Setting them to 0 makes the cut
        // below produce an empty token list and an empty layout.
        if (tokenStart == -1) {
            tokenStart = 0;
            bufferStart = 0;
        }

        if (tokenEnd == -1) {
            tokenEnd = 0;
            bufferEnd = 0;
        }

        // Keep only the part between the first and the last token
        tokens = new ArrayList(tokens.subList(tokenStart, tokenEnd));
        buffer = new StringBuffer(buffer.toString().substring(bufferStart, bufferEnd));

        return buffer.toString();
    }

    /**
     * True only for the two codes whose setValue branch reads both a date and a time.
     */
    private boolean isDateTimeFormat() {
        return formatType == FORMAT_DATETIME || formatType == FORMAT_DATETIME_MILLIS;
    }

    /**
     * Changes each character in place by XOR with one of five keys, chosen by the character's
     * index modulo 5. It then returns the result as an interned String, so equal results share one
     * instance.
     */
    private static String decodeString(char[] array) {
        char c;
        int i;
        int iMax = array.length;
        for (i = 0; iMax > i; i++) {
            c = array[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x3a);
                    break;
                case 1:
                    c = (char) (c ^ 0x77);
                    break;
                case 2:
                    c = (char) (c ^ 0x24);
                    break;
                case 3:
                    c = (char) (c ^ 0x11);
                    break;
                default:
                    c = (char) (c ^ 0x14);
                    break;
            }
            array[i] = c;
        }
        return new String(array).intern();
    }

    /**
     * Copies the string into a new array. A single-character string is also XORed with 0x14 before
     * decodeString sees it.
     */
    private static char[] stringToChars(String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 0x14);
        }
        return result;
    }

    /**
     * Minutes and seconds share one pair of bounds, strings[0] and strings[66], which
     * fillTokenWith checks digit by digit.
     */
    public String formatMinuteSecondChar(char c, MaskToken token, int pos, int offset) {
        return fillTokenWith(c, token, pos, offset, strings[0], strings[66]);
    }

    /**
     * Called by the input field on each edit, with start and end giving the replaced range. It
     * returns the new mask text, or an empty string when anything in the chain throws.
     */
    @Override
    public String formatText(InputField caller, String contentAfterModification, int start, int end) {
        try {
            // Only the first character of the inserted content is checked and written, at position
            // start. The selection starts collapsed at start so that the format methods can move
            // it.
            if (!contentAfterModification.equals("")) {
                selectionStart = start;
                selectionEnd = start;

                String inserted = resolveChar(contentAfterModification.charAt(0), start);

                // On rejection the mask stays unchanged, and the field's own selection is restored
                // from the caller.
                if (inserted.equals("")) {
                    // Entry rejected: restore the field's selection
                    selectionStart = caller.getDebutSelection();
                    selectionEnd = caller.getFinSelection();
                } else if (!inserted.equals(strings[30])) {
                    // Only a real insertion reaches this write. The separator marker needs none,
                    // because markToken has already moved the selection to the next token.
                    mask.overwrite(start, end, inserted);

                    // Both parts are parsed again from the whole mask text after every accepted
                    // keystroke. buildText(true) then fills in the parts the mask lacks before the
                    // value goes to the component.
                    if (isDateField) {
                        date = parseDate(mask.getText());
                        if (hasTimePart) {
                            time = parseTime(mask.getText());
                        }
                    } else {
                        time = parseTime(mask.getText());
                    }
                    component.modifValeurInterne(buildText(true));
                }
            } else {
                // This branch writes the content as given, parses again, and puts the cursor where
                // the MaskFormatter left it.
                mask.overwrite(start, end, contentAfterModification);

                if (isDateField) {
                    date = parseDate(mask.getText());
                    if (hasTimePart) {
                        time = parseTime(mask.getText());
                    }
                } else {
                    time = parseTime(mask.getText());
                }
                component.modifValeurInterne(buildText(true));
                selectionStart = mask.getCursorPos();
                selectionEnd = mask.getCursorPos();
            }
        } catch (Exception e) {
            return "";
        }
        return mask.getText();
    }

    @Override
    public String formatTextWithFlags(InputField validatedCaller, String contentAfterModification, int start, int end, boolean isRawEdit, boolean canMoveForward) {
        return null;
    }

    // Builds the displayed text from the date and time, and updates the mask content.
    public String buildDisplayText(DateTimeMaskField source) {
        // With a source, this field first rebuilds its own display and mask through the recursive
        // call with null. It then either returns the source's raw value formatted with this
        // field's date and time, or goes on to walk the source's format and write the mask content
        // into the source's mask.
        if (source != null) {
            if (source.rawValue != null) {
                buildDisplayText(null);
                return applyRawValue(source.rawValue);
            }
            buildDisplayText(null);
        }
        // A custom format skips the walk entirely.
        if (rawValue != null) {
            return applyRawValue(rawValue);
        }
        // Without the required part, both the display and the mask content end up empty.
        if (isDateField && date == null) {
            if (mask != null) {
                mask.setText("");
            }
            return "";
        } else if (!isDateField && time == null) {
            if (mask != null) {
                mask.setText("");
            }
            return "";
        }

        // buffer receives the displayed text, temp the mask content
        StringBuffer buffer = new StringBuffer(), temp = new StringBuffer();
        String textTemp;
        if (source != null) {
            textTemp = source.toString();
        } else {
            textTemp = text;
        }

        // Some pattern tests use the upper-cased copy so that they accept the pattern in any case.
        // The case-sensitive test just before each one produces the capitalized name instead: for
        // months, strings[19] on the original text capitalizes, and strings[25] on the upper-cased
        // text does not.
        String up = textTemp.toUpperCase();
        StringCharacterIterator cursor = new StringCharacterIterator(textTemp);

        char ch = cursor.first();
        while (cursor.getIndex() < cursor.getEndIndex()) {
            switch (ch) {
                case 'A':
                    // The year patterns are tried when the field has no time part or when
                    // strings[11] does not start at this position. Otherwise the time's marker is
                    // shown.
                    if ((isDateField && !hasTimePart) || textTemp.indexOf(strings[11], cursor.getIndex()) != cursor.getIndex()) {
                        if (isDateField) {
                            if (textTemp.indexOf(strings[17], cursor.getIndex()) == cursor.getIndex()) {
                                buffer.append(date.getYearString());
                                temp.append(date.getYearString());
                                cursor.setIndex(cursor.getIndex() + 3);
                            } else if (textTemp.indexOf(strings[5], cursor.getIndex()) == cursor.getIndex()) {
                                buffer.append(date.getYearString().substring(2, 4));
                                temp.append(date.getYearString().substring(2, 4));
                                cursor.setIndex(cursor.getIndex() + 1);
                            } else {
                                buffer.append('A');
                            }
                        } else {
                            buffer.append('A');
                            temp.append(strings[11]);
                        }
                    } else {
                        // Any marker other than strings[11], including none, is shown as
                        // strings[12].
                        if (time.getAmPm().equals(strings[11])) {
                            buffer.append(strings[11]);
                            temp.append(strings[11]);
                        } else if (time.getAmPm().equals(strings[12])) {
                            buffer.append(strings[12]);
                            temp.append(strings[12]);

                        } else {
                            buffer.append(strings[12]);
                            temp.append(strings[12]);
                        }

                        cursor.setIndex(cursor.getIndex() + 1);
                    }
                    break;
                case 'S':
                    if (!isDateField || hasTimePart) {
                        if (textTemp.indexOf(strings[20], cursor.getIndex()) == cursor.getIndex()) {
                            // A date-time field whose time is still unset shows one '_' per digit
                            // of the missing part and writes nothing into the mask content.
                            if (hasTimePart && time == null) {
                                buffer.append('_');
                                buffer.append('_');

                            } else {
                                buffer.append(time.getSecondsString());
                                temp.append(time.getSecondsString());
                            }

                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            buffer.append('S');
                        }
                    } else {
                        buffer.append('S');
                    }
                    break;
                case 'M':
                case 'm':
                    if (isDateField) {
                        if (textTemp.indexOf(strings[19], cursor.getIndex()) == cursor.getIndex()) {
                            // Month names go to the display only. The mask content gets the month
                            // digits only when usesFourDigitYear is clear, which matches the token
                            // applyMask built for the same pattern.
                            buffer.append(TextUtils.capitalize(date.getMonthName()));
                            if (!usesFourDigitYear) {
                                temp.append(date.getMonthString());
                            }

                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (up.indexOf(strings[25], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getMonthName());
                            if (!usesFourDigitYear) {
                                temp.append(date.getMonthString());
                            }
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (textTemp.indexOf(strings[15], cursor.getIndex()) == cursor.getIndex()) {
                            String lpad = TextUtils.capitalize(date.getShortMonthName());
                            // Drop the abbreviation dot
                            if ((lpad.indexOf('.') == lpad.length() - 1)) {
                                lpad = lpad.substring(0, lpad.length() - 1);
                            }
                            buffer.append(lpad);

                            if (!usesFourDigitYear) {
                                temp.append(date.getMonthString());
                            }
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (up.indexOf(strings[26], cursor.getIndex()) == cursor.getIndex()) {
                            String lpad = date.getShortMonthName();
                            if ((lpad.indexOf('.') == lpad.length() - 1)) {
                                lpad = lpad.substring(0, lpad.length() - 1);
                            }
                            buffer.append(lpad);
                            if (!usesFourDigitYear) {
                                temp.append(date.getMonthString());
                            }
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (textTemp.indexOf(strings[23], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getMonthString());
                            temp.append(date.getMonthString());
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (textTemp.indexOf(strings[14], cursor.getIndex()) == cursor.getIndex() && hasTimePart) {
                            if (time == null) {
                                buffer.append('_');
                                buffer.append('_');

                            } else {
                                buffer.append(time.getMinutesString());
                                temp.append(time.getMinutesString());
                            }

                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (textTemp.indexOf("", cursor.getIndex()) == cursor.getIndex()) {
                            // Single-digit display without leading zero
                            if (Integer.parseInt(date.getMonthString()) < 10) {
                                // charAt(1) is the units digit of the two-character month string,
                                // so month 05 shows as 5 while the mask content still gets 05.
                                buffer.append(date.getMonthString().charAt(1));
                            } else {
                                buffer.append(date.getMonthString());
                            }
                            temp.append(date.getMonthString());

                        } else {
                            buffer.append(ch);
                        }
                    } else {
                        if (up.indexOf(strings[23], cursor.getIndex()) == cursor.getIndex()) {
                            // In a time field 'M' can only mean minutes, and this test runs on the
                            // upper-cased format.
                            buffer.append(time.getMinutesString());
                            temp.append(time.getMinutesString());
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            buffer.append(ch);
                        }
                    }
                    break;
                case 'D':
                case 'd':
                    if (isDateField) {
                        if (textTemp.indexOf(strings[7], cursor.getIndex()) == cursor.getIndex()) {
                            // Day names are written to the display only; the mask content gets
                            // nothing for them.
                            buffer.append(TextUtils.capitalize(date.getDayName()));
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (up.indexOf(strings[8], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getDayName());
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (textTemp.indexOf(strings[21], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(TextUtils.capitalize(date.getShortDayName()));
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (up.indexOf(strings[27], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getShortDayName());
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (textTemp.indexOf(strings[4], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getDayString());
                            temp.append(date.getDayString());
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (textTemp.indexOf("", cursor.getIndex()) == cursor.getIndex()) {
                            // Same single-digit display as for months: day 07 shows as 7, and the
                            // mask content keeps 07.
                            if (Integer.parseInt(date.getDayString()) < 10) {
                                buffer.append(date.getDayString().charAt(1));
                            } else {
                                buffer.append(date.getDayString());
                            }
                            temp.append(date.getDayString());
                        } else {
                            buffer.append(ch); // Literal
                        }
                    } else {
                        buffer.append(ch); // Literal
                    }
                    break;
                case 'Y':
                    if (isDateField) {
                        if (textTemp.indexOf(strings[18], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getYearString());
                            temp.append(date.getYearString());
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (textTemp.indexOf(strings[6], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getYearString().substring(2, 4));
                            temp.append(date.getYearString().substring(2, 4));
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            buffer.append('Y');
                        }
                    } else {
                        buffer.append('Y');
                    }

                    break;
                case 'H':
                    if (!isDateField || hasTimePart) {
                        if (textTemp.indexOf(strings[16], cursor.getIndex()) == cursor.getIndex()) {
                            if (hasTimePart && time == null) {
                                buffer.append('_');
                                buffer.append('_');
                            } else {
                                buffer.append(time.getHourText());
                                temp.append(time.getHourText());
                            }

                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            if (hasTimePart && time == null) {
                                buffer.append('_');
                            } else {
                                // A single 'H' drops the leading zero in the same way: hour text
                                // 09 shows as 9.
                                if (Integer.parseInt(time.getHourText()) < 10) {
                                    buffer.append(time.getHourText().charAt(1));
                                } else {
                                    buffer.append(time.getHourText());
                                }
                                temp.append(time.getHourText());
                            }

                        }
                    } else {
                        buffer.append('H');
                    }
                    break;
                case 'C':
                    if (!isDateField || hasTimePart) {
                        // strings[10] shows the whole fraction string and strings[29] only its
                        // first two characters, matching the tokens applyMask builds for the same
                        // two patterns.
                        if (textTemp.indexOf(strings[10], cursor.getIndex()) == cursor.getIndex()) {
                            if (hasTimePart && time == null) {
                                buffer.append('_');
                                buffer.append('_');
                                buffer.append('_');
                            } else {
                                buffer.append(time.getFractionString());
                                temp.append(time.getFractionString());
                            }
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (textTemp.indexOf(strings[29], cursor.getIndex()) == cursor.getIndex()) {
                            if (hasTimePart && time == null) {
                                buffer.append('_');
                                buffer.append('_');
                            } else {
                                buffer.append(time.getFractionString().substring(0, 2));
                                temp.append(time.getFractionString().substring(0, 2));
                            }
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else {
                            buffer.append('C');
                        }
                    } else {
                        buffer.append('C');
                    }
                    break;
                case 'J':
                case 'j':
                    if (isDateField) {
                        if (textTemp.indexOf(strings[24], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(TextUtils.capitalize(date.getDayName()));
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (up.indexOf(strings[22], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getDayName());
                            cursor.setIndex(cursor.getIndex() + 3);
                        } else if (textTemp.indexOf(strings[9], cursor.getIndex()) == cursor.getIndex()) {
                            String lpad = TextUtils.capitalize(date.getShortDayName());
                            if ((lpad.indexOf('.') == lpad.length() - 1)) {
                                lpad = lpad.substring(0, lpad.length() - 1);
                            }
                            buffer.append(lpad);
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (up.indexOf(strings[13], cursor.getIndex()) == cursor.getIndex()) {
                            String lpad = date.getShortDayName();
                            if ((lpad.indexOf('.') == lpad.length() - 1)) {
                                lpad = lpad.substring(0, lpad.length() - 1);
                            }
                            buffer.append(lpad);
                            cursor.setIndex(cursor.getIndex() + 2);
                        } else if (textTemp.indexOf(strings[28], cursor.getIndex()) == cursor.getIndex()) {
                            buffer.append(date.getDayString());
                            temp.append(date.getDayString());
                            cursor.setIndex(cursor.getIndex() + 1);
                        } else if (textTemp.indexOf("", cursor.getIndex()) == cursor.getIndex()) {
                            if (Integer.parseInt(date.getDayString()) < 10) {
                                buffer.append(date.getDayString().charAt(1));
                            } else {
                                buffer.append(date.getDayString());
                            }
                            temp.append(date.getDayString());
                        } else {
                            buffer.append(ch); // Literal
                        }
                    } else {
                        buffer.append(ch); // Literal
                    }
                    break;
                default:
                    // Literal - slashes, dashes etc.
                    buffer.append(ch);
                    break;
            }
            ch = cursor.next();
        }
        // The mask content goes to the field whose format was walked, so a source field receives
        // digits laid out by its own format.
        if (source != null && source.mask != null) {
            source.mask.setText(temp.toString());
        } else if (mask != null) {
            mask.setText(temp.toString());
        }
        return buffer.toString();
    }

    /**
     * Stores the value and returns the component's text as PopupContainer reports it. The
     * component has to be a PopupContainer, or the cast throws ClassCastException.
     */
    public String setText(String value, boolean replace) {
        setValue(value, replace, null);

        return ((PopupContainer) component).getString();
    }

    /**
     * Parses a stored value according to formatType, sends buildText(replace) to the component and
     * returns the display text for source, or for this field when source is null.
     */
    public String setValue(String value, boolean replace, DateTimeMaskField source) {
        // Both parts start cleared, so a branch that stops early on short input leaves its part
        // null, and the display comes out empty.
        time = null;
        date = null;

        switch (formatType) {
            case FORMAT_NONE:
                // The value goes to the mask unchanged and is parsed through the tokens, like
                // typed text.
                if (isDateField) {
                    mask.setText(value);
                    date = parseDate(mask.getText());
                } else {
                    mask.setText(value);
                    time = parseTime(mask.getText());
                }
                break;

            case FORMAT_DATE_COMPACT: {
                // Needs eight leading digits: 0-4 year, 4-6 month, 6-8 day. A separator before the
                // eighth digit ends the digit run and leaves the date null.
                String cleanedField = stripNonDigits(value);

                if (cleanedField.length() < 8) {
                    date = null;
                    break;
                }

                date = new WDDate();
                date.setAnnee(Integer.parseInt(cleanedField.substring(0, 4)));
                date.setMois(Integer.parseInt(cleanedField.substring(4, 6)));
                date.setDay(Integer.parseInt(cleanedField.substring(6, 8)));
                break;
            }
            case FORMAT_DATE_SHORT: {
                String cleanedField = stripNonDigits(value);

                if (cleanedField.length() < 6) {
                    date = null;
                    break;
                }

                date = new WDDate();
                // A two-digit year value v always becomes 2000 + v.
                date.setAnnee(Integer.parseInt(cleanedField.substring(0, 2)) + 2000);
                date.setMois(Integer.parseInt(cleanedField.substring(2, 4)));
                date.setDay(Integer.parseInt(cleanedField.substring(4, 6)));
                break;
            }
            case FORMAT_ISO_DATE:

                // ISO dates keep their separators. The parts are read at fixed offsets of the raw
                // value, and a part that does not parse leaves the date null.
                if (value.length() < 10) {
                    date = null;
                    break;
                }

                date = new WDDate();
                try {
                    date.setAnnee(Integer.parseInt(value.substring(0, 4)));
                    date.setMois(Integer.parseInt(value.substring(5, 7)));
                    date.setDay(Integer.parseInt(value.substring(8, 10)));
                } catch (Exception e) {
                    date = null;
                    break;
                }

                break;
            case FORMAT_DAY_MONTH_YEAR: {
                String cleanedField = stripNonDigits(value);
                // Day-first codes accept partial input: two digits set only the day, four add the
                // month and eight add the year. Parts not given keep whatever the new WDDate
                // holds.
                if (cleanedField.length() < 2) {
                    date = null;
                    break;
                }
                date = new WDDate();
                date.setDay(Integer.parseInt(cleanedField.substring(0, 2)));

                if (cleanedField.length() >= 4) {
                    date.setMois(Integer.parseInt(cleanedField.substring(2, 4)));
                    if (cleanedField.length() >= 8) {
                        date.setAnnee(Integer.parseInt(cleanedField.substring(4, 8)));
                    }
                }

                break;
            }
            case FORMAT_DAY_MONTH_YEAR_SHORT: {
                String cleanedField = stripNonDigits(value);

                if (cleanedField.length() < 2) {
                    date = null;
                    break;
                }
                date = new WDDate();
                date.setDay(Integer.parseInt(cleanedField.substring(0, 2)));

                if (cleanedField.length() >= 4) {
                    date.setMois(Integer.parseInt(cleanedField.substring(2, 4)));
                    if (cleanedField.length() >= 6) {
                        date.setAnnee(Integer.parseInt(cleanedField.substring(4, 6)) + 2000);
                    }
                }

                break;
            }
            case FORMAT_MONTH_DAY_YEAR: {
                String cleanedField = stripNonDigits(value);

                // Month-first codes need both month and day (four digits) before a date is built;
                // the year is optional.
                if (cleanedField.length() < 4) {
                    date = null;
                    break;
                }

                date = new WDDate();
                date.setMois(Integer.parseInt(cleanedField.substring(0, 2)));
                date.setDay(Integer.parseInt(cleanedField.substring(2, 4)));
                if (cleanedField.length() >= 8) {
                    date.setAnnee(Integer.parseInt(cleanedField.substring(4, 8)));
                }

                break;
            }
            case FORMAT_MONTH_DAY_YEAR_SHORT: {
                String cleanedField = stripNonDigits(value);

                if (cleanedField.length() < 4) {
                    date = null;
                    break;
                }

                date = new WDDate();
                date.setMois(Integer.parseInt(cleanedField.substring(0, 2)));
                date.setDay(Integer.parseInt(cleanedField.substring(2, 4)));
                if (cleanedField.length() >= 6) {
                    date.setAnnee(Integer.parseInt(cleanedField.substring(4, 6)) + 2000);
                }
                break;
            }

            case FORMAT_DATETIME:
            case FORMAT_DATETIME_MILLIS: {
                String cleanedField = stripNonDigits(value);
                // Eight digits give the date. Ten or more add the hour from digits 8-10, then
                // minutes from 10-12 and seconds from 12-14, each set to 0 when its digits are
                // missing.
                if (cleanedField.length() < 8) {
                    date = null;
                } else {
                    date = new WDDate();
                    date.setAnnee(Integer.parseInt(cleanedField.substring(0, 4)));
                    date.setMois(Integer.parseInt(cleanedField.substring(4, 6)));
                    date.setDay(Integer.parseInt(cleanedField.substring(6, 8)));
                }

                if (cleanedField.length() < 10) {
                    time = null;
                    break;
                }
                time = new WDHeure();
                // 12-hour conversion: 00 becomes 12 with strings[11], 12 stays 12 with
                // strings[12], 15 becomes 3 with strings[12], and 9 stays 9 with strings[11].
                if (is12Hour) {
                    int hour = Integer.parseInt(cleanedField.substring(8, 10));
                    if (hour == 0) {
                        time.setHour(12); // 0 is 12 AM
                        time.setAmPm(strings[11]);
                    } else if (hour == 12) {
                        time.setHour(12);
                        time.setAmPm(strings[12]);
                    } else if (hour > 12) {
                        hour -= 12;
                        time.setHour(hour);
                        time.setAmPm(strings[12]);
                    } else {
                        time.setHour(hour);
                        time.setAmPm(strings[11]);
                    }
                } else {
                    time.setHour(Integer.parseInt(cleanedField.substring(8, 10)));
                }
                if (cleanedField.length() < 12) {
                    time.setMinute(0);
                    time.setSecond(0);
                    break;
                }
                time.setMinute(Integer.parseInt(cleanedField.substring(10, 12)));
                if (cleanedField.length() < 14) {
                    time.setSecond(0);
                    break;
                }
                time.setSecond(Integer.parseInt(cleanedField.substring(12, 14)));

                if (formatType == FORMAT_DATETIME_MILLIS) {
                    // The three millisecond digits sit at 14-17; with fewer digits the
                    // milliseconds are set to 0.
                    if (cleanedField.length() < 17) {
                        time.setMillisecond(0);
                        break;
                    }
                    time.setMillisecond(Integer.parseInt(cleanedField.substring(14, 17)));
                }
                break;
            }

            case FORMAT_TIME: {
                String cleanedField = stripNonDigits(value);

                // Two digits give the hour and four add the minutes. Seconds and milliseconds are
                // always set to 0 for this code.
                if (cleanedField.length() < 2) {
                    time = null;
                    break;
                }
                time = new WDHeure();
                if (is12Hour) {
                    int hour = Integer.parseInt(cleanedField.substring(0, 2));
                    if (hour == 0) {
                        time.setHour(12); // 0 is 12 AM
                        time.setAmPm(strings[11]);
                    } else if (hour == 12) {
                        time.setHour(12);
                        time.setAmPm(strings[12]);
                    } else if (hour > 12) {
                        hour -= 12;
                        time.setHour(hour);
                        time.setAmPm(strings[12]);
                    } else {
                        time.setHour(hour);
                        time.setAmPm(strings[11]);
                    }
                } else {
                    time.setHour(Integer.parseInt(cleanedField.substring(0, 2)));
                }
                if (cleanedField.length() >= 4) {
                    time.setMinute(Integer.parseInt(cleanedField.substring(2, 4)));
                } else {
                    time.setMinute(0);
                }
                time.setSecond(0);
                time.setMillisecond(0);
                break;
            }
            case FORMAT_TIME_SECONDS: {
                String cleanedField = stripNonDigits(value);

                if (cleanedField.length() < 2) {
                    time = null;
                    break;
                }
                time = new WDHeure();
                if (is12Hour) {
                    int hour = Integer.parseInt(cleanedField.substring(0, 2));
                    if (hour == 0) {
                        time.setHour(12); // 0 is 12 AM
                        time.setAmPm(strings[11]);
                    } else if (hour == 12) {
                        time.setHour(12);
                        time.setAmPm(strings[12]);
                    } else if (hour > 12) {
                        hour -= 12;
                        time.setHour(hour);
                        time.setAmPm(strings[12]);
                    } else {
                        time.setHour(hour);
                        time.setAmPm(strings[11]);
                    }
                } else {
                    time.setHour(Integer.parseInt(cleanedField.substring(0, 2)));
                }
                if (cleanedField.length() >= 4) {
                    time.setMinute(Integer.parseInt(cleanedField.substring(2, 4)));
                    if (cleanedField.length() >= 6) {
                        time.setSecond(Integer.parseInt(cleanedField.substring(4, 6)));
                    } else {
                        time.setSecond(0);
                    }
                } else {
                    time.setMinute(0);
                    time.setSecond(0);
                }
                time.setMillisecond(0);
                break;
            }
            case FORMAT_TIME_HUNDREDTHS: {
                String cleanedField = stripNonDigits(value);

                // Each further pair of digits is read only if present, and the missing ones are
                // set to 0.
                if (cleanedField.length() < 2) {
                    time = null;
                    break;
                }
                time = new WDHeure();
                if (is12Hour) {
                    int hour = Integer.parseInt(cleanedField.substring(0, 2));
                    if (hour == 0) {
                        time.setHour(12); // 0 is 12 AM
                        time.setAmPm(strings[11]);
                    } else if (hour == 12) {
                        time.setHour(12);
                        time.setAmPm(strings[12]);
                    } else if (hour > 12) {
                        hour -= 12;
                        time.setHour(hour);
                        time.setAmPm(strings[12]);
                    } else {
                        time.setHour(hour);
                        time.setAmPm(strings[11]);
                    }
                } else {
                    time.setHour(Integer.parseInt(cleanedField.substring(0, 2)));
                }
                if (cleanedField.length() >= 4) {
                    time.setMinute(Integer.parseInt(cleanedField.substring(2, 4)));
                    if (cleanedField.length() >= 6) {
                        time.setSecond(Integer.parseInt(cleanedField.substring(4, 6)));
                        if (cleanedField.length() >= 8) {
                            time.setMillisecond(Integer.parseInt(cleanedField.substring(6, 8) + ""));
                        } else {
                            time.setMillisecond(0);
                        }
                    } else {
                        time.setSecond(0);
                        time.setMillisecond(0);
                    }
                } else {
                    time.setMinute(0);
                    time.setSecond(0);
                    time.setMillisecond(0);
                }
                break;
            }
            case FORMAT_ISO_TIME:
                // Like ISO dates, ISO time reads the raw value at offsets 0-2, 3-5 and 6-8, so one
                // character is expected between parts. Any parse failure leaves the time null.
                if (value.length() < 2) {
                    time = null;
                    break;
                }
                try {
                    time = new WDHeure();
                    if (is12Hour) {
                        int hour = Integer.parseInt(value.substring(0, 2));
                        if (hour == 0) {
                            time.setHour(12); // 0 is 12 AM
                            time.setAmPm(strings[11]);
                        } else if (hour == 12) {
                            time.setHour(12);
                            time.setAmPm(strings[12]);
                        } else if (hour > 12) {
                            hour -= 12;
                            time.setHour(hour);
                            time.setAmPm(strings[12]);
                        } else {
                            time.setHour(hour);
                            time.setAmPm(strings[11]);
                        }
                    } else {
                        time.setHour(Integer.parseInt(value.substring(0, 2)));
                    }
                    if (value.length() >= 5) {
                        time.setMinute(Integer.parseInt(value.substring(3, 5)));
                        if (value.length() >= 8) {
                            time.setSecond(Integer.parseInt(value.substring(6, 8)));
                        } else {
                            time.setSecond(0);
                        }
                    } else {
                        time.setMinute(0);
                        time.setSecond(0);
                    }
                    time.setMillisecond(0);
                } catch (Exception e) {
                    time = null;
                    break;
                }

                break;
            case FORMAT_DAY_MONTH_YEAR_DASHED:
                // Dashed dates read the raw value at offsets 0-2, 3-5 and 6-10 without a try
                // block, so a part that does not parse throws NumberFormatException out of
                // setValue.
                if (value.length() < 2) {
                    date = null;
                    break;
                }
                date = new WDDate();
                date.setDay(Integer.parseInt(value.substring(0, 2)));
                if (value.length() >= 5) {
                    date.setMois(Integer.parseInt(value.substring(3, 5)));
                    if (value.length() >= 10) {
                        date.setAnnee(Integer.parseInt(value.substring(6, 10)));
                    }
                }
                break;
            default:
                break;
        }
        // replace becomes buildText's checkMaxTokenLen, so parts missing from the mask are
        // replaced with default text only when it is true.
        component.modifValeurInterne(buildText(replace));
        return buildDisplayText(source);
    }

    /**
     * Releases every reference, and the object cannot be used again afterwards: a later
     * setText(String) dereferences the null buffer.
     */
    @Override
    public void reset() {
        text = null;

        buffer = null;

        if (tokens != null) {
            tokens.clear();
            tokens = null;
        }
        date = null;

        time = null;

        component = null;

        if (mask != null) {
            // The MaskFormatter is cleared before it is dropped.
            mask.clear();
            mask = null;
        }
    }

    /**
     * Rebuilds the token list and the mask layout from a format string or a format name. It has to
     * follow setFormatName, because hasTimePart, which it and applyMask read, is set only there.
     */
    @Override
    public void setText(String format) {
        // Any previous layout and token list are discarded first.
        if (!buffer.equals("")) {
            buffer = new StringBuffer();
            tokens.clear();
        }

        // The trackers start over so that only the new format's tokens decide them; applyMask sets
        // tokenStart and tokenEnd again.
        maxDateToken = -1;
        maxTimeToken = -1;
        tokenStart = -1;
        tokenEnd = -1;

        // strings[67] selects the project's own masks. A date-time field gets the date mask, a
        // space and the time mask; other fields get the mask that matches their kind.
        if (format.equals(strings[67])) {
            // Project default formats
            if (hasTimePart) {
                format = WDProjet.getInstance().getFormatMasqueDate() + " " + WDProjet.getInstance().getFormatMasqueHeure();
            } else if (isDateField) {
                format = WDProjet.getInstance().getFormatMasqueDate();
            } else {
                format = WDProjet.getInstance().getFormatMasqueHeure();
            }
        } else if (format.equals(DATE_FORMAT_NAME)) {
            format = WDProjet.getInstance().getFormatMasqueDate();
            autoFormat = true;
        } else if (format.equals(TIME_FORMAT_NAME)) {
            format = WDProjet.getInstance().getFormatMasqueHeure();
            autoFormat = true;
        } else if (format.equals(DATETIME_FORMAT_NAME)) {
            format = WDProjet.getInstance().getFormatMasqueDate() + " " + WDProjet.getInstance().getFormatMasqueHeure();
        } else if (format.equals(CUSTOM_FORMAT_NAME)) {
            // A custom format uses no mask at all. mask is dropped, rawValue takes over the
            // display, and text keeps its previous value.
            mask = null;
            rawValue = new RawValueHolder();
            return;
        }

        text = format;
        // This has to be computed before applyMask, which reads it to choose the month-name
        // tokens.
        usesFourDigitYear = hasDateLayout() || hasTimeLayout();

        mask.setMask(applyMask(format));

        // Computed after the layout, from the stored format.
        is12Hour = hasAmPmMarker();
    }

    /**
     * Accepts input only at the token's first position. 'A' or 'P', in either case, writes
     * strings[11] or strings[12] and jumps to the next token; anything else, digits included, is
     * rejected.
     */
    public String formatAmPm(char c, MaskToken token, int pos, int offset) {
        if (offset == 0) {
            if (Character.toUpperCase(c) == 'A') {
                markToken(pos, token);
                return strings[11];
            }
            if (Character.toUpperCase(c) == 'P') {
                markToken(pos, token);
                return strings[12];
            }
        }
        return "";
    }

    /**
     * Has to run before setText(String). It fixes formatType for setValue and buildText, and
     * hasTimePart for setText and applyMask.
     */
    public void setFormatName(String value) {
        formatType = typeCodeOf(value);
        hasTimePart = isDateTimeFormat();
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    public int getCursorPosition() {
        return selectionStart;
    }

    /**
     * Two-digit years use the bounds strings[0] and strings[59], the same pair as hundredths.
     */
    public String formatShortYearChar(char c, MaskToken token, int pos, int offset) {

        return fillTokenWith(c, token, pos, offset, strings[0], strings[59]);
    }

    @Override
    public int getSelectionEnd() {
        return selectionEnd;
    }

    /**
     * Reads day, month and year from the mask text by slicing out each token's characters, fills
     * the gaps, and builds a WDDate from year + month + day. Any exception, such as an unparsable
     * combination, gives null.
     */
    public WDDate parseDate(String text) {
        WDDate date = null;
        try {
            String day, month, year;
            day = month = year = "";

            Iterator iter = tokens.iterator();
            while (iter.hasNext()) {
                String value;
                MaskToken token = (MaskToken) iter.next();
                if (token == null) {
                    continue;
                }

                // getPosition uses untrimmed indices, so tokenStart is subtracted to index the
                // mask text, which begins at the first token.
                value = text.substring(token.getPosition() - tokenStart, token.getPosition() - tokenStart + token.getLength());

                switch (token.getType()) {
                    case 0:
                        // A four-character year is used when complete. If only the last character
                        // is missing, the first three are used.
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            year = value;
                        } else if (value.indexOf(PLACEHOLDER_CHAR) == 3) {
                            year = value.substring(0, 3) + "";
                        }

                        // Skip the other positions of the year
                        iter.next();
                        iter.next();
                        iter.next();
                        break;
                    case 1:
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            // A two-digit year is used only when both digits are typed, with
                            // strings[68] in front of it.
                            year = strings[68] + value;
                        }
                        // Two-position tokens are read once by skipping their second entry;
                        // literals between tokens are passed over by the null check.
                        iter.next();
                        break;
                    case 4:
                    case 5:
                        // A month or day with only its first digit typed uses that digit alone.
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            month = value;
                        } else if (value.charAt(0) != PLACEHOLDER_CHAR) {
                            month = "" + value.charAt(0);
                        }
                        iter.next();
                        break;
                    case 8:
                    case 9:
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            day = value;
                        } else if (value.charAt(0) != PLACEHOLDER_CHAR) {
                            day = "" + value.charAt(0);
                        }
                        iter.next();
                        break;
                    default:
                        break;
                }
            }

            // With no day typed, the test on the stored format decides between returning no date
            // and using the default strings[2].
            if (day.equals("")) {
                if (this.text.indexOf("") != -1) {
                    return null;
                }
                day = strings[2];
            }
            // Missing month and year come from a fresh WDDate, so a date can be built from the day
            // alone.
            if (month.equals("")) {
                month = currentMonth();
            }
            if (year.equals("")) {
                year = currentYear();
            }

            date = new WDDate(year + month + day);

        } catch (Exception e) {
            return null;
        }
        return date;
    }

    /**
     * At the first position, 0 or 1 may begin a two-digit month, so the cursor moves to the second
     * digit; 2 to 9 cannot, so the digit is taken alone and the next token is selected. At the
     * second position the pair must be 1 to 12: after 1, the digit 2 is accepted and 3 is
     * rejected. In 12-hour mode formatHourChar also sends kind 11 here.
     */
    public String formatMonthChar(char c, MaskToken token, int pos, int offset) {
        try {
            if (offset == 0) {
                if (c == '0' || c == '1') {
                    selectionStart = pos + 1;
                    selectionEnd = pos + 2;
                    return "" + c;
                } else {
                    markToken(pos, token);
                    return "" + c;
                }
            } else {
                // The first digit is read back from the mask text at the token's first position.
                char firstDigit = mask.getText().charAt(token.getPosition() - tokenStart);
                if (firstDigit != PLACEHOLDER_CHAR) {
                    int month = Integer.parseInt("" + firstDigit + c);
                    if (month > 0 && month <= 12) {
                        markToken(pos, token);
                        return "" + c;
                    } else {
                        return "";
                    }
                } else {
                    // Setting selection back to the first char
                    selectionStart = pos;
                    selectionEnd = pos;
                    return "";
                }

            }
        } catch (Exception e) {
            // A character that fails to parse in the second-position check lands here: the
            // selection collapses at pos and the character is rejected.
            selectionStart = pos;
            selectionEnd = pos;
        }
        return "";

    }

    /**
     * Builds a WDHeure from the mask text by slicing out each time token. Unlike parseDate, it
     * visits every entry of a token, which reads the same characters again and gives the same
     * result.
     */
    public WDHeure parseTime(String text) {
        WDHeure time = null;

        try {
            String hour = "";
            String minute = "";
            String seconds = "";
            String centiseconds = "";
            String milliseconds = "";
            String ampm = "";

            // A mask text shorter than the token list cannot hold every position, so no time is
            // built.
            if (text.length() < tokens.size()) {
                return null;
            }

            for (Iterator iter = tokens.iterator(); iter.hasNext(); ) {
                String value;
                MaskToken token = (MaskToken) iter.next();
                if (token == null) {
                    continue;
                }

                value = text.substring(token.getPosition() - tokenStart, token.getPosition() - tokenStart + token.getLength());

                switch (token.getType()) {
                    case 10:
                    case 11:
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            hour = value;
                        } else if (value.charAt(0) != PLACEHOLDER_CHAR) {
                            hour = "" + value.charAt(0);
                        }

                        // 12 hour clock: convert the hour
                        if (is12Hour && !hour.equals("")) {
                            try {
                                // 0 becomes strings[3] and 15 becomes 3; values from 1 to 12 stay
                                // as typed.
                                int lHour = Integer.parseInt(hour);
                                if (lHour == 0) {
                                    hour = strings[3];
                                } else if (lHour > 12) {
                                    lHour -= 12;
                                    hour = "" + lHour;
                                }
                            } catch (Exception e) {
                                hour = "";
                            }
                        }
                        break;

                    case 12:
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            minute = value;
                        } else if (value.charAt(0) != PLACEHOLDER_CHAR) {
                            minute = "" + value.charAt(0);
                        }
                        break;
                    case 13:
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            seconds = value;
                        } else if (value.charAt(0) != PLACEHOLDER_CHAR) {
                            seconds = "" + value.charAt(0);
                        }
                        break;
                    case 14:
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            centiseconds = value;
                        } else if (value.charAt(0) != PLACEHOLDER_CHAR) {
                            centiseconds = "" + value.charAt(0);
                        }
                        break;
                    case 16:
                        // The marker counts only when it equals strings[11] or strings[12]
                        // exactly; anything else clears it.
                        if (value.equals(strings[11])) {
                            ampm = strings[11];
                        } else if (value.equals(strings[12])) {
                            ampm = strings[12];
                        } else {
                            ampm = "";
                        }
                        break;
                    case 17:
                        if (value.indexOf(PLACEHOLDER_CHAR) == -1) {
                            milliseconds = value;
                        } else if (value.charAt(0) != PLACEHOLDER_CHAR) {
                            // When only the first millisecond digit is typed, strings[0] is put in
                            // front of it.
                            milliseconds = strings[0] + value.charAt(0);
                        } else if (value.charAt(1) != PLACEHOLDER_CHAR) {
                            milliseconds = "" + value.charAt(0) + value.charAt(1);
                        }
                        break;
                    default:
                        break;
                }
            }

            // No hour? Return null
            if (hour.equals("")) {
                return null;
            }
            // Missing minutes, seconds and hundredths default to strings[0].
            if (minute.equals("")) {
                minute = strings[0];
            }
            if (seconds.equals("")) {
                seconds = strings[0];
            }
            if (centiseconds.equals("")) {
                centiseconds = strings[0];
            }

            // The hour, minute and second strings are joined and handed to WDHeure; the marker is
            // set afterwards.
            time = new WDHeure(hour + minute + seconds);

            time.setAmPm(ampm);

            // Typed milliseconds take priority. Otherwise the hundredths are scaled by 10, so 45
            // becomes 450.
            if (!milliseconds.equals("")) {
                time.setMillisecond(Integer.parseInt(milliseconds));
            } else {
                time.setMillisecond(Integer.parseInt(centiseconds) * 10);
            }

        } catch (Exception e) {
            return null;
        }
        return time;
    }

    /**
     * The first digit decides the prefix. 1 or 2 is written alone and the cursor moves to the
     * second position. 0 writes strings[68] before it, and 3 to 9 write strings[70] before it; in
     * both cases the selection moves to the fourth position, pos + 3. Later positions take the
     * digit without a range check: offsets 1 and 2 move one step on, and offset 3 jumps to the
     * next token.
     */
    public String formatFourDigitYearChar(char c, MaskToken token, int pos, int offset) {
        if (offset == 0) {
            switch (c) {
                case '0':
                    selectionStart = pos + 3;
                    selectionEnd = pos + 4;
                    return strings[68] + c;
                case '1':
                case '2':
                    selectionStart = pos + 1;
                    selectionEnd = pos + 2;
                    return "" + c;
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    selectionStart = pos + 3;
                    selectionEnd = pos + 4;
                    return strings[70] + c;
            }
        }
        if (offset < 3) {
            selectionStart = pos + 1;
            selectionEnd = pos + 2;
        } else {
            markToken(pos, token);
        }
        return "" + c;

    }

    /**
     * Three-digit milliseconds use the bounds strings[71] and strings[76]. Because the token has
     * three positions, fillTokenWith skips one position when it writes the low-bound prefix.
     */
    public String formatMillisecondChar(char c, MaskToken token, int pos, int offset) {
        return fillTokenWith(c, token, pos, offset, strings[71], strings[76]);
    }

    /**
     * Hundredths share the short year's bounds.
     */
    public String formatCentisecondChar(char c, MaskToken token, int pos, int offset) {

        return fillTokenWith(c, token, pos, offset, strings[0], strings[59]);
    }

    /**
     * In 12-hour mode, kind 11 is checked like a month (1 to 12) and kind 10 against strings[2]
     * and strings[3]. In 24-hour mode both kinds use strings[0] and strings[1].
     */
    public String formatHourChar(char c, MaskToken token, int pos, int offset) {
        if (is12Hour) {
            if (token.getType() == 11) {
                return formatMonthChar(c, token, pos, offset);
            } else {
                return fillTokenWith(c, token, pos, offset, strings[2], strings[3]);
            }
        } else {
            return fillTokenWith(c, token, pos, offset, strings[0], strings[1]);
        }
    }

    // Returns the leading digits of the string
    public String stripNonDigits(String dirtyString) {
        // Stops at the first non-digit: '0930' gives '0930', '09:30' gives '09', and a value that
        // starts with a non-digit gives nothing.
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < dirtyString.length(); i++) {
            char temp = dirtyString.charAt(i);
            if (Character.isDigit(temp)) {
                buffer.append(temp);
            } else {
                break;
            }
        }
        return buffer.toString();
    }

    /**
     * String.matches needs the whole stored format to match the regular expression in strings[73].
     */
    public boolean hasTimeLayout() {
        return text.matches(strings[73]);
    }

    /**
     * At the first position, 0 to 3 may start a two-digit day, so the cursor moves on; 4 to 9 are
     * taken alone and the next token is selected. At the second position the pair must be 1 to 31:
     * after 3, the digit 1 is accepted and 2 is rejected, and after 0 the digit 0 is rejected. An
     * exception leaves the selection where formatText put it.
     */
    public String formatDayOfMonth(char c, MaskToken token, int pos, int offset) {
        String result = "";
        try {
            if (offset == 0) {
                if (c == '1' || c == '2' || c == '3' || c == '0') {
                    selectionStart = pos + 1;
                    selectionEnd = pos + 2;
                    result = "" + c;
                } else {
                    markToken(pos, token);
                    result = "" + c;
                }
            } else {
                char firstDigit = mask.getText().charAt(token.getPosition() - tokenStart);
                if (firstDigit != PLACEHOLDER_CHAR) {
                    int day = Integer.parseInt("" + firstDigit + c);
                    if (day > 0 && day <= 31) {
                        markToken(pos, token);
                        result = "" + c;
                    } else {
                        result = "";
                    }

                } else {
                    result = "";
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    final public boolean isAutoFormat() {
        return autoFormat;
    }

    /**
     * Same whole-string check against strings[69]; setText(String) ORs this result with
     * hasTimeLayout into usesFourDigitYear.
     */
    public boolean hasDateLayout() {
        return text.matches(strings[69]);
    }

    public int getOffset() {
        return 0;
    }

    public String getMaskText() {
        return mask.getText();
    }

    public WDDate getDate() {
        return date;
    }

    public WDHeure getTime() {
        return time;
    }

    /**
     * Returns the format string, not the value; buildDisplayText reads a source field's format
     * through this method.
     */
    @Override
    public String toString() {
        return text;
    }

    // Validates a digit typed in a numeric token against the bounds lowstop and highstop.
    public String fillTokenWith(char c, MaskToken token, int pos, int offset, String lowstop, String highstop) {
        // lowstop and highstop hold one bound character per token position, and highstop parsed as
        // a whole number also caps the value typed so far in the token.
        String result = "";
        try {
            int length = token.getLength();

            // An offset past the end of either bound string throws here, and the catch leaves the
            // digit rejected.
            char low = lowstop.charAt(offset);
            char high = highstop.charAt(offset);

            if (offset == 0) {
                // A first digit within its bounds moves the cursor to the next position.
                if (c >= low && c <= high) {
                    selectionStart = pos + 1;
                    selectionEnd = pos + 2;
                    result = "" + c;
                } else if (length == 1) {
                    // A one-position token has no room for a prefix, so an out-of-range first
                    // digit is rejected.
                    result = "";
                } else {
                    // Digit too high for the first position: prepend the low bound
                    if (length > 2) {
                        // For a three-position token the cursor jumps past the two characters just
                        // written; a two-position token is then complete, so the next token is
                        // selected.
                        selectionStart = pos + 2;
                        selectionEnd = pos + 3;
                    } else {
                        markToken(pos, token);
                    }
                    // Writes two characters: the first character of the low bound, then the digit.
                    result = "" + lowstop.charAt(0) + c;
                }
            } else {
                // Value typed so far in the token, followed by the new digit
                int value = Integer.parseInt(TextUtils.pad(mask.getText().substring(pos - offset, pos) + c, length, ""));

                // The characters already typed in this token plus the new digit, brought to the
                // token length by TextUtils.pad, must not exceed the whole highstop value.
                if (value > Integer.parseInt(highstop)) {
                    result = "";
                } else {
                    // Before the last position the cursor moves one step; at the last position it
                    // jumps to the next token.
                    if (offset + 1 < length) {
                        selectionStart = pos + 1;
                        selectionEnd = pos + 2;
                    } else {
                        markToken(pos, token);
                    }

                    result = "" + c;
                }
            }
        } catch (Exception e) {

        }
        // Any exception, including a NumberFormatException when a '_' is still inside the typed
        // part, leaves result at its initial value, which formatText treats as a rejection.
        return result;
    }

}
