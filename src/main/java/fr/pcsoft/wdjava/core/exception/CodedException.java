/*
 * Exception that carries an integer code next to its message and optional detail. Only the
 * (message, code) constructor sets the code; every other constructor leaves it at 0.
 */
package fr.pcsoft.wdjava.core.exception;

public class CodedException extends DetailedException {

	private int code = 0;
	public CodedException() {
		super("");
	}
	
	public CodedException(String message) {
		super(message);
	}

	public CodedException(String message, int code) {
		super(message);
		this.code = code;
	}
	
	public CodedException(String message, String detail) {
		super(message, detail);
	}
	

	public final int getCode() {
		return code;
	}

}
