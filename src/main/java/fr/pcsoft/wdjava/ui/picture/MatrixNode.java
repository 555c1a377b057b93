/*
 * A tree node that carries an Android Matrix. It keeps the instance passed to setMatrix and drops
 * it on release, after the base node is released.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Matrix;

class MatrixNode extends PictureNodeBase implements MatrixHolder {

	private Matrix matrix;

	MatrixNode() {
		super();
	}

	@Override
	public void setMatrix(final Matrix m) {
		this.matrix = m;
	}

	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	@Override
	public void release() {
		super.release();
		matrix = null;
	}
}
