/*
 * Saves and restores the device connection settings and eight relay names in a parametres.ini file
 * in the current directory, and offers small Android helpers for a status field, the screen-on
 * flag and opening an APK. fWD_sauveParametres writes static fields of GWDPANDOMO under the
 * CONFIGURATIONS section. fWD_chargeParametres reads the same keys back into those fields, then
 * blanks or renames values whose first character is "/". Each procedure starts with
 * initExecProcGlobale and ends with finExecProcGlobale, and that pair must stay matched. The plain
 * Java helpers act on the current activity, so one must be running.
 */
package com.ixritro.andomo.wdgen;

import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICrypt;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPIReg;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.types.WDChaineA;

import java.io.File;

/**
 * Holds no fields of its own; every procedure reads or writes GWDPANDOMO's static fields, so save
 * and load act on one shared set of values.
 */
class GWDCPAndomo extends WDCollProcAndroid
{

  /**
   * Writes twelve keys: IP, two ports, the encrypted code and relais_1 to relais_8. Each call
   * rebuilds the file path from fRepEnCours() plus "\\parametres.ini", so the target follows the
   * current directory at the moment of the call.
   */
  public static void fWD_sauveParametres( )
  {
    initExecProcGlobale("SauveParamètres");
    // The writes sit in try so that the finally block still calls finExecProcGlobale if one of
    // them throws.
    try {
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("IP"), GWDPANDOMO.vWD_ipipx800,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    // Port fields go through numeriqueVersChaine first, because INI values are written as text.
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("PORT_M2M"), WDAPINum.numeriqueVersChaine(GWDPANDOMO.vWD_portm2mipx800),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("PORT_HTTP"), WDAPINum.numeriqueVersChaine(GWDPANDOMO.vWD_porthttpipx800),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    // The current code is stored encrypted under the "###" key
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("###"), WDAPICrypt.crypte(GWDPANDOMO.vWD_code_encours, new WDChaineA("CRYPT_KEY_PLACEHOLDER").getString(), 1),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    // Key relais_N pairs with field vWD_nom_relaiN, and fWD_chargeParametres reads back with the
    // same pairing, so renaming a key means changing both methods.
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_1"), GWDPANDOMO.vWD_nom_relai1,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_2"), GWDPANDOMO.vWD_nom_relai2,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_3"), GWDPANDOMO.vWD_nom_relai3,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_4"), GWDPANDOMO.vWD_nom_relai4,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_5"), GWDPANDOMO.vWD_nom_relai5,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_6"), GWDPANDOMO.vWD_nom_relai6,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_7"), GWDPANDOMO.vWD_nom_relai7,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());
    WDAPIReg.iniEcrit(new WDChaineA("CONFIGURATIONS").getString(),new WDChaineA("relais_8"), GWDPANDOMO.vWD_nom_relai8,  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString());

    }
    finally
    {
      finExecProcGlobale();
    }
  }

  /**
   * Reads eleven keys back from the same file path: IP, both ports and the eight relay names. The
   * value of vWD_gsFichierConfig is passed as the third argument of every read. The checks after
   * the reads then look only at the first character of each result.
   */
  public static void fWD_chargeParametres( )
  {
    initExecProcGlobale("ChargeParamètres");
    try {
    GWDPANDOMO.vWD_ipipx800.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("IP").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_portm2mipx800.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("PORT_M2M").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_porthttpipx800.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("PORT_HTTP").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai1.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_1").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai2.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_2").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai3.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_3").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai4.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_4").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai5.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_5").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai6.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_6").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai7.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_7").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    GWDPANDOMO.vWD_nom_relai8.setValeur(WDAPIReg.iniLit(new WDChaineA("CONFIGURATIONS").getString(), new WDChaineA("relais_8").getString(),  GWDPANDOMO.vWD_gsFichierConfig.getString(),  WDAPIFichier.fRepEnCours().opPlus("\\parametres.ini").getString()));
    // Values starting with "/" are replaced by their defaults
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_ipipx800,1).opEgal("/") | WDAPIChaine.gauche(GWDPANDOMO.vWD_ipipx800,1).opEgal("C"))
    {
      // The IP is emptied when it starts with "/" or with "C". Because | does not short-circuit,
      // both gauche tests always run.
      GWDPANDOMO.vWD_ipipx800.setValeur("");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_portm2mipx800,1).opEgal("/"))
    {
      // Ports are cleared to empty text rather than set to a number, so any code that reads them
      // must handle an empty value.
      GWDPANDOMO.vWD_portm2mipx800.setValeur("");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_porthttpipx800,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_porthttpipx800.setValeur("");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_code_activation,1).opEgal("/"))
    {
      // vWD_code_activation is not read by this method, so this test applies to whatever value the
      // field holds when the method is called.
      GWDPANDOMO.vWD_code_activation.setValeur("");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai1,1).opEgal("/"))
    {
      // Relay names get a readable label instead of empty text. For example, a stored "/x" under
      // relais_3 becomes "RELAIS 3".
      GWDPANDOMO.vWD_nom_relai1.setValeur("RELAIS 1");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai2,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_nom_relai2.setValeur("RELAIS 2");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai3,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_nom_relai3.setValeur("RELAIS 3");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai4,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_nom_relai4.setValeur("RELAIS 4");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai5,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_nom_relai5.setValeur("RELAIS 5");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai6,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_nom_relai6.setValeur("RELAIS 6");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai7,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_nom_relai7.setValeur("RELAIS 7");
    }
    if (WDAPIChaine.gauche(GWDPANDOMO.vWD_nom_relai8,1).opEgal("/"))
    {
      GWDPANDOMO.vWD_nom_relai8.setValeur("RELAIS 8");
    }

    }
    finally
    {
      // Closes the frame opened by initExecProcGlobale("ChargeParamètres") whether the reads
      // succeed or throw.
      finExecProcGlobale();
    }
  }

  /**
   * The body only opens and closes the procedure frame, so a call changes no settings fields. The
   * same holds for the next two procedures.
   */
  public static void fWD_envoiSMS( )
  {
    initExecProcGlobale("envoiSMS");
    finExecProcGlobale();
  }

  public static void fWD_afficheNotiflancementAndomo( )
  {
    initExecProcGlobale("AfficheNotiflancementAndomo");
    finExecProcGlobale();
  }

  public static void fWD_recupereGPS( )
  {
    initExecProcGlobale("recupereGPS");
    finExecProcGlobale();
  }

/**
 * Puts the given text into the view found under the name "Saisie1". The cast throws
 * ClassCastException if that view is not a TextView. As with any Android view update, this must
 * run on the UI thread.
 */
public static  void Affiche_Etat_Connexion(String etat)
{
	getContexteApplication();
	((TextView) getView("Saisie1")).setText(etat);

}

/**
 * Works on the window of the current activity only: true adds FLAG_KEEP_SCREEN_ON so the display
 * stays on while that window is visible, and false removes it so the normal screen timeout applies
 * again. A newly started activity needs its own call.
 */
public static  void JavaVerrouillageEcran(boolean ecranAllume)
{
	Window fen = getCurrentActivity().getWindow();

	if (ecranAllume) {
		fen.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	} else {
		fen.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

}

/**
 * Hands the file at cheminApk to whatever activity handles that content type. No intent flags are
 * set, so the handler is started from the current activity's task.
 */
public static  void Installer(final String cheminApk)
{
	Intent intent = new Intent();

    intent.setAction(Intent.ACTION_VIEW);
    // cheminApk is a file path turned into a file URI. The package-archive MIME type sends the intent
    // to a handler for APK files.
    intent.setDataAndType(Uri.fromFile(new File(cheminApk)),"application/vnd.android.package-archive");
    // Android throws ActivityNotFoundException here if no installed activity accepts the intent,
    // and this method does not catch it.
    getActiviteEnCours().startActivity(intent);

}

}
