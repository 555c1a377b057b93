/*
 * A gradient stop, with a base holder that takes no geometry.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A stop of a gradient (stop).
 */
final class GradientStopElement extends NamedPictureElement {
	GradientStopElement() {
		super(new PropertyHolder());
	}
}
