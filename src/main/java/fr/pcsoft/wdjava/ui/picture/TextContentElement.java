/*
 * Keeps the first x and y given to a text element or span and passes every other attribute on to
 * ContainerElement; the child helpers read the same list that getChildren returns.
 */
package fr.pcsoft.wdjava.ui.picture;

import java.util.List;

/**
 * An element whose content is text: its runs and inner spans, and where the text starts (the first of its x and
 * y values).
 */
abstract class TextContentElement extends ContainerElement {
	PictureLength x = null;
	PictureLength y = null;

	TextContentElement() {
		super(new PropertyHolder());
	}

	final PictureNodeBase getLastChild() {
		final List<PictureNodeBase> children = getChildren();
		return children.isEmpty() ? null : children.get(children.size() - 1);
	}

	final int getChildCount() {
		return getChildren().size();
	}

	@Override
	void setAttribute(final PropertyKind property, final PictureLength value) throws PictureException {
		// A later x or y never replaces an earlier one: with x set to 5 and then to 10, x stays 5.
		if(property == PropertyKind.x) {
			if(x == null) {
				x = value;
			}
		} else if(property == PropertyKind.y) {
			if(y == null) {
				y = value;
			}
		} else {
			super.setAttribute(property, value);
		}
	}
}
