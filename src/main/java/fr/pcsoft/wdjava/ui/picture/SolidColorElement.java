/*
 * A solid colour element, with a base holder that takes no geometry.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A solid colour (solidColor), referred to as a paint.
 */
final class SolidColorElement extends NamedPictureElement {
	SolidColorElement() {
		super(new PropertyHolder());
	}
}
