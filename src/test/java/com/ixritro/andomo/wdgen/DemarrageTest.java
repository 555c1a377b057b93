/*
 * Renders the start window at the 360 by 640 size set on AppTest and writes it to
 * target/andomo-start.png. It then checks one button pixel and the parametres.ini left by the
 * first start.
 */
package com.ixritro.andomo.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start, as the README's start command runs it: the start window, on screen, saved as a picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemarrageTest extends AppTest
{
	@Test
	public void startOpensTheStartWindowAndWritesTheSettings() throws Exception
	{
		Activity exploit = demarrer();
		// the window is described without a title bar
		assertNull(exploit.getActionBar());

		View ecran = exploit.getWindow().getDecorView();
		// The exact specs match the mdpi qualifiers, where one dp is one pixel, so the layout and
		// the bitmap share coordinates.
		ecran.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		ecran.layout(0, 0, 360, 640);
		Bitmap image = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		// mkdirs so the write does not fail when target does not exist yet.
		new File("target").mkdirs();
		try (FileOutputStream png = new FileOutputStream("target/andomo-start.png"))
		{
			image.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		View bouton = ((fr.pcsoft.wdjava.ui.activite.WDActivite) exploit).getView("mise_a_jour");
		assertTrue(bouton.isShown());
		// the button's placeholder is drawn where the field is, below the action bar of the window's theme
		int[] position = new int[2];
		bouton.getLocationInWindow(position);
		// Five pixels in from the button's top-left corner. Window coordinates equal bitmap ones
		// because the decor view was laid out and drawn at 0,0.
		assertEquals(0xFF285AA0, image.getPixel(position[0] + 5, position[1] + 5));

		// the first start writes the settings with their keys
		List<String> ini = Files.readAllLines(new File(exploit.getFilesDir(), "parametres.ini").toPath(), StandardCharsets.UTF_8);
		// Only the first five lines and the line at index 12 are checked; the lines between them
		// are left free.
		assertEquals("[CONFIGURATIONS]", ini.get(0));
		assertEquals(List.of("IP=", "PORT_M2M=0", "PORT_HTTP=0"), ini.subList(1, 4));
		assertTrue(ini.get(4).startsWith("###="));
		assertEquals("relais_8=", ini.get(12));
	}
}
