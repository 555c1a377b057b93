package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.exception.DetailedException;

public class DateFormatException
  extends DetailedException
{
  /**
   * Constructeur surchargé d'une exception de formattage de date.
   * @param msg  le message contenu dans l'exception.
   */
  public DateFormatException( String msg )
  {
    super( msg );
  }
}
