/*
 * One part of a date or time mask; only its position can change after creation, while its type and
 * width stay fixed.
 */
package fr.pcsoft.wdjava.ui.mask;

/**
 * A part of a date or time mask (a year, a month, an hour...): its type, its width in the mask and the first
 * position of the mask that it takes. The owner and the name that the mask gives are not kept.
 */
class MaskToken {

	/**
	 * The only field that can move, through setPosition.
	 */
	private int position;

	private final int type;

	private final int length;

	MaskToken(DateTimeMaskField owner, String name, int position, int type, int length) {
		this.position = position;
		this.type = type;
		this.length = length;
	}

	int getType() {
		return type;
	}

	int getLength() {
		return length;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
