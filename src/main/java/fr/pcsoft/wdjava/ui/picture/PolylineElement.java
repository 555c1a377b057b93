/*
 * A polyline element whose geometry goes to a PolylineStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * An open line through points (polyline).
 */
final class PolylineElement extends NamedPictureElement {
	PolylineElement() {
		super(new PolylineStyle());
	}
}
