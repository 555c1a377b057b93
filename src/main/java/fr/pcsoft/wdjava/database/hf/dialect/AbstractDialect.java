/*
 * Gives dialects one JDBC connection, opened by openConnection, and runs statements or metadata
 * queries on it. Any SQLException is caught and its code and message are kept in errorCode and
 * errorMessage. The method then returns false, null, 0 or a default text instead of throwing;
 * getErrorCategory gives the kept code. Capabilities such as views, schemas or key lengths come
 * from DatabaseMetaData, and SQL text with a standard form is left to SqlHelper. openConnection
 * must succeed first, because the other methods use connection directly; only getIdentifierQuote
 * checks it for null.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParsing;
import fr.pcsoft.wdjava.database.hf.sql.SqlHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * What the dialects share: the JDBC connection, the statements run with their values as parameters, the code and
 * message of the last error, the capabilities that the server's metadata tells, and standard SQL where a dialect has
 * no form of its own.
 */
public abstract class AbstractDialect implements Dialect
{
	protected Connection connection;
	/** The code of the last error, as {@link #mapErrorCode} gives it. */
	protected int errorCode;
	/**
	 * Besides SQL error messages, this also holds a missing driver's text, the name of a key that
	 * checkKeyLength judged too long, or the message of a failed close.
	 */
	protected String errorMessage;

	/** The code that an error of the server is kept as: its vendor code. */
	protected int mapErrorCode(SQLException e)
	{
		// Subclasses may override this to translate a vendor code; keepError calls it for every
		// SQLException it keeps.
		return e.getErrorCode();
	}

	private void keepError(SQLException e)
	{
		errorCode = mapErrorCode(e);
		errorMessage = e.getLocalizedMessage();
	}

	/**
	 * Loads the driver class, connects to the url with the login and password given and, when a database is named,
	 * makes it the connection's catalog.
	 */
	public boolean openConnection(String driver, String url, String login, String password, String database)
	{
		try
		{
			// Loading the class lets a JDBC driver register itself with DriverManager before the
			// connection is requested.
			Class.forName(driver);
			connection = DriverManager.getConnection(url, login, password);
			// A null or empty database leaves the catalog that the url selected.
			if (database != null && !database.equals(""))
				connection.setCatalog(database);
			return true;
		}
		catch (ClassNotFoundException e)
		{
			// A missing driver has no vendor code, so 0 is kept along with the exception's text.
			errorCode = 0;
			errorMessage = e.toString();
		}
		catch (SQLException e)
		{
			keepError(e);
		}
		return false;
	}

	public boolean executeWithParams(String sql, Object[] args)
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = connection.prepareStatement(sql);
			// JDBC parameters count from 1, so args[0] binds the first "?" and the rest follow in
			// order.
			for (int i = 0; i < args.length; i++)
				stmt.setObject(i + 1, args[i]);
			stmt.execute();
			return true;
		}
		catch (SQLException e)
		{
			keepError(e);
			return false;
		}
		finally
		{
			// Runs on success and on failure alike, so the statement is always released; an error
			// while closing only overwrites errorMessage.
			close(stmt);
		}
	}

	private void close(AutoCloseable closeable)
	{
		try
		{
			if (closeable != null)
				closeable.close();
		}
		catch (Exception e)
		{
			// errorCode is left unchanged, so after a failed close the code and the message may
			// come from different errors.
			errorMessage = e.getLocalizedMessage();
		}
	}

	/** The server's own category of an error: its code. */
	public int getErrorCategory()
	{
		return errorCode;
	}

	/** A time value of the result set. */
	protected Object getTime(Column col, ResultSet rsCursor, int pos) throws SQLException
	{
		// Subclasses may override this to build the value from the column; by default the column
		// is not consulted.
		return rsCursor.getTime(pos);
	}

	/** The value as the driver gives it. */
	public Object convertValue(Object value, int wlType)
	{
		return value;
	}

	public String getTypeName(int wlType)
	{
		return SqlHelper.getTypeName(wlType);
	}

	public boolean supportsAutoIncrement()
	{
		return true;
	}

	/**
	 * Lets readMetaData take method references such as
	 * DatabaseMetaData::supportsSchemasInTableDefinitions that throw SQLException, which
	 * java.util.function.Function can't declare.
	 */
	private interface MetaDataRead<T>
	{
		T read(DatabaseMetaData md) throws SQLException;
	}

	/** What the server's metadata tells; the default when it can't be read, the error being kept. */
	private <T> T readMetaData(MetaDataRead<T> read, T defaultValue)
	{
		try
		{
			// getMetaData itself may throw too, and that error is caught in the same way.
			return read.read(connection.getMetaData());
		}
		catch (SQLException e)
		{
			keepError(e);
			return defaultValue;
		}
	}

	/** A server that enforces referential integrity. */
	public boolean supportsForeignKeys()
	{
		return readMetaData(DatabaseMetaData::supportsIntegrityEnhancementFacility, false);
	}

	/** A server whose tables include views. */
	public boolean supportsViews()
	{
		ResultSet rs = null;
		try
		{
			rs = connection.getMetaData().getTableTypes();
			while (rs.next())
			{
				// Type names are compared trimmed and ignoring case, so "view" or "VIEW " also
				// match.
				if (rs.getString(1).trim().equalsIgnoreCase("VIEW"))
					return true;
			}
			return false;
		}
		catch (SQLException e)
		{
			keepError(e);
			return false;
		}
		finally
		{
			// The type list is closed even when the loop returns early.
			close(rs);
		}
	}

	public boolean supportsSchemas()
	{
		return readMetaData(DatabaseMetaData::supportsSchemasInTableDefinitions, false);
	}

	/** A server that adds columns to a table that exists. */
	public boolean implementsAlterTable()
	{
		return readMetaData(DatabaseMetaData::supportsAlterTableWithAddColumn, false);
	}

	public int getMaxNameLength()
	{
		// JDBC reports 0 when there is no limit or the limit is unknown; 0 is also returned when
		// the metadata can't be read.
		return readMetaData(DatabaseMetaData::getMaxTableNameLength, 0);
	}

	/** Whether an index key of keyLength characters fits the server's indexes; the name is kept when it doesn't. */
	public boolean checkKeyLength(String name, int keyLength)
	{
		try
		{
			int max = connection.getMetaData().getMaxIndexLength();
			// A maximum of 0 means no known limit, so any length passes. Example: with a maximum
			// of 767, a key of 800 fails and errorMessage becomes the key's name, while a key of
			// 700 passes.
			if (max == 0 || keyLength <= max)
				return true;
			errorMessage = name;
			return false;
		}
		catch (SQLException e)
		{
			keepError(e);
			return false;
		}
	}

	/** A column whose values the server gives. */
	public boolean isIdentityColumn(Table table, Column column)
	{
		// Uses the same metadata lookup as isAutoIncrement; a dialect may override either method.
		return isAutoIncrement(table, column);
	}

	/** Whether the server numbers the column by itself, as its metadata tells. */
	public boolean isAutoIncrement(Table table, Column col)
	{
		ResultSet rs = null;
		try
		{
			// Searches the connection's current catalog in every schema; the table and column
			// names are JDBC patterns, so "_" or "%" in them also match other names.
			rs = connection.getMetaData().getColumns(connection.getCatalog(), null, table.getSqlName(false, this), col.getSqlName(false, this));
			// Only the first matching row is read; "NO", any other value or no row at all gives
			// false.
			return rs.next() && "YES".equals(rs.getString("IS_AUTOINCREMENT"));
		}
		catch (SQLException e)
		{
			keepError(e);
			return false;
		}
		finally
		{
			close(rs);
		}
	}

	public Object getGeneratedKeyValue()
	{
		return null;
	}

	/** Whether the table exists, looked up in the server's metadata; an empty catalog, schema or type is any. */
	public boolean tableExists(String catalog, String schema, String table, String alias, String tableType)
	{
		ResultSet rs = null;
		try
		{
			DatabaseMetaData md = connection.getMetaData();
			// An empty table type becomes null, meaning every type; otherwise the search is
			// limited to that one type. The alias plays no part.
			rs = md.getTables(emptyToNull(catalog), emptyToNull(schema), table, emptyToNull(tableType) == null ? null : new String[] { tableType });
			// True as soon as one table matches; the table name is a pattern here as well.
			return rs.next();
		}
		catch (SQLException e)
		{
			keepError(e);
			return false;
		}
		finally
		{
			close(rs);
		}
	}

	private static String emptyToNull(String s)
	{
		return s == null || s.equals("") ? null : s;
	}

	/** The quote of the server's names, "" when it has none or there is no connection. */
	public String getIdentifierQuote()
	{
		try
		{
			// JDBC returns a space when the server has no quote character; trim removes it, along
			// with any spaces around a real quote.
			return connection == null ? "" : connection.getMetaData().getIdentifierQuoteString().trim();
		}
		catch (SQLException e)
		{
			keepError(e);
			return "";
		}
	}

	public String formatObjectName(String catalog, String schema, String name, String alias, int asType)
	{
		return SqlHelper.formatObjectName(catalog, schema, name, alias, asType);
	}

	public String buildLimitClause(String catalog, String schema, String skip, String alias, long offset, long limit, String outerFrom, boolean useAlias)
	{
		return SqlHelper.buildLimitClause(catalog, schema, skip, alias, offset, limit, outerFrom, useAlias);
	}

	/** The names of the columns, quoted, separated by commas. */
	public String buildColumnList(Table table)
	{
		StringBuffer sb = new StringBuffer();
		for (Iterator it = table.getColumns().values().iterator(); it.hasNext();)
			sb.append(sb.length() > 0 ? ", " : "").append(((Column) it.next()).getSqlName(true, this));
		return sb.toString();
	}

	/** A dialect of no join syntax of its own has none. */
	public String buildJoinCondition(String tableFrom, String tableTo)
	{
		return null;
	}

	/** A dialect of no type syntax of its own has none. */
	public String buildTypeDefinition(String multiplicateur, String typeSQL, String decimalesPrecision, String ajoutStrFinSQL, int typeColonne)
	{
		return null;
	}

	/** A dialect of no type syntax of its own has none. */
	public String buildSizedDefinition(String multiplicateur, String typeSQL, String decimalesPrecision, String ajoutStrFinSQL, long precision, long decimales, String valTemp, boolean isUnicode)
	{
		return null;
	}

	/**
	 * The value as an SQL literal, for a table's definition (its default value): NULL, a number or a boolean as it
	 * is written, any other value as a text between single quotes, a quote in it doubled.
	 */
	public String formatValue(Column col, Object value, int flags)
	{
		if (value == null)
			return "NULL";
		// Example: 12.5 stays 12.5 and true becomes TRUE; toUpperCase only changes booleans.
		if (value instanceof Number || value instanceof Boolean)
			return value.toString().toUpperCase();
		// Example: O'Brien becomes 'O''Brien'; dates and other objects are written using their
		// toString.
		return '\'' + value.toString().replace("'", "''") + '\'';
	}

	/**
	 * CREATE INDEX for a column that is indexed (UNIQUE for a key) or a composite key, its components then being the
	 * columns; "" for any other column and for the primary key, which the table's definition holds.
	 */
	public String buildIndexStatement(Table table, Column col)
	{
		// A composite key gets an index even when it isn't flagged as indexed; a primary key never
		// gets one here.
		if (col.isPrimaryKey() || !(col.isIndexed() || col.isCompositeKey()))
			return "";
		// Keys and index type 1 get a unique index; any other indexed column gets a plain one.
		StringBuffer sb = new StringBuffer(col.isKey() || col.getIndexType() == 1 ? "CREATE UNIQUE INDEX " : "CREATE INDEX ");
		// The index is named table_column, e.g. T_name, quoted by the dialect; the table part uses
		// the table's quoted SQL name.
		sb.append(quoteIdentifier(table.getSqlName(false, this) + '_' + col.getSqlName(false, this))).append(" ON ").append(table.getSqlName(true, this)).append(" (");
		if (col.isCompositeKey())
		{
			// Components follow the key order of getComponents, each one quoted, with a comma only
			// between names.
			for (Iterator it = col.getComponents().keySet().iterator(); it.hasNext();)
				sb.append(quoteIdentifier((String) it.next())).append(it.hasNext() ? ", " : "");
		}
		else
			sb.append(col.getSqlName(true, this));
		return sb.append(')').toString();
	}

	/** A dialect of no query syntax of its own has no parser. */
	public QueryParsing createQueryParser()
	{
		return null;
	}
}
