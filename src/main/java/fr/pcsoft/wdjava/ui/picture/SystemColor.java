/*
 * Turns a colour name into an int through Android's Color.parseColor, giving null instead of the
 * exception it throws for a name it does not know.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Color;

/**
 * A colour known by its name.
 */
final class SystemColor {
	private final int color;

	private SystemColor(final int color) {
		this.color = color;
	}

	/** The colour of that name, or null if there is none. */
	static SystemColor getSystemColorByName(final String name) {
		try {
			return new SystemColor(Color.parseColor(name));
		} catch(final IllegalArgumentException e) {
			return null;
		}
	}

	int getColor() {
		return color;
	}
}
