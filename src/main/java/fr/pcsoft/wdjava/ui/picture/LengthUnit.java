/*
 * Converts lengths to pixels by their unit, and finds a unit from its suffix.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * The units of a length, each under its suffix in a file (a length with none is in px, the user unit); a
 * percentage is written '%'.
 */
enum LengthUnit {
	px(0),
	in(1),
	cm(2.54F),
	mm(25.4F),
	pt(72),
	pc(6),
	percent(0);

	/** How many of the unit make an inch; 0 for the units that stay as they are. */
	private final float perInch;

	LengthUnit(final float perInch) {
		this.perInch = perInch;
	}

	final float toPixels(final float value, final float dpi) {
		// At 96 dots per inch: 1in gives 96, 2.54cm gives 96, 12pt gives 16 and 3pc gives 48; px
		// and percent keep their value.
		return perInch == 0 ? value : value * dpi / perInch;
	}

	/** The unit of that suffix, or null. */
	static LengthUnit getUnitBySuffix(final String suffix) {
		for(final LengthUnit unit: values()) {
			// percent is skipped because its name is not its suffix, so "%" or an unknown suffix
			// gives null.
			if(unit != percent && unit.name().equals(suffix)) {
				return unit;
			}
		}
		return null;
	}
}
