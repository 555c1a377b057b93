/*
 * Applies a font to a TextView with its size in pixels: 12 points give 16 pixels on the reference
 * screen and 24 at scale 1.5.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A font of a field: its name, its size in points and its style (1 bold, 2 italic).
 */
public class WDPolice
{
	private final String nom;
	private final double taille;
	private final int style;

	public WDPolice(String nom, double taille, int style)
	{
		this.nom = nom;
		// A negative size is taken as its absolute value.
		this.taille = Math.abs(taille);
		this.style = style;
	}

	/** Applies the font to a text, the reference screen being drawn at the given scale. */
	public void appliquer(TextView vue, float echelle)
	{
		// Only the bold and italic bits of the style are kept.
		vue.setTypeface(Typeface.create(nom, style & (Typeface.BOLD | Typeface.ITALIC)));
		// points to pixels of the reference screen (96 per inch), then to the device
		vue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (taille * 96 / 72) * echelle);
	}
}
