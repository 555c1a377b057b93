/*
 * Implements a dialect that hands SQL text generation, value conversion and quoting to SqlHelper.
 * It runs its own queries on the inherited connection only for row counts and auto-increment
 * checks. Query failures are not thrown: the SQL error code and localized message go into
 * errorCode and errorMessage, and the method returns a fallback value. Fixed strings come from a
 * static table decoded once when the class loads.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.sql.SqlHelper;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Implémentation de base de la factory de dialecte.
 * 
 */

public class GenericDialect extends AbstractDialect implements Dialect {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int mapErrorCode(SQLException e) {
		String message = e.getMessage().toLowerCase();
		// The message is lowercased before matching. A start with fragments[10] gives 70018,
		// fragments[9] anywhere gives 1, and anything else gives 99; the start test wins when both
		// hold.
		return message.startsWith(fragments[10]) ? 70018 : message.indexOf(fragments[9]) >= 0 ? 1 : 99;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsForeignKeys() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsViews() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long countRows(Table table, Column pk) {
		long result = -1;
		Statement stmt = null;
		try {
			StringBuffer sl = new StringBuffer();
			// The query text is fragments[6], the key column's SQL name, fragments[7] and the
			// table's SQL name; the count is read from column 1 of the first row.
			sl.append(fragments[6]).append(pk.getSqlName(true, this)).append(fragments[7]).append(table.getSqlName(true, this));
			stmt = connection.createStatement();
			stmt.executeQuery(sl.toString());
			// No row gives 0; a query error skips this return and falls through to the -1 at the
			// end.
			return (stmt.getResultSet().next()) ? stmt.getResultSet().getLong(1) : 0;
		} catch (SQLException e) {
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e2) {
				errorCode = e2.getErrorCode();
				errorMessage = e2.getLocalizedMessage();
				// a failed close reports -1
				return result;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object convertValue(Object value, int wlType) {
		return SqlHelper.convertValue(value, wlType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTypeName(int wlType) {
		String result;
		// Codes 42 and 44 share one type name from the table; every other code uses the inherited
		// mapping.
		switch (wlType) {
		case 42:
		case 44:
			result = fragments[8];
			break;
		default:
			result = super.getTypeName(wlType);
			break;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDialectName() {
		return fragments[11];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String formatObjectName(String catalog, String schema, String name, String alias, int asType) {
		return SqlHelper.formatObjectName(catalog, schema, name, alias, asType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildLimitClause(String catalog, String schema, String skip, String alias, long offset, long limit, String outerFrom, boolean useAlias) {
		return SqlHelper.buildLimitClause(catalog, schema, skip, alias, offset, limit, outerFrom, useAlias);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean tableExists(String catalog, String schema, String table, String alias, String tableType) {
		// An empty catalog is rebuilt from the alias, or from the project name plus fragments[4]
		// when the alias is empty too. A name without '.' gets fragments[4] appended, e.g. alias
		// "app" becomes "app" + fragments[4], and the catalog becomes fragments[5] + that name;
		// super receives the rewritten alias.
		if (catalog.equals("")) {
			String appName = alias;
			if (appName.equals("")) {
				appName = WDProjet.getInstance().getNom() + fragments[4];
			}
			if (appName.indexOf('.') == -1) {
				appName += fragments[4];
			}
			alias = appName;
			catalog = fragments[5] + appName;
		} else {
			// A given catalog is prefixed with fragments[5] unless its lowercased form already
			// starts with fragments[3].
			if (!catalog.toLowerCase().startsWith(fragments[3])) {
				catalog = fragments[5] + catalog;
			}
		}
		return super.tableExists(catalog, schema, table, alias, tableType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] buildCreateStatements(Table table) {
		return SqlHelper.buildCreateStatements(table);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String quoteIdentifier(String name) {
		return SqlHelper.quoteIdentifier(name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsAutoIncrement() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAutoIncrement(Table table, Column col) {
		Statement stmt = null;
		boolean result = false;
		try {
			StringBuffer sl = new StringBuffer();
			// The query joins fragments[2], the column name, fragments[0], the table name and
			// fragments[1]; only the result-set metadata for column 1 is read, never a row.
			sl.append(fragments[2]).append(col.getSqlName(true, this)).append(fragments[0]).append(table.getSqlName(true, this)).append(fragments[1]);
			stmt = connection.createStatement();
			stmt.executeQuery(sl.toString());
			// Stays false if the query fails; a failed close records its error but keeps the value
			// already read.
			result = stmt.getResultSet().getMetaData().isAutoIncrement(1);
		} catch (SQLException e) {
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e2) {
				errorCode = e2.getErrorCode();
				errorMessage = e2.getLocalizedMessage();
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getErrorCategory() {
		return errorCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildColumnDefinition(Table table, Column col) {
		return SqlHelper.buildColumnDefinition(table, col);
	}

	/**
	 * XORs each character in place with a key that repeats every five positions (11, 15, 102, 102,
	 * 51) and returns the interned result.
	 */
	private static String decode(char[] enc) {

		for (int i = 0, length = enc.length; i < length; ++i) {
			char ch1 = enc[i];
			int k;
			switch (i % 5) {
			case 0:
				k = 11;
				break;
			case 1:
				k = 15;
				break;
			case 2:
				k = 102;
				break;
			case 3:
				k = 102;
				break;
			default:
				k = 51;
			}
			enc[i] = (char) (ch1 ^ k);
		}
		return new String(enc).intern();

	}

	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		// A one-character input is XORed with 51 first, so it ends up XORed with both 51 and 11.
		if (c.length == 1) {
			c[0] ^= 51;
		}
		return c;
	}

	/**
	 * Built during class initialisation; the methods above read indexes up to 11.
	 */
	private final static String fragments[] = { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };
}
