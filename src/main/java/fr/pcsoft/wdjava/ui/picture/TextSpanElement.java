/*
 * A span inside a text; it behaves as TextContentElement defines.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A span of a text (tspan).
 */
final class TextSpanElement extends TextContentElement {
	TextSpanElement() {
		super();
	}
}
