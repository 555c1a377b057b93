/*
 * Describes a table for the SQL that the dialects build: a name, and columns keyed by their
 * unquoted SQL name in constructor order.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table described for the SQL statements that the dialects build: its name and its columns, in order.
 */
public class Table
{
	private final String name;
	/**
	 * A LinkedHashMap keeps insertion order; a later column with the same unquoted name replaces
	 * the earlier one's value but keeps its place.
	 */
	private final Map columns = new LinkedHashMap();

	public Table(String name, Column[] columns)
	{
		this.name = name;
		for (int i = 0; i < columns.length; i++)
			this.columns.put(columns[i].getSqlName(false, null), columns[i]);
	}

	/** The columns by name, in the table's order. */
	public Map getColumns()
	{
		return columns;
	}

	public String getSqlName(boolean quoted, Dialect dialect)
	{
		return quoted ? dialect.quoteIdentifier(name) : name;
	}

	/** A table with several keys and no single one of them its primary key. */
	public boolean isMultiKey()
	{
		int keys = 0;
		for (Iterator it = columns.values().iterator(); it.hasNext();)
		{
			if (((Column) it.next()).isKey())
				keys++;
		}
		// Example: two key columns give true and a single key gives false, which lets SqlHelper
		// make that key the primary key.
		return keys > 1;
	}
}
