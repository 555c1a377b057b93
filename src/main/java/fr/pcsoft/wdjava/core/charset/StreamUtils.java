/*
 * Opens file or resource input as a buffered stream, can read a header first, and offers helpers
 * that copy or read a whole stream and then close it. I/O failures in openStream come out as a
 * FileException that carries the source name. Every helper releases streams through closeQuietly,
 * which never throws. Message texts come from the strings table, which is decoded at class load.
 */
package fr.pcsoft.wdjava.core.charset;

import fr.pcsoft.wdjava.core.Holder;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileHeader;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.HeaderInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils
{
	/**
	 * Read by index in the methods below, and each entry is decoded once during static
	 * initialization.
	 */
	private final static String[] strings = {
			StreamUtils.decrypt( StreamUtils.toKeyedChars( "" ) ),
			StreamUtils.decrypt( StreamUtils.toKeyedChars( "" ) ),
			StreamUtils.decrypt( StreamUtils.toKeyedChars( "" ) ),
			StreamUtils.decrypt( StreamUtils.toKeyedChars( "" ) ),
			StreamUtils.decrypt( StreamUtils.toKeyedChars( "" ) )
	};

	/**
	 * A File source is used directly. Any other source is first tried as a resource by its string
	 * form, then as a file when no resource is found. When _state is given, the stream's header is
	 * read and stored in it, and the header-reading wrapper is returned.
	 */
	public static final InputStream openStream( Object _source, Holder<FileHeader> _state) throws FileException {
	  String fileName = null;
		try {
		  File file = null;
		  InputStream is = null;

			if( _source instanceof File ) {
				file = (File) _source;
				fileName = file.getPath();
			}
			else
			{
				fileName = _source.toString();
				is = ResourceManager.openResource(fileName);
				if( is == null ) {
					// Ce n'est pas une ressource, on essaye de traiter le fichier système
					file = FileUtils.getFile(fileName);
				}
			}
			if( file != null ) {
				if( file.exists() == false ) {
					throw new FileException( //
					Messages.format(strings[3], file.toString()), //
					Messages.format(strings[4]));
				}
				long lFileSize = file.length();
				// Files over Integer.MAX_VALUE bytes are rejected. An empty file's size is raised
				// to 1 because BufferedInputStream rejects a buffer size of zero.
				if( lFileSize > Integer.MAX_VALUE ) {
					throw new FileException( //
					strings[1]);
				}
				if( lFileSize <= 0L ) {
					lFileSize = 1L;
				}
				
				// The buffer never exceeds 8192 bytes: a 3000-byte file gets 3000 and a 20000-byte
				// file gets 8192.
				FileInputStream fis = new FileInputStream(file);
				
				// Taille du tampon limitée à 8 Ko
				int bufferSize = (lFileSize > 8192) ? 8192 : (int)lFileSize;
				is = new BufferedInputStream( fis, bufferSize);
			}
			if( _state != null ) {
			  // Lecture de l'en-tête du flux et transmission à l'appelant
				final HeaderInputStream himWrapper = new HeaderInputStream( is);
				try {
					himWrapper.readHeader();
				} catch( final IOException e ) {
					// Closing here releases the source when its header cannot be read. The
					// rethrown IOException becomes a FileException in the outer catch.
					StreamUtils.closeQuietly( himWrapper );
					throw e;
				}
				_state.set(himWrapper.getHeader());
				is = himWrapper;
			}
			return is;
		} catch( final IOException e ) {
			throw new FileException( //
			Messages.format(strings[2], fileName), //
			e.getMessage());
		}
	}

	/**
	 * A null argument is ignored, and an IOException from close is only reported for debugging.
	 */
	public static final void closeQuietly( final Closeable _closeable) {
		try {
			if( _closeable != null ) {
				_closeable.close();
			}
		} catch( final IOException e ) {
			DebugAssert.fail( strings[0], e);
		}
	}
	
	/**
	 * Writes the stream to _destFile in 4092-byte chunks until read returns -1. Both streams are
	 * closed in every case, so the caller hands over ownership of _is.
	 */
	public static final void copy( final InputStream _is, final File _destFile) throws IOException {
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(_destFile) );
			final byte[] buffer = new byte[4092];
			int nbLus;
			while( (nbLus=_is.read(buffer)) >= 0 ) {
				bos.write(buffer, 0, nbLus);
			}
			bos.flush();
		}
		finally {
			StreamUtils.closeQuietly(_is);
			StreamUtils.closeQuietly(bos);
		}
	}

	public static final byte[] readAllBytes( final InputStream _is) throws IOException {
		try {
			// available() only sizes the initial buffer. The loop still reads to the end of the
			// stream, and _is is closed even on failure.
			final ByteArrayOutputStream bos = new ByteArrayOutputStream( _is.available() );
			final byte[] buffer = new byte[4092];
			int nbLus;
			while( (nbLus=_is.read(buffer)) >= 0 ) {
				bos.write(buffer, 0, nbLus);
			}
			return bos.toByteArray();
		}
		finally {
			StreamUtils.closeQuietly(_is);
		}
	}
	
	/**
	 * Same scheme as IntentLauncher.decrypt but with its own five keys. Each character is XORed in
	 * place with the key for its index modulo 5, and the result is interned.
	 */
	private static String decrypt( char _chars[] ) {
		final int length = _chars.length;

		int key;
    for (int i = 0; length > i; i++ )
    {
	    switch( i % 5 ) {
		    case 0 :
			    key = 'O';
		    	break;
		    case 1 :
			    key = 'X';
		    	break;
		    case 2 :
			    key = 'S';
		    	break;
		    case 3 :
			    key = 'K';
		    	break;
		    default :
			    key = '>';
		    	break;
	    }

        _chars[i] = (char) (_chars[i] ^ key);
    }

		// Retour de la chaine décodée
		return new String( _chars ).intern();
	}
	
	/**
	 * A single-character value is pre-XORed with '>'. After decrypt, that character has been XORed
	 * with both '>' and the position-zero key.
	 */
	private static char[] toKeyedChars( String _value ) {
	  final char[] cars = _value.toCharArray();
	  
	  if( cars.length == 1 ) {
    	cars[0] ^= '>';
	  }
	  
	  return cars;
	}
}
