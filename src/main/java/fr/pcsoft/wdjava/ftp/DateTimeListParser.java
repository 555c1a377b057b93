/*
 * Turns one line of a date-and-time FTP listing into an FtpFileInfo. The line is split on
 * literals[0], and the first two parts are joined and parsed as a date with format. The third part
 * is compared with directoryMarker to tell a directory from a file size. When no reference path is
 * given, the rest of the line after those parts becomes the path. Lines with fewer than MIN_PARTS
 * parts give null.
 */
package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeListParser
  implements ListParser
{
  
  /*-------------------------- méthodes statiques --------------------------*/
  
  /**
   * nombre minimum de groupes de caractères qui doivent composer la ligne d'un fichier.
   */
  private static final int MIN_PARTS = 4;
  
  /**
   * Only a one-character string has its character XORed with a fixed value; other strings come
   * back unchanged.
   */
  private final static char[] stringToChars( final String pChaine ) {
		final char []t = pChaine.toCharArray();
		if( t.length == 1 ) {
			t[0] ^= 76;
		}
		return t;
	}

	/**
	 * XORs each character in place with one of five values chosen by its position, then interns
	 * the result so equal constants share one instance.
	 */
	private static final String decodeString( final char []pChaineACrypter ) {
		final int size=pChaineACrypter.length;
		char code;
		// chaines constantes
		for( int i=0;size > i; i++ ) {
			switch( i % 5 ) {
			case 0 : code = 91;break;
			case 1 : code = 39;break;
			case 2 : code = 111;break;
			case 3 : code = 1;break;
			default : code = 76;break;
			}
			pChaineACrypter[i] =  (char)( pChaineACrypter[i] ^ code );
		}
		return ( new String( pChaineACrypter ) ).intern();
	}

  /**
   * Valeur qui marque un répertoire
   */
	private final static String directoryMarker = decodeString( stringToChars( "" ) );
	
  private static final String[] literals = new String[]
  {
    decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) )
    
  };
  
  /*-------------------------- variables --------------------------*/

  private SimpleDateFormat format = new SimpleDateFormat( literals[ 1 ], Locale.US );
  
  @Override
  public FtpFileInfo parse( String pRef, 
                           String pLine )
  {
    FtpFileInfo result = new FtpFileInfo( pRef );
    // split takes a regular expression, so literals[0] is read as one.
    final String []parts = pLine.split( literals[0] );
    boolean ok = (parts.length >= MIN_PARTS);
    
    if (ok)
    {
      try
      {
        // An unparsable date leaves the date null, and the line is still accepted.
        result.setDate( format.parse( parts[0] + " " + parts[1] ) );
      }
      catch( ParseException e )
      {
        // on ne fait rien
      }
      
      // Case is ignored; any other text is taken as a size, which setSize ignores when it isn't a
      // number.
      if (parts[2].equalsIgnoreCase( directoryMarker ))
      {
        result.setDirectory( true );
      }
      else
      {
        result.setSize( parts[2] );
      }

      if (pRef == null)
      {
        String path ="";
        boolean done = true;
        int fromIndex = 0;

        // Finds the first three parts in the line one after another, so the path is the trimmed
        // rest of the line and keeps any separators inside a name that split had cut.
        for (int k = 0; done && k < 3; k++)
        {
          int index = pLine.indexOf( parts[k], fromIndex );
          
          if (index >= 0)
          {
            fromIndex = index + parts[k].length();
          }
          else
          {
            // A part that can't be found leaves the path at its initial value.
            done = false;
          }
        }
        
        if (done)
        {
          path = pLine.substring( fromIndex ).trim();
        }
        
        result.setPath( path );
      }
    }
    else
    {
      result = null;
    }
    
    return result;

  }

  /**
   * Indique si le format lu est le format long (en l'occurence, non).
   * @return false.
   */
  @Override
  public boolean isLongFormat()
  {
    return false;
  }
  
  /**
   * Efface les variables utilisées pour le traitement du parsing.
   */
  @Override
  public void reset()
  {
    format = null;
  }
    
}
