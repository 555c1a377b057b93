package fr.pcsoft.wdjava.toast;

import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.TextUtils;

/**
 * task qui va afficher le toast 
 *
 */
final class ToastTask
  implements Runnable
{
  /**
   * le texte à afficher
   */
  final String message;
  /**
   * la durée d'affichage 
   */
  final int duration;
  /**
   * le cadrage vertical à utiliser
   */
  final int cadrageVertical;
  /**
   * le cadrage horizontal à utiliser
   */
  final int cadrageHorizontal;
  /**
   * constructeur surchargé
   * 
   * @param pTexte le texte à afficher
   * @param pDuree la durée de l'affichage
   * @param pCadrageVertical cadrage vertical
   * @param pCadrageHorizontal cadrage horizontal
   */
  ToastTask(String pTexte, int pDuree, int pCadrageVertical, int pCadrageHorizontal)
  {
    this.message =pTexte;
    this.duration=pDuree;
    this.cadrageVertical=pCadrageVertical;
    this.cadrageHorizontal=pCadrageHorizontal;
  }
	
  
	private final static char[] stringToChars( final String pChaine ) {
		final char []t = pChaine.toCharArray();
		if( t.length == 1 ) {
			t[0] ^= 50;
		}
		return t;
	}

	private static final String decodeString( final char []pChaineACrypter ) {
		final int size=pChaineACrypter.length;
		char code;
		// chaines constantes
		for( int i=0;size > i; i++ ) {
			switch( i % 5 ) {
			case 0 : code = 41;break;
			case 1 : code = 23;break;
			case 2 : code = 72;break;
			case 3 : code = 33;break;
			default : code = 50;break;
			}
			pChaineACrypter[i] =  (char)( pChaineACrypter[i] ^ code );
		}
		return ( new String( pChaineACrypter ) ).intern();
	}

  /**
   * valeur du marqueur à utiliser lors du formattage du message
   */
	private final static String separator = decodeString( stringToChars( "" ) );
	
  @Override
  public void run()
  {
    final Toast toast =Toast.makeText(WDAppManager.getContext(), TextUtils.replaceAll(message, separator,"\n"), (duration==1)?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);

    final int xOffset = toast.getXOffset();
    int yOffset = toast.getYOffset();
    int verticalGravity;
    int horizontalGravity = Gravity.CENTER_HORIZONTAL;
    int horizontalOffset = 0;

    
    switch (cadrageVertical)
    {
      case 0:
        verticalGravity = Gravity.TOP;
        break;
      case 2:
        verticalGravity = Gravity.BOTTOM;
        break;
      default:
        verticalGravity = Gravity.CENTER_VERTICAL;
        yOffset = 0;
        break;
    }
    
    switch (cadrageHorizontal)
    {
      case 0:
        horizontalGravity = Gravity.LEFT;
        horizontalOffset = xOffset;
        break;
      case 2:
        horizontalGravity = Gravity.RIGHT;
        horizontalOffset = xOffset;
        break;
      default:
        break;
    }

    toast.setGravity(( verticalGravity & Gravity.VERTICAL_GRAVITY_MASK ) |
                    (  horizontalGravity &   Gravity.HORIZONTAL_GRAVITY_MASK ),horizontalOffset,yOffset);
    toast.show();
  }


}
