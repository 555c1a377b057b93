/*
 * Base of the picture elements: keeps an id, a style made on first use, and a holder given by the
 * subclass that receives the geometry. The setAttribute overloads route each type of value to the
 * holder; the length and rectangle ones may be overridden, as CircleElement and PictureFrame do.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

/**
 * An element of the picture: its id, its style, and its geometry, kept by the holder of its kind.
 */
abstract class NamedPictureElement extends PictureNodeBase {
	private final PropertyHolder properties;
	private StyleTarget style = null;
	private String id = null;

	NamedPictureElement(final PropertyHolder properties) {
		this.properties = properties;
	}

	final PropertyHolder getProperties() {
		return properties;
	}

	final String getId() {
		return id;
	}

	final void setId(final String id) {
		this.id = id;
	}

	final StyleTarget getStyle() {
		// Made on first request, so an element that is never styled keeps none; release drops it,
		// and a later request makes a fresh, empty one.
		if(style == null) {
			style = new StyleTarget();
		}
		return style;
	}

	final void setAttribute(final PropertyKind property, final float value) throws PictureException {
		properties.setFloat(property, value);
	}

	void setAttribute(final PropertyKind property, final PictureLength value) throws PictureException {
		properties.setProperty(property, value);
	}

	final void setAttribute(final PropertyKind property, final Path value) throws PictureException {
		properties.setPath(property, value);
	}

	/** No element keeps a rectangle but the frame. */
	void setAttribute(final PropertyKind property, final RectF value) throws PictureException {
		DebugAssert.fail(property.name());
	}

	/** No element keeps a text value. */
	final void setAttribute(final PropertyKind property, final String value) {
		DebugAssert.fail(property.name());
	}

	@Override
	public void release() {
		// The parent is cleared first, then the holder is released.
		super.release();
		properties.release();
		style = null;
	}
}
