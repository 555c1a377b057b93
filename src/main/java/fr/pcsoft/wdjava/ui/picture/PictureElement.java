/*
 * The common view of the document and its nodes: parent, owning document, adding children and
 * release.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * A node of a vector picture's tree: the document itself, or an element under it.
 */
interface PictureElement {
	PictureElement getParent();

	PictureDocument asPicture();

	void addChild(PictureContainer child) throws PictureException;

	void release();
}
