package fr.pcsoft.wdjava.ui.picture;

import org.xml.sax.SAXException;

/**
 * Picture error carrying a message; as a SAXException it can be thrown from SAX handlers.
 */
public final class PictureException extends SAXException {
    public PictureException(String str) {
        super(str);
    }
}
