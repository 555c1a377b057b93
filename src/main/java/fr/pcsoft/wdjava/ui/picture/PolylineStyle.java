package fr.pcsoft.wdjava.ui.picture;

/**
 * Reuses the points collection of PointsStyle without adding any behavior.
 */
final class PolylineStyle extends PointsStyle {
    PolylineStyle() {
    }
}
