/*
 * Defines the application object: it holds the shared global values, the windows keyed by name,
 * the platform metrics and the resource table. Class loading creates the single instance
 * ms_Project and configures it. WDLanceur then calls init, which reaches initialiserProjet, and
 * run, which starts the FEN_EXPLOIT window. initProjet builds every global, sets its start value
 * and passes it to ajouterVariableGlobale. It then loads the saved settings or writes them through
 * GWDCPAndomo. Window code can read and change the static vWD_ fields, so the last writer wins.
 */
package com.ixritro.andomo.wdgen;

import com.ixritro.andomo.R;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICrypt;
import fr.pcsoft.wdjava.api.WDAPIExe;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.notification.WDNotification;

public class GWDPANDOMO extends WDProjet
{
  /**
   * Every static global starts as the shared WDVarNonAllouee.ref and gets its own typed object
   * only inside initProjet. Code that reads these fields before initProjet has run sees that one
   * shared reference, not a string, integer or boolean.
   */
  static public WDObjet vWD_ipipx800 = WDVarNonAllouee.ref;

  static public WDObjet vWD_portm2mipx800 = WDVarNonAllouee.ref;

  static public WDObjet vWD_porthttpipx800 = WDVarNonAllouee.ref;

  static public WDObjet vWD_socketok = WDVarNonAllouee.ref;

  /**
   * Holds the settings file path under the data directory. It is filled in initProjet.
   */
  static public WDObjet vWD_gsFichierConfig = WDVarNonAllouee.ref;

  static public WDObjet vWD_sheure = WDVarNonAllouee.ref;

  static public WDObjet vWD_gbConfigok = WDVarNonAllouee.ref;

  static public WDObjet vWD_connectok = WDVarNonAllouee.ref;

  static public WDObjet vWD_gsTypeReseau = WDVarNonAllouee.ref;

  static public WDObjet vWD_gsIDEncours = WDVarNonAllouee.ref;

  static public WDObjet vWD_sIdentifiant = WDVarNonAllouee.ref;

  static public WDObjet vWD_listepoint = WDVarNonAllouee.ref;

  static public WDObjet vWD_connectwifiok = WDVarNonAllouee.ref;

  static public WDObjet vWD_soutput = WDVarNonAllouee.ref;

  static public WDObjet vWD_sinputs = WDVarNonAllouee.ref;

  static public WDObjet vWD_smessage = WDVarNonAllouee.ref;

  /**
   * A boolean that starts false. It sits next to the eight relay flags below.
   */
  static public WDObjet vWD_commande_on_off = WDVarNonAllouee.ref;

  static public WDObjet vWD_cons_get = WDVarNonAllouee.ref;

  static public WDObjet vWD_version_nomprog = WDVarNonAllouee.ref;

  static public WDObjet vWD_retouroutput = WDVarNonAllouee.ref;

  static public WDObjet vWD_retourinput = WDVarNonAllouee.ref;

  static public WDObjet vWD_compte_canal = WDVarNonAllouee.ref;

  static public WDObjet vWD_sURL = WDVarNonAllouee.ref;

  static public WDObjet vWD_nConnexion = WDVarNonAllouee.ref;

  static public WDObjet vWD_id_android = WDVarNonAllouee.ref;

  static public WDObjet vWD_id_produit = WDVarNonAllouee.ref;

  static public WDObjet vWD_code_activation = WDVarNonAllouee.ref;

  static public WDObjet vWD_code_encours = WDVarNonAllouee.ref;

  static public WDObjet vWD_activation = WDVarNonAllouee.ref;

  /**
   * relais_1 to relais_8 are eight parallel booleans, all false after initProjet. Code that
   * handles one relay by number must pick the matching field itself, because nothing here ties
   * them into an array.
   */
  static public WDObjet vWD_relais_1 = WDVarNonAllouee.ref;

  static public WDObjet vWD_relais_2 = WDVarNonAllouee.ref;

  static public WDObjet vWD_relais_3 = WDVarNonAllouee.ref;

  static public WDObjet vWD_relais_4 = WDVarNonAllouee.ref;

  static public WDObjet vWD_relais_5 = WDVarNonAllouee.ref;

  static public WDObjet vWD_relais_6 = WDVarNonAllouee.ref;

  static public WDObjet vWD_relais_7 = WDVarNonAllouee.ref;

  static public WDObjet vWD_relais_8 = WDVarNonAllouee.ref;

  /**
   * info_inputs1 to info_inputs8 follow the same pattern as the relay flags: eight separate
   * booleans, all false at start.
   */
  static public WDObjet vWD_info_inputs1 = WDVarNonAllouee.ref;

  static public WDObjet vWD_info_inputs2 = WDVarNonAllouee.ref;

  static public WDObjet vWD_info_inputs3 = WDVarNonAllouee.ref;

  static public WDObjet vWD_info_inputs4 = WDVarNonAllouee.ref;

  static public WDObjet vWD_info_inputs5 = WDVarNonAllouee.ref;

  static public WDObjet vWD_info_inputs6 = WDVarNonAllouee.ref;

  static public WDObjet vWD_info_inputs7 = WDVarNonAllouee.ref;

  static public WDObjet vWD_info_inputs8 = WDVarNonAllouee.ref;

  /**
   * nom_relai1 to nom_relai8 are empty strings until the loaded settings or window code fill them.
   */
  static public WDObjet vWD_nom_relai1 = WDVarNonAllouee.ref;

  static public WDObjet vWD_nom_relai2 = WDVarNonAllouee.ref;

  static public WDObjet vWD_nom_relai3 = WDVarNonAllouee.ref;

  static public WDObjet vWD_nom_relai4 = WDVarNonAllouee.ref;

  static public WDObjet vWD_nom_relai5 = WDVarNonAllouee.ref;

  static public WDObjet vWD_nom_relai6 = WDVarNonAllouee.ref;

  static public WDObjet vWD_nom_relai7 = WDVarNonAllouee.ref;

  static public WDObjet vWD_nom_relai8 = WDVarNonAllouee.ref;

  static public WDObjet vWD_gNotificationPersistante = WDVarNonAllouee.ref;

  static public WDObjet vWD_gNotificationlancement = WDVarNonAllouee.ref;

  /**
   * Static initializers run in textual order, so this instance is built before the static block
   * below uses it. Moving the block above this declaration would make it dereference null.
   */
  static public GWDPANDOMO ms_Project = new GWDPANDOMO();

  static
  {
    // The language arrays and count are passed as they stand. The collection name GWDCPAndomo
    // matches the class whose chargeParametres and sauveParametres initProjet calls.
    ms_Project.setLangueProjet(new int[]{1},new int[]{0}, 1);
    ms_Project.setNomCollectionProcedure(new String[] {"GWDCPAndomo"});
  }

  /**
   * The launcher needs init before run: init prepares ms_Project, and run opens the first window
   * on it.
   */
  public static class WDLanceur extends WDAbstractLanceur
  {
    public void init()
    {
      // Passes a null context, so initialiserProjet receives null as its third argument on this
      // path.
      GWDPANDOMO.GWDPANDOMO_InitProjet(null);
    }

    public void run()
    {
      // The name must match a name passed to ajouterFenetre in the constructor, here FEN_EXPLOIT.
      // Renaming one side without the other leaves the launcher without its start window.
      ms_Project.lancerProjet("FEN_EXPLOIT");
    }
  }

  /**
   * Forwards the project name, the label and the caller's context to initialiserProjet on the
   * static instance.
   */
  static void GWDPANDOMO_InitProjet(String [] _context)
  {
    ms_Project.initialiserProjet("ANDOMO", "Application Android", _context);
  }

  protected static void GWDPANDOMO_TermineProjet()
  {
    // After this runs, ms_Project is null, and any later WDLanceur.run or static access through
    // ms_Project throws NullPointerException.
    ms_Project=null;
  }

  /**
   * Field initializers run before the constructor body, so every window object exists when the
   * constructor passes it to ajouterFenetre.
   */
  public GWDFPARAMETRES mWD_PARAMETRES = new GWDFPARAMETRES();
  public GWDFFEN_EXPLOIT mWD_FEN_EXPLOIT = new GWDFFEN_EXPLOIT();
  public GWDFGET_INFO mWD_GET_INFO = new GWDFGET_INFO();
  public GWDFFEN_MAJ mWD_FEN_MAJ = new GWDFFEN_MAJ();
  public GWDFFEN_Apropos mWD_FEN_Apropos = new GWDFFEN_Apropos();
  public GWDFTEST mWD_TEST = new GWDFTEST();
  public GWDFIFI_SlidingMenu mWD_FI_SlidingMenu = new GWDFIFI_SlidingMenu();

  public GWDPANDOMO()
  {
    super();
    // Each window is paired with the string name used for lookups such as lancerProjet.
    // FI_SlidingMenu is passed by name only, and its mWD_FI_SlidingMenu object is not handed over
    // here.
    ajouterFenetre("PARAMETRES",mWD_PARAMETRES);
    ajouterFenetre("FEN_EXPLOIT",mWD_FEN_EXPLOIT);
    ajouterFenetre("GET_INFO",mWD_GET_INFO);
    ajouterFenetre("FEN_MAJ",mWD_FEN_MAJ);
    ajouterFenetre("FEN_Apropos",mWD_FEN_Apropos);
    ajouterFenetre("TEST",mWD_TEST);
    ajouterFenetreInterne("FI_SlidingMenu");
  }

  /**
   * Each window getter calls verifierOuverte on the window before returning the same field object,
   * so callers always get the instance built at construction.
   */
  public GWDFPARAMETRES getPARAMETRES()
  {
    mWD_PARAMETRES.verifierOuverte();
    return mWD_PARAMETRES;
  }

  public GWDFFEN_EXPLOIT getFEN_EXPLOIT()
  {
    mWD_FEN_EXPLOIT.verifierOuverte();
    return mWD_FEN_EXPLOIT;
  }

  public GWDFGET_INFO getGET_INFO()
  {
    mWD_GET_INFO.verifierOuverte();
    return mWD_GET_INFO;
  }

  public GWDFFEN_MAJ getFEN_MAJ()
  {
    mWD_FEN_MAJ.verifierOuverte();
    return mWD_FEN_MAJ;
  }

  public GWDFFEN_Apropos getFEN_Apropos()
  {
    mWD_FEN_Apropos.verifierOuverte();
    return mWD_FEN_Apropos;
  }

  public GWDFTEST getTEST()
  {
    mWD_TEST.verifierOuverte();
    return mWD_TEST;
  }

  public GWDFIFI_SlidingMenu getFI_SlidingMenu()
  {
    // Unlike the other getters, this one returns the internal window without calling
    // verifierOuverte.
    return mWD_FI_SlidingMenu;
  }

  /**
   * Each global follows the same order: construct, optionally set a start value, then pass to
   * ajouterVariableGlobale under its script name. Values that depend on other globals, such as
   * code_activation, must stay after the values they read.
   */
  public void initProjet()
  {
    vWD_ipipx800 = new WDChaineA();
    super.ajouterVariableGlobale("ipipx800", vWD_ipipx800);

    vWD_portm2mipx800 = new WDEntier();
    super.ajouterVariableGlobale("portm2mipx800", vWD_portm2mipx800);

    vWD_porthttpipx800 = new WDEntier();
    super.ajouterVariableGlobale("porthttpipx800", vWD_porthttpipx800);

    vWD_socketok = new WDBooleen();
    // This flag is set with the integer 0, while the other booleans use false.
    vWD_socketok.setValeur(0);
    super.ajouterVariableGlobale("socketok", vWD_socketok);

    vWD_gsFichierConfig = new WDChaineA();
    // The path is completeRep applied to the data directory, followed by parametres.ini. For a
    // data directory D, the stored value is completeRep(D) then parametres.ini, with nothing in
    // between.
    vWD_gsFichierConfig.setValeur(WDAPIChaine.completeRep(WDAPIFichier.fRepDonnees().getString()).opPlus("parametres.ini"));
    super.ajouterVariableGlobale("gsFichierConfig", vWD_gsFichierConfig);

    vWD_sheure = new WDChaineA();
    super.ajouterVariableGlobale("sheure", vWD_sheure);

    vWD_gbConfigok = new WDBooleen();
    vWD_gbConfigok.setValeur(false);
    super.ajouterVariableGlobale("gbConfigok", vWD_gbConfigok);

    vWD_connectok = new WDBooleen();
    vWD_connectok.setValeur(false);
    super.ajouterVariableGlobale("connectok", vWD_connectok);

    vWD_gsTypeReseau = new WDChaineA();
    // The script name carries an accent, gsTypeRéseau, unlike the Java field. Lookups by name must
    // use the accented spelling.
    super.ajouterVariableGlobale("gsTypeRéseau", vWD_gsTypeReseau);

    vWD_gsIDEncours = new WDChaineA();
    super.ajouterVariableGlobale("gsIDEncours", vWD_gsIDEncours);

    vWD_sIdentifiant = new WDChaineA();
    super.ajouterVariableGlobale("sIdentifiant", vWD_sIdentifiant);

    vWD_listepoint = new WDChaineA();
    super.ajouterVariableGlobale("listepoint", vWD_listepoint);

    vWD_connectwifiok = new WDBooleen();
    vWD_connectwifiok.setValeur(false);
    super.ajouterVariableGlobale("connectwifiok", vWD_connectwifiok);

    vWD_soutput = new WDChaineA();
    super.ajouterVariableGlobale("soutput", vWD_soutput);

    vWD_sinputs = new WDChaineA();
    super.ajouterVariableGlobale("sinputs", vWD_sinputs);

    // Unlike the other text globals, smessage is a WDBuffer, not a WDChaineA.
    vWD_smessage = new WDBuffer();
    super.ajouterVariableGlobale("smessage", vWD_smessage);

    vWD_commande_on_off = new WDBooleen();
    vWD_commande_on_off.setValeur(false);
    super.ajouterVariableGlobale("commande_on_off", vWD_commande_on_off);

    vWD_cons_get = new WDChaineA();
    vWD_cons_get.setValeur("");
    super.ajouterVariableGlobale("cons_get", vWD_cons_get);

    vWD_version_nomprog = new WDChaineA();
    vWD_version_nomprog.setValeur("");
    super.ajouterVariableGlobale("version_nomprog", vWD_version_nomprog);

    vWD_retouroutput = new WDChaineA();
    super.ajouterVariableGlobale("retouroutput", vWD_retouroutput);

    vWD_retourinput = new WDChaineA();
    super.ajouterVariableGlobale("retourinput", vWD_retourinput);

    // compte_canal uses WDEntier8, not the WDEntier used by the two port values and nConnexion.
    vWD_compte_canal = new WDEntier8();
    super.ajouterVariableGlobale("compte_canal", vWD_compte_canal);

    vWD_sURL = new WDChaineA();
    vWD_sURL.setValeur("http://www.vendor-site.example/FR/apk/AnDomo.apk");
    super.ajouterVariableGlobale("sURL", vWD_sURL);

    vWD_nConnexion = new WDEntier();
    super.ajouterVariableGlobale("nConnexion", vWD_nConnexion);

    vWD_id_android = new WDChaineA();
    // Stores the result of sysVersionAndroid called with the argument 1, as given.
    vWD_id_android.setValeur(WDAPISys.sysVersionAndroid(1));
    super.ajouterVariableGlobale("id_android", vWD_id_android);

    vWD_id_produit = new WDChaineA();
    // Must run before code_activation is computed, because that computation reads this global.
    vWD_id_produit.setValeur(WDAPISys.sysIdentifiant());
    super.ajouterVariableGlobale("id_produit", vWD_id_produit);

    // The expected activation code is the device identifier encrypted with the activation key
    vWD_code_activation = new WDChaineA();
    // The WDChaineA object in vWD_id_produit is passed in, so the value it holds at this point is
    // what gets encrypted. Moving this line above the assignment of id_produit would encrypt the
    // freshly constructed string instead.
    vWD_code_activation.setValeur(WDAPICrypt.crypte(vWD_id_produit, new WDChaineA("ACTIVATION_KEY_PLACEHOLDER").getString(), 1));
    super.ajouterVariableGlobale("code_activation", vWD_code_activation);

    vWD_code_encours = new WDChaineA();
    super.ajouterVariableGlobale("code_encours", vWD_code_encours);

    vWD_activation = new WDBooleen();
    // Unlike the other flags, activation starts true.
    vWD_activation.setValeur(true);
    super.ajouterVariableGlobale("activation", vWD_activation);

    vWD_relais_1 = new WDBooleen();
    vWD_relais_1.setValeur(false);
    super.ajouterVariableGlobale("relais_1", vWD_relais_1);

    vWD_relais_2 = new WDBooleen();
    vWD_relais_2.setValeur(false);
    super.ajouterVariableGlobale("relais_2", vWD_relais_2);

    vWD_relais_3 = new WDBooleen();
    vWD_relais_3.setValeur(false);
    super.ajouterVariableGlobale("relais_3", vWD_relais_3);

    vWD_relais_4 = new WDBooleen();
    vWD_relais_4.setValeur(false);
    super.ajouterVariableGlobale("relais_4", vWD_relais_4);

    vWD_relais_5 = new WDBooleen();
    vWD_relais_5.setValeur(false);
    super.ajouterVariableGlobale("relais_5", vWD_relais_5);

    vWD_relais_6 = new WDBooleen();
    vWD_relais_6.setValeur(false);
    super.ajouterVariableGlobale("relais_6", vWD_relais_6);

    vWD_relais_7 = new WDBooleen();
    vWD_relais_7.setValeur(false);
    super.ajouterVariableGlobale("relais_7", vWD_relais_7);

    vWD_relais_8 = new WDBooleen();
    vWD_relais_8.setValeur(false);
    super.ajouterVariableGlobale("relais_8", vWD_relais_8);

    vWD_info_inputs1 = new WDBooleen();
    vWD_info_inputs1.setValeur(false);
    super.ajouterVariableGlobale("info_inputs1", vWD_info_inputs1);

    vWD_info_inputs2 = new WDBooleen();
    vWD_info_inputs2.setValeur(false);
    super.ajouterVariableGlobale("info_inputs2", vWD_info_inputs2);

    vWD_info_inputs3 = new WDBooleen();
    vWD_info_inputs3.setValeur(false);
    super.ajouterVariableGlobale("info_inputs3", vWD_info_inputs3);

    vWD_info_inputs4 = new WDBooleen();
    vWD_info_inputs4.setValeur(false);
    super.ajouterVariableGlobale("info_inputs4", vWD_info_inputs4);

    vWD_info_inputs5 = new WDBooleen();
    vWD_info_inputs5.setValeur(false);
    super.ajouterVariableGlobale("info_inputs5", vWD_info_inputs5);

    vWD_info_inputs6 = new WDBooleen();
    vWD_info_inputs6.setValeur(false);
    super.ajouterVariableGlobale("info_inputs6", vWD_info_inputs6);

    vWD_info_inputs7 = new WDBooleen();
    vWD_info_inputs7.setValeur(false);
    super.ajouterVariableGlobale("info_inputs7", vWD_info_inputs7);

    vWD_info_inputs8 = new WDBooleen();
    vWD_info_inputs8.setValeur(false);
    super.ajouterVariableGlobale("info_inputs8", vWD_info_inputs8);

    vWD_nom_relai1 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai1", vWD_nom_relai1);

    vWD_nom_relai2 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai2", vWD_nom_relai2);

    vWD_nom_relai3 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai3", vWD_nom_relai3);

    vWD_nom_relai4 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai4", vWD_nom_relai4);

    vWD_nom_relai5 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai5", vWD_nom_relai5);

    vWD_nom_relai6 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai6", vWD_nom_relai6);

    vWD_nom_relai7 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai7", vWD_nom_relai7);

    vWD_nom_relai8 = new WDChaineA();
    super.ajouterVariableGlobale("nom_relai8", vWD_nom_relai8);

    // version_nomprog holds an empty string from its creation until this line. Here it takes
    // exeInfo("VERSION"), so globals read between the two steps see it empty.
    vWD_version_nomprog.setValeur(WDAPIExe.exeInfo(new WDChaineA("VERSION").getString()));

    // Properties are set after the instance is passed to ajouterVariableGlobale. Because the same
    // object is passed, the global carries the title, the message, PROP_ACTIVEAPPLICATION and
    // PROP_SUPPRIMABLE set here.
    vWD_gNotificationPersistante = new WDInstance(new WDNotification());
    super.ajouterVariableGlobale("gNotificationPersistante", vWD_gNotificationPersistante);
    vWD_gNotificationPersistante.setProp(EWDPropriete.PROP_ACTIVEAPPLICATION, true);
    vWD_gNotificationPersistante.setProp(EWDPropriete.PROP_MESSAGE, "Andomo en exécution");
    vWD_gNotificationPersistante.setProp(EWDPropriete.PROP_TITRE, "Andomo");
    vWD_gNotificationPersistante.setProp(EWDPropriete.PROP_SUPPRIMABLE, true);

    vWD_gNotificationlancement = new WDInstance(new WDNotification());
    super.ajouterVariableGlobale("gNotificationlancement", vWD_gNotificationlancement);
    // Only PROP_SUPPRIMABLE is set here. Title and message stay at whatever WDNotification holds
    // by default until other code sets them.
    vWD_gNotificationlancement.setProp(EWDPropriete.PROP_SUPPRIMABLE, true);

    // Load the saved settings if present, otherwise write a default settings file
    if(WDAPIFichier.fFichierExiste(WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()).getBoolean())
    {
      // This step comes last so every global above already exists when chargeParametres runs. The
      // existence check builds its path from fRepEnCours and a backslash-prefixed name, not from
      // gsFichierConfig.
      GWDCPAndomo.fWD_chargeParametres();
    }
    else
    {
      // Runs only when the checked file is absent, so the saved values are the start values set
      // above.
      GWDCPAndomo.fWD_sauveParametres();
    }
  }

  public String getVersionApplication()
  {
    // A fixed version string, unrelated to the exeInfo("VERSION") value stored in version_nomprog.
    return "0.0.876.0";
  }

  public String getNomAPK()
  {
    return "AnDomo";
  }

  public int getIdNomApplication()
  {
    return R.string.app_name;
  }

  public boolean isModeAnsi()
  {
    return true;
  }

  public boolean isAffectationTableauParCopie()
  {
    // Returns true unconditionally, the same as isModeAnsi above.
    return true;
  }

  public String getPackageRacine()
  {
    return "com.ixritro.andomo";
  }

  public int getIdIconeApplication()
  {
    return R.drawable.andomo_0;
  }

  /**
   * The values are constants and do not depend on the running device. HAUTEUR_BARRE_SYSTEME and
   * HAUTEUR_BARRE_TITRE share one branch and both give 25. Any type not listed falls to default
   * and gives 0, the same as HAUTEUR_BARRE_BAS, so a caller cannot tell an unlisted type from a
   * zero-height bar.
   */
  public int getInfoPlateforme(EWDInfoPlateforme _typeInfo)
  {
    switch(_typeInfo)
    {
      case HAUTEUR_ACTION_BAR:
      {
        return 48;
      }
      case LARGEUR_ECRAN:
      {
        return 360;
      }
      case DPI_ECRAN:
      {
        return 480;
      }
      case HAUTEUR_BARRE_SYSTEME:
      case HAUTEUR_BARRE_TITRE:
      {
        return 25;
      }
      case HAUTEUR_BARRE_BAS:
      {
        return 0;
      }
      case HAUTEUR_ECRAN:
      {
        return 640;
      }
      default:
      {
        return 0;
      }
    }
  }

  /**
   * Each call pairs a source file name with a resource id and an optional ##FILES## target.
   * Entries with an empty third argument give no target name. Suffixes after a question mark are
   * part of the key string and are kept exactly.
   */
  protected void declarerRessources()
  {
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_SELECT.GIF?E5_3NP_4_4_4_4", R.drawable.activandroid_2_select_37_np3_4_4_4_4_selector, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_ROLLOVER.GIF", R.drawable.activandroid_2_rollover_36, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_BREAK.GIF", R.drawable.activandroid_2_break_35, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_TAB_TOP_BG.PNG", R.drawable.activandroid_2_tab_top_bg_34, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_TAB_TOP.PNG?E2_Tabs_1NP", R.drawable.activandroid_2_tab_top_33_np1_selector, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_TAB_RIGHT.PNG", R.drawable.activandroid_2_tab_right_32, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_TAB_LEFT.PNG", R.drawable.activandroid_2_tab_left_31, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 2_TAB_BOTTOM.PNG", R.drawable.activandroid_2_tab_bottom_30, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\FE_ANDOMO.PNG", R.drawable.fe_andomo_29, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\WPS18118B.GIF", R.drawable.wps18118b_28, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\IOA18830C.GIF", R.drawable.ioa18830c_27, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\IOA18830.GIF", R.drawable.ioa18830_26, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\FE__ANDOMO.PNG", R.drawable.fe__andomo_25, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ANDOMO_NB.PNG", R.drawable.andomo_nb_24, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\80 DEFAUT0048.GIF?E5_A6_3NP_8_8_10_10", R.drawable.a0_defaut0048_23_np3_8_8_10_10_selector_anim, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\RETOUR.GIF", R.drawable.retour_22, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\FE__ANDOMO_APROPOS.PNG", R.drawable.fe__andomo_apropos_21, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\ACTIVANDROID 4-HOLODARK_EDT.PNG?E5_3NP_8_8_8_8", R.drawable.activandroid_4_holodark_edt_20_np3_8_8_8_8_selector, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\LOGO_DOMODEL.PNG", R.drawable.logo_domodel_19, "");
    ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\ANDOMO\\IOS_ZR_ARROW.PNG", R.drawable.ios_zr_arrow_18, "");
    // From here most entries use a bare file name as the key and a ##FILES## target with the same
    // file name.
    ajouterFichierAssocie("pulse_enfonce.png", R.drawable.pulse_enfonce_17, "##FILES##/pulse_enfonce.png");
    ajouterFichierAssocie("bouton_enfonce.png", R.drawable.bouton_enfonce_16, "##FILES##/bouton_enfonce.png");
    ajouterFichierAssocie("alarme1.mp3", R.raw.alarme1_15, "##FILES##/alarme1.mp3");
    ajouterFichierAssocie("2g.png", R.drawable.ag_14, "##FILES##/2g.png");
    ajouterFichierAssocie("3g.png", R.drawable.ag_13, "##FILES##/3g.png");
    ajouterFichierAssocie("E.png", R.drawable.e_12, "##FILES##/E.png");
    ajouterFichierAssocie("croix.png", R.drawable.croix_11, "##FILES##/croix.png");
    ajouterFichierAssocie("4g.png", R.drawable.ag_10, "##FILES##/4g.png");
    ajouterFichierAssocie("DC.png", R.drawable.dc_9, "##FILES##/DC.png");
    ajouterFichierAssocie("fe__andomo_maj.png", R.drawable.fe__andomo_maj_8, "##FILES##/fe__andomo_maj.png");
    // The same resource id and target are also reachable under a full path key. The pairs for
    // andomo_con, bouton_off and bouton_pulse below repeat this pattern, so either key resolves to
    // one drawable.
    ajouterFichierAssocie("C:\\Mes Projets Mobile\\ANDOMO\\fe__andomo_maj.png", R.drawable.fe__andomo_maj_8, "##FILES##/fe__andomo_maj.png");
    ajouterFichierAssocie("andomo_con.png", R.drawable.andomo_con_7, "##FILES##/andomo_con.png");
    ajouterFichierAssocie("C:\\Mes Projets Mobile\\ANDOMO\\andomo_con.png", R.drawable.andomo_con_7, "##FILES##/andomo_con.png");
    ajouterFichierAssocie("bouton_on.png", R.drawable.bouton_on_6, "##FILES##/bouton_on.png");
    ajouterFichierAssocie("son2.mp3", R.raw.son2_5, "##FILES##/son2.mp3");
    ajouterFichierAssocie("bouton_off.png", R.drawable.bouton_off_4, "##FILES##/bouton_off.png");
    ajouterFichierAssocie("C:\\Mes Projets Mobile\\ANDOMO\\bouton_off.png", R.drawable.bouton_off_4, "##FILES##/bouton_off.png");
    ajouterFichierAssocie("fe__andomo_maj_up.png", R.drawable.fe__andomo_maj_up_3, "##FILES##/fe__andomo_maj_up.png");
    ajouterFichierAssocie("bouton_pulse.png", R.drawable.bouton_pulse_2, "##FILES##/bouton_pulse.png");
    ajouterFichierAssocie("C:\\Mes Projets Mobile\\ANDOMO\\bouton_pulse.png", R.drawable.bouton_pulse_2, "##FILES##/bouton_pulse.png");
    ajouterFichierAssocie("con_on.png", R.drawable.con_on_1, "##FILES##/con_on.png");
    // This entry uses the same drawable id that getIdIconeApplication returns. It has no ##FILES##
    // target.
    ajouterFichierAssocie("C:\\Mes Projets Mobile\\ANDOMO\\andomo.png", R.drawable.andomo_0, "");
  }

}
