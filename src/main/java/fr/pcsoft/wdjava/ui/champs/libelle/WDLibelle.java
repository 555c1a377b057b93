/*
 * A label field kept as text. The program sets its value through setValeur, which may format it
 * with the input mask, and modifValeurInterne stores it and pushes it to the TextView on the main
 * thread. Until a value is set, the label shows its caption.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.InputField;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;
import fr.pcsoft.wdjava.ui.mask.InputMask;

/**
 * A label: a TextView whose value is its text. A value that the program sets passes through the label's input
 * mask, if it has one, before it shows.
 */
public class WDLibelle extends WDChamp implements InputField
{
	/**
	 * Indexed by the alignment codes 0, 1 and 2: near edge, centre, far edge.
	 */
	private static final int[] CADRAGE_H = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
	private static final int[] CADRAGE_V = { Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM };

	private String texte;
	private int cadrageH, cadrageV;
	private Integer couleurTexte, couleurFond;
	private WDPolice police;
	private InputMask masque;

	@Override
	public String getString()
	{
		// Null until a value is set, so the caption shows until then.
		return texte != null ? texte : getLibelle();
	}

	@Override
	public void setValeur(String valeur)
	{
		// The mask gets the whole shown text as the span to replace, from 0 to its current length;
		// without a mask the value is stored as given.
		modifValeurInterne(masque != null ? masque.formatTextWithFlags(this, valeur, 0, getTexteAffiche().length(), true, false) : valeur);
	}

	public String getTexteAffiche()
	{
		return getString();
	}

	/** A label has no selection: the insertion point is at the end of its text. */
	public int getDebutSelection()
	{
		return getTexteAffiche().length();
	}

	public int getFinSelection()
	{
		return getTexteAffiche().length();
	}

	public void modifValeurInterne(String valeur)
	{
		texte = valeur;
		// The text is stored at once, and the view, if built, is updated on the main thread; a
		// view built later takes the text from getString.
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

	// Input settings of the label: its view does not depend on them; its mask is the mask id given.

	public void setTypeSaisie(int type)
	{
	}

	public void setMasqueSaisie(WDObjet masque)
	{
		// Each call replaces the mask with one made from the id given.
		this.masque = new InputMask(masque.getInt());
	}

	public void setEllipse(int ellipse)
	{
	}

	@Override
	protected View creerVue(Context contexte, float echelle)
	{
		TextView vue = new TextView(contexte);
		vue.setText(getString());
		// Codes wrap modulo 3: a horizontal code of 4 gives index 1, centred.
		vue.setGravity(CADRAGE_H[cadrageH % 3] | CADRAGE_V[cadrageV % 3]);
		// Without a text colour the label is black; without a background colour it keeps the
		// TextView's own.
		vue.setTextColor(couleurTexte != null ? couleurTexte : Color.BLACK);
		if (couleurFond != null)
			vue.setBackgroundColor(couleurFond);
		if (police != null)
			police.appliquer(vue, echelle);
		return vue;
	}
}
