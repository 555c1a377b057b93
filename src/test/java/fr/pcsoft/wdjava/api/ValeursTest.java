/*
 * Checks the runtime's value conversions and its string, encryption and INI helpers against fixed
 * inputs. Each test builds WDObjet values directly and calls the static WDAPI helpers on them, so
 * the tests share no state. Only the INI test touches the disk, inside a folder that the rule
 * gives each test afresh.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier;

/** The value and string rules that the settings and the version check rest on. */
public class ValeursTest
{
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so the INI file always
	 * starts absent.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void textIntoNumbersAndBooleansConverts()
	{
		WDObjet port = new WDEntier();
		// Neither an empty text nor a path that holds no number makes the integer throw; both read
		// back as 0.
		port.setValeur("");
		assertEquals(0, port.getInt());
		port.setValeur("/data/parametres.ini");
		assertEquals(0, port.getInt());
		// The spaces around the text are dropped, so the integer reads back as the digits only.
		port.setValeur(new WDChaineA(" 8080 "));
		assertEquals("8080", port.getString());
		WDObjet drapeau = new WDBooleen();
		// 0 gives false and the text "1" gives true, so a flag read from the settings may arrive
		// as either a number or a text.
		drapeau.setValeur(0);
		assertFalse(drapeau.getBoolean());
		drapeau.setValeur("1");
		assertTrue(drapeau.opEgal(true));
	}

	@Test
	public void versionPiecesJoinIntoANumber()
	{
		WDObjet version = new WDChaineA("0.0.876.0");
		WDObjet point = new WDChaineA(".");
		WDObjet jointe = WDAPIChaine.extraitChaine(version, 1, point).opPlus(WDAPIChaine.extraitChaine(version, 2, point))
			.opPlus(WDAPIChaine.extraitChaine(version, 3, point));
		assertEquals(876, WDAPIChaine.val(jointe).getInt());
		// past the last piece there is nothing, and an empty text is 0
		assertEquals("", WDAPIChaine.extraitChaine(new WDChaineA("877"), 2, point).getString());
		assertEquals(0, WDAPIChaine.val(new WDChaineA("")).getInt());
		// gauche keeps the leftmost characters, and on an empty text it gives an empty text rather
		// than failing.
		assertEquals("C", WDAPIChaine.gauche(new WDChaineA("C:\\x"), 1).getString());
		assertEquals("", WDAPIChaine.gauche(new WDChaineA(""), 1).getString());
	}

	@Test
	public void encryptionIsKeyedAndDeterministic()
	{
		WDObjet id = new WDChaineA("a1b2c3");
		// The same text, key and mode give the same result twice, a different key gives a
		// different one, and the result never equals its input.
		String code = WDAPICrypt.crypte(id, "cle", 1).getString();
		assertEquals(code, WDAPICrypt.crypte(new WDChaineA("a1b2c3"), "cle", 1).getString());
		assertNotEquals(code, WDAPICrypt.crypte(id, "autre", 1).getString());
		assertNotEquals(code, id.getString());
	}

	@Test
	public void iniWritesInPlaceAndReadsWhateverTheCase() throws Exception
	{
		File ini = new File(dossier.getRoot(), "parametres.ini");
		// The path is written with a backslash separator, as the runtime writes paths, and the
		// helper must still reach the real file; before the file exists the default comes back.
		String chemin = dossier.getRoot().getPath() + "\\parametres.ini";
		assertEquals("defaut", WDAPIReg.iniLit("CONFIGURATIONS", "IP", "defaut", chemin).getString());

		// The file starts with a comment, a section name in mixed case, a blank line, and a second
		// section that holds the same key name.
		Files.write(ini.toPath(), List.of("; reglages", "[Configurations]", "ip=1", "", "[AUTRE]", "IP=2"), StandardCharsets.UTF_8);
		// The section and key are found whatever their case, and the existing line is rewritten in
		// place with the key's case as given here.
		WDAPIReg.iniEcrit("CONFIGURATIONS", new WDChaineA("IP"), new WDChaineA("relais"), chemin);
		// A new key goes at the end of its section, before the blank line that separates it from
		// the next section.
		WDAPIReg.iniEcrit("CONFIGURATIONS", new WDChaineA("PORT_M2M"), new WDChaineA("9870"), chemin);
		// A section that doesn't exist yet is added at the end of the file; the value keeps its
		// own '=' because a line splits only at its first one.
		WDAPIReg.iniEcrit("NOUVELLE", new WDChaineA("cle"), new WDChaineA("a=b"), chemin);

		assertEquals(List.of("; reglages", "[Configurations]", "IP=relais", "PORT_M2M=9870", "", "[AUTRE]", "IP=2", "[NOUVELLE]", "cle=a=b"),
			Files.readAllLines(ini.toPath(), StandardCharsets.UTF_8));
		assertEquals("relais", WDAPIReg.iniLit("configurations", "ip", "", chemin).getString());
		assertEquals("a=b", WDAPIReg.iniLit("NOUVELLE", "CLE", "", chemin).getString());
		// Keys are looked up only within their own section, so PORT_M2M from CONFIGURATIONS isn't
		// found under AUTRE and the default comes back.
		assertEquals("defaut", WDAPIReg.iniLit("AUTRE", "PORT_M2M", "defaut", chemin).getString());
	}
}
