/*
 * The contract for one database engine's SQL over JDBC: connecting, running statements, naming and
 * quoting, generating definitions and limit or join clauses, counting rows and telling what the
 * engine supports. Calls that fail report it through their return value, false or -1, and keep the
 * error, whose category getErrorCategory then gives.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParsing;

/**
 * The SQL of one kind of database reached over JDBC: its connection, its names and statements, its capabilities and
 * the categories of its errors. The types are the WL type codes of {@link Column#getType()}.
 */
public interface Dialect
{
	/** Opens the connection through the JDBC driver class named; false, with the error kept, when it fails. */
	boolean openConnection(String driver, String url, String login, String password, String database);

	/** Runs a statement with its values as parameters; false, with the error kept, when it fails. */
	boolean executeWithParams(String sql, Object[] args);

	String getDialectName();

	/**
	 * The SQL type name for a WL type code.
	 */
	String getTypeName(int wlType);

	/** The value as the WL type holds it. */
	Object convertValue(Object value, int wlType);

	/** The category of the last error. */
	int getErrorCategory();

	boolean supportsAutoIncrement();

	boolean supportsForeignKeys();

	boolean supportsViews();

	boolean supportsSchemas();

	boolean implementsAlterTable();

	/** The longest name of a table, 0 when there is no limit or it isn't known. */
	int getMaxNameLength();

	boolean checkKeyLength(String name, int keyLength);

	boolean isIdentityColumn(Table table, Column column);

	Object getGeneratedKeyValue();

	/**
	 * The name in this dialect's quoting, as Column.getSqlName uses it when quoting is asked.
	 */
	String quoteIdentifier(String name);

	String formatObjectName(String catalog, String schema, String name, String alias, int asType);

	String buildLimitClause(String catalog, String schema, String skip, String alias, long offset, long limit, String outerFrom, boolean useAlias);

	String buildJoinCondition(String tableFrom, String tableTo);

	String buildColumnList(Table table);

	String buildColumnDefinition(Table table, Column column);

	String buildTypeDefinition(String multiplicateur, String typeSQL, String decimalesPrecision, String ajoutStrFinSQL, int typeColonne);

	String buildSizedDefinition(String multiplicateur, String typeSQL, String decimalesPrecision, String ajoutStrFinSQL, long precision, long decimales, String valTemp, boolean isUnicode);

	String[] buildCreateStatements(Table table);

	/** The rows of the table, counted on its key; -1, with the error kept, when the query fails. */
	long countRows(Table table, Column pk);

	boolean isAutoIncrement(Table table, Column column);

	boolean tableExists(String catalog, String schema, String table, String alias, String tableType);

	QueryParsing createQueryParser();
}
