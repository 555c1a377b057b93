/*
 * A line element whose geometry goes to a LinearGradientStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A line (line) from x1, y1 to x2, y2.
 */
final class LineElement extends NamedPictureElement {
	LineElement() {
		super(new LinearGradientStyle());
	}
}
