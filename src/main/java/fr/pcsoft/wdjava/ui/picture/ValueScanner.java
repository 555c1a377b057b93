/*
 * Walks a string with one cursor: each next method reads from the cursor and moves it past what it
 * read. Apart from nextOptionalFloat and nextFunctionName, no method skips leading blanks, so
 * callers put skipWhitespace or skipSeparator between values. reset reuses the instance for a new
 * string and marks it in use until release is called.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * Reads the values of an attribute one after the other: numbers, lengths, flags, path commands, names and
 * tokens. A read that fails gives NaN, {@link Integer#MIN_VALUE}, -1 or null, and stays where it was. The reader
 * uses one scanner at a time and takes a new one while it is in use.
 */
final class ValueScanner {
	private String text;
	private int position;
	private boolean inUse;

	ValueScanner(final String text) {
		reset(text);
	}

	/**
	 * Starts over at position 0 of the new text and marks the scanner in use again.
	 */
	void reset(final String text) {
		this.text = text;
		position = 0;
		inUse = true;
	}

	boolean isInUse() {
		return inUse;
	}

	void release() {
		inUse = false;
	}

	boolean isEnd() {
		return position >= text.length();
	}

	private static boolean isWhitespace(final char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	private boolean isDigitAt(final int index) {
		return index < text.length() && text.charAt(index) >= '0' && text.charAt(index) <= '9';
	}

	private boolean isSignAt(final int index) {
		return index < text.length() && (text.charAt(index) == '+' || text.charAt(index) == '-');
	}

	void skipWhitespace() {
		while(!isEnd() && isWhitespace(text.charAt(position))) {
			position++;
		}
	}

	/** Skips blanks with at most one comma among them; true if anything was skipped. */
	boolean skipSeparator() {
		// For " , 3" the cursor lands on the 3 and the result is true. Only one comma is taken, so
		// after the 1 in "1,,2" a comma is left for the caller.
		final int start = position;
		skipWhitespace();
		if(consume(',')) {
			skipWhitespace();
		}
		return position > start;
	}

	boolean consume(final char c) {
		if(!isEnd() && text.charAt(position) == c) {
			position++;
			return true;
		}
		return false;
	}

	/** A number: sign, digits, decimals and exponent. */
	float nextFloat() {
		// Scans ahead with i and moves position only once a number is certain, so a failed read
		// leaves the cursor where it was.
		int i = isSignAt(position) ? position + 1 : position;
		final int digits = i;
		while(isDigitAt(i)) {
			i++;
		}
		boolean any = i > digits;
		if(i < text.length() && text.charAt(i) == '.') {
			final int decimals = ++i;
			while(isDigitAt(i)) {
				i++;
			}
			any |= i > decimals;
		}
		// A lone sign or a lone dot has no digit on either side and gives NaN; "5." and ".5" both
		// count as numbers.
		if(!any) {
			return Float.NaN;
		}
		// The exponent is taken only if a digit follows the e or its sign. So in "1em" the number
		// stops at 1 and the e is left for the unit.
		if(i < text.length() && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
			int e = isSignAt(i + 1) ? i + 2 : i + 1;
			if(isDigitAt(e)) {
				while(isDigitAt(e)) {
					e++;
				}
				i = e;
			}
		}
		final float value = Float.parseFloat(text.substring(position, i));
		position = i;
		return value;
	}

	/** A number after an optional separator, or NaN with nothing read. */
	float nextOptionalFloat() {
		// Going back to start also gives back the separator skipped before a failed number. After
		// the 1 in "1, x", the comma is still there for the next read.
		final int start = position;
		skipSeparator();
		final float value = nextFloat();
		if(Float.isNaN(value)) {
			position = start;
		}
		return value;
	}

	int nextInt() {
		int i = isSignAt(position) ? position + 1 : position;
		final int digits = i;
		while(isDigitAt(i)) {
			i++;
		}
		// A sign with no digits gives MIN_VALUE. A run of digits too large for an int makes
		// parseInt throw, and the cursor then stays before the sign.
		if(i > digits) {
			try {
				final int value = Integer.parseInt(text.substring(position, i));
				position = i;
				return value;
			} catch(final NumberFormatException e) {
				// too long
			}
		}
		return Integer.MIN_VALUE;
	}

	/** A flag of an arc: 0 or 1. */
	int nextFlag() {
		// Reads exactly one character, so packed flags such as "10" read as 1 and then 0 with
		// nothing between them.
		if(consume('0')) {
			return 0;
		}
		return consume('1') ? 1 : -1;
	}

	/** Whether a path command (a letter) comes next. */
	boolean hasCommand() {
		return !isEnd() && Character.isLetter(text.charAt(position));
	}

	int nextCommand() {
		// Returns the letter's char code, which is never negative, so -1 can stand for no command.
		return hasCommand() ? text.charAt(position++) : -1;
	}

	/** A number and its unit, or null. */
	PictureLength nextLength() {
		// In "12mm" the number is read first and then the run of letters is looked up. An unknown
		// suffix rewinds to start and gives null, and no letters at all means px. A % right after
		// the number gives percent before any letter is looked at.
		final int start = position;
		final float value = nextFloat();
		if(Float.isNaN(value)) {
			return null;
		}
		if(consume('%')) {
			return new PictureLength(value, LengthUnit.percent);
		}
		int end = position;
		while(end < text.length() && Character.isLetter(text.charAt(end))) {
			end++;
		}
		LengthUnit unit = LengthUnit.px;
		if(end > position) {
			unit = LengthUnit.getUnitBySuffix(text.substring(position, end));
			if(unit == null) {
				position = start;
				return null;
			}
		}
		position = end;
		return new PictureLength(value, unit);
	}

	/** The characters up to the delimiter or a blank, or null if there are none. */
	String nextToken(final char delimiter) {
		final int start = position;
		// Stops before the delimiter without consuming it, so the caller has to consume it. A
		// delimiter or blank at the cursor gives null and reads nothing.
		while(!isEnd() && text.charAt(position) != delimiter && !isWhitespace(text.charAt(position))) {
			position++;
		}
		return position > start ? text.substring(start, position) : null;
	}

	/** A text between single or double quotes, or null. */
	String nextQuotedString() {
		if(!isEnd() && (text.charAt(position) == '"' || text.charAt(position) == '\'')) {
			// Looks for the next quote of the same kind. Without a closing quote nothing is read,
			// and quotes of the other kind are kept: 'a"b' gives a"b.
			final int end = text.indexOf(text.charAt(position), position + 1);
			if(end > 0) {
				final String value = text.substring(position + 1, end);
				position = end + 1;
				return value;
			}
		}
		return null;
	}

	/** The name of a function and its opening parenthesis, or null. */
	String nextFunctionName() {
		final int start = position;
		while(!isEnd() && Character.isLetter(text.charAt(position))) {
			position++;
		}
		final int end = position;
		// Blanks may come between the name and the parenthesis, as in "rotate (". With no
		// parenthesis, or no letters, the cursor goes back to start.
		skipWhitespace();
		if(end > start && consume('(')) {
			return text.substring(start, end);
		}
		position = start;
		return null;
	}

	/** What is left, without its blanks at either end. */
	String remaining() {
		// Leaves the cursor at the end, so isEnd is true afterwards even if the rest was only
		// blanks.
		final String value = text.substring(position).trim();
		position = text.length();
		return value;
	}
}
