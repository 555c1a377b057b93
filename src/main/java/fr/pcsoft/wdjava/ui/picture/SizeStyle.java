/*
 * Holds the padding, offset, width, column gap and column span lengths of a picture element.
 * setProperty stores each supported property kind in its field and rejects negative widths with a
 * PictureException. Unsupported kinds are reported through DebugAssert with messages[0] plus the
 * kind name. release frees the base state and then each length that was set, nulling its field.
 */
package fr.pcsoft.wdjava.ui.picture;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

final class SizeStyle extends PropertyHolder {
	public PictureLength	padding	= null;
	public PictureLength	offset	= null;
	public PictureLength	width	= null;
	public PictureLength	gap		= null;
	public PictureLength	span	= null;

	/**
	 * Index 0 prefixes the unsupported-property report, and index 1 is the negative-width error.
	 */
	private static final String	messages[]	= {
			(decodeChars(toXorChars(""))),
			(decodeChars(toXorChars("")))	};

	/**
	 * Decodes an XOR-obfuscated string constant.
	 */
	private static String decodeChars(final char[] chars) {
		char c;
		final int l = chars.length;
		// Each char is XORed with a key picked by its index modulo 5, and the interned string is
		// returned.
		for(int i = 0; i < l; ++i) {
			c = chars[i];
			switch(i % 5) {
				case 0:
					c ^= (char) 9;
					break;
				case 1:
					c ^= (char) 22;
					break;
				case 2:
					c ^= (char) 66;
					break;
				case 3:
					c ^= (char) 42;
					break;
				default:
					c ^= (char) 76;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(final String s) {
		final char[] tmp = s.toCharArray();
		if(tmp.length == 1) {
			tmp[0] ^= (char) 76;
		}
		return tmp;
	}

	@Override
	public void release() {
		super.release();
		if(padding != null) {
			padding.release();
			padding = null;
		}
		if(offset != null) {
			offset.release();
			offset = null;
		}
		if(width != null) {
			width.release();
			width = null;
		}
		if(gap != null) {
			gap.release();
			gap = null;
		}
		if(span != null) {
			span.release();
			span = null;
		}
	}

	@Override
	public void setProperty(final PropertyKind property, final PictureLength value) throws PictureException {
		switch(property) {
			case Padding:
				padding = value;
				break;
			case Offset:
				offset = value;
				break;
			case Width:
				// Negative widths are rejected
				if(value.getValue() < 0) {
					throw new PictureException(messages[1]);
				}
				width = value;
				break;
			case ColumnGap:
				gap = value;
				break;
			case ColumnSpan:
				span = value;
				break;
			default:
				DebugAssert.fail(messages[0] + property.name());
				break;
		}
	}
}
