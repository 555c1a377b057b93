/*
 * A use element with its own new PropertyHolder and no added members.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A reference to another element (use).
 */
final class UseElement extends NamedPictureElement {
	UseElement() {
		super(new PropertyHolder());
	}
}
