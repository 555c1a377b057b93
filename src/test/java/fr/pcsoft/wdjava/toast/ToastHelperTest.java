/*
 * Checks that ToastHelper.show, given a current activity, shows a toast with the text, duration
 * and position asked. The toast is posted to the main looper, so it only exists once the looper
 * has been idled. With the arguments 1, 0 and 2 the toast is long and placed top right. With 3, 1
 * and 7 it is short and centred with no vertical offset.
 */
package fr.pcsoft.wdjava.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fr.pcsoft.wdjava.core.application.WDAppManager;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest
{
	@Test
	public void showsTheTextForTheDurationAndPlaceAsked()
	{
		// show needs a current activity, set here from a Robolectric activity that has been set
		// up.
		WDAppManager.setActiviteEnCours(Robolectric.buildActivity(Activity.class).setup().get());

		// the line separator is hidden (empty): the text stays as it is
		ToastHelper.show("Mise à jour\nterminée", 1, 0, 2);
		// Nothing is shown before the looper runs the posted task.
		assertNull(ShadowToast.getLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("Mise à jour\nterminée", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals(Gravity.TOP | Gravity.RIGHT, toast.getGravity());

		// any other duration is short; any other alignment centres
		ToastHelper.show("Version à jour", 3, 1, 7);
		shadowOf(Looper.getMainLooper()).idle();
		toast = ShadowToast.getLatestToast();
		assertEquals("Version à jour", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
		assertEquals(Gravity.CENTER, toast.getGravity());
		assertEquals(0, toast.getYOffset());
	}
}
