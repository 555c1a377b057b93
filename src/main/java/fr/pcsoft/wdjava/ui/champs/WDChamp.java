/*
 * Holds a field's description as the generated setters fill it, then builds its Android view with
 * construireVue, scaling the stored position and size. Later changes of visibility and focus go
 * through MainThread.execute, so the view is only touched on the main thread, and they skip a view
 * not built yet. As a tree node its parent is always its window.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.NodeElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Base of the fields of a window. The generated code describes a field through its setters; when the window
 * opens, the field builds its view at the position and size given on the reference screen.
 */
public abstract class WDChamp extends WDObjet implements PersistentField, PopupContainer
{
	private String nom = "";
	private WDFenetre fenetre;
	private WDGroupe groupe;
	private long quid;
	private String checksum = "";
	private String libelle = "";
	private boolean presenceLibelle;
	/**
	 * Position and size on the reference screen, multiplied by the scale when the view is built.
	 */
	private int x, y, largeur, hauteur;
	/**
	 * construireVue applies this flag, so a change made before the view exists still takes effect.
	 */
	private boolean visible = true;
	private String nomNoeudPersistance = "";
	private int typeSupportPersistance;
	protected View vue;

	public void initialiserObjet()
	{
	}

	public void activerEcoute()
	{
	}

	public WDFenetre getFenetre()
	{
		return fenetre;
	}

	public long getQUID()
	{
		return quid;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public View getVue()
	{
		return vue;
	}

	protected String getLibelle()
	{
		return libelle;
	}

	protected boolean isPresenceLibelle()
	{
		return presenceLibelle;
	}

	public void setFenetre(WDFenetre fenetre)
	{
		this.fenetre = fenetre;
	}

	public void setGroupe(WDGroupe groupe)
	{
		this.groupe = groupe;
	}

	public void setQuid(long quid)
	{
		this.quid = quid;
	}

	public void setChecksum(String checksum)
	{
		this.checksum = checksum;
	}

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}

	public void setPresenceLibelle(boolean presenceLibelle)
	{
		this.presenceLibelle = presenceLibelle;
	}

	public void setPositionInitiale(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public void setVisibleInitial(boolean visible)
	{
		this.visible = visible;
	}

	public void setVisible(boolean visible)
	{
		// The flag changes at once on the calling thread and the view later on the main thread;
		// INVISIBLE keeps the view's space.
		this.visible = visible;
		MainThread.execute(() -> {
			if (vue != null)
				vue.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		});
	}

	// As an element of its window's tree, which the persistence stores and the errors of the code take.

	public boolean isFenetre()
	{
		return false;
	}

	public boolean isChamp()
	{
		return true;
	}

	public boolean isColonne()
	{
		return false;
	}

	public String _getNom()
	{
		return nom;
	}

	public NodeElement getPere()
	{
		// The parent is always the window, never the group, so buildContainerPath gives "" for a
		// field.
		return fenetre;
	}

	public WDFenetre getFenetreMere()
	{
		return fenetre;
	}

	public String getNomNoeudPersistance()
	{
		return nomNoeudPersistance;
	}

	public int getTypeSupportPersistance()
	{
		return typeSupportPersistance;
	}

	public void setNomNoeudPersistance(String nomNoeud, int typeSupport)
	{
		nomNoeudPersistance = nomNoeud;
		typeSupportPersistance = typeSupport;
	}

	/** Gives the focus to the field's view. */
	public void prendreFocus()
	{
		MainThread.execute(() -> {
			if (vue != null)
				vue.requestFocus();
		});
	}

	// Descriptor data that no view built here depends on.

	public void setType(int type)
	{
	}

	public void setNote(String note)
	{
	}

	public void setEtatInitial(int etat)
	{
	}

	public void setPlan(int plan)
	{
	}

	public void setTailleMin(int largeur, int hauteur)
	{
	}

	public void setTailleMax(int largeur, int hauteur)
	{
	}

	public void setAltitude(int altitude)
	{
	}

	public void setAncrageInitial(int ancrage, int largeur, int hauteur, int droite, int bas)
	{
	}

	public void setCadreExterieur(int type, int epaisseur, int couleur, int couleurFond, int rayonX, int rayonY)
	{
	}

	public void setMenuContextuelSysteme()
	{
	}

	public WDPolice creerPolice(String nom, double taille, int style)
	{
		return new WDPolice(nom, taille, style);
	}

	public void terminerInitialisation()
	{
	}

	/** The field's view, or null for a field that shows nothing. */
	protected abstract View creerVue(Context contexte, float echelle);

	/**
	 * Builds the field's view and places it in the window's layout, scaled from the reference screen.
	 */
	public void construireVue(FrameLayout conteneur, float echelle)
	{
		vue = creerVue(conteneur.getContext(), echelle);
		// A field with no view, such as a group, gets no layout and is not added.
		if (vue == null)
			return;
		// Each figure is rounded on its own: at scale 1.5 a field at x 10 with width 101 gets
		// margin 15 and width 152 (151.5 rounded up).
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(largeur * echelle), Math.round(hauteur * echelle));
		lp.leftMargin = Math.round(x * echelle);
		lp.topMargin = Math.round(y * echelle);
		vue.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		conteneur.addView(vue, lp);
	}

	/** A colour of the designer (0x00BBGGRR) as an Android colour; the codes with a high byte are the defaults. */
	public static Integer couleur(int couleurWD)
	{
		// Any bit in the high byte marks a default code, which comes back as null.
		if ((couleurWD & 0xFF000000) != 0)
			return null;
		// Red and blue swap places and alpha becomes opaque: 0x000000FF becomes 0xFFFF0000.
		return 0xFF000000 | (couleurWD & 0xFF) << 16 | (couleurWD & 0xFF00) | (couleurWD >> 16 & 0xFF);
	}
}
