/*
 * Keeps the dialect it was built with; it implements QueryParsing, which declares no methods.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.Dialect;

/**
 * The parser of the queries given in the SQL of a dialect.
 */
public class SqlQueryParser implements QueryParsing
{
	private final Dialect dialect;

	public SqlQueryParser(Dialect dialect)
	{
		this.dialect = dialect;
	}
}
