/*
 * An image field that builds an ImageView for its value. The caption is drawn over the picture,
 * and a tap listener is added when one was turned on before the view was built.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;
import fr.pcsoft.wdjava.ui.picture.PictureDocument;

/**
 * An image field: an ImageView showing the resource associated with its value, with its caption drawn over it
 * when the caption is shown, and calling {@link #clicSurBoutonGauche()} on a tap once its listener is on.
 */
public class WDChampImage extends WDChamp
{
	private String valeur = "";
	private boolean ecouteurClic;
	private int couleurLibelle = Color.BLACK;

	public void setValeurInitiale(String valeur)
	{
		this.valeur = valeur;
	}

	public void setStyleLibelle(int couleur, WDPolice police, int cadrage)
	{
		// A colour that couleur turns into null leaves the caption's colour as it was, black by
		// default; the colour is read at each draw, so a change shows at the next redraw.
		Integer c = couleur(couleur);
		if (c != null)
			couleurLibelle = c;
	}

	public void activerEcouteurClic()
	{
		ecouteurClic = true;
	}

	public void clicSurBoutonGauche()
	{
	}

	// Image settings that the view built here does not depend on.

	public void setNavigable(boolean navigable)
	{
	}

	public void setTransparence(int transparence)
	{
	}

	public void setParamImage(int mode, int position, boolean homothetique, int qualite)
	{
	}

	public void setSymetrie(int symetrie)
	{
	}

	public void setZoneClicage(boolean zoneClicage)
	{
	}

	public void setPCodeMultitouch(boolean multitouch)
	{
	}

	public void setChargementEnTacheDeFond(boolean tacheDeFond)
	{
	}

	public void setOrientationExif(boolean exif)
	{
	}

	@Override
	protected View creerVue(Context contexte, float echelle)
	{
		// The caption is read once, when the view is built; an empty caption draws nothing over
		// the image.
		final String libelle = isPresenceLibelle() ? getLibelle() : "";
		ImageView vue = new ImageView(contexte)
		{
			private final Paint pinceau = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas)
			{
				super.onDraw(canvas);
				if (libelle.isEmpty())
					return;
				pinceau.setColor(couleurLibelle);
				pinceau.setTextAlign(Paint.Align.CENTER);
				// The text is a third of the view's height and centred: ascent is negative, so
				// subtracting ascent plus descent from the height and halving the result puts the
				// glyphs' middle on the view's middle.
				pinceau.setTextSize(getHeight() / 3f);
				canvas.drawText(libelle, getWidth() / 2f, (getHeight() - pinceau.ascent() - pinceau.descent()) / 2f, pinceau);
			}
		};
		vue.setScaleType(ImageView.ScaleType.FIT_XY);
		// An associated resource comes first; a value with none is loaded by name through
		// PictureDocument, and an empty value leaves the view without an image.
		int id = WDProjet.getInstance().getIdFichierAssocie(valeur);
		if (id != 0)
			vue.setImageResource(id);
		else if (!valeur.isEmpty())
			vue.setImageDrawable(PictureDocument.loadDrawableFromName(valeur));
		// The listener exists only if activerEcouteurClic ran before the view was built; each tap
		// runs clicSurBoutonGauche as an event under the field's name.
		if (ecouteurClic)
			vue.setOnClickListener(v -> WDContexte.executerEvenement(_getNom(), this, this::clicSurBoutonGauche));
		return vue;
	}
}
