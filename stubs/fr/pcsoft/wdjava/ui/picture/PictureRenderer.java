// Stand-in for the vector-picture renderer, which is not part of what can be had here. It draws the geometry of each
// shape element (rect, circle, ellipse, line, polyline, polygon, path) and each text run with one default paint,
// inside the document's bounds; styles, gradients, references and transforms are not drawn.
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

/**
 * A fresh renderer is made per call, and its draw fits the document's bounds into the target,
 * centred with the aspect kept. It then walks groups, text runs and shapes recursively with the
 * one shared paint, and text bounds are never measured.
 */
final class PictureRenderer {
	/** Lengths in absolute units are converted at the CSS resolution: 96 user units an inch. */
	private static final float DPI = 96;

	static final class RenderStyle {
		/** Whether text runs gather their bounds as they are laid out; no text is measured here. */
		boolean measureBounds = false;
	}

	static final class RenderContext {
		final RenderStyle style = new RenderStyle();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		RenderContext() {
			// filled shapes, and lines of one pixel
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
	}

	final RenderContext context = new RenderContext();

	/** The user space of the document, which percentages refer to. */
	private RectF viewport;

	private PictureRenderer() {
	}

	static Bitmap renderBitmap(final PictureDocument picture, final int width, final int height) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new PictureRenderer().draw(picture, new Canvas(bitmap), width, height);
		return bitmap;
	}

	static Picture renderPicture(final PictureDocument picture) {
		RectF size = picture.computeBounds(DPI);
		if(size == null) {
			size = picture.computeBoundsOrDefault(DPI);
		}
		final int width = Math.round(size.width());
		final int height = Math.round(size.height());
		final Picture p = new Picture();
		new PictureRenderer().draw(picture, p.beginRecording(width, height), width, height);
		p.endRecording();
		return p;
	}

	/** Draws the document's user space into width x height, its aspect kept and centred. */
	private void draw(final PictureDocument picture, final Canvas canvas, final int width, final int height) {
		final PictureFrame root = picture.getElement();
		if(root == null) {
			return;
		}
		viewport = picture.computeBoundsOrDefault(DPI);
		final Matrix m = new Matrix();
		m.setRectToRect(viewport, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		canvas.save();
		canvas.clipRect(0, 0, width, height);
		canvas.concat(m);
		canvas.clipRect(viewport);
		drawChildren(root, canvas);
		canvas.restore();
	}

	private void drawChildren(final PictureContainer container, final Canvas canvas) {
		for(final PictureNodeBase node: container.getChildren()) {
			if(node instanceof GroupElement) {
				drawChildren((GroupElement) node, canvas);
			} else if(node instanceof TextElement) {
				final TextElement text = (TextElement) node;
				final float y = length(text.y, viewport.height());
				drawText(text, canvas, new TextBounds(this, length(text.x, viewport.width()), y), y);
			} else if(node instanceof NamedPictureElement) {
				final Path shape = shape((NamedPictureElement) node);
				if(shape != null) {
					canvas.drawPath(shape, context.paint);
				}
			}
		}
	}

	/** Each run where the one before it ended, spans included. */
	private void drawText(final TextContentElement group, final Canvas canvas, final TextBounds pen, final float y) {
		for(final PictureNodeBase node: group.getChildren()) {
			if(node instanceof TextNode) {
				final String run = ((TextNode) node).getText();
				canvas.drawText(run, pen.getPenX(), y, context.paint);
				pen.addText(run);
			} else if(node instanceof TextContentElement) {
				drawText((TextContentElement) node, canvas, pen, y);
			}
		}
	}

	/** The outline of a shape element, or null for the others. */
	private Path shape(final NamedPictureElement e) {
		final float w = viewport.width();
		final float h = viewport.height();
		final float diagonal = (float) Math.sqrt((w * w + h * h) / 2);
		final Path path = new Path();
		if(e instanceof RectElement) {
			final RectangleStyle rectangle = (RectangleStyle) e.getProperties();
			final float x = length(rectangle.x, w);
			final float y = length(rectangle.y, h);
			final RectF rect = new RectF(x, y, x + length(rectangle.width, w), y + length(rectangle.height, h));
			final float rx = length(rectangle.radiusX != null ? rectangle.radiusX : rectangle.radiusY, w);
			final float ry = length(rectangle.radiusY != null ? rectangle.radiusY : rectangle.radiusX, h);
			path.addRoundRect(rect, rx, ry, Path.Direction.CW);
		} else if(e instanceof CircleElement || e instanceof EllipseElement) {
			final RadialGradientStyle ellipse = (RadialGradientStyle) e.getProperties();
			final float cx = length(ellipse.centerX, w);
			final float cy = length(ellipse.centerY, h);
			final float rx = length(ellipse.radiusX, e instanceof CircleElement ? diagonal : w);
			final float ry = length(ellipse.radiusY, e instanceof CircleElement ? diagonal : h);
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if(e instanceof LineElement) {
			final LinearGradientStyle line = (LinearGradientStyle) e.getProperties();
			path.moveTo(length(line.x1, w), length(line.y1, h));
			path.lineTo(length(line.x2, w), length(line.y2, h));
		} else if(e instanceof PolylineElement || e instanceof PolygonElement) {
			final PointsStyle poly = (PointsStyle) e.getProperties();
			for(int i = 0; i + 1 < poly.points.size(); i += 2) {
				if(i == 0) {
					path.moveTo(poly.points.get(i), poly.points.get(i + 1));
				} else {
					path.lineTo(poly.points.get(i), poly.points.get(i + 1));
				}
			}
			if(e instanceof PolygonElement) {
				path.close();
			}
		} else if(e instanceof PathElement) {
			return ((PathStyle) e.getProperties()).getPath();
		} else {
			return null;
		}
		return path;
	}

	/** A length in user units; a percentage is of the reference given, a missing length is 0. */
	private static float length(final PictureLength l, final float reference) {
		if(l == null) {
			return 0;
		}
		return l.getUnit() == LengthUnit.percent ? l.getValue() * reference / 100 : l.toPixels(DPI);
	}
}
