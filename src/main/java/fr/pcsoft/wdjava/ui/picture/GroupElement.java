/*
 * A group or nested frame, built as an empty picture frame.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A group (g), or a frame of its own (svg): the root of a picture is one.
 */
final class GroupElement extends PictureFrame {
	GroupElement() {
		super();
	}
}
