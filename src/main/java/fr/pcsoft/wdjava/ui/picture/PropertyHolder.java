/*
 * Base holder: every setter reports the property through DebugAssert and keeps nothing, so a
 * subclass overrides only the setters for the properties its element knows.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

/**
 * The geometry of an element: each kind of element keeps the properties it knows in a holder of its own. A
 * property that the element does not know is reported and left aside.
 */
class PropertyHolder {

	PropertyHolder() {
	}

	public void release() {
	}

	/**
	 * Reached only for a property that the subclass did not take over.
	 */
	public void setFloat(final PropertyKind property, final float value) throws PictureException {
		DebugAssert.fail(property.name());
	}

	public void setProperty(final PropertyKind property, final PictureLength value) throws PictureException {
		DebugAssert.fail(property.name());
	}

	public void setPath(final PropertyKind property, final Path value) throws PictureException {
		DebugAssert.fail(property.name());
	}
}
