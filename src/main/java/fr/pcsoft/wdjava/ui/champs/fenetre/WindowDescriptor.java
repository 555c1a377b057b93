package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * What a window tells of its design.
 */
public interface WindowDescriptor
{
	/** The name of the template that the window was designed on. */
	String getNomGabarit();
}
