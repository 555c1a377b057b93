/*
 * Receives text runs in order, one addText call for each run.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * Takes the text runs of a text element, one after the other.
 */
interface TextSink {
	void addText(String text);
}
