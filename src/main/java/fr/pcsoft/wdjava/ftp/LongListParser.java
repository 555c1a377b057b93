/*
 * Turns one line of a Unix-style long directory listing into an FtpFileInfo. The first group gives
 * the type and write permission, and the following groups give the size, the date and, when no
 * reference path is given, the name. A line with too few groups, or with a date that cannot be
 * parsed, gives null. The date format is an instance field shared by every call, and reset drops
 * it.
 */
package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LongListParser
  implements ListParser
{
  
  /*-------------------------- méthodes statiques --------------------------*/
  
  /**
   * nombre minimum de groupe de caractères qui doivent composer la ligne d'un fichier.
   * Format UNIX - Exemple : 
   * fichier : -rw-r--r--  1 0        0        7957 Nov 13 00:00 htmlTable.css
   */
  private static final int MIN_PARTS = 8;
  
  /**
   * marqueur indiquant que le fichier courant est un répertoire
   */
  private static final char DIRECTORY_MARK = 'd';
  /**
   * marqueur indiquant que le fichier courant est un lien
   */
  private static final char LINK_MARK = 'l';
  /**
   * marqueur à partir duquel le chemin d'un lien est tronqué
   */
  private final static String linkMarker = decodeString( stringToChars( "" ) );
  
  private final static char[] stringToChars( final String pChaine ) {
		final char []t = pChaine.toCharArray();
		if( t.length == 1 ) {
			t[0] ^= 110;
		}
		return t;
	}

	private static final String decodeString( final char []pChaineACrypter ) {
		final int size=pChaineACrypter.length;
		char code;
		// chaines constantes
		for( int i=0;size > i; i++ ) {
			switch( i % 5 ) {
			case 0 : code = 38;break;
			case 1 : code = 85;break;
			case 2 : code = 102;break;
			case 3 : code = 113;break;
			default : code = 110;break;
			}
			pChaineACrypter[i] =  (char)( pChaineACrypter[i] ^ code );
		}
		return ( new String( pChaineACrypter ) ).intern();
	}

  /**
   * Autres caractères reconnus en début de ligne (en plus des répertoires et des liens).
   */
	private final static char[] otherMarks = new char[]
		{
			'-',
			'p'
  	};

  /**
   * Chaînes constantes utilisées pour l'analyse d'une ligne.
   */
	private static final String[] literals = new String[]
  {
    decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ))
      
  };
  
  /**
   * Indique si une ligne est au format long.
   * @param pLine  la ligne à analyser.
   * @return true/false.
   */
  public static boolean isLongFormatLine( String pLine )
  {
    boolean result = false;
    // Reads the first character, so the line must not be empty; d, l, - and p count as long
    // format.
    char c = pLine.charAt( 0 );
    
    if (c == DIRECTORY_MARK || c == LINK_MARK)
    {
      result = true;
    }
    else
    {
      for (int i = 0; i < otherMarks.length; i++)
      {
        if (c == otherMarks[i])
        {
          result = true;
          break;
        }
      }
    }
    
    return result;

  }
  
  /*-------------------------- méthodes d'instances --------------------------*/
  private SimpleDateFormat format = new SimpleDateFormat( literals[ 0 ], Locale.US );

  /**
   * Parse une ligne Unix (l=lien, d=répertoire).
   * @param pRef  le chemin à partir duquel on cherche les dates.
   * @param pLine la ligne à parser
   * @return une instance de {@link FtpFileInfo}, ou null si la ligne n'est pas reconnue.
   */
  @Override
  public FtpFileInfo parse( String pRef, 
                           String pLine )
  {
    FtpFileInfo result = new FtpFileInfo( pRef );
    String []parts = pLine.split( literals[1] );
    // At least MIN_PARTS groups are needed because the reading below takes groups up to index 7.
    boolean ok = (parts.length >= MIN_PARTS);
    String value, path;
    
    if (ok)
    {
      value = parts[0];
      char c = value.charAt( 0 );
      // On teste si le fichier est un dossier
      result.setDirectory( c == DIRECTORY_MARK );
      // On teste si c'est un lien
      boolean isLink = (c == LINK_MARK);
      
      // On teste s'il est en lecture seule
      if (value.length() > 3 && value.charAt( 2 ) != 'w' && value.charAt( 1 ) == 'r')
      {
        result.setReadOnly( true );
      }
      
      // A digit in the second group is taken as the link count, which moves the owner and group
      // one place further. For the groups -rw-r--r--, 1, 0, 0, 7957, Nov, 13, 00:00,
      // htmlTable.css, i starts at 3.
      int i = (Character.isDigit( parts[1].charAt( 0 ) ) ? 3 : 2);
      
      // Taille : on prend le groupe suivant s'il commence par un chiffre ou si le groupe courant n'en commence pas par un
      String size = parts[i++];
      String next = parts[i];
      
      // In that example size is the group 0 and next is 7957; next starts with a digit, so 7957
      // becomes the size and i reaches 5.
      if (Character.isDigit( next.charAt( 0 ) ) || !Character.isDigit( size.charAt( 0 ) ))
      {
        size = next;
        i++;
      }

      result.setSize( size );

      // Month and day are joined with dashes, as in Nov-13-, before a year is added.
      StringBuffer date = new StringBuffer( parts[i++] );

      date.append( '-' );
      date.append( parts[i++] ).append( '-' );

      value = parts[i++];
      
      try
      {
        // With no colon the group is taken as a year and the time part comes from literals[2];
        // with a colon it is a time, and the current year is used.
        if (value.indexOf( ':' ) < 0)
        {
          date.append( value );
          date.append( " " ).append( literals[2] );
          result.setDate( format.parse( date.toString() ) );
        }
        else
        {
          // L'année et l'instant présents, lus à chaque ligne
          Calendar calendar = Calendar.getInstance();
          date.append( calendar.get( Calendar.YEAR ) );
          date.append( " " ).append( value );

          Date d = format.parse( date.toString() );
          
          // Une date dans le futur appartient à l'année précédente
          if (d.after( calendar.getTime() ))
          {
            Calendar previousYear = Calendar.getInstance();
            previousYear.setTime( d );
            previousYear.add( Calendar.YEAR, -1 );
            d = previousYear.getTime();
          }
          
          result.setDate( d );
        }

        // The name is rebuilt only when no reference path was given. The groups from i onward are
        // joined with single spaces, which gives htmlTable.css in the example; with exactly 8
        // groups the name stays empty and no path is set.
        if (pRef == null)
        {
          // Calcul du chemin
          path ="";
          
          for ( int j = i; j < parts.length; j++ )
          {
            if (j > i)
            {
              path += " ";
            }
            path += parts[j];
          }

          if (path.length() > 0)
          {
            // Traitement spécial pour les liens
            if (isLink)
            {
              // For a link, everything from the first linkMarker onward is cut away.
              int index = path.indexOf( linkMarker );
              
              if (index >= 0)
              {
                path = path.substring( 0, index );
              }
            }
            
            result.setPath( path );
          }
        }
      }
      catch( ParseException e )
      {
        result = null;
      }
    }
    else
    {
      result = null;
    }

    return result;
     
  }
  
  /**
   * Indique si le format lu est le format long (en l'occurence, oui).
   * @return true.
   */
  @Override
  public boolean isLongFormat()
  {
    return true;
  }
  
  /**
   * Efface les variables utilisées pour le traitement du parsing.
   */
  @Override
  public void reset()
  {
    // Drops the date format that parse uses, so the parser is not to be used after reset.
    format = null;
  }
  
}
