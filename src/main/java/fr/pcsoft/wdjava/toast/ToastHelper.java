package fr.pcsoft.wdjava.toast;

import fr.pcsoft.wdjava.thread.MainThread;

/**
 * Classe servant à gérer l'affichage des toasts (voir {@link #show(String, int, int, int)}) de manière asynchrone.
 *
 */
public class ToastHelper
{
  
  /**
   * méthode à appeler pour afficher un toast a partir du programme wlangage
   * 
   * @param message le texte à afficher
   * @param duree la durée de l'affichage
   * @param verticalAlign cadrage vertical
   * @param horizontalAlign cadrage horizontal
   */
  public final static void show( final String message, final int duree,final int verticalAlign, final int horizontalAlign )
  {
    MainThread.post(new ToastTask(message, duree, verticalAlign, horizontalAlign));
  }

}
