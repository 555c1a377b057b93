/*
 * Checked exception that pairs a message with an optional detail string. getDetail returns an
 * empty string when no detail was given.
 */
package fr.pcsoft.wdjava.core.exception;

public class DetailedException extends Exception{

	private String detail = null;
	
	public DetailedException(String message) {
		super(message);
	}

	public DetailedException(String message, String detail) {
		super(message);
		this.detail = detail;
	}
	
	public String getDetail() {
		return this.detail!=null?this.detail:"";
	}

}
