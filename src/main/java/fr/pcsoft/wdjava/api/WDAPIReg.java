/*
 * Reads and writes INI file keys by passing straight to IniFile; a read wraps the text found, or
 * the default, as an ANSI value.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.ini.IniFile;

/**
 * INI files.
 */
public final class WDAPIReg
{
	private WDAPIReg()
	{
	}

	public static void iniEcrit(String section, WDObjet cle, WDObjet valeur, String fichier)
	{
		IniFile.writeValue(section, cle, valeur, fichier);
	}

	/** The value of a key, or the default when the key or the file is missing. */
	public static WDObjet iniLit(String section, String cle, String defaut, String fichier)
	{
		return new WDChaineA(IniFile.readValue(section, cle, defaut, fichier));
	}
}
