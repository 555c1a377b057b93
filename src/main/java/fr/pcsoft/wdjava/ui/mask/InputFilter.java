package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.ChampTexte;

interface InputFilter {
	String applyFilter(String text,int model,ChampTexte champText);
}
