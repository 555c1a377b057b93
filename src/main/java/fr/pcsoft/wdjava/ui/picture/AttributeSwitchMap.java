/*
 * Builds, once when the class loads, two tables from each element kind's and each property kind's
 * ordinal to a case number of the reader's switches.
 */
package fr.pcsoft.wdjava.ui.picture;

import static fr.pcsoft.wdjava.ui.picture.ElementKind.*;
import static fr.pcsoft.wdjava.ui.picture.PropertyKind.*;

/**
 * The case of the reader's switches that each element and each attribute goes to (0: none).
 */
final class AttributeSwitchMap {
	static final int[] elementIndex = new int[ElementKind.values().length];
	static final int[] propertyIndex = new int[PropertyKind.values().length];

	static {
		// Elements number from 1: defs is 1 and unsupported, listed last, is 18.
		number(elementIndex, 1, defs, svg, g, use, rect, circle, ellipse, line, polyline, polygon, path, text, tspan,
				linearGradient, radialGradient, stop, solidColor, unsupported);
		number(propertyIndex, 1, id, fill, fill_opacity, stroke, stroke_opacity, stroke_width, stroke_linecap,
				stroke_linejoin, stroke_miterlimit, stroke_dasharray, stroke_dashoffset, opacity, stop_color, font,
				font_family, font_size, font_style, font_weight, text_anchor, display, visibility, viewport_fill,
				viewport_fill_opacity, style, transform, gradientTransform, points, href, offset, pathLength);
		// id is 1 to pathLength 30, then x 33 and y 34, width 37 to y2 47, and viewBox 50 and d
		// 51, so cases 31, 32, 35, 36, 48 and 49 go to no property; kinds never listed, such as
		// unknown and the layout names, keep 0.
		number(propertyIndex, 33, x, y);
		number(propertyIndex, 37, width, height, rx, ry, cx, cy, r, x1, y1, x2, y2);
		number(propertyIndex, 50, viewBox, d);
	}

	private AttributeSwitchMap() {
	}

	/** Gives the kinds the cases that follow each other from the first. */
	private static void number(final int[] index, int first, final Enum<?>... kinds) {
		for(final Enum<?> kind: kinds) {
			// The post-increment gives the next kind the next case; a kind listed twice keeps its
			// later number.
			index[kind.ordinal()] = first++;
		}
	}
}
