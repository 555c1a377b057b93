/*
 * A matrix-carrying node marked as a transform target, adding no state of its own.
 */
package fr.pcsoft.wdjava.ui.picture;

final class MatrixLeafNode extends MatrixNode implements TransformTarget {
	public MatrixLeafNode() {
		super();
	}
}
