/*
 * Checks that a task posted from a worker thread runs on the main thread. The worker itself
 * records false, the task records true only once the main looper is idled, and legacy mode stays
 * off.
 */
package fr.pcsoft.wdjava.ui.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiThreadHelperTest
{
	@Test
	public void postToUiThreadRunsOnTheMainThread() throws Exception
	{
		List<Boolean> surLeFilPrincipal = new ArrayList<>();
		Thread fil = new Thread(() -> {
			surLeFilPrincipal.add(UiThreadHelper.isOnUiThread());
			UiThreadHelper.postToUiThread(() -> surLeFilPrincipal.add(UiThreadHelper.isOnUiThread()));
		});
		fil.start();
		fil.join();
		assertEquals(List.of(false), surLeFilPrincipal);
		// The posted task has not run yet, as the assertion above checks; idling the main looper
		// runs it, and it records true.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(false, true), surLeFilPrincipal);
		assertFalse(UiThreadHelper.isLegacyMode());
	}
}
