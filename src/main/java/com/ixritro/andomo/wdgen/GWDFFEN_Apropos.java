/*
 * Declares the window named and titled "FEN_Apropos" on initialisation, and its nested activity
 * shows it by returning the project's mWD_FEN_Apropos window.
 */
package com.ixritro.andomo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class GWDFFEN_Apropos extends WDFenetre
{
		public void initialiserObjet()
			{
				super.setNom("FEN_Apropos");
				super.setTitre("FEN_Apropos");
			}

		static public class WDActiviteFenetre extends WDActivite
			{
				protected WDFenetre getFenetre()
					{
						return GWDPANDOMO.ms_Project.mWD_FEN_Apropos ;
					}
			}
}
