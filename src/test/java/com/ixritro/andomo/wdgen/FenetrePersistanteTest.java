/*
 * Opens FEN_MAJ with window persistence written to fenetres.ini, checks its theme and starting
 * height, then closes it and reads exactly what was written.
 */
package com.ixritro.andomo.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.persistence.PersistenceManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/** FEN_MAJ, a persistent window: its layout asked for when it opens and kept when it closes; its theme. */
public class FenetrePersistanteTest extends AppTest
{
	@After
	public void modeParDefaut()
	{
		// PersistenceManager keeps its mode statically, so the mode is reset to 0 after each test,
		// pass or fail.
		PersistenceManager.setMode(0, null);
	}

	@Test
	public void theUpdateWindowKeepsItsLayoutAndCarriesItsTheme() throws Exception
	{
		Activity exploit = demarrer();
		File ini = new File(exploit.getFilesDir(), "fenetres.ini");
		// Set before the tap, so FEN_MAJ opens with persistence on and its file inside the app's
		// files directory.
		PersistenceManager.setMode(3, new WDChaine(ini.getPath()));
		taper(exploit, "mise_a_jour");
		WDActivite maj = suivre(GWDFFEN_MAJ.WDActiviteFenetre.class);

		// Holo Light: the hidden name of the style without an action bar finds none
		assertEquals(android.R.style.Theme_Holo_Light, maj.getThemeResId());
		// no layout kept yet: the window has the height that it is described with
		assertNull(PersistenceManager.getHandle().loadWindowLayout(GWDPANDOMO.ms_Project.mWD_FEN_MAJ));
		// The minimum height of the field's parent view is the height the window is described
		// with, read before any layout is kept.
		assertEquals(615, ((View) maj.getView("LIB_INFO2").getParent()).getMinimumHeight());

		taper(maj, "retour_accueil");
		suivre(GWDFFEN_EXPLOIT.WDActiviteFenetre.class);
		// position, size, state and checksum all go under the empty key name, each in the place of the one before
		List<String> lignes = Files.readAllLines(ini.toPath());
		// The file must hold exactly these two lines, so closing may write nothing else.
		assertEquals(List.of("[FEN_MAJ]", "=972874553"), lignes);
	}
}
