package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.exception.DetailedException;

public class DateValueException
  extends DetailedException
{
  /**
   * Constructeur surchargé d'une exception de valeur de date.
   * @param msg  le message contenu dans l'exception.
   */
  public DateValueException( String msg )
  {
    super( msg );
  }
}
