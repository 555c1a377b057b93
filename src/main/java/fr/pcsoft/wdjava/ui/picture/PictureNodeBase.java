/*
 * Base of the tree nodes: keeps the parent container, finds the document through it, and refuses
 * children.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * Base of the nodes under a document: elements and text runs. A node knows the container it was put in.
 */
abstract class PictureNodeBase implements PictureElement {
	private PictureContainer parent = null;

	final void setParent(final PictureContainer parent) {
		this.parent = parent;
	}

	@Override
	public PictureElement getParent() {
		return parent;
	}

	@Override
	public PictureDocument asPicture() {
		// Each node asks its parent in turn until one answers with the document; a node with no
		// parent gives null.
		return parent != null ? parent.asPicture() : null;
	}

	/**
	 * Only a container takes children, and only through {@link PictureContainer#addChild(PictureNodeBase)}.
	 */
	@Override
	public void addChild(final PictureContainer child) throws PictureException {
		// Always throws, naming the node's class.
		throw new PictureException(getClass().getName());
	}

	@Override
	public void release() {
		parent = null;
	}
}
