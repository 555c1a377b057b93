package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowDescriptor;

public class WindowThemeHelper {
	public static final String dialogTemplateName;
	
	public static final String templatePrefix;

	public static final String defaultTemplateName;
	
	public static final String mainTemplateName;
	
	private static final String[] decodedStrings;

	static {
		templatePrefix = xorDecode(toCharBuffer( "" ) );
		defaultTemplateName = xorDecode(toCharBuffer( "" ) );
		mainTemplateName = xorDecode(toCharBuffer( "" ) );
		dialogTemplateName = xorDecode(toCharBuffer( "" ) );
		decodedStrings = new String[]{xorDecode(toCharBuffer( "" ) ),
				xorDecode(toCharBuffer( "" ) ),
				xorDecode(toCharBuffer( "" ) ) };
	}

	public static final void applyTheme( final Activity pActivity, final WDFenetre pWindow ) {
		// Dans le cas d'Android HONEYCOMB, si le gabarit est le gabarit principal ou celui de dialogue
		// On applique un thème holo
		if( WDProjet.getInstance().isVersionCompatible( AndroidVersion.HONEYCOMB.getNumero() ) ) {
			int theme = 0;

			final String gabarit = pWindow.getNomGabarit();

			if( gabarit.equalsIgnoreCase( mainTemplateName ) ) {
				if( pWindow.isMaximisee() ) {
					if( pWindow.isAvecActionBar() ) {
						theme = ThemeConstants.THEME_HOLO_LIGHT;
					}
					else {
						theme = pActivity.getResources().getIdentifier(decodedStrings[1], decodedStrings[2], pActivity.getPackageName() );
					}
					
					// Si le theme n'a pas pu être chargé correctement
					// On applique un theme par défaut
					if( theme == 0 ) {
						theme = ThemeConstants.THEME_HOLO_LIGHT;
					}
				}
				else {
					theme = ThemeConstants.THEME_HOLO_LIGHT_DIALOG;
				}
			}
			else if( gabarit.equalsIgnoreCase( dialogTemplateName ) ) {
				if( pWindow.isMaximisee() ) {
					if( pWindow.isAvecActionBar() ) {
						theme = ThemeConstants.THEME_HOLO;
					}
					else {
						theme = pActivity.getResources().getIdentifier( decodedStrings[0], decodedStrings[2], pActivity.getPackageName() );
					}
					// Si le theme n'a pas pu être chargé correctement
					// On applique un theme par défaut
					if( theme == 0 ) {
						theme = ThemeConstants.THEME_HOLO;
					}
				}
				else {
					theme = ThemeConstants.THEME_HOLO_DIALOG;
				}
			}

			if( theme > 0 ) {
				pActivity.setTheme( theme );
			}
		}
	}


	private static final boolean hasThemedTemplate( final WindowDescriptor pWindow ) {
		final String gabarit = pWindow.getNomGabarit();
		if( gabarit.equalsIgnoreCase( mainTemplateName ) ) {
			return true;
		}
		else if( gabarit.equalsIgnoreCase( dialogTemplateName ) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static final boolean shouldApplyTheme( final String pTemplateName, final WindowDescriptor pWindow ) {
		boolean ret = false;
		// Le nom du gabarit doit commencer par le préfixe
		if( pTemplateName.startsWith( templatePrefix ) ) {
			// Si le gabarit est principal ou de dialogue, le projet doit être compatible
			if( hasThemedTemplate( pWindow ) ) {
				ret = WDProjet.getInstance().isVersionCompatible( AndroidVersion.HONEYCOMB.getNumero() );
			}
			else {
				ret = true;
			}
		}
		return ret;
	}


	private static char[] toCharBuffer( final String pString ) {
		final char[] orig = pString.toCharArray();
		int size = orig.length;
		if (size == 1) {
			orig[0] = (char) (orig[0] ^ 'T');
		}
		return orig;
	}

	private static String xorDecode( final char[] pChars ) {
		// Contenu des chaines de caractères
		final char[] abyContents = pChars;
		// Taille du contenu
		final int size = abyContents.length;
		// Itérateur
		int i = 0;

		for (i = 0; size > i; i++) {
			int key = 0;
			final int StringLength = 5;
			switch (i % StringLength) {
			case 0:
				key = 0x48;
				break;
			case 1:
				key = 0x16;
				break;
			case 2:
				key = 0x36;
				break;
			case 3:
				key = 0x3f;
				break;
			default:
				key = 0x54; // T
				break;
			}

			// Application de la clé sur chaque caractère
			abyContents[i] = (char) (abyContents[i] ^ key);
		}

		// Création de la chaine
		return new String( abyContents ).intern();
	}
	
	
}
