/*
 * Maps the application's numeric type codes to JDBC types once, in getSqlType, and everything else
 * builds on that mapping. getTypeName gives the SQL type word, and convertValue casts a value to
 * the matching Java class. buildColumnDefinition and buildCreateStatements assemble table
 * definitions from a Table's columns. Names are always quoted with double quotes, and limit
 * clauses use OFFSET and FETCH with "?" parameters for the caller to bind.
 */
package fr.pcsoft.wdjava.database.hf.sql;

import java.math.BigDecimal;
import java.sql.JDBCType;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;

/**
 * Standard SQL, for the dialects that have no syntax of their own: the type of each WL type code, values converted to
 * it, names in double quotes, and the statements that create a table.
 */
public final class SqlHelper
{
	private SqlHelper()
	{
	}

	/** The JDBC type ({@link Types}) that holds the values of a WL type, {@link Types#OTHER} when there is none. */
	private static int getSqlType(int wlType)
	{
		// Several codes share one JDBC type; any code not listed gives Types.OTHER, which the
		// callers treat as having no SQL type.
		switch (wlType)
		{
			case 2 :
			case 28 :
			case 39 :
				return Types.VARCHAR;
			case 29 :
			case 30 :
			case 40 :
				return Types.LONGVARCHAR;
			case 3 :
			case 9 :
				return Types.SMALLINT;
			case 4 :
			case 36 :
				return Types.TINYINT;
			case 5 :
			case 26 :
			case 38 :
				return Types.INTEGER;
			case 6 :
				return Types.REAL;
			case 7 :
			case 41 :
				return Types.DOUBLE;
			case 17 :
				return Types.DECIMAL;
			case 24 :
			case 25 :
			case 27 :
				return Types.BIGINT;
			case 37 :
				return Types.BOOLEAN;
			case 11 :
			case 14 :
			case 34 :
				return Types.TIMESTAMP;
			default :
				return Types.OTHER;
		}
	}

	/** The standard SQL type of a WL type, null when it has none. */
	public static String getTypeName(int wlType)
	{
		switch (getSqlType(wlType))
		{
			case Types.OTHER :
				return null;
			case Types.TINYINT :
				// the standard has no one-byte integer
				return JDBCType.SMALLINT.getName();
			case Types.DOUBLE :
				// JDBC names this type DOUBLE; the standard type word is DOUBLE PRECISION.
				return JDBCType.DOUBLE.getName() + " PRECISION";
			case Types.LONGVARCHAR :
				// Long texts are declared as CLOB.
				return JDBCType.CLOB.getName();
			default :
				// The remaining types use their JDBC name, e.g. Types.INTEGER gives INTEGER and
				// Types.TIMESTAMP gives TIMESTAMP.
				return JDBCType.valueOf(getSqlType(wlType)).getName();
		}
	}

	/**
	 * The value as the WL type holds it: a number of the type's size, a boolean, a text or a timestamp. Null stays
	 * null and a type of no SQL type keeps the value as it is.
	 */
	public static Object convertValue(Object value, int wlType)
	{
		if (value == null)
			return null;
		// Every numeric case goes through toNumber, so text such as " 42 " and booleans are
		// accepted as numbers.
		switch (getSqlType(wlType))
		{
			case Types.SMALLINT :
				// Narrowing keeps the low bits and drops any fraction: 70000 becomes 4464 as a
				// short, and 3.9 becomes 3.
				return Short.valueOf(toNumber(value).shortValue());
			case Types.TINYINT :
				// Example: 300 becomes 44 as a byte.
				return Byte.valueOf(toNumber(value).byteValue());
			case Types.INTEGER :
				return Integer.valueOf(toNumber(value).intValue());
			case Types.BIGINT :
				return Long.valueOf(toNumber(value).longValue());
			case Types.REAL :
				return Float.valueOf(toNumber(value).floatValue());
			case Types.DOUBLE :
				return Double.valueOf(toNumber(value).doubleValue());
			case Types.DECIMAL :
				// A decimal keeps the full BigDecimal, with no scale or precision applied.
				return toNumber(value);
			case Types.BOOLEAN :
				// A value that isn't a boolean is true when its number is non-zero: "0.0" gives
				// false and "2" gives true; text that isn't a number throws NumberFormatException.
				return value instanceof Boolean ? value : Boolean.valueOf(toNumber(value).signum() != 0);
			case Types.VARCHAR :
			case Types.LONGVARCHAR :
				return value.toString();
			case Types.TIMESTAMP :
				if (value instanceof java.util.Date)
					return new Timestamp(((java.util.Date) value).getTime());
				if (value instanceof LocalDateTime)
					return Timestamp.valueOf((LocalDateTime) value);
				// Any other value must read, once trimmed, as yyyy-[m]m-[d]d hh:mm:ss[.f...];
				// otherwise Timestamp.valueOf throws IllegalArgumentException.
				return Timestamp.valueOf(value.toString().trim());
			default :
				return value;
		}
	}

	private static BigDecimal toNumber(Object value)
	{
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		// Any other object is parsed from its trimmed text; a Double printed as 1.0E10 is
		// accepted, while non-numeric text throws NumberFormatException.
		return new BigDecimal(value.toString().trim());
	}

	/** The name between double quotes, a quote in it doubled. */
	public static String quoteIdentifier(String name)
	{
		// Example: a"b becomes "a""b".
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/**
	 * The name qualified by its catalog and its schema when they are given, followed by its alias when there is one.
	 * Standard SQL names no type of object, so asType takes no part.
	 */
	public static String formatObjectName(String catalog, String schema, String name, String alias, int asType)
	{
		StringBuffer sb = new StringBuffer();
		// Example: catalog db, schema s, name T and alias t give db.s.T t; a null or empty part is
		// left out together with its dot. Catalog and schema are not quoted.
		if (catalog != null && !catalog.equals(""))
			sb.append(catalog).append('.');
		if (schema != null && !schema.equals(""))
			sb.append(schema).append('.');
		sb.append(name);
		if (alias != null && !alias.equals(""))
			sb.append(' ').append(alias);
		return sb.toString();
	}

	/**
	 * The table (skip), named as {@link #formatObjectName} does, with the standard clause that skips offset rows and
	 * keeps limit rows: each part is there only when its number is positive, and takes that number as a parameter
	 * ("?"), offset first. The alias is given when useAlias says so; standard SQL needs no outer FROM.
	 */
	public static String buildLimitClause(String catalog, String schema, String skip, String alias, long offset, long limit, String outerFrom, boolean useAlias)
	{
		// -1 is passed as asType, which formatObjectName ignores.
		StringBuffer sb = new StringBuffer(formatObjectName(catalog, schema, skip, useAlias ? alias : null, -1));
		// Example: offset 10 and limit 20 give T OFFSET ? ROWS FETCH FIRST ? ROWS ONLY, bound as
		// 10 then 20; offset 0 with limit 5 leaves a single "?" for 5.
		if (offset > 0)
			sb.append(" OFFSET ? ROWS");
		if (limit > 0)
			sb.append(" FETCH FIRST ? ROWS ONLY");
		return sb.toString();
	}

	/**
	 * The column's name and type, a text with its size, NOT NULL for a column that takes no null. A default value is
	 * left out: new SQL takes its values as parameters, and a table's definition takes none.
	 */
	public static String buildColumnDefinition(Table table, Column col)
	{
		// The name comes unquoted from getSqlName, with no dialect, and is quoted here.
		StringBuffer sb = new StringBuffer(quoteIdentifier(col.getSqlName(false, null)));
		String type = getTypeName(col.getType());
		if (type != null)
		{
			sb.append(' ').append(type);
			// Only VARCHAR takes a size, e.g. size 50 gives VARCHAR(50); a CLOB or a number takes
			// none, and a type with no SQL name gets neither a type nor a size.
			if (getSqlType(col.getType()) == Types.VARCHAR)
				sb.append('(').append(col.getSize()).append(')');
		}
		// A primary key is NOT NULL even when the column allows nulls; a key that isn't primary
		// gets no NOT NULL here.
		if (col.isNotNull() || col.isPrimaryKey())
			sb.append(" NOT NULL");
		return sb.toString();
	}

	/**
	 * CREATE TABLE with the columns, its primary key (the column that is one, else its only key) and its unique keys;
	 * then a CREATE INDEX for each index that takes duplicates. A composite key is made of its components.
	 */
	public static String[] buildCreateStatements(Table table)
	{
		String tableName = quoteIdentifier(table.getSqlName(false, null));
		StringBuffer sb = new StringBuffer("CREATE TABLE ").append(tableName).append(" (");
		List constraints = new ArrayList();
		List statements = new ArrayList();
		boolean hasPrimaryKey = false;
		for (Iterator it = table.getColumns().values().iterator(); it.hasNext();)
		{
			Column col = (Column) it.next();
			// A composite key is not a column of its own; it only adds its constraint or index.
			if (!col.isCompositeKey())
				sb.append(buildColumnDefinition(table, col)).append(", ");
			String columns = col.isCompositeKey() ? quoteAll(col.getComponents().keySet().iterator()) : quoteIdentifier(col.getSqlName(false, null));
			// Only the first column that qualifies becomes the primary key. A plain key qualifies
			// only when the table has at most one key, and any later qualifying key becomes
			// UNIQUE.
			if (!hasPrimaryKey && (col.isPrimaryKey() || (col.isKey() && !table.isMultiKey())))
			{
				// Inserted at index 0 so that PRIMARY KEY comes before any UNIQUE constraints
				// already gathered.
				constraints.add(0, "PRIMARY KEY (" + columns + ")");
				hasPrimaryKey = true;
			}
			else if (col.isKey() || col.getIndexType() == 1)
				constraints.add("UNIQUE (" + columns + ")");
			else if (col.getIndexType() == 2)
				statements.add("CREATE INDEX " + quoteIdentifier(table.getSqlName(false, null) + '_' + col.getSqlName(false, null)) + " ON " + tableName + " (" + columns + ")");
		}
		for (Iterator it = constraints.iterator(); it.hasNext();)
			sb.append(it.next()).append(", ");
		// Drops the trailing comma and space left by the last column or constraint.
		sb.setLength(sb.length() - 2);
		// The CREATE TABLE goes first, so the CREATE INDEX statements that follow find their
		// table. Example: key id and a column name of index type 2 give CREATE TABLE "T" (...,
		// PRIMARY KEY ("id")) and then CREATE INDEX "T_name" ON "T" ("name").
		statements.add(0, sb.append(')').toString());
		return (String[]) statements.toArray(new String[statements.size()]);
	}

	private static String quoteAll(Iterator names)
	{
		StringBuffer sb = new StringBuffer();
		// A comma is placed only between names, as in buildColumnList.
		while (names.hasNext())
			sb.append(sb.length() > 0 ? ", " : "").append(quoteIdentifier((String) names.next()));
		return sb.toString();
	}
}
