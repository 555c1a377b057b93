/*
 * Holds what a listing says about one remote file: its path, modification date, directory and
 * read-only flags, size and a label. Parsers such as DateTimeListParser build one from a reference
 * path, or from null followed by setPath, then fill it through the setters. getDatePart and
 * getTimePart format the date with one SimpleDateFormat shared by every instance and split that
 * text after its eighth character. getName and setName treat whatever follows the last '/' as the
 * file name.
 */
package fr.pcsoft.wdjava.ftp;

import java.text.SimpleDateFormat;
import java.util.Date;

import fr.pcsoft.wdjava.file.PathUtils;

/**
 * Contient les informations d'un fichier (chemin, date, type, taille).
 *
 */
public class FtpFileInfo
{
  
  /*-------------------------- méthodes statiques --------------------------*/
  
	
	private final static char[] stringToChars( final String pChaine ) {
		// Only a one-character string has its character XORed with a fixed value; other strings
		// come back unchanged.
		final char []t = pChaine.toCharArray();
		if( t.length == 1 ) {
			t[0] ^= 74;
		}
		return t;
	}

	/**
	 * XORs each character in place with one of five values chosen by its position, then interns
	 * the result.
	 */
	private static final String decodeString( final char []pChaineACrypter ) {
		final int size=pChaineACrypter.length;
		char code;
		// chaines constantes
		for( int i=0;size > i; i++ ) {
			switch( i % 5 ) {
			case 0 : code = 80;break;
			case 1 : code = 53;break;
			case 2 : code = 119;break;
			case 3 : code = 2;break;
			default : code = 74;break;
			}
			pChaineACrypter[i] =  (char)( pChaineACrypter[i] ^ code );
		}
		return ( new String( pChaineACrypter ) ).intern();
	}

  /**
   * Format de la date
   */
  private final static String pattern = decodeString( stringToChars( "" ) );
  /**
   * Created by the first getDatePart or getTimePart call, then reused by every instance.
   */
  private static SimpleDateFormat sharedFormat = null;
  
  /*-------------------------- variables --------------------------*/
  
  private String label = "";
  /**
   * Chemin
   */
  private String path = "";
  /**
   * Date/heure de modification
   */
  private Date date = null;
  /**
   * Répertoire
   */
  private boolean directory = false;
  /**
   * Fichier en lecture seule
   */
  private boolean readOnly = false;
  /**
   * Taille du fichier
   */
  private long size= 0;

  /**
   * Construit une nouvelle instance de <code>{@link FtpFileInfo}</code>.
   * @param pPath le chemin d'accès au fichier
   */
  public FtpFileInfo( String pPath )
  {
    // The path is stored as given, without the conversion that setPath applies; DateTimeListParser
    // passes null here when it works out the path itself.
    super();
    path = pPath;
  }
  
  
  /**
   * Construit une nouvelle instance de <code>{@link FtpFileInfo}</code>.
   * @param pPath le chemin d'accès au fichier
   * @param pDate la date du fichier
   * @param pIsFolder une valeur qui indique si l'objet est un répertoire
   * @param pReadOnly une valeur qui indique si le fichier est en lecture seule
   * @param pSize la taille du fichier
   */
  public FtpFileInfo( String pPath, 
                     Date pDate,
                     boolean pIsFolder,
                     boolean pReadOnly,
                     long pSize)
  {
    // Every field is set directly; the label keeps its initial value.
    path = pPath;
    date = pDate;
    directory = pIsFolder;
    readOnly = pReadOnly;
    size = pSize;
    
  }
  
  /**
   * Renvoie l'instance du <code>{@link SimpleDateFormat}</code>, partagé par toutes les instances de <code>{@link FtpFileInfo}</code>.
   * Permet de n'instancier qu'un seul <code>{@link SimpleDateFormat}</code>.
   * @return une instance de <code>{@link SimpleDateFormat}</code>.
   */
  private SimpleDateFormat getFormat()
  {
    if (sharedFormat == null)
    {
      // The pattern is used with the default locale, unlike the Locale.US parser in
      // DateTimeListParser.
      sharedFormat = new SimpleDateFormat( pattern );
    }
    return sharedFormat;
  }
    

  public void setPath( String nPath )
  {
    // PathUtils.convert turns backslashes into '/', the separator that getName and setName look
    // for.
    path = (nPath.indexOf( "" ) >= 0 ? PathUtils.convert( nPath, 12 ) : nPath);
  }
  
  /**
   * Fixe la date associée au fichier. 
   * @param date {@link Date} associé au fichier
   */
  public void setDate( Date date )
  {
    this.date = date;
  }
  
  /**
   * Indique si le fichier est un répertoire ou non. 
   * @param directory true si c'est un répertoire, false sinon
   */
  public void setDirectory( boolean directory )
  {
    this.directory = directory;
  }
  
  /**
   * Indique si le fichier est en lecture seule. 
   * @return true si le fichier est en lecture seule, false sinon
   */
  public boolean isReadOnly()
  {
    return readOnly;
  }
  
  /**
   * Renvoie la partie date (8 premiers caractères de la date formatée)
   * @return la partie date
   */
  public String getDatePart()
  {
    // Example: if the formatted date has 14 characters, this gives characters 0 to 7 and
    // getTimePart gives 8 to 13; the pattern must yield at least 8 characters, and a date must
    // have been set.
    return getFormat().format( date ).substring( 0, 8 );
  }
  
  /**
   * Fixe la taille du fichier. 
   * @param val taille du fichier
   */
  public void setSize( String val )
  {
    try
    {
      // parseLong accepts no spaces or decimals, so " 12" or "1.5" leave the previous size, which
      // is 0 for a new object.
      size = Long.parseLong( val );
    }
    catch (NumberFormatException e)
    {
      // valeur non numérique : ignorée
    }
  }

  /**
   * Indique si le fichier est en lecture seule. 
   * @param readOnly true si le fichier est en lecture seule, false sinon
   */
  public void setReadOnly( boolean readOnly )
  {
    this.readOnly = readOnly;
  }
  
  /**
   * Fixe le label associé à la date.
   * @param s le label associé à la date.
   */
  public void setLabel( String s )
  {
    label = s;
  }
  
  /**
   * Renvoie la taille du fichier
   * @return la taille du fichier
   */
  public long getSize()
  {
    return size;
  }
  
  /**
   * Renvoie la partie heure (fin de la date formatée).
   * @return la partie heure.
   */
  public String getTimePart()
  {
    return getFormat().format( date ).substring( 8 );
  }
  
  
  /**
   * Renvoie le texte pour affichage.
   * @return le texte pour affichage.
   */
  public String getDisplayText()
  {
    String result = "";
    
    // The read-only text is added before the directory text.
    if (isReadOnly())
    {
      result += "";
    }
    if (isDirectory())
    {
      result += "";
    }
    
    return result;
  }

  public String getPath()
  {
    return path;
  }

  /**
   * Renvoie le nom du fichier : la fin de son chemin.
   * @return le nom du fichier
   */
  public String getName()
  {
    // Example: /pub/a.txt gives a.txt; a path with no '/' is returned whole.
    return path.substring( path.lastIndexOf( '/' ) + 1 );
  }

  /**
   * Fixe le nom du fichier dans son répertoire.
   * @param name le nom du fichier
   */
  public void setName( String name )
  {
    // Example: /pub/a.txt with b.txt gives /pub/b.txt; a path with no '/' is replaced whole.
    path = path.substring( 0, path.lastIndexOf( '/' ) + 1 ) + name;
  }

  public String getLabel()
  {
    return label;
  }

  public boolean isDirectory()
  {
    return directory;
  }

}
