/*
 * Declares the window named and titled "GET_INFO" on initialisation, and its nested activity shows
 * it by returning the project's mWD_GET_INFO window.
 */
package com.ixritro.andomo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class GWDFGET_INFO extends WDFenetre
{
		public void initialiserObjet()
			{
				super.setNom("GET_INFO");
				super.setTitre("GET_INFO");
			}

		static public class WDActiviteFenetre extends WDActivite
			{
				protected WDFenetre getFenetre()
					{
						return GWDPANDOMO.ms_Project.mWD_GET_INFO ;
					}
			}
}
