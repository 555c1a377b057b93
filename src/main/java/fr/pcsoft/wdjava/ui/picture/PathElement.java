/*
 * A path element whose geometry goes to a PathStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A path (path) given by its data d.
 */
final class PathElement extends NamedPictureElement {
	PathElement() {
		super(new PathStyle());
	}
}
