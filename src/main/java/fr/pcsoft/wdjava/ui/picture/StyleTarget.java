/*
 * Holds the style values given to one element; each is set alone by its setter, except the four
 * that the font shorthand sets at once. The fields are package-visible and keep Java's defaults
 * until set, so an opacity never given reads 0, display and visibility read false, and paints read
 * null. A reader of these fields cannot tell a value that was never set from a given 0 or false.
 */
package fr.pcsoft.wdjava.ui.picture;

import java.util.List;

import fr.pcsoft.wdjava.ui.dessin.stroke.LineCap;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin;

/**
 * The style properties given to an element, by its attributes or its style attribute.
 */
final class StyleTarget {
	SvgPaint fill;
	float fillOpacity;
	SvgPaint stroke;
	float strokeOpacity;
	/**
	 * Lengths keep their unit; turning them into pixels is left to PictureLength.toPixels.
	 */
	PictureLength strokeWidth;
	LineCap lineCap;
	LineJoin lineJoin;
	float miterLimit;
	/**
	 * The array is kept as given, not copied.
	 */
	PictureLength[] dashArray;
	PictureLength dashOffset;
	float opacity;
	SvgPaint stopColor;
	List<String> fontFamily;
	PictureLength fontSize;
	int fontStyle;
	int fontWeight;
	int textAnchor;
	boolean display;
	boolean visibility;
	SvgPaint viewportFill;
	float viewportFillOpacity;

	void setFill(final SvgPaint paint) {
		fill = paint;
	}

	void setFillOpacity(final float value) {
		fillOpacity = value;
	}

	void setStroke(final SvgPaint paint) {
		stroke = paint;
	}

	void setStrokeOpacity(final float value) {
		strokeOpacity = value;
	}

	void setStrokeWidth(final PictureLength value) {
		strokeWidth = value;
	}

	void setLineCap(final LineCap value) {
		lineCap = value;
	}

	void setLineJoin(final LineJoin value) {
		lineJoin = value;
	}

	void setMiterLimit(final float value) {
		miterLimit = value;
	}

	void setDashArray(final PictureLength[] value) {
		dashArray = value;
	}

	void setDashOffset(final PictureLength value) {
		dashOffset = value;
	}

	void setOpacity(final float value) {
		opacity = value;
	}

	void setStopColor(final SvgPaint paint) {
		stopColor = paint;
	}

	void setFontFamily(final List<String> value) {
		fontFamily = value;
	}

	void setFontSize(final PictureLength value) {
		fontSize = value;
	}

	void setFontStyle(final int value) {
		fontStyle = value;
	}

	void setFontWeight(final int value) {
		fontWeight = value;
	}

	void setTextAnchor(final int value) {
		textAnchor = value;
	}

	void setDisplay(final boolean value) {
		display = value;
	}

	void setVisibility(final boolean value) {
		visibility = value;
	}

	void setViewportFill(final SvgPaint paint) {
		viewportFill = paint;
	}

	void setViewportFillOpacity(final float value) {
		viewportFillOpacity = value;
	}

	/** The font shorthand: family, style, size and weight at once. */
	void setFont(final List<String> family, final int style, final PictureLength size, final int weight) {
		// All four are overwritten, a null family or size included.
		fontFamily = family;
		fontStyle = style;
		fontSize = size;
		fontWeight = weight;
	}
}
