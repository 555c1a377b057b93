package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Matrix;

interface MatrixHolder extends PictureElement {
    Matrix getMatrix();

    void setMatrix(Matrix matrix);
}
