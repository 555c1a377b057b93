/*
 * A mutable holder that the reading code fills through setters. The values array is kept as given
 * and is indexed like HFField.getIndex, and found tells whether the read located a record.
 */
package fr.pcsoft.wdjava.database.hf.proxy;

/**
 * A record as the engine gives it back: the values of the file's fields, by field index, and the state of the read
 * that gave it.
 */
public class HFRecord
{
	private boolean found;
	private boolean outOfRange;
	private boolean modified;
	private Object[] values;

	public boolean isFound()
	{
		return found;
	}

	public void setFound(boolean found)
	{
		this.found = found;
	}

	public void setOutOfRange(boolean outOfRange)
	{
		this.outOfRange = outOfRange;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public Object[] getValues()
	{
		return values;
	}

	public void setValues(Object[] values)
	{
		this.values = values;
	}
}
