/*
 * Checks each persistence store as PersistenceManager.setMode selects it: mode 0 for the
 * preferences, 1 for an XML file, 2 for XML in a string object, 3 for an INI file. Every test
 * starts the app window, takes its field Saisie1, selects a mode and works through the
 * StorageHandle that getHandle then returns. Calling setMode again replaces the handle, which
 * shows what a store keeps beyond one handle. Named values are saved, read and removed by key;
 * field values and window bounds go through the field or window objects.
 */
package fr.pcsoft.wdjava.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;

import com.ixritro.andomo.wdgen.AppTest;
import com.ixritro.andomo.wdgen.GWDPANDOMO;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.exception.WDException;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The persistence stores, each as PersistenceManager.setMode makes it active: what each keeps while its key
 * names and markers are hidden (empty).
 */
public class PersistenceTest extends AppTest
{
	private WDFenetre fenetre;
	private WDChamp champ;

	/**
	 * Starts the app and keeps its exploit window and that window's Saisie1 field for the store
	 * calls.
	 */
	private Activity demarrerAvecChamp()
	{
		Activity exploit = demarrer();
		fenetre = GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT;
		champ = fenetre.getChamp("Saisie1");
		return exploit;
	}

	/**
	 * Set back so that a test which changed the mode leaves the preferences active for the next
	 * one.
	 */
	@After
	public void modeParDefaut()
	{
		PersistenceManager.setMode(0, null);
	}

	@Test
	public void namedValuesOfThePreferencesOutliveTheirHandle()
	{
		demarrerAvecChamp();
		PersistenceManager.setMode(0, null);
		StorageHandle stockage = PersistenceManager.getHandle();
		stockage.saveByKey("Reglages/Couleur", "bleu");
		stockage.saveByKey("Reglages/Taille", "12");

		// Selecting the same mode again gives a new handle, so what it reads was kept by the
		// preferences and not by the old handle.
		PersistenceManager.setMode(0, null);
		StorageHandle nouveau = PersistenceManager.getHandle();
		assertNotSame(stockage, nouveau);
		// Keys match without regard to case: "reglages/COULEUR" finds the value saved as
		// "Reglages/Couleur".
		assertEquals("bleu", nouveau.loadByKey("reglages/COULEUR"));
		assertEquals("12", nouveau.loadByKey("Reglages/Taille"));
		// A removal returns true only while the key exists, so a second one returns false and the
		// load then gives null.
		assertTrue(nouveau.removeByKey("Reglages/Couleur"));
		assertFalse(nouveau.removeByKey("Reglages/Couleur"));
		assertNull(nouveau.loadByKey("Reglages/Couleur"));

		// the value, QUID and checksum of a field share one key: the QUID reads back as no value
		nouveau.saveValue(champ, "valeur");
		assertNull(nouveau.loadValue(champ));
		// windows are not kept in the preferences
		nouveau.saveBounds(nouveau.nodeKey(fenetre), "00", "360615", "1", fenetre.getChecksum());
		assertNull(nouveau.loadWindowLayout(fenetre));
	}

	@Test
	public void anUnknownModeIsAnErrorAndKeepsTheStore()
	{
		demarrerAvecChamp();
		StorageHandle stockage = PersistenceManager.getHandle();
		// Mode 4 is none of the stores: setMode throws a WDException, and getHandle still returns
		// the handle it gave before.
		assertThrows(WDException.class, () -> PersistenceManager.setMode(4, null));
		assertSame(stockage, PersistenceManager.getHandle());
	}

	@Test
	public void theIniFileKeepsNamedValuesButGivesNoFieldBack() throws Exception
	{
		// The INI file goes in the app's files directory, and its path is passed to setMode as a
		// WDChaine.
		File ini = new File(demarrerAvecChamp().getFilesDir(), "persistance.ini");
		PersistenceManager.setMode(3, new WDChaine(ini.getPath()));
		StorageHandle stockage = PersistenceManager.getHandle();
		stockage.saveByKey("Reglages/Couleur", "bleu");
		stockage.saveByKey("Reglages/Taille", "12");
		// Nothing was saved for the field yet, so loadInteger gives null.
		assertNull(stockage.loadInteger(champ));

		PersistenceManager.setMode(3, new WDChaine(ini.getPath()));
		StorageHandle nouveau = PersistenceManager.getHandle();
		List<String> lignes = Files.readAllLines(ini.toPath());
		// Writing puts each named value on its own line as key=value, as the file read back shows.
		assertTrue(lignes.contains("Reglages/Couleur=bleu"));
		// the line-break markers are empty: a read puts line breaks around each character
		assertEquals("12", nouveau.loadByKey("Reglages/Taille").replaceAll("[\r\n]", ""));
		// Same removal rule as the preferences: true once, then false, and the load gives null.
		assertTrue(nouveau.removeByKey("Reglages/Taille"));
		assertFalse(nouveau.removeByKey("Reglages/Taille"));
		assertNull(nouveau.loadByKey("Reglages/Taille"));

		// a node's value, QUID and checksum all go under the empty key name, each in the place of the one before:
		// the checksum remains, and no value comes back
		champ.setChecksum("4242");
		nouveau.saveValue(champ, "valeur");
		assertNull(nouveau.loadValue(champ));
		lignes = Files.readAllLines(ini.toPath());
		// The file's last two lines are the field's section, named from the window and field
		// names, and the one entry left in it, holding the checksum 4242.
		assertEquals(List.of("[FEN_EXPLOITSaisie1]", "=4242"), lignes.subList(lignes.size() - 2, lignes.size()));
	}

	@Test
	public void theXmlStoresKeepNothing()
	{
		File xml = new File(demarrerAvecChamp().getFilesDir(), "persistance.xml");
		PersistenceManager.setMode(1, new WDChaine(xml.getPath()));
		StorageHandle stockage = PersistenceManager.getHandle();
		stockage.saveByKey("Reglages/Couleur", "bleu");
		stockage.saveValue(champ, "valeur");
		// Saving writes no file for the XML file store, and a value saved just before is not read
		// back.
		PersistenceManager.save();
		assertFalse(xml.exists());
		assertNull(stockage.loadByKey("Reglages/Couleur"));

		WDChaine objet = new WDChaine("");
		// Mode 2 takes the string object passed; after the save it is still empty.
		PersistenceManager.setMode(2, objet);
		stockage = PersistenceManager.getHandle();
		stockage.saveValue(champ, "valeur");
		stockage.saveBounds(stockage.nodeKey(fenetre), "00", "360615", "1", fenetre.getChecksum());
		PersistenceManager.save();
		assertNull(stockage.loadValue(champ));
		assertEquals("", objet.getString());
	}

	@Test
	public void theXmlFileIsReadWhereItIsWritten() throws Exception
	{
		File dir = demarrerAvecChamp().getFilesDir();
		// A file holding only the window's node, written before the store is selected so that the
		// store reads it when opened.
		Files.write(new File(dir, "fenetres.xml").toPath(), "<FEN_EXPLOIT/>".getBytes("UTF-8"));
		// named with "\" as the app names its files
		PersistenceManager.setMode(1, new WDChaine(dir.getPath() + "\\fenetres.xml"));
		// the window's node is found: its checksum (hidden name) is not there, so no layout is given
		assertNull(PersistenceManager.getHandle().loadWindowLayout(fenetre));
	}
}
