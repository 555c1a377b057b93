/*
 * A text element; all its behaviour comes from TextContentElement.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A text (text).
 */
final class TextElement extends TextContentElement {
	TextElement() {
		super();
	}
}
