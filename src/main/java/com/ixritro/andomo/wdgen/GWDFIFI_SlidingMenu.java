/*
 * Declares the window named "FI_SlidingMenu", with no title and no activity of its own.
 */
package com.ixritro.andomo.wdgen;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class GWDFIFI_SlidingMenu extends WDFenetre
{
		public void initialiserObjet()
			{
				super.setNom("FI_SlidingMenu");
			}
}
