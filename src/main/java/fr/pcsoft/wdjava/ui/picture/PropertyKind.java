/*
 * Maps the attribute and style names of a picture file to property kinds, with unknown for any
 * other name.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * The attributes and style properties of a picture file, each under its name in the file, a '-' in it written
 * '_'; any other name is {@link #unknown}. The last ones name properties of layout holders, which no file gives.
 */
enum PropertyKind {
	/**
	 * Listed first, so its ordinal is 0 and AttributeSwitchMap leaves it without a case.
	 */
	unknown,
	id,
	fill,
	fill_opacity,
	stroke,
	stroke_opacity,
	stroke_width,
	stroke_linecap,
	stroke_linejoin,
	stroke_miterlimit,
	stroke_dasharray,
	stroke_dashoffset,
	opacity,
	stop_color,
	font,
	font_family,
	font_size,
	font_style,
	font_weight,
	text_anchor,
	display,
	visibility,
	viewport_fill,
	viewport_fill_opacity,
	style,
	transform,
	gradientTransform,
	points,
	href,
	offset,
	pathLength,
	x,
	y,
	width,
	height,
	rx,
	ry,
	cx,
	cy,
	r,
	x1,
	y1,
	x2,
	y2,
	viewBox,
	d,
	/**
	 * These capitalised names stay distinct from width and offset, since matching keeps case.
	 */
	Padding,
	Offset,
	Width,
	ColumnGap,
	ColumnSpan,
	MarginSizeX,
	MarginSizeY,
	MarginOffsetX,
	MarginOffsetY;

	static PropertyKind getAttributeByName(final String name) {
		if(name != null) {
			try {
				// Dashes become underscores before the exact lookup: "stroke-width" gives
				// stroke_width, while "viewbox" and null give unknown.
				return valueOf(name.replace('-', '_'));
			} catch(final IllegalArgumentException e) {
				// not a known name
			}
		}
		return unknown;
	}
}
