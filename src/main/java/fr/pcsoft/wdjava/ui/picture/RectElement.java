/*
 * A rectangle element whose geometry goes to a RectangleStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A rectangle (rect), its corners rounded by rx and ry.
 */
final class RectElement extends NamedPictureElement {
	RectElement() {
		super(new RectangleStyle());
	}
}
