package fr.pcsoft.wdjava.ui.picture;

import org.xml.sax.SAXException;

/**
 * Picture parsing error with no message, thrown as a SAXException.
 */
public final class PictureParsingException extends SAXException {
    public PictureParsingException() {
    }
}
