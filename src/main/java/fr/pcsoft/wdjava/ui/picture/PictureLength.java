/*
 * An immutable length: a value and its unit, turned into pixels through the unit.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A length of a picture file: a value and its unit.
 */
final class PictureLength {
	private final float value;
	private final LengthUnit unit;

	PictureLength(final float value, final LengthUnit unit) {
		this.value = value;
		this.unit = unit;
	}

	float getValue() {
		return value;
	}

	LengthUnit getUnit() {
		return unit;
	}

	/** The length in pixels at that resolution; a percentage comes back as its value. */
	float toPixels(final float dpi) {
		// A length of 2 in at 96 dots per inch gives 192; the same value in px gives 2.
		return unit.toPixels(value, dpi);
	}

	/** A length holds nothing to free. */
	void release() {
	}
}
