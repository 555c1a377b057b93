/*
 * Holds one int colour; PREDEFINED is a single shared instance whose colour is 0.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A paint: a colour, or the predefined paint that stands for the current colour.
 */
class SvgPaint {
	static final SvgPaint PREDEFINED = new SvgPaint(0);

	final int color;

	SvgPaint(final int color) {
		this.color = color;
	}
}
