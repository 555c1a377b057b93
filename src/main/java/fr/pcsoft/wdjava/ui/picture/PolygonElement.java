/*
 * A polygon element whose geometry goes to a PointsStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A closed shape through points (polygon).
 */
final class PolygonElement extends NamedPictureElement {
	PolygonElement() {
		super(new PointsStyle());
	}
}
