// Stand-in for the native HF database engine that WDHF's jni* calls reach; that engine (a native library) can't be
// had here. The Java side (context, file handles, field descriptors, the record buffer read and written at a
// descriptor's address) keeps its state in memory. Of the engine it keeps only the plainest state: a file opened under
// a handle holds its records in this object, and a record added from the buffer can be read back into it (in record
// number order: no index is kept), moved over, modified and deleted. A file's fields are the names asked of it (there
// is no analysis), and the descriptors it gives are read and written as text. Every other call answers plainly:
// nothing found, false, 0, empty.
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.database.hf.jni.WDExceptionJNI;
import fr.pcsoft.wdjava.database.hf.proxy.HFDescriptor;
import fr.pcsoft.wdjava.database.hf.proxy.HFException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WDHF
{
	private static long dernierContexte;

	private long contexte;
	// handles and descriptor addresses are numbered together, like the engine's pointers
	private long derniereAdresse;
	private final Map<String, Long> handles = new HashMap<>();
	// handle -> field name -> address of its descriptor
	private final Map<Long, Map<String, Long>> descripteurs = new HashMap<>();
	// address of a descriptor -> the field's value in the record buffer
	private final Map<Long, Object> tampon = new HashMap<>();
	// file name -> its records by number - 1 (a deleted one leaves null)
	private Map<String, List<Map<String, Object>>> fichiers = new HashMap<>();
	private final Map<Long, Ouverture> ouverts = new HashMap<>();

	/** A file open under a handle, and where the handle stands in it. */
	private static class Ouverture
	{
		final List<Map<String, Object>> enregistrements;
		int courant = -1;
		boolean trouve;
		boolean enDehors;

		Ouverture(List<Map<String, Object>> enregistrements)
		{
			this.enregistrements = enregistrements;
		}
	}

	public void init()
	{
		contexte = ++dernierContexte;
	}

	public void terminate()
	{
		ouverts.clear();
		descripteurs.clear();
		tampon.clear();
		handles.clear();
		contexte = 0;
	}

	public long getNativeContext()
	{
		return contexte;
	}

	/** A new context on the same files. */
	public Object duplicate() throws HFException, WDExceptionJNI
	{
		WDHF copie = new WDHF();
		copie.fichiers = fichiers;
		copie.init();
		return copie;
	}

	public long getFileHandle(String nom)
	{
		Long handle = handles.get(nom);
		if (handle == null)
		{
			handle = ++derniereAdresse;
			handles.put(nom, handle);
			descripteurs.put(handle, new LinkedHashMap<>());
		}
		return handle;
	}

	public HFDescriptor[] loadDescriptors(long fichier)
	{
		Map<String, Long> champs = descripteurs.getOrDefault(fichier, new HashMap<>());
		HFDescriptor[] desc = new HFDescriptor[champs.size()];
		int i = 0;
		for (Map.Entry<String, Long> champ : champs.entrySet())
		{
			desc[i] = new HFDescriptor(champ.getKey(), 0, i, champ.getValue());
			i++;
		}
		return desc;
	}

	public Object getValue(String nomVariable, String nomClasse)
	{
		return null;
	}

	public void releaseFile(long fichier)
	{
		Map<String, Long> champs = descripteurs.remove(fichier);
		if (champs != null)
			tampon.keySet().removeAll(champs.values());
		handles.values().remove(fichier);
		ouverts.remove(fichier);
	}

	public void releaseFiles(long[] fichiers)
	{
		for (long fichier : fichiers)
			releaseFile(fichier);
	}

	public void releasePositions(long[] adresses)
	{
		for (long adresse : adresses)
		{
			tampon.remove(adresse);
			for (Map<String, Long> champs : descripteurs.values())
				champs.values().remove(adresse);
		}
	}

	// The record buffer, at a descriptor's address; an address that was released is refused

	private Object valeur(long adresse)
	{
		if (!tampon.containsKey(adresse))
			throw new IllegalArgumentException("no descriptor at " + adresse);
		return tampon.get(adresse);
	}

	private void ecrit(long adresse, Object valeur)
	{
		valeur(adresse);
		tampon.put(adresse, valeur);
	}

	private Number nombre(long adresse)
	{
		Object valeur = valeur(adresse);
		return valeur instanceof Number ? (Number) valeur : 0;
	}

	public short readShort(long adresse) { return nombre(adresse).shortValue(); }
	public byte readByte(long adresse) { return nombre(adresse).byteValue(); }
	public int readInt(long adresse) { return nombre(adresse).intValue(); }
	public float readFloat(long adresse) { return nombre(adresse).floatValue(); }
	public double readDouble(long adresse) { return nombre(adresse).doubleValue(); }
	public long readLong(long adresse) { return nombre(adresse).longValue(); }
	public boolean readBoolean(long adresse) { return Boolean.TRUE.equals(valeur(adresse)); }
	public String readChaine(long adresse) { return readString(adresse); }

	public String readString(long adresse)
	{
		Object valeur = valeur(adresse);
		if (valeur instanceof byte[])
			return new String((byte[]) valeur, WDChaineA.getCharsetAnsi());
		return valeur == null ? "" : String.valueOf(valeur);
	}

	public void writeShort(long adresse, short valeur) { ecrit(adresse, valeur); }
	public void writeByte(long adresse, byte valeur) { ecrit(adresse, valeur); }
	public void writeInt(long adresse, int valeur) { ecrit(adresse, valeur); }
	public void writeFloat(long adresse, float valeur) { ecrit(adresse, valeur); }
	public void writeDouble(long adresse, double valeur) { ecrit(adresse, valeur); }
	public void writeLong(long adresse, long valeur) { ecrit(adresse, valeur); }
	public void writeBoolean(long adresse, boolean valeur) { ecrit(adresse, valeur); }
	public void writeChaine(long adresse, byte[] valeur) { ecrit(adresse, valeur); }
	public void writeString(long adresse, String valeur) { ecrit(adresse, valeur); }

	// The engine's calls that keep state

	/** The address of the descriptor of a file's field, made the first time its name is asked; 0 for no handle. */
	public long jniGetIdRubriqueHF(long ctx, long fichier, String nom)
	{
		Map<String, Long> champs = descripteurs.get(fichier);
		if (champs == null)
			return 0;
		Long adresse = champs.get(nom);
		if (adresse == null)
		{
			adresse = ++derniereAdresse;
			champs.put(nom, adresse);
			tampon.put(adresse, null);
		}
		return adresse;
	}

	public boolean jniHOuvre(long ctx, long fichier, String nom, int mode)
	{
		if (!descripteurs.containsKey(fichier))
			return false;
		ouverts.put(fichier, new Ouverture(fichiers.computeIfAbsent(nom, n -> new ArrayList<>())));
		return true;
	}

	public boolean jniHFerme(long ctx, long fichier)
	{
		return ouverts.remove(fichier) != null;
	}

	public boolean jniGetHTrouve(long ctx, long fichier)
	{
		Ouverture o = ouverts.get(fichier);
		return o != null && o.trouve;
	}

	public boolean jniGetHEnDehors(long ctx, long fichier)
	{
		Ouverture o = ouverts.get(fichier);
		return o != null && o.enDehors;
	}

	public long jniHNbEnr(long ctx, long fichier, int type)
	{
		Ouverture o = ouverts.get(fichier);
		return o == null ? 0 : o.enregistrements.stream().filter(e -> e != null).count();
	}

	public long jniHNumEnr(long ctx, long fichier)
	{
		Ouverture o = ouverts.get(fichier);
		return o == null ? 0 : o.courant + 1;
	}

	/**
	 * The mode is ignored and no key or duplicate check is made, while HFSQL's add can fail on a
	 * duplicate unique key. Here it fails only when the handle is not open.
	 */
	public boolean jniHAjoute(long ctx, long fichier, int mode)
	{
		Ouverture o = ouverts.get(fichier);
		if (o == null)
			return false;
		o.enregistrements.add(enregistrement(fichier));
		o.courant = o.enregistrements.size() - 1;
		return true;
	}

	/** Writes the buffer over the record of that number, 0 for the current one. */
	public boolean jniHModifie(long ctx, long fichier, long numero, int mode)
	{
		Ouverture o = ouverts.get(fichier);
		int i = indice(o, numero);
		if (i < 0)
			return false;
		o.enregistrements.set(i, enregistrement(fichier));
		o.courant = i;
		return true;
	}

	public boolean jniHModifie(long ctx, long fichier, int mode)
	{
		return jniHModifie(ctx, fichier, 0L, mode);
	}

	public boolean jniHSupprime(long ctx, long fichier, long numero, int mode)
	{
		Ouverture o = ouverts.get(fichier);
		int i = indice(o, numero);
		if (i < 0)
			return false;
		o.enregistrements.set(i, null);
		o.courant = i;
		return true;
	}

	public boolean jniHRaz(long ctx, long fichier, long adresse)
	{
		if (!tampon.containsKey(adresse))
			return false;
		tampon.put(adresse, null);
		return true;
	}

	public boolean jniHRazTous(long ctx, long fichier)
	{
		Map<String, Long> champs = descripteurs.get(fichier);
		if (champs == null)
			return false;
		for (Long adresse : champs.values())
			tampon.put(adresse, null);
		return true;
	}

	/**
	 * The key and lock arguments are ignored, while HFSQL reads follow the given key and can lock
	 * the record read.
	 */
	public boolean jniHLitPremier(long ctx, long fichier, long cle, int blocage) { return parcourt(fichier, 1, false, true); }
	public boolean jniHLitDernier(long ctx, long fichier, long cle, int blocage) { return parcourt(fichier, -1, false, true); }
	public boolean jniHLitSuivant(long ctx, long fichier, long cle, int blocage) { return parcourt(fichier, 1, true, true); }
	public boolean jniHLitPrecedent(long ctx, long fichier, long cle, int blocage) { return parcourt(fichier, -1, true, true); }
	public boolean jniHPremier(long ctx, long fichier, long cle, int option) { return parcourt(fichier, 1, false, false); }
	public boolean jniHDernier(long ctx, long fichier, long cle, int option) { return parcourt(fichier, -1, false, false); }
	public boolean jniHSuivant(long ctx, long fichier, long cle, int option) { return parcourt(fichier, 1, true, false); }
	public boolean jniHPrecedent(long ctx, long fichier, long cle, int option) { return parcourt(fichier, -1, true, false); }

	/**
	 * Moves to the next record that stands in the given direction, from the current one or from an end of the file,
	 * and reads it into the buffer when asked.
	 */
	private boolean parcourt(long fichier, int sens, boolean suite, boolean lit)
	{
		Ouverture o = ouverts.get(fichier);
		if (o == null)
			return false;
		List<Map<String, Object>> enregistrements = o.enregistrements;
		int i = suite ? o.courant + sens : sens > 0 ? 0 : enregistrements.size() - 1;
		while (i >= 0 && i < enregistrements.size() && enregistrements.get(i) == null)
			i += sens;
		o.trouve = i >= 0 && i < enregistrements.size();
		o.enDehors = !o.trouve;
		if (o.trouve)
		{
			o.courant = i;
			if (lit)
				for (Map.Entry<String, Long> champ : descripteurs.get(fichier).entrySet())
					tampon.put(champ.getValue(), enregistrements.get(i).get(champ.getKey()));
		}
		return o.trouve;
	}

	/** The index of the record of that number that stands, 0 for the current one; -1 if there is none. */
	private static int indice(Ouverture o, long numero)
	{
		if (o == null)
			return -1;
		int i = numero == 0 ? o.courant : (int) numero - 1;
		return i >= 0 && i < o.enregistrements.size() && o.enregistrements.get(i) != null ? i : -1;
	}

	/** The buffer of a file's fields, as a record. */
	private Map<String, Object> enregistrement(long fichier)
	{
		Map<String, Object> enregistrement = new HashMap<>();
		for (Map.Entry<String, Long> champ : descripteurs.get(fichier).entrySet())
			enregistrement.put(champ.getKey(), tampon.get(champ.getValue()));
		return enregistrement;
	}

	// The engine's other calls answer plainly

	public long getNbEnrWhileFilling(long ctx, long p1) { return 0; }
	public boolean isCanGiveNbEnrWhileFilling(long ctx, long p1) { return false; }
	public boolean isNbEnrNeedParse(long ctx, long p1, long p2) { return false; }
	public long jniGetIdConnexionHF(long ctx, String p1) { return 0; }
	public String jniGetNomPhysique(long ctx, long p1) { return ""; }
	public boolean jniGetNouvelEnregistrement(long ctx, long p1) { return false; }
	public long jniGetPropFichierLong(long ctx, long p1, int p2) { return 0; }
	public String jniGetPropFichierString(long ctx, long p1, int p2) { return ""; }
	public long jniGetPropRubriqueLong(long ctx, long p1, long p2, int p3) { return 0; }
	public String jniGetPropRubriqueString(long ctx, long p1, long p2, int p3) { return ""; }
	public WDObjet jniGetVariableHF(long ctx, int p1) { return new WDChaine(); }
	public boolean jniHActiveFiltre(long ctx, long p1) { return false; }
	public boolean jniHAlias(long ctx, long p1, String p2) { return false; }
	public boolean jniHAliasTous(long ctx) { return false; }
	public boolean jniHAnnuleAlias(long ctx, String p1) { return false; }
	public boolean jniHAnnuleDeclaration(long ctx, long p1) { return false; }
	public boolean jniHAnnuleRecherche(long ctx, long p1, long p2) { return false; }
	public boolean jniHAvance(long ctx, long p1, long p2, long p3, int p4) { return false; }
	public boolean jniHBloqueFichier(long ctx, long p1, int p2) { return false; }
	public boolean jniHBloqueNumEnr(long ctx, long p1, long p2, int p3) { return false; }
	public boolean jniHChangeCle(long ctx, long p1, long p2, int p3) { return false; }
	public boolean jniHChangeConnexion(long ctx, long p1, long p2) { return false; }
	public boolean jniHChangeConnexionTous(long ctx, long p1) { return false; }
	public boolean jniHChangeNom(long ctx, long p1, String p2) { return false; }
	public boolean jniHChangeRep(long ctx, long p1, String p2) { return false; }
	public boolean jniHChangeRepSQL(long ctx, String p1, String p2) { return false; }
	public boolean jniHChangeRepTous(long ctx, String p1) { return false; }
	public String jniHConstruitValCle(long ctx, long p1, long p2, String[] p3) { return ""; }
	public boolean jniHCopieFichier(long ctx, long p1, String p2, long p3, String p4, int p5, String p6, String p7) { return false; }
	public boolean jniHCreation(long ctx, long p1, String p2, String p3, String p4, int p5) { return false; }
	public boolean jniHCreationSiInexistant(long ctx, long p1, String p2, String p3, String p4, int p5) { return false; }
	public String jniHDateEnreg(long ctx, long p1, long p2) { return ""; }
	public boolean jniHDebloqueFichier(long ctx, long p1) { return false; }
	public boolean jniHDebloqueNumEnr(long ctx, long p1, long p2) { return false; }
	public byte[] jniHDeclareExterneCS(long ctx, String p1, String p2, long p3) { return new byte[0]; }
	public byte[] jniHDeclareExterneClassic(long ctx, String p1, String p2, String p3) { return new byte[0]; }
	public boolean jniHDecritConnexion(long ctx, String p1, String p2, String p3, String p4, String p5, String p6, int p7, String p8, int p9) { return false; }
	public boolean jniHDesactiveFiltre(long ctx, long p1) { return false; }
	public boolean jniHEcrit(long ctx, long p1, long p2, int p3) { return false; }
	public int jniHErreur(long ctx, int p1) { return 0; }
	public boolean jniHErreurBlocage(long ctx) { return false; }
	public boolean jniHErreurDoublon(long ctx) { return false; }
	public String jniHErreurInfo(long ctx, int p1) { return ""; }
	public boolean jniHErreurIntegrite(long ctx) { return false; }
	public boolean jniHErreurMotDePasse(long ctx) { return false; }
	public int jniHEtat(long ctx, long p1, long p2) { return 0; }
	public boolean jniHExecuteRequete(long ctx, long p1, long p2, int p3, String[] p4) { return false; }
	public boolean jniHExecuteRequeteSQL(long ctx, long p1, long p2, int p3, String p4) { return false; }
	public boolean jniHFermeConnexion(long ctx, long p1) { return false; }
	public String jniHFiltreBinBin(long ctx, long p1, long p2, byte[] p3, byte[] p4, String p5) { return ""; }
	public String jniHFiltreBinString(long ctx, long p1, long p2, byte[] p3, String p4, String p5) { return ""; }
	public String jniHFiltreCommencePar(long ctx, long p1, long p2, String[] p3) { return ""; }
	public String jniHFiltreCommenceParBin(long ctx, long p1, long p2, byte[] p3) { return ""; }
	public String jniHFiltreIdentique(long ctx, long p1, long p2, String[] p3) { return ""; }
	public String jniHFiltreIdentiqueBin(long ctx, long p1, long p2, byte[] p3) { return ""; }
	public String jniHFiltreStringBin(long ctx, long p1, long p2, String p3, byte[] p4, String p5) { return ""; }
	public String jniHFiltreStringString(long ctx, long p1, long p2, String p3, String p4, String p5) { return ""; }
	public void jniHForceEcriture(long ctx, long p1) { }
	public void jniHForceEcritureTous(long ctx) { }
	public boolean jniHGereTransaction(long ctx, long p1, boolean p2) { return false; }
	public boolean jniHGereTransactionTous(long ctx, boolean p1) { return false; }
	public boolean jniHLiberePosition(long ctx, int p1) { return false; }
	public String jniHListeRubrique(long ctx, long p1, String p2, String p3, int p4) { return ""; }
	public boolean jniHLit(long ctx, long p1, long p2, int p3) { return false; }
	public boolean jniHLitRechercheDernier(long ctx, long p1, long p2, String p3, int p4) { return false; }
	public boolean jniHLitRechercheDernierBin(long ctx, long p1, long p2, byte[] p3, int p4) { return false; }
	public boolean jniHLitRecherchePremier(long ctx, long p1, long p2, String p3, int p4) { return false; }
	public boolean jniHLitRecherchePremierBin(long ctx, long p1, long p2, byte[] p3, int p4) { return false; }
	public int jniHMode(long ctx, long p1, int p2, int p3) { return 0; }
	public int jniHModeTous(long ctx, int p1, int p2) { return 0; }
	public boolean jniHModifieStructure(long ctx, long p1, int p2, String p3, String p4) { return false; }
	public boolean jniHModifieStructureTous(long ctx, int p1, String p2, String p3) { return false; }
	public boolean jniHOuvreAnalyse(long ctx, String p1, String p2, String p3, String p4, String p5) { return false; }
	public boolean jniHOuvreConnexion(long ctx, long p1) { return false; }
	public boolean jniHOuvreNouvelleConnexion(long ctx, long p1, String p2, String p3, String p4, String p5, String p6, int p7, String p8, int p9) { return false; }
	public boolean jniHPasse(long ctx, long p1, String p2) { return false; }
	public boolean jniHPasseSQL(long ctx, String p1, String p2) { return false; }
	public boolean jniHPasseTous(long ctx, String p1) { return false; }
	public int jniHPositionCourante(long ctx, long p1, long p2, int p3) { return 0; }
	public boolean jniHRechercheDernier(long ctx, long p1, long p2, String p3, int p4) { return false; }
	public boolean jniHRechercheDernierBin(long ctx, long p1, long p2, byte[] p3, int p4) { return false; }
	public boolean jniHRecherchePremier(long ctx, long p1, long p2, String p3, int p4) { return false; }
	public boolean jniHRecherchePremierBin(long ctx, long p1, long p2, byte[] p3, int p4) { return false; }
	public boolean jniHRecule(long ctx, long p1, long p2, long p3, int p4) { return false; }
	public int jniHReindexationEnCours(long ctx, long p1, WDHF_Jauge p2) { return 0; }
	public boolean jniHReindexe(long ctx, long p1, int p2, WDHF_Jauge p3, int p4) { return false; }
	public boolean jniHRetourPosition(long ctx, long p1, int p2, int p3) { return false; }
	public int jniHSauvePosition(long ctx, long p1, long p2) { return 0; }
	public boolean jniHSubstRep(long ctx, String p1, String p2) { return false; }
	public boolean jniHSupprimeFichier(long ctx, long p1, String p2, int p3) { return false; }
	public boolean jniHSupprimeRepertoire(long ctx, long p1, String p2) { return false; }
	public boolean jniHSupprimeTout(long ctx, long p1) { return false; }
	public boolean jniHTransactionAnnule(long ctx, String p1) { return false; }
	public boolean jniHTransactionDebut(long ctx, String p1, String p2) { return false; }
	public boolean jniHTransactionFin(long ctx) { return false; }
	public boolean jniHTransactionLibere(long ctx, long p1) { return false; }
	public boolean jniHTransactionLibereEnreg(long ctx, long p1, long p2) { return false; }
	public String jniHTransactionListe(long ctx, long p1) { return ""; }
	public int jniHVerifieIndex(long ctx, long p1, long p2, WDHF_Jauge p3) { return 0; }
	public int jniHVerifieStruture(long ctx, long p1, int p2) { return 0; }
	public int jniHVerifieStrutureTous(long ctx, int p1) { return 0; }
	public int jniHVersion(long ctx, long p1) { return 0; }
	public boolean jniIsErreurFatale(long ctx) { return false; }
	public boolean jniIsNull(long ctx, long p1, long p2) { return false; }
	public void jniLibererIdConnexion(long ctx, long p1) { }
	public int jniSQLAvance(long ctx, String p1) { return 0; }
	public String jniSQLBase(long ctx) { return ""; }
	public String jniSQLCol(long ctx, String p1, int p2) { return ""; }
	public String jniSQLColonne(long ctx, String p1, boolean p2) { return ""; }
	public String jniSQLColonneTable(long ctx, int p1, String p2, boolean p3) { return ""; }
	public int jniSQLConnecte(long ctx, String p1, String p2, String p3, String p4, String p5, String p6, String p7) { return 0; }
	public int jniSQLConnexion(long ctx) { return 0; }
	public void jniSQLDeconnecte(long ctx) { }
	public void jniSQLDernier(long ctx, String p1) { }
	public int jniSQLEnCours(long ctx) { return 0; }
	public boolean jniSQLEnDehors(long ctx) { return false; }
	public String jniSQLErreur(long ctx) { return ""; }
	public int jniSQLExec(long ctx, String p1, String p2) { return 0; }
	public void jniSQLFerme(long ctx, String p1) { }
	public void jniSQLInfoGene(long ctx, String p1) { }
	public String jniSQLListeTables(long ctx, boolean p1, boolean p2) { return ""; }
	public String jniSQLLitCol(long ctx, String p1, int p2) { return ""; }
	public byte[] jniSQLLitMemo(long ctx, String p1, int p2) { return new byte[0]; }
	public String jniSQLLitMemoTexte(long ctx, String p1, int p2) { return ""; }
	public String jniSQLMesErreur(long ctx) { return ""; }
	public void jniSQLModifie(long ctx, String p1, int p2, String p3) { }
	public int jniSQLNbCol(long ctx) { return 0; }
	public int jniSQLNbLig(long ctx) { return 0; }
	public void jniSQLPositionne(long ctx, String p1, int p2) { }
	public void jniSQLPrecedent(long ctx, String p1) { }
	public void jniSQLPremier(long ctx, String p1, int p2) { }
	public boolean jniSQLRecupEnCours(long ctx) { return false; }
	public int jniSQLRequete(long ctx) { return 0; }
	public void jniSQLSuivant(long ctx, String p1) { }
	public String[] jniSQLTitreCol(long ctx) { return new String[0]; }
	public boolean jniSQLTransaction(long ctx, int p1) { return false; }
	public boolean jniSQLTransactionSurConnexion(long ctx, int p1, String p2) { return false; }
	public void jniSetValeurNull(long ctx, long p1, long p2) { }
	public void jniSetVariableHF(long ctx, int p1, WDObjet p2) { }
	public long tableVirtualMove(long ctx, long p1, long p2, long p3, int p4) { return 0; }
}
