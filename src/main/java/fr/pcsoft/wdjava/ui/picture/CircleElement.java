/*
 * A circle stored as an ellipse: its radius r is written to both rx and ry, so an r of 5 gives rx
 * 5 and ry 5.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A circle (circle): its centre cx, cy and its radius r, kept as the two radii of an ellipse.
 */
final class CircleElement extends NamedPictureElement {
	CircleElement() {
		super(new RadialGradientStyle());
	}

	@Override
	void setAttribute(final PropertyKind property, final PictureLength value) throws PictureException {
		// Every other property, the centre included, goes to the holder unchanged.
		if(property == PropertyKind.r) {
			super.setAttribute(PropertyKind.rx, value);
			super.setAttribute(PropertyKind.ry, value);
		} else {
			super.setAttribute(property, value);
		}
	}
}
