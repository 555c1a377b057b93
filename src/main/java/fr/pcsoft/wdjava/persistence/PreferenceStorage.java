/*
 * Keeps persistent field values in the app's Android SharedPreferences, fetched on each call under
 * the project's APK name. Each field owns three entries, named by its lowercased node key, a
 * separator and a suffix from KEYS: value, QUID and checksum. loadValue returns the value only
 * when the QUID and checksum match the field. Window geometry is not kept: those writers do
 * nothing and those loaders return null. clear empties the whole preferences file.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.NodeElement;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Set;
import java.util.StringTokenizer;

public class PreferenceStorage extends PersistenceStore
{
	/**
	 * Suffixes for the QUID (0), the checksum (1) and the value (2) entries; entry 3 is the text
	 * that splitKey strips from paths.
	 */
	private static final String[] KEYS = { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };

	public PreferenceStorage(String sNom)
	{
		super();
	}

	private final SharedPreferences getPreferences()
	{
		// Fetched again on every call; each caller checks for null before using it.
		return WDAppManager.getSharedPreferences(WDProjet.getInstance().getNomAPK());
	}
	
	// Decodes an obfuscated string constant with a rotating XOR key
	private static String decode(char[] chars)
    {
        int j = chars.length;
        for (int i = 0; j > i; i++)
        {
            char c1 = chars[i];
            char c = '7';
            // Same rotating XOR scheme as FileStorage's, with different key characters.
            switch (i % 5)
            {
                default:
                    c = '(';
                    break;

                case 0:
                    c = '\034';
                    break;

                case 1:
                    c = '8';
                    break;

                case 2:
                    c = 'J';
                    break;

                case 3:
                    c = '+';
                    break;
            }
            chars[i] = (char)(c1 ^ c);
        }
        return (new String(chars)).intern();
    }

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x28;
		}
		return chars;
	}
	
	@Override
	public String getSeparator()
	{
		return "";
	}
	
	@Override
	public int getType()
	{
		// Type code 0 marks keys built by this store.
		return 0;
	}
	
	@Override
	public String loadValue(PersistentField champ)
	{
		String sValeur = null;
		
		String sNomNoeud = nodeKey(champ);

		SharedPreferences preferences = getPreferences();

		if (preferences != null)
		{
			try
			{
				long lId = preferences.getLong(sNomNoeud + getSeparator() + KEYS[0], 0);
				String sSignature = preferences.getString(sNomNoeud + getSeparator() + KEYS[1], "");

				// Missing entries default to 0 and the empty string, so a field that was never
				// saved does not match and null is returned.
				if ((lId == champ.getQUID()) && sSignature.equals(champ.getChecksum()))
					sValeur = preferences.getString(sNomNoeud + getSeparator() + KEYS[2], null);
			}
			catch (ClassCastException e)
			{
				// the QUID's key holds a text when the parts of the keys are empty: no value comes back
			}
		}	
		
		return sValeur;
	}
	
	@Override
	public String loadByKey(String sNomPropriete)
	{
		String sValeur = null;
		String[] tSubPath = splitKey(sNomPropriete);

		SharedPreferences preferences = getPreferences();

		if (preferences != null)
			sValeur = preferences.getString(tSubPath[0] + getSeparator() + tSubPath[1], null);

		return sValeur;
	}

	@Override
	public void saveValue(PersistentField champ, String sValeur)
	{
		String sNomNoeud = champ.getNomNoeudPersistance();
		
		if (sNomNoeud.equals("") || champ.getTypeSupportPersistance() != getType())
		{
			sNomNoeud = nodeKey(champ);
			champ.setNomNoeudPersistance(sNomNoeud,getType());
		}
				
		// A null value is stored as an empty string.
		if (sValeur == null)
			sValeur = "";

		SharedPreferences preferences = getPreferences();
		if (preferences != null)
		{
			// The three entries go through one editor, and commit writes them together
			// synchronously.
			SharedPreferences.Editor edit = preferences.edit();

			edit.putString(sNomNoeud + getSeparator() + KEYS[2], sValeur);
			edit.putLong(sNomNoeud + getSeparator() + KEYS[0], champ.getQUID());
			edit.putString(sNomNoeud + getSeparator() + KEYS[1], champ.getChecksum());
			edit.commit();
		}
	}
	
	@Override
	public void saveByKey(String sNomPropriete, String sValeur)
	{
		String[] tSubPath = splitKey(sNomPropriete);

		SharedPreferences preferences = getPreferences();
		if (preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();

			edit.putString(tSubPath[0] + getSeparator() + tSubPath[1], sValeur);
			edit.commit();
		}
	}

	
	@Override
	public void saveBounds(String sNomNoeud, String sPosition, String sTaille, String sEtat, String sSignature)
	{
	}

	@Override
	public void saveLayout(String sNomNoeud, String sNumeroFenGraphique, String sTaille, String sHaut, String sGauche, String sLargeur, String sHauteur, String sPosRep, boolean bFenUtilisGraphique)
	{
	}
	
	@Override
	public void saveFlags(String sNomNoeud, String sEtat, boolean bMaximise, boolean bTransparent, boolean bEstFenetre, boolean bAvecAudioCapture)
	{
	}

	@Override
	public WDEntier[] loadIntegers(NodeElement noeud)
	{
		return null;
	}
	
	@Override
	public WDEntier loadInteger(PersistentField noeud)
	{
		return null;
	}
	
	@Override
	public String nodeKey(NodeElement noeud)
	{
		StringBuffer sNomNoeud = new StringBuffer("");

		if (noeud.isFenetre())
		{
			sNomNoeud.append(noeud._getNom());
		}
		else if (noeud.isColonne())
		{
			// Columns take their key from buildColumnKey instead of recursing to the parent.
			sNomNoeud.append(buildColumnKey(noeud));
		}
		else if (noeud.isChamp())
		{
			sNomNoeud.append(noeud.getFenetreMere().getNomFenetre());
			sNomNoeud.append(buildContainerPath("", (PersistentField) noeud, ""));
			sNomNoeud.append("").append(noeud._getNom());
		}
		// Lowercased after normalization, so names that differ only in case map to the same
		// entries.
		String key = TextUtils.normalizeName(sNomNoeud.toString()).toLowerCase();
		noeud.setNomNoeudPersistance(key, getType());
		return key;
	}
	
	// Removes the exact key, or else every key of the given section
	@Override
	public boolean removeByKey(String sNomNoeud)
	{
		String sTmp;
		String[] tSubPath = splitKey(sNomNoeud);
		boolean bTrouve = false;
		
		SharedPreferences preferences = getPreferences();
		if (preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();

			sTmp = tSubPath[0] + getSeparator() + tSubPath[1];
			
			// The exact key is tried first; only when it is absent is every key scanned, removing
			// those that start with the section and whose last separator sits right after the
			// section name.
			if (preferences.contains(sTmp))
			{
				edit.remove(sTmp);
				bTrouve = true;
			}
			else
			{				
				Set<String> sKeyList = preferences.getAll().keySet();
				for (String sCleEnCours : sKeyList)
				{
					if ((sCleEnCours.startsWith(tSubPath[0])) && (sCleEnCours.lastIndexOf(getSeparator()) == tSubPath[0].length()))
					{
						edit.remove(sCleEnCours);
						bTrouve = true;
					}
				}				
			}
			
			// Commits only when something was removed; the result tells whether anything was
			// found.
			if (bTrouve)
				edit.commit();
		}
		
		return bTrouve;
	}

	
	@Override
	public WDEntier[] loadWindowLayout(WDFenetre fenetre)
	{
		return null;
	}
	
	@Override
	public WDEntier[] loadWindowFlags()
	{
		return null;
	}

	@Override
	public boolean clear()
	{
		// True whenever the preferences are available, and then every entry in that file is
		// removed, not only those written by this store.
		boolean bTrouve = false;
		
		SharedPreferences preferences = getPreferences();
		if (preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();
			edit.clear();
			edit.commit();
			bTrouve = true;
		}
		
		return bTrouve;
	}
	
	
	// Splits a path into its section (all tokens but the last) and its key (the last token)
	@Override
	public String[] splitKey(String sChemin)
	{
		sChemin = sChemin==null?"":sChemin;
		sChemin = sChemin.replaceAll(KEYS[3],"");
		StringTokenizer st = new StringTokenizer(sChemin,"");
		
		StringBuffer sBuffer = new StringBuffer("");
		String sCle = "";
		while (st.hasMoreElements())
		{
			String sToken = st.nextToken();
			// countTokens counts the tokens still left, so 0 means the current token is the last
			// one and becomes the key; with three tokens, the first two make up the section.
			if (st.countTokens()!=0)
			{
				if (!sBuffer.equals(""))
					sBuffer.append("");
				sBuffer.append(sToken);
			}
			else
			{
				sCle = sToken;
			}
		}
		// Both parts are normalized and lowercased the same way as nodeKey, so the keys built here
		// match the keys it stores.
		return new String[] {TextUtils.normalizeName(sBuffer.toString()).toLowerCase(), TextUtils.normalizeName(sCle.toString()).toLowerCase()};
	}
}
