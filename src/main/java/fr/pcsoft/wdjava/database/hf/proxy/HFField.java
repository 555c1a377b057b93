/*
 * Describes one field of an engine file and caches the address of its descriptor.
 * getDescriptorAddress asks the engine through WDHF only while the address is still -1. refresh
 * asks again regardless, for example after the file has changed.
 */
package fr.pcsoft.wdjava.database.hf.proxy;

import fr.pcsoft.wdjava.database.hf.WDHF;

/**
 * A field of a file: its name, its type and its index in the record's values, and the address of its descriptor in
 * the engine (-1 until the engine gives it).
 */
public class HFField
{
	private final String name;
	private final int type;
	private final int index;
	/**
	 * -1 marks an address not yet known; HFDescriptor sets it directly.
	 */
	protected long position = -1;

	public HFField(String name, int type, int index)
	{
		this.name = name;
		this.type = type;
		this.index = index;
	}

	public int getType()
	{
		return type;
	}

	public int getIndex()
	{
		return index;
	}

	public long getPosition()
	{
		return position;
	}

	/** The address of the field's descriptor in the file, asked of the engine the first time. */
	public long getDescriptorAddress(WDHF hf, long file)
	{
		// If the engine itself answers -1, the next call asks the engine again.
		if (position == -1)
			refresh(hf, file);
		return position;
	}

	/** Asks the engine again for the address of the field's descriptor in the file. */
	public void refresh(WDHF hf, long file)
	{
		// The lookup uses the WDHF native context, the file handle and this field's name.
		position = hf.jniGetIdRubriqueHF(hf.getNativeContext(), file, name);
	}
}
