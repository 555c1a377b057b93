/*
 * An ellipse element whose geometry goes to a RadialGradientStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * An ellipse (ellipse): its centre cx, cy and its radii rx, ry.
 */
final class EllipseElement extends NamedPictureElement {
	EllipseElement() {
		super(new RadialGradientStyle());
	}
}
