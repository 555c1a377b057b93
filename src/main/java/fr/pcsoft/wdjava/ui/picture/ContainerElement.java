/*
 * An element that keeps its child nodes in the order they were added and releases them along with
 * itself.
 */
package fr.pcsoft.wdjava.ui.picture;

import java.util.ArrayList;
import java.util.List;

/**
 * An element that holds others, in their order in the file.
 */
class ContainerElement extends NamedPictureElement implements PictureContainer {
	private final List<PictureNodeBase> children = new ArrayList<PictureNodeBase>();

	ContainerElement(final PropertyHolder properties) {
		super(properties);
	}

	@Override
	public void addChild(final PictureNodeBase child) {
		// This only appends; the child's parent is set separately through setParent.
		children.add(child);
	}

	@Override
	public List<PictureNodeBase> getChildren() {
		// The live list, not a copy.
		return children;
	}

	@Override
	public void release() {
		// Children are released first, then the list is emptied and the element's own parent and
		// holder are freed.
		for(final PictureNodeBase child: children) {
			child.release();
		}
		children.clear();
		super.release();
	}
}
