/*
 * Checks PictureDocument, which reads an SVG document from a stream and measures or draws it. lire
 * parses a string through readPicture, which gives null for a document it can't read.
 * loadBitmapFromBytes parses and draws into a bitmap of the size asked. The tests cover bounds
 * from width, height and viewBox with their units, path commands including relative ones, arcs and
 * smooth curves, the font shorthand, and the rejection of malformed input.
 */
package fr.pcsoft.wdjava.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Vector pictures read from files made here: no namespace declaration and no paint attribute, which the reader
 * can't take while their keywords are hidden. Shapes are drawn black, the rest stays transparent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDocumentTest
{
	private static final int NOIR = 0xFF000000;

	private static PictureDocument lire(String svg)
	{
		// The second argument of readPicture is 0 in every test here.
		return PictureDocument.readPicture(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 0);
	}

	@Test
	public void aBitmapHasTheSizeAskedWithThePictureScaledToIt()
	{
		// A viewBox 10 wide drawn at 20 pixels scales by 2, so the 5-wide rectangle covers x from
		// 0 to 10.
		Bitmap b = PictureDocument.loadBitmapFromBytes(
			"<svg viewBox=\"0 0 10 10\"><rect width=\"5\" height=\"10\"/></svg>".getBytes(StandardCharsets.UTF_8), 20, 20);

		assertEquals(20, b.getWidth());
		assertEquals(20, b.getHeight());
		// the rectangle is the left half
		assertEquals(NOIR, b.getPixel(5, 10));
		assertEquals(0, b.getPixel(15, 10));
	}

	@Test
	public void boundsFollowWidthHeightAndViewBox()
	{
		// At 96 pixels per inch, 2in is 192 and 72pt, one inch, is 96.
		assertEquals(new RectF(0, 0, 192, 96), lire("<svg width=\"2in\" height=\"72pt\"/>").computeBounds(96));
		// a width in percent of the viewBox, the height from the viewBox's aspect
		assertEquals(new RectF(0, 0, 100, 50), lire("<svg width=\"50%\" viewBox=\"0 0 200 100\"/>").computeBounds(96));
		// Commas and spaces both separate viewBox numbers; the bounds start at its origin (5,5)
		// and run 20 by 10.
		assertEquals(new RectF(5, 5, 25, 15), lire("<svg viewBox=\"5,5 20,10\"/>").computeBounds(96));

		PictureDocument sansTaille = lire("<svg/>");
		// With no size and no viewBox there are no bounds, and the default is 512 by 512.
		assertNull(sansTaille.computeBounds(96));
		assertEquals(new RectF(0, 0, 512, 512), sansTaille.computeBoundsOrDefault(96));
	}

	/**
	 * The timeout stops a parse that hangs on the unreadable path data.
	 */
	@Test(timeout = 20000)
	public void pathDataIsReadRelativeCommandsAndArcsIncludedAndStopsAtWhatItCantRead()
	{
		// a square by relative lines, then a number that follows no command; an upper half disc by a relative arc;
		// a triangle, then a line whose coordinate is no number (a comma twice); a rotated upper half circle
		Bitmap b = PictureDocument.loadBitmapFromBytes(("<svg width=\"100\" height=\"40\">"
			+ "<path d=\"m10 10 h20 v20 h-20 z 5\"/><path d=\"M50 20 a10 10 0 0 1 20 0 z\"/>"
			+ "<path d=\"M80 10 h10 v20 l-10,,0\"/><path d=\"M34 30 a4 4 75 0 1 8 0 z\"/></svg>")
			.getBytes(StandardCharsets.UTF_8), 100, 40);

		// (20,20) is inside the square from 10 to 30; (35,20) lies to its right, where the stray 5
		// drew nothing.
		assertEquals(NOIR, b.getPixel(20, 20));
		assertEquals(0, b.getPixel(35, 20));
		// The arc with sweep flag 1 from (50,20) to (70,20) bulges upwards, so the point above its
		// centre is filled and the point below is not.
		assertEquals(NOIR, b.getPixel(60, 15));
		assertEquals(0, b.getPixel(60, 25));
		// Drawing stops at the bad coordinate, leaving the triangle (80,10), (90,10), (90,30):
		// (88,15) is in it and (82,25) is not.
		assertEquals(NOIR, b.getPixel(88, 15));
		assertEquals(0, b.getPixel(82, 25));
		// For a circle the 75-degree rotation changes nothing: the half disc over (38,30) has
		// (38,28) filled and (38,32) empty.
		assertEquals(NOIR, b.getPixel(38, 28));
		assertEquals(0, b.getPixel(38, 32));
	}

	@Test
	public void aSmoothCurveAfterALineStartsFromTheCurrentPoint()
	{
		// a curve, a horizontal line, then a smooth curve that stays above its base line
		Bitmap b = PictureDocument.loadBitmapFromBytes("<svg width=\"40\" height=\"40\"><path d=\"M0 20 C0 0 10 0 10 20 H20 S40 0 40 20 z\"/></svg>"
			.getBytes(StandardCharsets.UTF_8), 40, 40);

		// With no curve just before it, S takes its first control point at the current point
		// (20,20), so the curve rises from the line and (22,23), below it, stays empty.
		assertEquals(0, b.getPixel(22, 23));
		assertEquals(NOIR, b.getPixel(30, 18));
	}

	@Test
	public void theFontShorthandTakesAWeightBeforeTheSize()
	{
		StyleTarget gras = ((NamedPictureElement) lire("<svg><text font=\"700 12px serif\">a</text></svg>")
			.getElement().getChildren().get(0)).getStyle();
		// 700 comes before the size, so it is read as the weight.
		assertEquals(700, gras.fontWeight);
		assertEquals(12, gras.fontSize.getValue(), 0);
		// a size in hundreds is no weight
		StyleTarget grand = ((NamedPictureElement) lire("<svg><text font=\"200px serif\">a</text></svg>")
			.getElement().getChildren().get(0)).getStyle();
		assertEquals(200, grand.fontSize.getValue(), 0);
	}

	@Test(timeout = 20000)
	public void aMalformedFileGivesNoPicture()
	{
		assertNotNull(lire("<svg><rect width=\"1\"/></svg>"));

		// An unclosed element, text that is not XML, a negative width, a point that is not a
		// number and a viewBox that is not a number each give null.
		assertNull(lire("<svg><rect></svg>"));
		assertNull(lire("not a picture"));
		assertNull(lire("<svg><rect width=\"-1\"/></svg>"));
		assertNull(lire("<svg><polygon points=\"1,2 x\"/></svg>"));
		assertNull(lire("<svg viewBox=\"0 0 x 1\"/>"));
	}
}
