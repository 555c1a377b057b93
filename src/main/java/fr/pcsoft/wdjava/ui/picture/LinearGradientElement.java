/*
 * A linear gradient container that holds its stops, with a LinearGradientStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A linear gradient (linearGradient) from x1, y1 to x2, y2, with its stops.
 */
final class LinearGradientElement extends ContainerElement {
	LinearGradientElement() {
		super(new LinearGradientStyle());
	}
}
