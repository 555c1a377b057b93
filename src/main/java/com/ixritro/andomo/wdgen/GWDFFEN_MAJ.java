/*
 * Drives the app's update screen. It builds a window of image and label controls; a click on the
 * large image area connects to an FTP server, fetches a remote version file, compares it with the
 * running version and, if the user agrees, downloads and installs a new package. creerChamps
 * creates the control objects and initialiserObjet configures and registers them, so creerChamps
 * must run first. The update routine stores its connection handle in the shared
 * GWDPANDOMO.vWD_nConnexion, reports progress in LIB_INFO and toggles the logo_andomo_con image.
 * Every path out of the routine closes this window and reopens FEN_EXPLOIT as a sibling.
 */
package com.ixritro.andomo.wdgen;

import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The window itself. Each inner class below configures one control in its initialiserObjet, and
 * the window's own initialiserObjet calls these in a fixed order and registers each control under
 * its name.
 */
public class GWDFFEN_MAJ extends WDFenetre
{
	public fr.pcsoft.wdjava.ui.champs.WDGroupe mWD_volet1;
	/**
	 * Group that logo_andomo_con attaches itself to through setGroupe. It is created in
	 * creerChamps, so it exists before that control is initialised.
	 */
	public fr.pcsoft.wdjava.ui.champs.WDGroupe mWD_logoandomo;
	 /**
	  * Static logo image with no click listener. It sits at the same position and size (28,2 and
	  * 54x56) as logo_andomo_con, which is drawn above it while network work is in progress.
	  */
	 class GWDlogo_andomo extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
		{

		public GWDlogo_andomo()
			{
				super();
			}

		public void initialiserObjet()
			{
				super.initialiserObjet();

				// Binds the control to the enclosing window instance. This needs the outer object,
				// which is why the control classes are inner rather than static.
				super.setFenetre(GWDFFEN_MAJ.this.getWDFenetreThis());
				
				super.setQuid(2537118718004723709l);
				super.setChecksum("1189099077");
				super.setNom("logo_andomo");
				super.setType(30001);
				super.setLibelle("");
				setMenuContextuelSysteme();
				super.setNote("");
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(28,2);
				super.setTailleInitiale(54,56);
				super.setValeurInitiale("C:\\Mes Projets Mobile\\ANDOMO\\andomo.png");
				super.setPlan(0);
				super.setTailleMin(0,0);
				super.setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(0,1000,1000,1000,1000);
				super.setTransparence(1);
				super.setParamImage(6,0,true,100);
				super.setSymetrie(0);
				super.setZoneClicage(true);
				super.setPCodeMultitouch(false);
				super.setChargementEnTacheDeFond(false);
				super.setOrientationExif(false);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(0,creerPolice("MS Shell Dlg",-11.0,0),-1);
				super.setCadreExterieur(1,-1,-251658240,-218103808,4,4);

				// activerEcoute is empty here, so this image never reacts to clicks;
				// terminerInitialisation closes the setup sequence begun by
				// super.initialiserObjet.
				activerEcoute();
				terminerInitialisation();
			}

		public void activerEcoute()
			{
			}
		}

	/**
	 * Title label with fixed text; it has no listener and is never changed after setup.
	 */
	class GWDandomo_PAG1 extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{

		public GWDandomo_PAG1()
			{
				super();
			}

		public void initialiserObjet()
			{
				super.initialiserObjet();

				super.setFenetre(GWDFFEN_MAJ.this.getWDFenetreThis());
				
				super.setQuid(2537118718004985884l);
				super.setChecksum("1189358972");
				super.setNom("andomo_PAG1");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("AnDomo mise à jour");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(81,27);
				super.setTailleInitiale(173,26);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0,0);
				super.setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(0,1000,1000,1000,1000);
				super.setEllipse(0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(16777215,-1,creerPolice("MS Shell Dlg",-9.0,1),3);
				super.setCadreExterieur(1,-1,14737632,8421504,4,4);

				activerEcoute();
				terminerInitialisation();
			}

		public void activerEcoute()
			{
			}
		}

	/**
	 * Image used as a back button, in the top right corner at 311,6.
	 */
	class GWDretour_accueil extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
		{

		public GWDretour_accueil()
			{
				super();
			}

		public void initialiserObjet()
			{
				super.initialiserObjet();

				super.setFenetre(GWDFFEN_MAJ.this.getWDFenetreThis());
				
				super.setQuid(2537118718005116972l);
				super.setChecksum("1189492340");
				super.setNom("retour_accueil");
				super.setType(30001);
				super.setLibelle("");
				setMenuContextuelSysteme();
				super.setNote("");
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(311,6);
				super.setTailleInitiale(35,41);
				super.setValeurInitiale("C:\\Mes Projets Mobile\\ANDOMO\\retour.gif");
				super.setPlan(0);
				super.setTailleMin(0,0);
				super.setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(3);
				super.setAncrageInitial(0,1000,1000,1000,1000);
				super.setTransparence(1);
				super.setParamImage(6,0,true,100);
				super.setSymetrie(0);
				super.setZoneClicage(true);
				super.setPCodeMultitouch(false);
				super.setChargementEnTacheDeFond(false);
				super.setOrientationExif(false);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(16777215,creerPolice("Droid Sans",-9.0,0),-1);
				super.setCadreExterieur(1,-1,1644825,0,4,4);

				activerEcoute();
				terminerInitialisation();
			}

		public void activerEcoute()
			{
				// Registers the click listener; without it clicSurBoutonGauche below is never
				// called.
				super.activerEcouteurClic();
			}

		public void clicSurBoutonGauche()
			{
				// Calls the inherited click handling first, then closes FEN_MAJ and opens
				// FEN_EXPLOIT as its sibling, so the user goes back to the main screen without
				// starting an update.
				super.clicSurBoutonGauche();
				{//Début de l'action : Action sur clic gauche
				// Retour à la fenêtre d'exploitation

				fr.pcsoft.wdjava.api.WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
				fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT);

				}//Fin de l'action
			}
		}

	public GWDlogo_andomo_con mWD_logo_andomo_con;
	/**
	 * Busy indicator image, hidden at start (setVisibleInitial(false)) and made visible by the
	 * update code while connecting or downloading, on top of logo_andomo.
	 */
	class GWDlogo_andomo_con extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
		{

		public GWDlogo_andomo_con()
			{
				super();
			}

		public void initialiserObjet()
			{
				super.initialiserObjet();

				super.setFenetre(GWDFFEN_MAJ.this.getWDFenetreThis());
				// Attaches the image to the logoandomo group. This reads the field, so creerChamps
				// must have created the group before this method runs.
				super.setGroupe(GWDFFEN_MAJ.this.mWD_logoandomo);
				super.setQuid(2537496296606046425l);
				super.setChecksum("625583753");
				super.setNom("logo_andomo_con");
				super.setType(30001);
				super.setLibelle("");
				setMenuContextuelSysteme();
				super.setNote("");
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(28,2);
				super.setTailleInitiale(54,56);
				super.setValeurInitiale("C:\\Mes Projets Mobile\\ANDOMO\\andomo_con.png");
				super.setPlan(0);
				super.setTailleMin(0,0);
				super.setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
				super.setVisibleInitial(false);
				super.setAltitude(4);
				super.setAncrageInitial(0,1000,1000,1000,1000);
				super.setTransparence(1);
				super.setParamImage(6,0,true,100);
				super.setSymetrie(0);
				super.setZoneClicage(true);
				super.setPCodeMultitouch(false);
				super.setChargementEnTacheDeFond(false);
				super.setOrientationExif(false);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(0,creerPolice("MS Shell Dlg",-11.0,0),-1);
				super.setCadreExterieur(1,-1,-251658240,-218103808,4,4);

				activerEcoute();
				terminerInitialisation();
			}

		public void activerEcoute()
			{
			}
		}

	public GWDLIB_INFO mWD_LIB_INFO;
	/**
	 * Status line for the update routine, which writes its connection, transfer and error messages
	 * here. It starts empty.
	 */
	class GWDLIB_INFO extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{

		public GWDLIB_INFO()
			{
				super();
			}

		public void initialiserObjet()
			{
				super.initialiserObjet();

				super.setFenetre(GWDFFEN_MAJ.this.getWDFenetreThis());
				
				super.setQuid(2537496970917182571l);
				super.setChecksum("626852304");
				super.setNom("LIB_INFO");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(6,63);
				super.setTailleInitiale(352,32);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0,0);
				super.setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(5);
				super.setAncrageInitial(0,1000,1000,1000,1000);
				super.setEllipse(0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(16777215,-1,creerPolice("MS Shell Dlg",-11.0,1),3);
				super.setCadreExterieur(1,-1,14737632,8421504,4,4);

				activerEcoute();
				terminerInitialisation();
			}

		public void activerEcoute()
			{
			}
		}

	public GWDLIB_INFO2 mWD_LIB_INFO2;
	/**
	 * Label placed near the bottom of the 615-high window; init() fills it with the running
	 * version text.
	 */
	class GWDLIB_INFO2 extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{

		public GWDLIB_INFO2()
			{
				super();
			}

		public void initialiserObjet()
			{
				super.initialiserObjet();

				super.setFenetre(GWDFFEN_MAJ.this.getWDFenetreThis());
				
				super.setQuid(2537819196649077410l);
				super.setChecksum("732407063");
				super.setNom("LIB_INFO2");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(2,594);
				super.setTailleInitiale(352,22);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0,0);
				super.setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(6);
				super.setAncrageInitial(1,0,1000,1000,1000);
				super.setEllipse(0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(16777215,-1,creerPolice("MS Shell Dlg",-7.0,1),3);
				super.setCadreExterieur(1,-1,14737632,8421504,4,4);

				activerEcoute();
				terminerInitialisation();
			}

		public void activerEcoute()
			{
			}
		}

	public GWDlance_maj mWD_lance_maj;
	/**
	 * Large clickable image area (356x315) with no initial image. A click on it starts the update.
	 */
	class GWDlance_maj extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
		{

		public GWDlance_maj()
			{
				super();
			}

		public void initialiserObjet()
			{
				super.initialiserObjet();

				super.setFenetre(GWDFFEN_MAJ.this.getWDFenetreThis());
				
				super.setQuid(2537823152323791248l);
				super.setChecksum("742244486");
				super.setNom("lance_maj");
				super.setType(30001);
				super.setLibelle("");
				setMenuContextuelSysteme();
				super.setNote("");
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(2,147);
				super.setTailleInitiale(356,315);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0,0);
				super.setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(7);
				super.setAncrageInitial(0,1000,1000,1000,1000);
				super.setTransparence(1);
				super.setParamImage(6,0,true,100);
				super.setSymetrie(0);
				super.setZoneClicage(true);
				super.setPCodeMultitouch(false);
				super.setChargementEnTacheDeFond(false);
				super.setOrientationExif(false);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(0,creerPolice("MS Shell Dlg",-11.0,0),-1);
				super.setCadreExterieur(1,-1,-251658240,-218103808,4,4);

				activerEcoute();
				terminerInitialisation();
			}

		public void activerEcoute()
			{
				// Without this registration the click handler below would never fire and the
				// update could not start.
				activerEcouteurClic();
			}

		public void clicSurBoutonGauche()
			{
				// Switches the window background to the update image and shows the busy logo
				// before the network calls start.
				super.clicSurBoutonGauche();
				{//Début de l'action : Action sur clic gauche
				// Lancement de la mise à jour d'AnDomo

				GWDPANDOMO.ms_Project.mWD_FEN_MAJ.setImageFond(new WDChaineA("fe__andomo_maj_up.png").getString());
				mWD_logo_andomo_con.setVisible(true);
				// The first status message is written before the FTP connection so the user sees
				// it while the connection attempt blocks.
				mWD_LIB_INFO.setValeur("Connexion au serveur.....");
				// Hides the object returned by WDContexte.getMoiMeme(), so the start area is not
				// shown again during this run.
				WDContexte.getMoiMeme().setVisible(false);
				// Pauses 20 before the blocking update routine so the runtime can process pending
				// events and draw the new background, logo and message.
				WDAPIVM.multitache(20);
				// Runs the whole update in the click handler; control comes back here only after
				// fWD_mAJ has closed or left the window.
				fWD_mAJ(  );

				}//Fin de l'action
			}
		}

	/**
	 * Fields for the controls that need no outside access by type; all are created in creerChamps.
	 */
	public GWDlogo_andomo mWD_logo_andomo;
	public GWDandomo_PAG1 mWD_andomo_PAG1;
	public GWDretour_accueil mWD_retour_accueil;
	// Action principale mAJ
	public void fWD_mAJ(  )
		{			
		// Opens the local procedure context named MAJ; the finally block below closes it on every
		// return, including the early ones in each failure branch.
		initExecProcLocale("MAJ");
		try {


		// v_SourceMaj keeps the raw remote version text for the prompt; v_NumVersion is reused
		// first for the remote and then for the local dotted version.
		WDObjet v_SourceMaj = new WDChaineA();
		WDObjet v_NumVersion = new WDChaineA();
		// Integer forms of the two versions, compared numerically below.
		WDObjet v_Numero_Version = new WDEntier();
		WDObjet v_NumOld = new WDEntier();


		{//Début de l'action : Demande connexion au serveur.....
		// Connects on port 21 and stores the handle in the global GWDPANDOMO.vWD_nConnexion, where
		// the later ftpRecupere and ftpDeconnecte calls read it.
		GWDPANDOMO.vWD_nConnexion.setValeur(fr.pcsoft.wdjava.api.WDAPIFtp.ftpConnecte(new WDChaineA("ftp.example").getString(), new WDChaineA("ftpuser").getString(), new WDChaineA("PASSWORD_PLACEHOLDER").getString(), 21));
		// A handle of -1 means the connection failed. The window is reset and closed at once, with
		// no ftpDeconnecte because no session exists.
		if (GWDPANDOMO.vWD_nConnexion.opEgal(-1)) {
		mWD_logo_andomo_con.setVisible(false);
		mWD_LIB_INFO.setValeur("Pas de connexion internet !");
		// titreSuivant sets the title of the next dialog, so it has to come right before the
		// erreur call.
		fr.pcsoft.wdjava.api.WDAPIFenetre.titreSuivant(new WDChaineA("Mise à jour AnDomo").getString());
		fr.pcsoft.wdjava.api.WDAPIDialogue.erreur(new WDChaineA("La connexion au serveur n'a pas pu être établie").getString());
		GWDPANDOMO.ms_Project.mWD_FEN_MAJ.setImageFond(new WDChaineA("fe__andomo_maj.png").getString());
		fr.pcsoft.wdjava.api.WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
		fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT);
		return;
		}
		else {
		// Récupére le numero de la version distante
		// Dans le cas ou la connexion est acceptée on vérifie qu'une version supérieur est disponible

		if (fr.pcsoft.wdjava.api.WDAPIFtp.ftpRecupere(GWDPANDOMO.vWD_nConnexion.getInt(), new WDChaineA("FR/apk/version.txt").getString(), (fr.pcsoft.wdjava.api.WDAPIFichier.fRepEnCours()).opPlus("/version.txt").getString()).opEgal(true)) {
			// on récupére le fichier
			mWD_logo_andomo_con.setVisible(false);
			// Reached only when version.txt was copied from FR/apk on the server to the current
			// directory; the load below reads that local copy back. If the transfer fails, the
			// else branch disconnects and leaves.
			mWD_LIB_INFO.setValeur("Connexion réussi !");
		}
		else {
		fr.pcsoft.wdjava.api.WDAPIFenetre.titreSuivant(new WDChaineA("Mise à jour AnDomo").getString());
		fr.pcsoft.wdjava.api.WDAPIDialogue.erreur(new WDChaineA("Echec du transfert").getString());
		GWDPANDOMO.ms_Project.mWD_FEN_MAJ.setImageFond(new WDChaineA("fe__andomo_maj.png").getString());
		// On this failure path the connection is open, so it is closed before the window goes
		// away.
		fr.pcsoft.wdjava.api.WDAPIFtp.ftpDeconnecte(GWDPANDOMO.vWD_nConnexion.getInt());
		fr.pcsoft.wdjava.api.WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
		fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT);
		return;
		}

		}

		}//Fin de l'action

		{//Début de l'action : Chargement de la version et vérification de son caractère supérieur
		// On charge la version du serveur et on la compare à la version en cours

		v_NumVersion.setValeur(fr.pcsoft.wdjava.api.WDAPIFichier.fChargeBuffer((fr.pcsoft.wdjava.api.WDAPIFichier.fRepEnCours()).opPlus("/version.txt").getString()));
		// The downloaded text is kept in v_SourceMaj before v_NumVersion is overwritten, because
		// the yes/no prompt shows the version exactly as the server wrote it.
		v_SourceMaj.setValeur(v_NumVersion);
		// Joins the first three dot-separated parts without the dots, so a remote "1.2.3" becomes
		// "123" and val turns it into the integer 123.
		v_NumVersion.setValeur((fr.pcsoft.wdjava.api.WDAPIChaine.extraitChaine(v_NumVersion, 1, new WDChaineA("."))).opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.extraitChaine(v_NumVersion, 2, new WDChaineA("."))).opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.extraitChaine(v_NumVersion, 3, new WDChaineA("."))));
		v_Numero_Version.setValeur(fr.pcsoft.wdjava.api.WDAPIChaine.val(v_NumVersion));

		// The running version GWDPANDOMO.vWD_version_nomprog goes through the same steps; for
		// "1.2.0" this gives 120.
		v_NumVersion.setValeur((fr.pcsoft.wdjava.api.WDAPIChaine.extraitChaine(GWDPANDOMO.vWD_version_nomprog, 1, new WDChaineA("."))).opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.extraitChaine(GWDPANDOMO.vWD_version_nomprog, 2, new WDChaineA("."))).opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.extraitChaine(GWDPANDOMO.vWD_version_nomprog, 3, new WDChaineA("."))));

		v_NumOld.setValeur(fr.pcsoft.wdjava.api.WDAPIChaine.val(v_NumVersion));
		// An update is offered only when the local number is lower: 120 < 123 asks the user, while
		// equal or higher numbers skip to the no-update block below.
		if (v_NumOld.opInf(v_Numero_Version)) {
			// Nouvelle version disponible !
			fr.pcsoft.wdjava.api.WDAPIFenetre.titreSuivant(new WDChaineA("Mise à jour AnDomo").getString());
			// The prompt reads, for example, "La version 1.2.3 est disponible, souhaitez-vous
			// l'installer ?". Only a yes answer downloads the package.
			if ((fr.pcsoft.wdjava.api.WDAPIDialogue.ouiNon((new WDChaineA("La version ").opPlus(v_SourceMaj)).opPlus(" ").opPlus("est disponible, souhaitez-vous l'installer ?").getString())).opEgal(true)) {
				// Installation de nouvelle version
				mWD_logo_andomo_con.setVisible(true);
				// The busy logo and message are shown again and the pause lets them appear before
				// the package download blocks.
				mWD_LIB_INFO.setValeur("Téléchargement en cours....");
				fr.pcsoft.wdjava.api.WDAPIVM.multitache(20);
				// This rechecks the shared handle, which was not -1 when the routine passed the
				// connection step.
				if (GWDPANDOMO.vWD_nConnexion.opEgal(-1)) {
					fr.pcsoft.wdjava.api.WDAPIDialogue.erreur(new WDChaineA("La connexion au serveur n'a pas pu être établie").getString());
				}
				else {
					// Downloads the package to /sdcard/download/AnDomo.apk over the same
					// connection; the install call below must use that same path.
					if (fr.pcsoft.wdjava.api.WDAPIFtp.ftpRecupere(GWDPANDOMO.vWD_nConnexion.getInt(), new WDChaineA("FR/apk/AnDomo.apk").getString(), new WDChaineA("/sdcard/download/AnDomo.apk").getString()).opEgal(true)) {
						// on récupére le fichier
						mWD_logo_andomo_con.setVisible(false);
						mWD_LIB_INFO.setValeur("Transfert terminé !");
						// Disconnects before installing, so the connection is already closed when
						// GWDCPAndomo.Installer takes over.
						fr.pcsoft.wdjava.api.WDAPIFtp.ftpDeconnecte(GWDPANDOMO.vWD_nConnexion.getInt());
						// Hands the downloaded file to GWDCPAndomo.Installer; the window is then
						// closed and FEN_EXPLOIT reopened without waiting on the install result
						// shown here.
						GWDCPAndomo.Installer(new WDChaineA("/sdcard/download/AnDomo.apk").getString());
						fr.pcsoft.wdjava.api.WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
						fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT);
						return;

					}

				else {
		// Download failure: hides the busy logo, reports the error, restores the normal
		// background, disconnects and leaves the window.
		mWD_logo_andomo_con.setVisible(false);
		mWD_LIB_INFO.setValeur("Echec du transfert !");
		fr.pcsoft.wdjava.api.WDAPIFenetre.titreSuivant(new WDChaineA("Mise à jour AnDomo").getString());
		fr.pcsoft.wdjava.api.WDAPIDialogue.erreur(new WDChaineA("Echec du transfert").getString());
		GWDPANDOMO.ms_Project.mWD_FEN_MAJ.setImageFond(new WDChaineA("fe__andomo_maj.png").getString());
		fr.pcsoft.wdjava.api.WDAPIFtp.ftpDeconnecte(GWDPANDOMO.vWD_nConnexion.getInt());
		fr.pcsoft.wdjava.api.WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
		fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT);
		return;
		}
				}
			}
			else {
			// on ferme la fenetre
			GWDPANDOMO.ms_Project.mWD_FEN_MAJ.setImageFond(new WDChaineA("fe__andomo_maj.png").getString());
			// User declined the update: the connection opened at the start is closed here before
			// the window is dismissed.
			fr.pcsoft.wdjava.api.WDAPIFtp.ftpDeconnecte(GWDPANDOMO.vWD_nConnexion.getInt());
			fr.pcsoft.wdjava.api.WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
			fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT);
			return;

			}
		}

		}//Fin de l'action

		{//Début de l'action : Aucune MAJ
		// Reached only when the local version is not lower than the remote one. It restores the
		// normal background, reports that the app is up to date and closes the FTP connection
		// before leaving.
		GWDPANDOMO.ms_Project.mWD_FEN_MAJ.setImageFond(new WDChaineA("fe__andomo_maj.png").getString());
		fr.pcsoft.wdjava.api.WDAPIFenetre.titreSuivant(new WDChaineA("Mise à jour AnDomo").getString());
		fr.pcsoft.wdjava.api.WDAPIDialogue.info(new WDChaineA("Votre version est à jour !").getString());
		fr.pcsoft.wdjava.api.WDAPIFtp.ftpDeconnecte(GWDPANDOMO.vWD_nConnexion.getInt());
		fr.pcsoft.wdjava.api.WDAPIFenetre.ferme(GWDPANDOMO.ms_Project.mWD_FEN_MAJ);
		// Like every other exit path, this hands control back to FEN_EXPLOIT as a sibling window.
		fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreSoeur(GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT);

		}//Fin de l'action

		}
		finally { finExecProcLocale(); }
		}
		
		/**
		 * Passes the window's globals to the base class and stops early when none are given.
		 */
		public void declarerGlobale(WDObjet[] globales) {
		super.declarerGlobale(globales);
		if (globales==null) return;
		int nLg = globales.length;
		}
		

		/**
		 * Runs the base window initialisation first, so the controls exist when LIB_INFO2 is
		 * filled.
		 */
		public void init()
			{
				super.init();

				// Shows "Version en cours " followed by the running version, the same value the
				// update routine compares against.
				mWD_LIB_INFO2.setValeur((new WDChaineA("Version en cours ")).opPlus(GWDPANDOMO.vWD_version_nomprog));
			}

		public void activerEcoute()
			{
			}

		/**
		 * Only constructs the control objects; their settings are applied later by
		 * initialiserObjet, which dereferences these fields and fails if this has not run.
		 */
		protected void creerChamps()
			{
				mWD_volet1 = new fr.pcsoft.wdjava.ui.champs.WDGroupe();
				mWD_logoandomo = new fr.pcsoft.wdjava.ui.champs.WDGroupe();
				mWD_logo_andomo = new GWDlogo_andomo();
				mWD_andomo_PAG1 = new GWDandomo_PAG1();
				mWD_retour_accueil = new GWDretour_accueil();
				mWD_logo_andomo_con = new GWDlogo_andomo_con();
				mWD_LIB_INFO = new GWDLIB_INFO();
				mWD_LIB_INFO2 = new GWDLIB_INFO2();
				mWD_lance_maj = new GWDlance_maj();
			}

		/**
		 * Sets the window's own properties, then initialises and registers each control by name
		 * and finally ends the setup with terminerInitialisation.
		 */
		public void initialiserObjet()
			{
				super.setQuid(2536993416406128494l);
				super.setChecksum("972874553");
				super.setNom("FEN_MAJ");
				super.setType(1);
				setMenuContextuelSysteme();
				super.setNote("");
				super.setCouleur(0);
				// The window is 360x615 and keeps its state between openings
				// (setPersistant(true)); the update code swaps its background between
				// fe__andomo_maj.png and fe__andomo_maj_up.png.
				super.setCouleurFond(-234881024);
				super.setPositionInitiale(0,0);
				super.setTailleInitiale(360,615);
				super.setTitre("FEN_MAJ");
				super.setTailleMin(-1,-1);
				super.setTailleMax(20000,20000);
				super.setVisibleInitial(true);
				super.setPersistant(true);
				super.setGFI(true);
				super.setAnimationFenetre(0);
				super.setImageFond("C:\\Mes Projets Mobile\\ANDOMO\\fe__andomo_maj.png",7,0,1);

				activerEcoute();

				// The groups are initialised and added before the controls, since logo_andomo_con
				// attaches itself to logoandomo during its own initialisation.
				mWD_volet1.init("volet1");
				ajouter("volet1", mWD_volet1);
				mWD_logoandomo.init("logoandomo");
				ajouter("logoandomo", mWD_logoandomo);
				mWD_logo_andomo.initialiserObjet();
				super.ajouter("logo_andomo",mWD_logo_andomo);
				mWD_andomo_PAG1.initialiserObjet();
				super.ajouter("andomo_PAG1",mWD_andomo_PAG1);
				mWD_retour_accueil.initialiserObjet();
				super.ajouter("retour_accueil",mWD_retour_accueil);
				mWD_logo_andomo_con.initialiserObjet();
				super.ajouter("logo_andomo_con",mWD_logo_andomo_con);
				mWD_LIB_INFO.initialiserObjet();
				super.ajouter("LIB_INFO",mWD_LIB_INFO);
				mWD_LIB_INFO2.initialiserObjet();
				super.ajouter("LIB_INFO2",mWD_LIB_INFO2);
				mWD_lance_maj.initialiserObjet();
				super.ajouter("lance_maj",mWD_lance_maj);

				// Called after every control is added, so the window is complete before it is
				// shown.
				super.terminerInitialisation();
			}

		/**
		 * Window style flags: maximised, with no title bar and no action bar, with the system bar
		 * and automatic scrollbars, and with an empty template name.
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
				return true;
			}

		public boolean isAvecActionBar()
			{
				return false;
			}

		public String getNomGabarit()
			{
				return "";
			}

		/**
		 * Activity class for this window. getFenetre returns the project's single FEN_MAJ
		 * instance, the same object the update code closes and whose background it changes.
		 */
		static public class WDActiviteFenetre extends WDActivite
			{
				protected WDFenetre getFenetre()
					{
						return GWDPANDOMO.ms_Project.mWD_FEN_MAJ ;
					}
			}
	}
