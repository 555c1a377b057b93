package fr.pcsoft.wdjava.ftp;

/**
 * Interface qui centralise les méthodes nécessaires pour parser une ligne de la liste des fichiers.
 *
 */
public interface ListParser
{
  /**
   * Parse une ligne dans le format de l'objet (défini dans l'implémentation de l'objet)
   * @param pRef  le chemin.
   * @param pLine la ligne à parser
   * @return une instance de {@link FtpFileInfo}.
   */
  public FtpFileInfo parse(String pRef, String pLine);
  
  /**
   * Indique si le parser lit le format long.
   * @return true ou false.
   */
  public boolean isLongFormat();
  
  /**
   * Efface les variables utilisées pour le traitement du parsing.
   */
  public void reset();

}
