/*
 * Declares the window named and titled "TEST" on initialisation, and its nested activity shows it
 * by returning the project's mWD_TEST window.
 */
package com.ixritro.andomo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class GWDFTEST extends WDFenetre
{
		public void initialiserObjet()
			{
				super.setNom("TEST");
				super.setTitre("TEST");
			}

		static public class WDActiviteFenetre extends WDActivite
			{
				protected WDFenetre getFenetre()
					{
						return GWDPANDOMO.ms_Project.mWD_TEST ;
					}
			}
}
