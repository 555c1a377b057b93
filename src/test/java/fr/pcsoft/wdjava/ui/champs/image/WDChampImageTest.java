/*
 * Checks that an image field whose initial value is a file path draws the SVG in that file. The
 * test writes a 50 by 50 picture with a square and a triangle to the activity's files directory.
 * It then builds the field's view in a frame of the same size, lays it out and draws it to a
 * bitmap. Pixels inside the shapes are opaque black and pixels outside stay transparent, so the
 * picture is drawn at its own scale.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.ixritro.andomo.wdgen.AppTest;

import fr.pcsoft.wdjava.api.WDAPIFichier;

/** An image field whose value names a vector picture file rather than a resource of the project. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDChampImageTest extends AppTest
{
	@Test
	public void anImageFieldShowsTheVectorPictureItsValueNames() throws Exception
	{
		Activity fenetre = demarrer();
		Files.write(new File(fenetre.getFilesDir(), "dessin.svg").toPath(), ("<svg width=\"50\" height=\"50\">"
			+ "<rect x=\"5\" y=\"5\" width=\"15\" height=\"15\"/><path d=\"M30 30 L45 30 L45 45 Z\"/></svg>")
			.getBytes(StandardCharsets.UTF_8));

		WDChampImage champ = new WDChampImage();
		champ.setTailleInitiale(50, 50);
		// a path as the designer writes it
		champ.setValeurInitiale(WDAPIFichier.fRepEnCours().getString() + "\\dessin.svg");
		FrameLayout cadre = new FrameLayout(fenetre);
		// Measuring and laying out at exactly 50 by 50 gives the view its size; draw comes only
		// after both.
		champ.construireVue(cadre, 1f);
		cadre.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		cadre.layout(0, 0, 50, 50);
		Bitmap image = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		cadre.draw(new Canvas(image));

		// (12,12) lies in the square from 5 to 20; (42,35) lies in the triangle (30,30), (45,30),
		// (45,45), where y runs from 30 up to x.
		assertEquals(0xFF000000, image.getPixel(12, 12));
		assertEquals(0xFF000000, image.getPixel(42, 35));
		// (25,25) is between the shapes and (35,42) is below the triangle's diagonal, so both stay
		// transparent.
		assertEquals(0, image.getPixel(25, 25));
		assertEquals(0, image.getPixel(35, 42));
	}
}
