/*
 * Accumulates the bounding rectangle of text drawn from a starting pen position, using the owner's
 * current Paint. Each addText call can union the measured glyph box into this RectF and then
 * advances penX by the measured width, so consecutive runs are laid out left to right.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Rect;
import android.graphics.RectF;

class TextBounds extends RectF implements TextSink {
    final PictureRenderer owner;
    private Rect bounds = new Rect();
    private RectF glyphBounds = new RectF();
    private float penX;
    private float penY;

    public TextBounds(PictureRenderer owner, float x, float y) {
        this.owner = owner;
        this.penX = x;
        this.penY = y;
    }

    public final float getPenX() {
        return this.penX;
    }

    @Override // fr.pcsoft.wdjava.ui.picture.TextSink
    public void addText(String str) {
        // Glyph boxes are measured only when the style asks for them. Without that the rectangle
        // stays unchanged, but the pen still moves.
        if (this.owner.context.style.measureBounds) {
            this.owner.context.paint.getTextBounds(str, 0, str.length(), this.bounds);
            this.glyphBounds.set(this.bounds);
            // getTextBounds returns a box relative to the baseline origin, so it is shifted to the
            // pen position before the union.
            this.glyphBounds.offset(this.penX, this.penY);
            union(this.glyphBounds);
        }
        // penY never changes, so all runs share one baseline.
        this.penX += this.owner.context.paint.measureText(str);
    }
}
