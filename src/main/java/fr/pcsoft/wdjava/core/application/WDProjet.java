/*
 * Singleton base of the generated project: the last instance built is the one that getInstance
 * returns. initialiserProjet resets the open-window count, then calls declarerRessources and
 * initProjet in that order, and lancerProjet opens the start window by name. Windows are
 * registered and looked up by upper-case name, and associated files map designer paths to resource
 * ids. The next dialog title is set once and consumed once, and windows report their opening and
 * closing so that the project can tell its listeners when the last one has closed for good.
 */
package fr.pcsoft.wdjava.core.application;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Build;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The project: its windows, global variables, associated files and settings. The generated project class extends
 * it and gives its hooks; the runtime reaches it through {@link #getInstance()}.
 */
public abstract class WDProjet
{
	/**
	 * Set in the constructor, so getInstance returns null until a project has been built.
	 */
	private static WDProjet instance;

	private final Map<String, WDFenetre> fenetres = new LinkedHashMap<>();
	private final List<String> fenetresInternes = new CopyOnWriteArrayList<>();
	private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<>();
	private final Map<String, Integer> fichiersAssocies = new HashMap<>();
	/**
	 * Copy-on-write, so listeners can be added while fenetreFermee walks the list without a
	 * ConcurrentModificationException.
	 */
	private final List<ApplicationListener> ecouteurs = new CopyOnWriteArrayList<>();
	private int[] langues = new int[0];
	private int langueCourante;
	private String[] collectionsProcedures = new String[0];
	private String nom = "";
	/**
	 * Volatile, so a title set on one thread is seen by the thread that shows the next box.
	 */
	private volatile String titreSuivant;
	/**
	 * Guarded by this: read and written only inside synchronized blocks or methods.
	 */
	private int nbFenetresOuvertes;

	public WDProjet()
	{
		instance = this;
	}

	public static WDProjet getInstance()
	{
		return instance;
	}

	public String getNom()
	{
		return nom;
	}

	/** The directory that the application runs in: its data directory. */
	public String getRepertoireExecution()
	{
		return WDAppManager.getContext().getFilesDir().getPath();
	}

	/** Whether the device runs the Android version of that API level or a later one. */
	public boolean isVersionCompatible(int version)
	{
		return Build.VERSION.SDK_INT >= version;
	}

	public void setLangueProjet(int[] langues, int[] languesAlternatives, int langueCourante)
	{
		// Only the main languages and the current index are stored; languesAlternatives is not
		// kept.
		this.langues = langues;
		this.langueCourante = langueCourante;
	}

	/** The index of the language in use. */
	public int getLangueCourante()
	{
		return langueCourante;
	}

	/** The input mask of dates and of times: this project declares none. */
	public String getFormatMasqueDate()
	{
		return "";
	}

	public String getFormatMasqueHeure()
	{
		return "";
	}

	/** The names of the months and of the days given by the project, or null: this project gives none. */
	public String getMoisAnnee()
	{
		return null;
	}

	public String getJourSemaine()
	{
		return null;
	}

	public void setNomCollectionProcedure(String[] noms)
	{
		collectionsProcedures = noms;
	}

	/** Declares the resources, then runs the project's initialisation code. */
	public void initialiserProjet(String nom, String description, String[] contexte)
	{
		this.nom = nom;
		// Reset under the same lock that fenetreOuverte and fenetreFermee use, so a re-initialised
		// project counts from zero.
		synchronized (this)
		{
			nbFenetresOuvertes = 0;
		}
		declarerRessources();
		// Resources are declared first, so the project's initialisation code finds them in place.
		initProjet();
	}

	/** Opens the start window. */
	public void lancerProjet(String nomFenetre)
	{
		getFenetre(nomFenetre).ouvrir();
	}

	public void ajouterFenetre(String nom, WDFenetre fenetre)
	{
		fenetres.put(nom.toUpperCase(Locale.ROOT), fenetre);
	}

	public void ajouterFenetreInterne(String nom)
	{
		fenetresInternes.add(nom);
	}

	public WDFenetre getFenetre(String nom)
	{
		// Names match whatever their case: "fen_apropos" finds the window added as "FEN_Apropos".
		WDFenetre fenetre = fenetres.get(nom.toUpperCase(Locale.ROOT));
		if (fenetre == null)
			WDErreurManager.raiseError("Fenêtre " + nom + " inconnue");
		return fenetre;
	}

	public void ajouterVariableGlobale(String nom, WDObjet valeur)
	{
		variablesGlobales.put(nom, valeur);
	}

	/**
	 * Associates a file of the designer with a resource of the application. The path is found again whatever its
	 * case, and by its bare file name.
	 */
	public void ajouterFichierAssocie(String chemin, int idRessource, String cheminDeploiement)
	{
		// The full path is keyed in upper case, and the bare file name is added only if no earlier
		// file took it, so of two files with the same name the first keeps the short key.
		fichiersAssocies.put(chemin.toUpperCase(Locale.ROOT), idRessource);
		fichiersAssocies.putIfAbsent(nomFichier(chemin), idRessource);
	}

	/** The resource associated with a designer path, or 0. */
	public int getIdFichierAssocie(String chemin)
	{
		// The full path is tried first, then the file name: "C:\Proj\Logo.png" misses
		// "C:\PROJ\LOGO.PNG" if that wasn't stored, and then finds "LOGO.PNG".
		Integer id = fichiersAssocies.get(chemin.toUpperCase(Locale.ROOT));
		if (id == null)
			id = fichiersAssocies.get(nomFichier(chemin));
		return id != null ? id : 0;
	}

	private static String nomFichier(String chemin)
	{
		// Backslashes become the platform separator first, so designer paths and device paths
		// split alike.
		String s = chemin.replace('\\', File.separatorChar);
		return s.substring(s.lastIndexOf(File.separatorChar) + 1).toUpperCase(Locale.ROOT);
	}

	/** The title of the next dialog box, given once. */
	public void setTitreSuivant(String titre)
	{
		titreSuivant = titre;
	}

	public String consommerTitreSuivant()
	{
		// Reading clears the title, so only the next box shows it and later boxes fall back on the
		// application's name.
		String titre = titreSuivant;
		titreSuivant = null;
		return titre;
	}

	public void ajouterEcouteur(ApplicationListener ecouteur)
	{
		ecouteurs.add(ecouteur);
	}

	/** Counts the windows open; when the last one ends for good, the project ends. */
	public synchronized void fenetreOuverte()
	{
		nbFenetresOuvertes++;
	}

	public void fenetreFermee(boolean definitivement)
	{
		synchronized (this)
		{
			// Only a final close that brings the count to zero ends the project: with two windows
			// open, the first close leaves 1 and returns, and a close that isn't final returns
			// even at zero.
			if (--nbFenetresOuvertes > 0 || !definitivement)
				return;
		}
		// Listeners are told outside the lock, so one of them may open or close windows without
		// waiting on this object.
		for (ApplicationListener ecouteur : ecouteurs)
			ecouteur.onFermetureProjet();
	}

	// Hooks that the generated project gives.

	protected void declarerRessources()
	{
	}

	/**
	 * Empty by default; an override runs once for each call of initialiserProjet.
	 */
	public void initProjet()
	{
	}

	/**
	 * The text that exeInfo("VERSION") returns.
	 */
	public abstract String getVersionApplication();

	public abstract String getNomAPK();

	/**
	 * A string resource id, used as a dialog's title when no next title is set.
	 */
	public abstract int getIdNomApplication();

	public abstract int getInfoPlateforme(EWDInfoPlateforme info);
}
