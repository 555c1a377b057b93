/*
 * Callbacks that the project calls on its listeners; the project's end is signalled when its last
 * window closes for good.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Told of the project's life: its end, a change of title, low memory.
 */
public interface ApplicationListener
{
	void onFermetureProjet();

	void onChangementTitre(String nouveauTitre);

	void onLowMemory();
}
