/*
 * Passes a date and time value through unchanged, null included.
 */
package fr.pcsoft.wdjava.ui.mask;

/**
 * The value of a field whose mask is the custom format: it is shown as it is, without a layout.
 */
class RawValueHolder {

	String format(String rawDateTime) {
		return rawDateTime;
	}
}
