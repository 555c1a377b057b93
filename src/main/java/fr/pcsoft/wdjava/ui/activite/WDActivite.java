/*
 * Ties an Android activity to its window. Creation applies the theme, records the activity as the
 * current one and opens the window in it. Resume records it again, and destruction detaches the
 * window and reports whether the activity is finishing.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.theme.WindowThemeHelper;

/**
 * The activity of a window: the generated nested class WDActiviteFenetre gives the window.
 */
public abstract class WDActivite extends Activity
{
	protected abstract WDFenetre getFenetre();

	/** The view of a field of this activity's window, or null. */
	public View getView(String nomChamp)
	{
		WDChamp champ = getFenetre().getChamp(nomChamp);
		return champ != null ? champ.getVue() : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is applied before super.onCreate, since Android reads an activity's theme as
		// its window is set up.
		WindowThemeHelper.applyTheme(this, getFenetre());
		super.onCreate(savedInstanceState);
		WDAppManager.setActiviteEnCours(this);
		WDProjet.getInstance().fenetreOuverte();
		getFenetre().ouvrirDans(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		WDAppManager.setActiviteEnCours(this);
	}

	@Override
	protected void onDestroy()
	{
		getFenetre().detacher(this);
		WDAppManager.oublierActivite(this);
		WDProjet.getInstance().fenetreFermee(isFinishing());
		super.onDestroy();
	}
}
