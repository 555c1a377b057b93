/*
 * Holds the four margin lengths of a picture element (horizontal and vertical size and offset) as
 * a property holder. setProperty routes each margin property kind to its own field. release frees
 * the base holder state first and then each length that was set.
 */
package fr.pcsoft.wdjava.ui.picture;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

final class MarginStyle extends PropertyHolder {
	private static final String	unsupportedMessage	= decodeChars(toXorChars(""));

	/**
	 * Decodes an XOR-obfuscated string constant.
	 */
	private static String decodeChars(final char[] chars) {
		char c;
		final int l = chars.length;
		// Each char is XORed with one of five keys, chosen by its index modulo 5, so the key
		// pattern repeats every five chars. The array is changed in place and the resulting string
		// is interned.
		for(int i = 0; i < l; ++i) {
			c = chars[i];
			switch(i % 5) {
				case 0:
					c ^= (char) 67;
					break;
				case 1:
					c ^= (char) 120;
					break;
				case 2:
					c ^= (char) 40;
					break;
				case 3:
					c ^= (char) 25;
					break;
				default:
					c ^= (char) 32;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(final String s) {
		final char[] tmp = s.toCharArray();
		// Only a one-char input is flipped here, using the same key as position 4 of the cycle.
		if(tmp.length == 1) {
			tmp[0] ^= (char) 32;
		}
		return tmp;
	}

	public PictureLength	sizeX	= null;
	public PictureLength	sizeY	= null;
	public PictureLength	offsetX	= null;
	public PictureLength	offsetY	= null;

	@Override
	public void release() {
		super.release();
		if(sizeX != null) {
			sizeX.release();
			sizeX = null;
		}
		if(sizeY != null) {
			sizeY.release();
			sizeY = null;
		}
		if(offsetX != null) {
			offsetX.release();
			offsetX = null;
		}
		if(offsetY != null) {
			offsetY.release();
			offsetY = null;
		}
	}

	@Override
	public void setProperty(final PropertyKind property, final PictureLength value) throws PictureException {
		switch(property) {
			case MarginSizeX:
				sizeX = value;
				break;
			case MarginSizeY:
				sizeY = value;
				break;
			case MarginOffsetX:
				offsetX = value;
				break;
			case MarginOffsetY:
				offsetY = value;
				break;
			default:
				// Any other kind is reported with its name appended and leaves every field
				// unchanged.
				DebugAssert.fail(unsupportedMessage + property.name());
				break;
		}
	}
}
