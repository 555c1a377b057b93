/*
 * A field that only carries a name; creerVue returns null, so construireVue adds nothing to the
 * layout.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;

/**
 * A named group of fields; it shows nothing itself.
 */
public class WDGroupe extends WDChamp
{
	public void init(String nom)
	{
		setNom(nom);
	}

	@Override
	protected View creerVue(Context contexte, float echelle)
	{
		return null;
	}
}
