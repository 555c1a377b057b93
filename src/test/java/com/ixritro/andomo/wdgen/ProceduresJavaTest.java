/*
 * Calls GWDCPAndomo's procedures once the start window is open and checks their effects: the
 * intent started, the window's keep-screen-on flag and the Saisie1 text.
 */
package com.ixritro.andomo.wdgen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;

/** The Java procedures of the project, on the start window. */
public class ProceduresJavaTest extends AppTest
{
	@Test
	public void installerAsksToViewTheApk()
	{
		Activity exploit = demarrer();
		GWDCPAndomo.Installer("/sdcard/download/AnDomo.apk");
		Intent vue = shadowOf(exploit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vue.getAction());
		assertEquals(Uri.parse("file:///sdcard/download/AnDomo.apk"), vue.getData());
		assertEquals("application/vnd.android.package-archive", vue.getType());
	}

	@Test
	public void screenLockFlagIsSetAndCleared()
	{
		Activity exploit = demarrer();
		GWDCPAndomo.JavaVerrouillageEcran(true);
		// Masked with the flag alone, so other window flags do not affect either check.
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, exploit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		GWDCPAndomo.JavaVerrouillageEcran(false);
		assertEquals(0, exploit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void connectionStateIsWrittenInSaisie1()
	{
		Activity exploit = demarrer();
		GWDCPAndomo.Affiche_Etat_Connexion("Connecté au relais");
		assertEquals("Connecté au relais", ((TextView) ((fr.pcsoft.wdjava.ui.activite.WDActivite) exploit).getView("Saisie1")).getText().toString());
	}
}
