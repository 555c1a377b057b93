/*
 * Holds a window's description, set by the generated subclass through the setters and hooks, and
 * turns it into Android views each time the window opens. ouvrir starts the window's nested
 * activity class, ouvrirDans fills and builds the window in that activity, and detacher or fermer
 * ends the link and keeps the layout of a persistent window. The field activite is the shared
 * state that tells whether the window is open, and racine, the root view, exists only between
 * ouvrirDans and detacher. Every change to a view is posted to the main thread through MainThread,
 * so the setters may be called from any thread.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.persistence.PersistenceManager;
import fr.pcsoft.wdjava.persistence.StorageHandle;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.NodeElement;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * A window. The generated class describes it and its fields; each opening runs in the window's activity (its
 * nested WDActiviteFenetre): the fields are created and described, their views built on the reference screen
 * scaled to the device, then the window's init code runs.
 */
public abstract class WDFenetre extends WDObjet implements NodeElement, WindowDescriptor
{
	/**
	 * Fields by name, in the order they were added, which is the order their views are built and
	 * stacked in the root; adding a name again replaces its field but keeps its first place.
	 */
	private final Map<String, WDChamp> champs = new LinkedHashMap<>();
	private String nom = "";
	private String titre = "";
	private String checksum = "";
	/**
	 * Null while no background colour is set, or when WDChamp.couleur gave none for the colour
	 * passed.
	 */
	private Integer couleurFond;
	private String imageFond = "";
	/**
	 * Position and size in the units of the reference screen; restaurerDisposition may replace
	 * them with the kept ones before the views are built.
	 */
	private int x, y, largeur, hauteur;
	private boolean persistant;
	private FrameLayout racine;
	/**
	 * Volatile because ouvrir reads it on the main thread while fermer and verifierOuverte may run
	 * on other threads; null means the window is closed.
	 */
	private volatile WDActivite activite;

	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	public String getNomFenetre()
	{
		return nom;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public WDChamp getChamp(String nom)
	{
		// Null when no field was added under that name; only the fields of the last opening are
		// here, since ouvrirDans clears them.
		return champs.get(nom);
	}

	/** Fails when the window is not open. */
	public void verifierOuverte()
	{
		if (activite == null)
			WDErreurManager.raiseError("La fenêtre " + nom + " n'est pas ouverte");
	}

	// As the root of its tree, which the persistence stores and the errors of the code take.

	public boolean isFenetre()
	{
		return true;
	}

	public boolean isChamp()
	{
		return false;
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
		return null;
	}

	public WDFenetre getFenetreMere()
	{
		return this;
	}

	/** A window's key is asked for each time that its layout is kept. */
	public void setNomNoeudPersistance(String nomNoeud, int typeSupport)
	{
	}

	/** Gives the focus to the first of the window's views that takes it. */
	public void prendreFocus()
	{
		// Posted to the main thread, and skipped when the window is closed and has no root.
		MainThread.execute(() -> {
			if (racine != null)
				racine.requestFocus();
		});
	}

	// Hooks of the generated window.

	protected void creerChamps()
	{
	}

	public void initialiserObjet()
	{
	}

	public void activerEcoute()
	{
	}

	public void init()
	{
	}

	public void declarerGlobale(WDObjet[] globales)
	{
	}

	/**
	 * Defaults read by ouvrirDans: maximised, no title bar and no action bar (so the title feature
	 * is removed), system bar kept, no automatic scrolling.
	 */
	public boolean isMaximisee()
	{
		return true;
	}

	public boolean isAvecBarreDeTitre()
	{
		return false;
	}

	public boolean isAvecBarreSysteme()
	{
		return true;
	}

	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	public boolean isAvecActionBar()
	{
		return false;
	}

	public String getNomGabarit()
	{
		return "";
	}

	// Procedures of the window.

	protected void initExecProcLocale(String nomProcedure)
	{
		// Pushes a context named after the procedure; each call needs a matching
		// finExecProcLocale, or the context stack keeps one entry too many.
		WDContexte.empiler(nomProcedure, null);
	}

	protected void finExecProcLocale()
	{
		WDContexte.depiler();
	}

	// Description.

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	public void setChecksum(String checksum)
	{
		this.checksum = checksum;
	}

	public void setTitre(String titre)
	{
		this.titre = titre;
	}

	public void setCouleurFond(int couleur)
	{
		// An open window's root is not repainted here; the colour shows at the next opening or the
		// next setImageFond.
		couleurFond = WDChamp.couleur(couleur);
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
		setImageFond(image);
	}

	/** Changes the background to the resource associated with the image. */
	public void setImageFond(String image)
	{
		imageFond = image;
		// The name is stored at once, and the root is touched only on the main thread and only
		// while the window is open; a closed window uses the name at its next opening.
		MainThread.execute(() -> {
			if (racine != null)
				appliquerImageFond();
		});
	}

	private void appliquerImageFond()
	{
		// An id of 0 means the image has no associated resource: the background colour, if any, is
		// used instead, and with neither the root keeps its own background.
		int id = WDProjet.getInstance().getIdFichierAssocie(imageFond);
		if (id != 0)
			racine.setBackgroundResource(id);
		else if (couleurFond != null)
			racine.setBackgroundColor(couleurFond);
	}

	// Descriptor data that no view built here depends on.

	public void setQuid(long quid)
	{
	}

	public void setType(int type)
	{
	}

	public void setMenuContextuelSysteme()
	{
	}

	public void setNote(String note)
	{
	}

	public void setCouleur(int couleur)
	{
	}

	public void setPositionInitiale(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setTailleMin(int largeur, int hauteur)
	{
	}

	public void setTailleMax(int largeur, int hauteur)
	{
	}

	public void setVisibleInitial(boolean visible)
	{
	}

	/** A persistent window takes again, when it opens, the layout that it had when it closed. */
	public void setPersistant(boolean persistant)
	{
		this.persistant = persistant;
	}

	public void setGFI(boolean gfi)
	{
	}

	public void setAnimationFenetre(int animation)
	{
	}

	// Assembly.

	public void ajouter(String nom, WDChamp champ)
	{
		champs.put(nom, champ);
	}

	public void terminerInitialisation()
	{
	}

	/**
	 * Opens the window in its activity: creates and describes the fields, builds their views, then runs the
	 * window's init code.
	 */
	public void ouvrirDans(WDActivite activite)
	{
		this.activite = activite;
		// Clearing first keeps a previous opening's fields out of this one; since champs is
		// private, the fields come back only through ajouter while creerChamps runs.
		champs.clear();
		creerChamps();
		initialiserObjet();
		// The kept layout is read before the scale and the minimum height are worked out, so a
		// restored height is the one used.
		if (persistant)
			restaurerDisposition();
		WDProjet projet = WDProjet.getInstance();
		// Scale from the reference screen to the device: a 1080-pixel-wide device and a 360-wide
		// reference give 3.0, so a height of 640 becomes a minimum of 1920 pixels.
		float echelle = activite.getResources().getDisplayMetrics().widthPixels
			/ (float) projet.getInfoPlateforme(EWDInfoPlateforme.LARGEUR_ECRAN);
		racine = new FrameLayout(activite);
		racine.setMinimumHeight(Math.round(hauteur * echelle));
		appliquerImageFond();
		for (WDChamp champ : champs.values())
			champ.construireVue(racine, echelle);
		activite.setTitle(titre);
		// Android accepts the feature request only before setContentView, so this has to stay
		// above that call.
		if (!isAvecBarreDeTitre() && !isAvecActionBar())
			activite.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!isAvecBarreSysteme())
			activite.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View contenu = racine;
		// With automatic scrolling the root goes inside a ScrollView whose fillViewport stretches
		// it to the screen's height when it is shorter.
		if (isAvecAscenseurAuto())
		{
			ScrollView defilement = new ScrollView(activite);
			defilement.setFillViewport(true);
			defilement.addView(racine);
			contenu = defilement;
		}
		activite.setContentView(contenu);
		// Globals are declared and init runs last, so the window's init code finds every field's
		// view built and set as content.
		declarerGlobale(null);
		init();
	}

	/** The window's activity ends. */
	public void detacher(WDActivite activite)
	{
		// Only the activity that the window is attached to detaches it: an older activity that
		// ends after a newer opening leaves the newer one in place.
		if (this.activite == activite)
		{
			this.activite = null;
			racine = null;
			// When fermer ran first, it already saved and cleared activite, so the test above
			// fails and the layout is not saved twice.
			sauverDisposition();
		}
	}

	/** Opens the window, or brings it to the front when it is open. */
	public void ouvrir()
	{
		MainThread.execute(() -> {
			// The current activity starts the new one within its task; with none, the application
			// context is used, which Android allows only with FLAG_ACTIVITY_NEW_TASK, added below.
			Activity courante = WDAppManager.getActiviteEnCours();
			Context contexte = courante != null ? courante : WDAppManager.getContext();
			Intent intent = new Intent().setClassName(contexte, getClass().getName() + "$WDActiviteFenetre");
			// An open window's activity is brought to the front rather than started again.
			if (activite != null)
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			if (courante == null)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contexte.startActivity(intent);
		});
	}

	/** Closes the window: its activity finishes. A window that is closed already stays so. */
	public void fermer()
	{
		// Clearing activite before finishing makes a second fermer, or one on a closed window, do
		// nothing; finish itself is posted to the main thread.
		final WDActivite ouverte = activite;
		activite = null;
		if (ouverte != null)
		{
			sauverDisposition();
			MainThread.execute(ouverte::finish);
		}
	}

	/** The position and size that the store kept for the window take the place of the ones described. */
	private void restaurerDisposition()
	{
		// The stored layout holds four values, x and y, then width and height; a null array means
		// nothing was kept, and a null first value of a pair leaves that pair as described.
		WDEntier[] disposition = PersistenceManager.getHandle().loadWindowLayout(this);
		if (disposition == null)
			return;
		if (disposition[0] != null)
		{
			x = disposition[0].getInt();
			y = disposition[1].getInt();
		}
		if (disposition[2] != null)
		{
			largeur = disposition[2].getInt();
			hauteur = disposition[3].getInt();
		}
	}

	/**
	 * A persistent window keeps its position, size and state. The stores split each pair on their own separator,
	 * which is hidden (empty) here: the pairs are joined on the same.
	 */
	private void sauverDisposition()
	{
		if (!persistant)
			return;
		StorageHandle stockage = PersistenceManager.getHandle();
		// The key comes from the store for this node; the state is "1" for a maximised window and
		// "0" otherwise, and the checksum goes with it.
		stockage.saveBounds(stockage.nodeKey(this), x + "" + y, largeur + "" + hauteur, isMaximisee() ? "1" : "0", checksum);
		PersistenceManager.save();
	}
}
