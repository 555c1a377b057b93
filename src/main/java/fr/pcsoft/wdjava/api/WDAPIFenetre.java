/*
 * Entry points that close or open a window object, and record the title that the project hands to
 * the next dialog box.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Windows.
 */
public final class WDAPIFenetre
{
	private WDAPIFenetre()
	{
	}

	public static void ferme(WDFenetre fenetre)
	{
		fenetre.fermer();
	}

	public static void ouvreSoeur(WDFenetre fenetre)
	{
		fenetre.ouvrir();
	}

	/** The title of the next dialog box. */
	public static void titreSuivant(String titre)
	{
		WDProjet.getInstance().setTitreSuivant(titre);
	}
}
