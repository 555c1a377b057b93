package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;

/**
 * A label: a TextView whose value is its text.
 */
public class WDLibelle extends WDChamp
{
	private static final int[] CADRAGE_H = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
	private static final int[] CADRAGE_V = { Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM };

	private String texte;
	private int cadrageH, cadrageV;
	private Integer couleurTexte, couleurFond;
	private WDPolice police;

	@Override
	public String getString()
	{
		return texte != null ? texte : getLibelle();
	}

	@Override
	public void setValeur(String valeur)
	{
		texte = valeur;
		MainThread.execute(() -> {
			if (vue != null)
				((TextView) vue).setText(valeur);
		});
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getString());
	}

	public void setCadrageHorizontal(int cadrage)
	{
		cadrageH = cadrage;
	}

	public void setCadrageVertical(int cadrage)
	{
		cadrageV = cadrage;
	}

	public void setStyleLibelle(int couleur, int couleurFond, WDPolice police, int cadrage)
	{
		this.couleurTexte = couleur(couleur);
		this.couleurFond = couleur(couleurFond);
		this.police = police;
	}

	// Input settings of the label that its view does not depend on.

	public void setTypeSaisie(int type)
	{
	}

	public void setMasqueSaisie(WDObjet masque)
	{
	}

	public void setEllipse(int ellipse)
	{
	}

	@Override
	protected View creerVue(Context contexte, float echelle)
	{
		TextView vue = new TextView(contexte);
		vue.setText(getString());
		vue.setGravity(CADRAGE_H[cadrageH % 3] | CADRAGE_V[cadrageV % 3]);
		vue.setTextColor(couleurTexte != null ? couleurTexte : Color.BLACK);
		if (couleurFond != null)
			vue.setBackgroundColor(couleurFond);
		if (police != null)
			police.appliquer(vue, echelle);
		return vue;
	}
}
