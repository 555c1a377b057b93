/*
 * Keeps a display string built from a mask in which '#' takes a digit, 'U' takes a letter stored
 * in uppercase, and a quote makes the next character literal. setMask must run first and lays out
 * each placeholder as '_'. overwrite then writes accepted characters into those slots, mapping
 * each mask index to a text index by subtracting the quotes seen so far.
 */
package fr.pcsoft.wdjava.ui.mask;

import java.util.Arrays;

public class MaskFormatter {
	private final char[] maskChars;
	private final char escapeChar;
	private String mask;
	private String text;
	private int cursorPos;
	public MaskFormatter() {
		// This array must stay sorted for Arrays.binarySearch, and '#' sorts before 'U'.
		maskChars=new char[]{'#','U'};
		escapeChar='\'';
		mask="";
		text="";
		cursorPos=0;
	}
	
	// returns the accepted character, or 4 when it does not fit the mask character
	private char filterChar(char character,char maskCharacter) {
		// Neither '#' nor 'U' accepts char 4, so it serves as the reject marker.
		char result=4;
		switch(maskCharacter) {
		case '#':
			if(Character.isDigit(character)) {
				result=character;
			}
			break;
		case 'U':
			if(Character.isLetter(character)) {
				result=Character.toUpperCase(character);
			}
		}
		
		return result;
	}
	
	/**
	 * Get cursor position
	 * @return this.cursorPos
	 */
	public int getCursorPos() {
		return cursorPos;
	}
	
	public void overwrite(int startPos, int maxLength, String replacement) {
		int escapes=0;
		int maskLength=mask.length();
		StringBuffer buffer=new StringBuffer(text);
		int replaced=0;
		
		for(int index=0; index<maskLength; ++index) {
			char maskChar=mask.charAt(index);
			if(Arrays.binarySearch(maskChars,maskChar)>-1) {
				// Slots before startPos keep their content.
				if(index-escapes<startPos) {
					continue;
				}
				
				if(replaced<replacement.length()) {
					char accepted=filterChar(replacement.charAt(replaced),maskChar);
					if(accepted==4) {
						// A rejected character aborts the whole call, leaving text and cursorPos
						// as they were.
						return;
					}
					
					buffer.setCharAt(index-escapes,accepted);
					++replaced;
				} else {
					// Once the replacement runs out, slots are reset to '_' until maxLength slots
					// in total have been touched.
					if(replaced>=maxLength) {
						break;
					}
					
					buffer.setCharAt(index-escapes,'_');
					++replaced;
				}
			} else if(maskChar==escapeChar) {
				++escapes;
				++index;
			}
		}
		
		this.cursorPos=Math.min(buffer.length(),replacement.length()+startPos);
		text=buffer.toString();
	}
	
	public void setMask(String mask) {
		this.mask=mask;
		int length=mask.length();
		StringBuffer buffer=new StringBuffer(mask.length());
		
		for(int index=0; index<length; ++index) {
			char character=mask.charAt(index);
			if(Arrays.binarySearch(maskChars,character)>-1) {
				buffer.append('_');
			} else if(character==escapeChar) {
				// Drops the quote and copies the following character as a literal.
				++index;
				if(index<length) {
					buffer.append(mask.charAt(index));
				}
			} else {
				buffer.append(character);
			}
		}
		
		text=buffer.toString();
	}
	
	/**
	 * Get text
	 * @return this.text
	 */
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		// Passing the full text length clears every slot past the new text. Example: mask "##-##"
		// and text "12" give "12-__" with the cursor at 2.
		this.overwrite(0,this.text.length(),text);
	}
	
	public void clear() {
		// After this call, setMask must run again before setText or overwrite.
		mask=null;
		text=null;
	}
}
