/*
 * Adds an element reference and a fallback paint to SvgPaint; the inherited colour is always 0
 * here.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A paint given by a reference to an element (a gradient, a solid colour), with the paint to use if it is not found.
 */
final class SvgPaintUrl extends SvgPaint {
	final String reference;
	final SvgPaint fallback;

	SvgPaintUrl(final String reference, final SvgPaint fallback) {
		super(0);
		this.reference = reference;
		this.fallback = fallback;
	}
}
