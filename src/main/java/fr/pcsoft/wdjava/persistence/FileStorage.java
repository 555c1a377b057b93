/*
 * Stores persistent field values and window geometry in one INI-format file, whose path is
 * resolved once in the constructor and used by every read, write and delete. Each field gets a
 * section named by nodeKey, holding its value, its QUID and its checksum, and loadValue returns
 * the value only when the stored QUID and checksum both match the field. Line breaks in values are
 * swapped for stored tokens before writing and swapped back after reading. Window sizes and states
 * go either under the window's own section or under one root section that all windows share.
 * nodeKey also records the key it builds on the node, and saveValue reuses that key.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ini.IniFile;
import fr.pcsoft.wdjava.ui.NodeElement;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.PopupContainer;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;

public class FileStorage extends PersistenceStore
{
	/**
	 * Section that saveFlags writes and loadWindowFlags reads; it is shared by all windows rather
	 * than kept per node.
	 */
	private static final String ROOT_SECTION;
	/**
	 * Section that splitKey returns when the path holds no separator.
	 */
	private static final String DEFAULT_SECTION;
	/**
	 * Key names and replacement tokens, picked by index; writers and readers must use the same
	 * index for each entry (13 position, 14 size, 12 state, 1 checksum), so reordering the table
	 * breaks files already written.
	 */
	private static final String[] KEYS;
	
	static
    {
        // The table is built locally and assigned to KEYS only once all twenty entries are filled.
        String[] keys = new String[20];
        ROOT_SECTION = decode(prepare(""));
        DEFAULT_SECTION = decode(prepare(""));
        keys[0] = decode(prepare(""));
        keys[1] = decode(prepare(""));
        keys[2] = decode(prepare(""));
        keys[3] = decode(prepare(""));
        keys[4] = decode(prepare(""));
        keys[5] = decode(prepare(""));
        keys[6] = decode(prepare(""));
        keys[7] = decode(prepare(""));
        keys[8] = decode(prepare(""));
        keys[9] = decode(prepare(""));
        keys[10] = decode(prepare(""));
        keys[11] = decode(prepare(""));
        keys[12] = decode(prepare(""));
        keys[13] = decode(prepare(""));
        keys[14] = decode(prepare(""));
        keys[15] = decode(prepare(""));
        keys[16] = decode(prepare(""));
        keys[17] = decode(prepare(""));
        keys[18] = decode(prepare(""));
        keys[19] = decode(prepare(""));
        KEYS = keys;
    }
	
	/**
	 * Resolved path of the INI file; clear deletes this same file.
	 */
	private String filePath = "";

	protected FileStorage(String sNomFichier)
	{
		super();
		filePath = FileHelper.resolvePath(sNomFichier);
	}
	
	// Decodes an obfuscated string constant with a rotating XOR key
	private static String decode(char[] chars)
    {
        int j = chars.length;
        for (int i = 0; j > i; i++)
        {
            char c1 = chars[i];
            char c = ' ';
            // Each character is XORed, in place, with one of five key characters chosen by its
            // index modulo 5; index 4 takes the default branch.
            switch (i % 5)
            {
                default:
                    c = '\017';
                    break;

                case 0:
                    c = ':';
                    break;

                case 1:
                    c = 'v';
                    break;

                case 2:
                    c = '\001';
                    break;

                case 3:
                    c = '\027';
                    break;
            }
            chars[i] = (char)(c1 ^ c);
        }
        // Interned, so equal constants share one String instance.
        return (new String(chars)).intern();
    }

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		// Only single-character strings are changed here; all other strings pass through
		// unchanged.
		if (chars.length == 1)
		{
			chars[0] ^= 0xf;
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
		// Type code 3 marks keys built by this store; saveValue compares it with the type recorded
		// on the field.
		return 3;
	}

	@Override
	public String loadValue(PersistentField champ)
	{
		String sValeur = null;
		
		String sNomNoeud = nodeKey(champ);

		String sId = IniFile.readValue(sNomNoeud, KEYS[3], "", this.filePath);

		String sSignature = IniFile.readValue(sNomNoeud, KEYS[1], "", this.filePath);

		// Missing entries read as an empty string, so a field that was never saved fails this
		// check and null is returned; the QUID is compared in its text form.
		if (sId.equals("" + champ.getQUID()) && sSignature.equals(champ.getChecksum()))
		{
			// Passing null as the default separates a missing value key from an empty stored
			// value; the tokens are then turned back into line breaks.
			sValeur = IniFile.readValue(sNomNoeud, KEYS[4], null, this.filePath);
			if (sValeur != null)
				sValeur = sValeur.replaceAll(KEYS[10],"\n").replaceAll(KEYS[11],"\r");
		}
		
		return sValeur;
	}
	
	@Override
	public String loadByKey(String sNomPropriete)
	{
		String sValeur = null;
		// splitKey returns a section followed by a key.
		String[] tSubPath = splitKey(sNomPropriete);
		
		sValeur = IniFile.readValue(tSubPath[0], tSubPath[1], null,this.filePath);
		if (sValeur != null)
			sValeur = sValeur.replaceAll(KEYS[10],"\n").replaceAll(KEYS[11],"\r");
		
		return sValeur;
	}

	@Override
	public void saveValue(PersistentField champ, String sValeur)
	{
		String sNomNoeud = champ.getNomNoeudPersistance();
		
		// A stored node name is reused only when this store's type built it; otherwise the key is
		// rebuilt in this store's format and recorded on the field.
		if (sNomNoeud.equals("") || champ.getTypeSupportPersistance() != getType())
		{
			sNomNoeud = nodeKey(champ);
			champ.setNomNoeudPersistance(sNomNoeud,getType());
		}
		
		// Line breaks become tokens so that a multi-line value fits on one INI line; sValeur must
		// not be null here.
		sValeur = sValeur.replaceAll("\n",KEYS[2]).replaceAll("\r",KEYS[0]);
		
		// The QUID and the checksum are written next to the value because loadValue needs both to
		// match before it returns the value.
		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[4]), new WDChaine(sValeur), this.filePath);

		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[3]), new WDChaine("" + champ.getQUID()), this.filePath);

		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[1]), new WDChaine(champ.getChecksum()), this.filePath);
	}
	
	@Override
	public void saveByKey(String sNomPropriete, String sValeur)
	{
		String[] tSubPath = splitKey(sNomPropriete);
		// Uses the same line-break replacement as saveValue, so loadByKey can restore the line
		// breaks.
		sValeur = sValeur.replaceAll("\n",KEYS[2]).replaceAll("\r",KEYS[0]);

		IniFile.writeValue(tSubPath[0], new WDChaine(tSubPath[1]), new WDChaine(sValeur), this.filePath);
	}
	
	@Override
	public void saveBounds(String sNomNoeud, String sPosition, String sTaille, String sEtat, String sSignature)
	{
		// Position, size, state and checksum go in the window's section; loadWindowLayout reads
		// them back only while the stored checksum matches.
		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[13]), new WDChaine(sPosition), this.filePath);
		
		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[13]), new WDChaine(sPosition), this.filePath);

		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[14]), new WDChaine(sTaille), this.filePath);

		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[12]), new WDChaine(sEtat), this.filePath);

		IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[1]), new WDChaine(sSignature), this.filePath);
	}

	@Override
	public void saveLayout(String sNomNoeud, String sNumeroFenGraphique, String sTaille, String sHaut, String sGauche, String sLargeur, String sHauteur, String sPosRep, boolean bFenUtilisGraphique)
	{
		// When the flag is false, only a number under KEYS[19] and sPosRep under the checksum key
		// KEYS[1] are written; otherwise the five dimensions are written, which loadIntegers reads
		// back in the same order.
		if (!bFenUtilisGraphique)
		{
			IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[19]), new WDChaine(sNumeroFenGraphique), this.filePath);

			IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[1]), new WDChaine(sPosRep), this.filePath);
		}
		else
		{
			IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[8]), new WDChaine(sTaille), this.filePath);

			IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[5]), new WDChaine(sHaut), this.filePath);
			
			IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[9]), new WDChaine(sGauche), this.filePath);

			IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[6]), new WDChaine(sLargeur), this.filePath);
			
			IniFile.writeValue(sNomNoeud, new WDChaine(KEYS[7]), new WDChaine(sHauteur), this.filePath);
		}
	}
	
	@Override
	public void saveFlags(String sNomNoeud, String sEtat, boolean bMaximise, boolean bTransparent, boolean bEstFenetre, boolean bAvecAudioCapture)
	{
		// These entries go in the shared root section, and the first three are rewritten only when
		// bAvecAudioCapture is true, so earlier values stay in the file otherwise.
		if (bAvecAudioCapture)
		{
			IniFile.writeValue(ROOT_SECTION, new WDChaine(KEYS[13]), new WDChaine(sNomNoeud), this.filePath);

			IniFile.writeValue(ROOT_SECTION, new WDChaine(KEYS[14]), new WDChaine(sEtat), this.filePath);

			IniFile.writeValue(ROOT_SECTION, new WDChaine(KEYS[12]), new WDChaine(bMaximise), this.filePath);
		}

		IniFile.writeValue(ROOT_SECTION, new WDChaine(KEYS[18]), new WDChaine(bTransparent), this.filePath);

		IniFile.writeValue(ROOT_SECTION, new WDChaine(KEYS[16]), new WDChaine(bEstFenetre), this.filePath);

		IniFile.writeValue(ROOT_SECTION, new WDChaine(KEYS[17]), new WDChaine(bAvecAudioCapture), this.filePath);
	}
	
	@Override
	public WDEntier[] loadIntegers(NodeElement noeud)
	{
		String sNomNoeud = nodeKey(noeud);
		// Five slots in the order saveLayout writes them (keys 8, 5, 9, 6, 7); a slot stays null
		// when its key is absent.
		WDEntier[] tsValeurs = new WDEntier[5];
		String sValeur;

		sValeur = IniFile.readValue(sNomNoeud, KEYS[8], null, this.filePath);
		
		if (sValeur != null)
			tsValeurs[0] = new WDEntier(sValeur);

		sValeur = IniFile.readValue(sNomNoeud, KEYS[5], null, this.filePath);
		
		if (sValeur != null)
			tsValeurs[1] = new WDEntier(sValeur);

		sValeur = IniFile.readValue(sNomNoeud, KEYS[9], null, this.filePath);
		
		if (sValeur != null)
			tsValeurs[2] = new WDEntier(sValeur);

		sValeur = IniFile.readValue(sNomNoeud, KEYS[6], null, this.filePath);
		
		if (sValeur != null)
			tsValeurs[3] = new WDEntier(sValeur);

		sValeur = IniFile.readValue(sNomNoeud, KEYS[7], null, this.filePath);
		
		if (sValeur != null)
			tsValeurs[4] = new WDEntier(sValeur);

		return tsValeurs;
	}
	
	@Override
	public WDEntier loadInteger(PersistentField noeud)
	{
		WDEntier wdResultat = null;
		String sNomNoeud = nodeKey(noeud), sValeur;
		// In saveLayout's first branch, sPosRep is written under this same checksum key, so that
		// value is what gets compared here; on a mismatch the result is null.
		String sSignature = IniFile.readValue(sNomNoeud,KEYS[1], "", this.filePath);

		boolean bResultat = sSignature.equals(noeud.getChecksum());
		
		if (bResultat)
		{
			sValeur = IniFile.readValue(sNomNoeud, KEYS[19], null, this.filePath);
			
			if (sValeur != null)
			{
				wdResultat = new WDEntier(sValeur);
			}
		}
		return wdResultat;
	}
	
	@Override
	public String nodeKey(NodeElement noeud)
	{
		// Windows use their own name, columns build on their parent's key through recursion, and
		// fields join the window name, the container path and their own name; the normalized
		// result is recorded on the node with this store's type.
		StringBuffer sNomNoeud = new StringBuffer("");

		if (noeud.isFenetre())
		{
			sNomNoeud.append(noeud._getNom());
		}
		else if (noeud.isColonne())
		{
			sNomNoeud.append(nodeKey(noeud.getPere()));
			sNomNoeud.append("").append(noeud._getNom());
		}
		else if (noeud.isChamp())
		{
			sNomNoeud.append(noeud.getFenetreMere().getNomFenetre());
			// The node must also be a PopupContainer, otherwise the cast throws
			// ClassCastException.
			sNomNoeud.append(buildContainerPath("", (PopupContainer) (noeud), ""));
			sNomNoeud.append("").append(noeud._getNom());
		}
		String key = TextUtils.normalizeName(sNomNoeud.toString());
		noeud.setNomNoeudPersistance(key, getType());
		return key;
	}
	
	@Override
	public boolean removeByKey(String sNomNoeud)
	{
		boolean bResultat = false;
		String[] tSubPath = splitKey(sNomNoeud);
		// First writes nulls to the section named by the joined parts; if IniFile reports failure,
		// it writes a null value to the single key in section tSubPath[0] instead.
		bResultat = IniFile.writeValue(tSubPath[0] + "" + tSubPath[1], WDObjet.NULL, WDObjet.NULL, this.filePath);
		if (!bResultat)
			bResultat = IniFile.writeValue(tSubPath[0], new WDChaine(tSubPath[1]), WDObjet.NULL, this.filePath);
		return bResultat;
	}

	@Override
	public WDEntier[] loadWindowLayout(WDFenetre fenetre)
	{
		// Stays null on a checksum mismatch, which includes a window that was never saved; after a
		// match the array is returned even if some slots are null.
		WDEntier[] tResultat = null;
		String sNomNoeud = nodeKey(fenetre);
		WDEntier[] tsValeurs = new WDEntier[5];
		String sSignature = IniFile.readValue(sNomNoeud, KEYS[1], "", this.filePath);

		boolean bIdentique = sSignature.equals(fenetre.getChecksum());
		
		if (bIdentique)
		{
			tResultat = tsValeurs;
			
			String sPosition = IniFile.readValue(sNomNoeud, KEYS[13], null, this.filePath);
			if( sPosition != null)
			{
				// The first two pieces fill slots 0 and 1; with fewer than two pieces both slots
				// stay null.
				String[] tNombres = sPosition.split("");
				if( tNombres.length >= 2 )
				{
					tsValeurs[0] = new WDEntier(tNombres[0]);
					tsValeurs[1] = new WDEntier(tNombres[1]);
				}
			}

			String sTaille = IniFile.readValue(sNomNoeud, KEYS[14], null, this.filePath);
			if( sTaille != null)
			{
				String[] tNombres = sTaille.split("");
				if( tNombres.length >= 2 )
				{
					tsValeurs[2] = new WDEntier(tNombres[0]);
					tsValeurs[3] = new WDEntier(tNombres[1]);
				}
			}
			
			String sEtat = IniFile.readValue(sNomNoeud, KEYS[12], null, this.filePath);
			if( sEtat != null)
			{
				tsValeurs[4] = new WDEntier(sEtat);				
			}
		}
		return tResultat;
	}
	
	@Override
	public WDEntier[] loadWindowFlags()
	{
		// Eight slots: 0–1 position, 2–3 size, 4 state, then 5–7 the flags saveFlags writes under
		// keys 18, 16 and 17; there is no checksum check here, so the array is always returned.
		WDEntier[] tResultat = new WDEntier[8];
				
		String sPosition = IniFile.readValue(ROOT_SECTION, KEYS[13], null, this.filePath);
		if( sPosition != null)
		{
			String[] tNombres = sPosition.split("");
			if( tNombres.length >= 2 )
			{
				tResultat[0] = new WDEntier(tNombres[0]);
				tResultat[1] = new WDEntier(tNombres[1]);
			}
		}

		String sTaille = IniFile.readValue(ROOT_SECTION, KEYS[14], null, this.filePath);
		if( sTaille != null)
		{
			String[] tNombres = sTaille.split("");
			if( tNombres.length >= 2 )
			{
				tResultat[2] = new WDEntier(tNombres[0]);
				tResultat[3] = new WDEntier(tNombres[1]);
			}
		}
		
		String sEtat = IniFile.readValue(ROOT_SECTION, KEYS[12], null, this.filePath);
		if( sEtat != null)
		{
			tResultat[4] = new WDEntier(sEtat);				
		}
		
		sEtat = IniFile.readValue(ROOT_SECTION, KEYS[18], null, this.filePath);
		if( sEtat != null)
		{
			tResultat[5] = new WDEntier(sEtat);				
		}
		
		sEtat = IniFile.readValue(ROOT_SECTION, KEYS[16], null, this.filePath);
		if( sEtat != null)
		{
			tResultat[6] = new WDEntier(sEtat);				
		}
		
		sEtat = IniFile.readValue(ROOT_SECTION, KEYS[17], null, this.filePath);
		if( sEtat != null)
		{
			tResultat[7] = new WDEntier(sEtat);				
		}

		return tResultat;
	}

	@Override
	public boolean clear()
	{
		File file = new File(this.filePath);
		
		// Returns false when the file is missing or cannot be deleted.
		return ( file.exists() ? file.delete(): false );
	}
	
	// Splits a path into its section and its key; without a separator the default section is used
	@Override
	public String[] splitKey(String sChemin)
	{
		// A null path is treated as empty, then every occurrence of KEYS[15] is removed before the
		// split.
		sChemin = sChemin==null?"":sChemin;
		sChemin = sChemin.replaceAll(KEYS[15],"");
		String[] resultat = null;
		int iPos = sChemin.lastIndexOf("");
		
		// With the separator at index 3 of a 6-character path, the section is characters 0–2 and
		// the key is characters 4–5.
		if (iPos > -1 && iPos < sChemin.length())
		{
			String sCle = sChemin.substring(iPos + 1, sChemin.length());
			sChemin = sChemin.substring(0, iPos);

			resultat = new String[] { sChemin, sCle };
		}
		else
		{
			resultat = new String[] { DEFAULT_SECTION, sChemin };
		}
		
		return resultat;
	}

}
