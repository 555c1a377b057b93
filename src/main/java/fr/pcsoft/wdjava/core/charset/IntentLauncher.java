/*
 * Starts Android activities from runtime calls: it opens an app's settings screen, shares text or
 * files through a chooser, and opens a local file or a URI. All user-facing strings and intent
 * constants come from the strings table, which is built once at class load by passing each literal
 * through toKeyedChars and then decrypt. send and openFile resolve files through FileUtils and
 * check that they exist before starting anything, and they turn a missing handler into an
 * exception. openAppSettings instead only reports a missing handler through DebugAssert. openFile
 * can block in a modal wait while the user chooses how to open a file that has no MIME type.
 */
package fr.pcsoft.wdjava.core.charset;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.CodedException;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.IntegerType;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentLauncher
{
	/**
	 * The code reads every entry by index, so reordering or removing one shifts every later
	 * lookup. Each entry is decoded once during static initialization.
	 */
	private static final String[] strings = {
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),
			IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) ),

	};
	
	/**
	 * Scheme prefix for local files. openFile compares against it case-insensitively and uses it
	 * as the default when a resource has no colon.
	 */
	private static final String fileScheme = IntentLauncher.decrypt( IntentLauncher.toKeyedChars( "" ) );

	/**
	 * Send modes are picked by an optional leading integer parameter of send. Only MODE_TEXT and
	 * MODE_FILE have their own branches; any other value reaches the error branch.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_TEXT = 2;
	private static final int MODE_OPEN = 3;
	private static final int MODE_FILE = 1;

	/**
	 * Opens the settings screen of the given package, or of the running app when the argument is
	 * null or empty. The data URI is strings[1] followed by the package name. NEW_TASK is needed
	 * because the activity is started from the application context rather than from an activity.
	 */
	public static final void openAppSettings( String _appPackage) {
		final Intent intent = new Intent( strings[2] );
		final String pkg;

		if( TextUtils.isEmpty(_appPackage) ) {
			pkg = WDAppManager.getAppInfo().packageName;
		}
		else {
			pkg = _appPackage;
		}

		intent.setData( Uri.parse( strings[1] + pkg ) );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		try {
			WDAppManager.getContext().startActivity( intent );
		}
		catch( final ActivityNotFoundException e ) {
			// A missing settings activity is only reported for debugging, and the call returns
			// normally.
			DebugAssert.fail( strings[0], e);
		}
	}
	
	/**
	 * Parameters are either all payload, or a leading integer mode followed by payload. idx and
	 * len then mark the payload slice that both branches read.
	 */
	public static final void send( final WDObjet... _woParams) throws FileException {
	  int idx = 0;
	  int len = _woParams.length;
	  
	  int mode;
	  
	  // Détermination du mode d'envoi du message
	  mode = MODE_FILE;
	  // The first parameter counts as a mode only when more than one parameter is given, so
	  // send(2) treats the 2 as a file name. Example: send(2, "a", "b") gives mode 2, idx 1 and
	  // len 2.
	  if( _woParams.length > 1 && _woParams[0].checkType(IntegerType.class) != null ) {
	    mode = _woParams[0].getInt();
	    idx++;
	    len--;
	  }
	  
		final Intent intent = new Intent();
		if( mode == MODE_TEXT ) // Envoi de texte
		{
			intent.setAction( strings[15] );
			intent.setType( strings[24]);
			final String msg;
			// Several text parameters are joined with the strings[19] separator, so "a" and "b"
			// become "a", separator, "b". A single one is sent as is, and no payload sends an
			// empty text.
			if( len > 1 ) {
				final StringBuilder sbMessage = new StringBuilder();
				for( int i=idx,nb=_woParams.length; i<nb; i++ )
				{
					if( i > idx ) {
						sbMessage.append( strings[19] );
					}
					sbMessage.append( _woParams[i].getString() );
				}
				msg = sbMessage.toString();
			}
			else {
				msg = len > 0 ? _woParams[idx].getString() : "";
			}
			intent.putExtra( strings[20], msg);
		}
		else if( mode == MODE_FILE ) // Envoi de fichiers
		{
			// One file goes in as a single stream extra with its own MIME type. Several files go
			// in as a URI list under the multiple-item action.
			if( len == 1 ) // Envoi d'un seul fichier
			{
				intent.setAction( strings[15]);
				final File file = FileUtils.getFile( _woParams[idx].getString() );
				// Each file must exist and must not be restricted by WDAppManager. Otherwise a
				// FileException naming the path is thrown before any intent is started.
				if( !file.exists() ) {
					throw new FileException( //
					Messages.format(strings[21], file.getPath() ));
				}
				if( WDAppManager.isRestricted( file ) ) {
					throw new FileException( //
					Messages.format(strings[17], file.getPath() ));
				}
				
				final String mimeType = FileUtils.getMimeType(file);
				intent.setType( mimeType );
				intent.putExtra( strings[22], ResourceManager.getUri( file.getPath() ) );
			}
			else {
				intent.setAction( strings[23] );
				final ArrayList<Uri> uris = new ArrayList<Uri>();
				final String[] mimeTypes = new String[len];
				File file;
				for( int i=idx,nb=_woParams.length; i<nb; i++ )
				{
				  file = FileUtils.getFile( _woParams[i].getString() );
					if( !file.exists() ) {
						throw new FileException( //
						Messages.format(strings[21], file.getPath() ));
					}
					if( WDAppManager.isRestricted( file ) ) {
						throw new FileException( //
						Messages.format(strings[17], file.getPath() ));
					}
					uris.add( ResourceManager.getUri( file.getPath() ) );
					// mimeTypes is filled in step with uris, so index i of both refers to the same
					// file.
					mimeTypes[uris.size()-1] = FileUtils.getMimeType( file );
				}
				String mimetype = mimeTypes[0];
				String sPartType = null;
				// The shared prefix keeps the slash, so "image/png" yields "image/". A type with
				// no slash after its first character leaves the prefix null.
				int iTypeSeparator = mimetype.indexOf( '/');
				if( iTypeSeparator > 0 ) {
					sPartType = mimetype.substring( 0, iTypeSeparator+1 );
				}
				// Recherche d'un type commun à tous les fichiers
				for( int i=1; i<len; i++ )
				{
				  // "image/png" followed by "image/jpeg" differ but share "image/", so the type
				  // widens to that prefix. "image/png" followed by "text/plain" share nothing, so
				  // the type falls back to strings[16] and the scan stops. Later files are
				  // compared against the widened type, which no longer matches exactly, so only
				  // the prefix test decides for them.
				  if( mimetype.equals( mimeTypes[i]) == false ) {
				  	if( sPartType == null ) {
				  		mimetype = strings[16];
				  		break;
				  	}
				  	if( mimeTypes[i].startsWith(sPartType) == false ) {
				  		mimetype = strings[16];
				  		break;
				  	}
				  	mimetype = sPartType+"";
				  }
				}
				intent.setType(mimetype);
				intent.putParcelableArrayListExtra( strings[22], uris );
			}
		}
		else {
			// Any other mode raises a runtime error carrying the strings[18] message.
			WDErreurManager.raiseError( new String[]{ //
			Messages.format(strings[18]) //
			} );
		}

		// check that an application can handle the intent
		final Activity context = WDAppManager.getActiviteEnCours();
		final PackageManager pm = context.getPackageManager();
		// The query looks only for activities that accept default implicit intents. If none
		// matches, a FileException is thrown instead of opening the chooser.
		final List<ResolveInfo> activities = pm.queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
		if( activities == null || activities.isEmpty() ) {
			throw new FileException( //
			Messages.format(strings[25]) //
			);
		}

		final String title = WDProjet.getInstance().consommerTitreSuivant();
		// A null title is replaced with an empty one.
		context.startActivity( Intent.createChooser( intent, (title == null) ? "" : title ) );
	}

	/**
	 * Local paths, with or without the file scheme, are opened by their MIME type or through a
	 * choice dialog. Other URIs get an action chosen from their scheme.
	 */
	public static final void openFile( String _sResource ) throws CodedException {
		final Intent intent = new Intent();
		intent.setAction( strings[2] );

		// On isole le schéma de la ressource
		final int pos = _sResource.indexOf(':');
		final String scheme = (pos >= 0) ? _sResource.substring(0, pos + 1) : fileScheme;

		if( scheme.equalsIgnoreCase(fileScheme) ) {
			// Schéma de fichier : on retire le préfixe éventuel de la ressource
			if( _sResource.startsWith(fileScheme) && _sResource.length() > fileScheme.length() + 1 ) {
				_sResource = _sResource.substring(fileScheme.length() + 1);
			}
			final File file = FileUtils.getFile( _sResource );

			if( file.exists() ) {
				final String mimetype = FileUtils.getMimeType( file );
				if( !mimetype.equals("") ) {
					intent.setDataAndType( Uri.fromFile( file ), mimetype );
				}
				else {
					// Pas de type MIME : on propose un choix à l'utilisateur
					AlertDialog.Builder builder = new AlertDialog.Builder( WDAppManager.getActiviteEnCours() );
					builder.setCancelable(true);
					builder.setTitle( Messages.getText(strings[11]) );
					
					// Kept in a one-element array so the same id can be shared with the dismiss
					// listener. The wait call below uses that id, so this method does not return
					// until the wait ends.
					final int code[] = new int[]{ ModalLoop.newId() };
					
					builder.setItems( new String[]{
							Messages.getText(strings[4]),
							Messages.getText(strings[7]),
							Messages.getText(strings[3]),
							Messages.getText(strings[10])
					}, new OpenWithListener( intent, file));

					final AlertDialog dialog = builder.create();
					dialog.setOnDismissListener( new DismissListener(code) );
					dialog.show();
					
					ModalLoop.waitFor( 0, code[0], 3, null );
				}
			}
			else {
				// A missing local file raises a CodedException before any activity is started.
				throw new CodedException( //
						Messages.format(strings[8]) //
				);
			}
		}
		else {
			final Uri uri = Uri.parse( _sResource );
			String action;
			final String uriScheme = uri.getScheme();
			// Two scheme groups get their own actions. Every other scheme uses the same action as
			// local files.
			if( uriScheme.equals(strings[14]) ) {
				action = strings[13];
			}
			else if( uriScheme.equals(strings[12]) || uriScheme.equals(strings[6]) ) {
				action = strings[5];
			}
			else {
				action = strings[2];
			}
			intent.setAction( action );
			intent.setData( uri );
		}
		try {
			// This start is reached for local files with a known type, after the choice dialog,
			// and for URIs. A missing handler becomes a CodedException.
			WDAppManager.getActiviteEnCours().startActivity( intent );
		}
		catch( ActivityNotFoundException e ) {
			throw new CodedException( //
					Messages.format(strings[9]) //
			);
		}
	}
	
	/**
	 * XORs each character in place with a key that cycles through five values by position, so
	 * index 5 reuses the key of index 0. The result is interned, so equal decoded strings share
	 * one instance.
	 */
	private static String decrypt( char _chars[] ) {
		final int length = _chars.length;

		int key;
    for (int i = 0; length > i; i++ )
    {
	    switch( i % 5 ) {
		    case 0 :
			    key = 'w';
		    	break;
		    case 1 :
			    key = 'a';
		    	break;
		    case 2 :
			    key = 'i';
		    	break;
		    case 3 :
			    key = 'o';
		    	break;
		    default :
			    key = 22;
		    	break;
	    }

        _chars[i] = (char) (_chars[i] ^ key);
    }

		// Retour de la chaine décodée
		return new String( _chars ).intern();
	}
	
	/**
	 * A single-character value is first XORed with 22. After decrypt, that character has been
	 * XORed with both 22 and the position-zero key. Longer values pass through unchanged.
	 */
	private static char[] toKeyedChars( String _value ) {
	  final char[] cars = _value.toCharArray();
	  
	  if( cars.length == 1 ) {
    	cars[0] ^= 22;
	  }
	  
	  return cars;
	}
}
