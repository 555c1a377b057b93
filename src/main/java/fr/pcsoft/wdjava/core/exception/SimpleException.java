/*
 * Message-only DetailedException. Its detail stays unset, so getDetail returns an empty string.
 */
package fr.pcsoft.wdjava.core.exception;

public class SimpleException extends DetailedException {
    public SimpleException(String message) {
        super(message);
    }
}
