/*
 * A radial gradient container that holds its stops, with a RadialGradientStyle holder.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A radial gradient (radialGradient), with its stops.
 */
final class RadialGradientElement extends ContainerElement {
	RadialGradientElement() {
		super(new RadialGradientStyle());
	}
}
