/*
 * A mutable description of a table column: name, type and size are fixed at construction, and the
 * flags, default value and index kind are set afterwards. A composite key is recognised only by
 * having components, held in an insertion-ordered raw map that getComponents returns itself, so
 * entries put through it make isCompositeKey true.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A column of a {@link Table}: its name, its WL type code, its size (characters of a text), its default value, its
 * keys and indexes. A composite key is a column of its own whose components are the columns it is made of.
 */
public class Column
{
	private final String name;
	private final int type;
	private final int size;
	/**
	 * Null until set.
	 */
	private Object defaultValue;
	private boolean notNull;
	private boolean primaryKey;
	private boolean key;
	private int indexType;
	private boolean computed;
	private final Map components = new LinkedHashMap();

	public Column(String name, int type, int size)
	{
		this.name = name;
		this.type = type;
		this.size = size;
	}

	public String getSqlName(boolean quoted, Dialect dialect)
	{
		// Quoting is left to the dialect; unquoted, the stored name is used as it is.
		return quoted ? dialect.quoteIdentifier(name) : name;
	}

	public int getType()
	{
		return type;
	}

	public int getSize()
	{
		return size;
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public boolean isNotNull()
	{
		return notNull;
	}

	public void setNotNull(boolean notNull)
	{
		this.notNull = notNull;
	}

	public boolean isPrimaryKey()
	{
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey)
	{
		this.primaryKey = primaryKey;
	}

	/** A key that may become the table's primary key (see {@link Table#isMultiKey()}). */
	public boolean isKey()
	{
		return key;
	}

	public void setKey(boolean key)
	{
		this.key = key;
	}

	/** 0 none, 1 an index whose values are unique, 2 an index that takes duplicates. */
	public int getIndexType()
	{
		return indexType;
	}

	public void setIndexType(int indexType)
	{
		this.indexType = indexType;
	}

	public boolean isIndexed()
	{
		// A key counts as indexed even when its index type is 0.
		return key || indexType != 0;
	}

	/** The columns of a composite key by name, empty for any other column. */
	public Map getComponents()
	{
		return components;
	}

	public boolean isCompositeKey()
	{
		// No flag is stored for a composite key; this test is the only sign of one.
		return !components.isEmpty();
	}

	/** A column whose value the database computes: it takes no default value. */
	public boolean isComputed()
	{
		return computed;
	}

	public void setComputed(boolean computed)
	{
		this.computed = computed;
	}
}
