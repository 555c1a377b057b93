/*
 * A container that keeps its width, height and viewBox itself instead of in its holder, and passes
 * every other length or rectangle on to NamedPictureElement.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.RectF;

/**
 * A frame of the picture, the root one included: its size (width, height) and its user space (viewBox).
 */
abstract class PictureFrame extends ContainerElement {
	/**
	 * Null until set; package-visible.
	 */
	PictureLength width = null;
	PictureLength height = null;
	private RectF bounds = null;

	PictureFrame() {
		super(new PropertyHolder());
	}

	/** The viewBox, or null. */
	final RectF getBounds() {
		return bounds;
	}

	@Override
	void setAttribute(final PropertyKind property, final PictureLength value) throws PictureException {
		if(property == PropertyKind.width) {
			width = value;
		} else if(property == PropertyKind.height) {
			height = value;
		} else {
			super.setAttribute(property, value);
		}
	}

	@Override
	void setAttribute(final PropertyKind property, final RectF value) throws PictureException {
		// Any other rectangle goes to the base, which reports it.
		if(property == PropertyKind.viewBox) {
			bounds = value;
		} else {
			super.setAttribute(property, value);
		}
	}
}
