/*
 * Keys passed to WDProjet.getInfoPlateforme, each reading one measure of the screen the project
 * was designed for.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * What the project tells of the screen it was designed for.
 */
public enum EWDInfoPlateforme
{
	HAUTEUR_ACTION_BAR, LARGEUR_ECRAN, DPI_ECRAN, HAUTEUR_BARRE_SYSTEME, HAUTEUR_BARRE_TITRE, HAUTEUR_BARRE_BAS, HAUTEUR_ECRAN
}
