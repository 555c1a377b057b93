/*
 * Builds paints from colours, always fully opaque.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * Makes the paints of colours.
 */
final class ColorFactory {
	private ColorFactory() {
	}

	/** The opaque paint of a colour given as 0xRRGGBB. */
	static SvgPaint fromRgb(final int rgb) {
		// The top byte becomes 0xFF whatever it was: 0x336699 gives 0xFF336699.
		return new SvgPaint(0xFF000000 | rgb);
	}
}
