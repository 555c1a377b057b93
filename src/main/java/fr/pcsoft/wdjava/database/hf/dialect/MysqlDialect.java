/*
 * Produces one database's SQL text, all assembled from the arguments and a static string table
 * decoded at class load: column definitions, create-table statements with key and index clauses,
 * object names with optional suffixes, and paging clauses. buildCreateStatements calls
 * buildColumnDefinition for each column, and defaults are rendered by formatValue. Auto-increment
 * detection and row counting run queries on the inherited connection. On failure they store the
 * SQL error code and message in errorCode and errorMessage, and getErrorCategory later turns that
 * stored code into a category.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.Table;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

/**
 * Implémentation de la factory de dialecte pour la base de données MySQL.
 * 
 */

public class MysqlDialect extends AbstractDialect implements Dialect {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDialectName() {
		return fragments[1];
	}

	public String getSuffix() {
		return fragments[38];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean checkKeyLength(String name, int keyLength) {
		// A positive key length is appended after fragments[0] before the inherited check, e.g.
		// name "k" with length 10 becomes "k" + fragments[0] + "10"; a zero or negative length
		// leaves the name unchanged.
		return super.checkKeyLength(keyLength > 0 ? name + fragments[0] + keyLength : name, keyLength);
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
			// The query joins fragments[4], the column name, fragments[3], the table name and
			// fragments[2]; only the metadata for result column 1 is read.
			sl.append(fragments[4]).append(col.getSqlName(true, this)).append(fragments[3]).append(table.getSqlName(true, this)).append(fragments[2]);
			stmt = connection.createStatement();
			stmt.executeQuery(sl.toString());
			// Remains false when the query fails; a failed close keeps the value already read.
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
	public boolean supportsAutoIncrement() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getErrorCategory() {
		int result;
		// Maps the code stored by the last failed query: 1054 gives 3, 1062 gives 1, 1146 gives
		// 70018, and anything else, including 0, gives 99.
		switch (errorCode) {
		case 1054:
			result = 3;
			break;
		case 1062:
			result = 1;
			break;
		case 1146:
			result = 70018;
			break;
		default:
			result = 99;
			break;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildColumnDefinition(Table table, Column col) {
		StringBuffer res = new StringBuffer("");
		res.append(col.getSqlName(true, this)).append(" ");
		int dataType = col.getType();
		// false when the type takes no default value
		boolean takesDefault = true;
		// Each type code appends one type text from the table. A code with no case appends nothing
		// after the name and space, though the default and not-null clauses may still follow.
		switch (dataType) {
		case 2:
		case 39: {
			int length = col.getSize();
			// Sizes above 256 switch to a type text that takes no default. For example, size 300
			// gives fragments[29] alone, while size 100 gives fragments[31] followed by 100.
			if (length > 256) {
				res.append(fragments[29]);
				takesDefault = false;
			} else {
				res.append(fragments[31]).append(length).append("");
			}
		}
			break;
		case 3: {
			res.append(fragments[27]);
		}
			break;
		case 4: {
			res.append(fragments[18]);
		}
			break;
		case 5: {
			res.append(fragments[24]);
		}
			break;
		case 6:
			res.append(fragments[12]);
			break;
		case 7:
		case 41: {
			res.append(fragments[13]);
		}
			break;
		case 9: {
			res.append(fragments[14]);
		}
			break;
		case 11: {
			res.append(fragments[21]);
		}
			break;
		case 12: {
			res.append(fragments[19]);
		}
			break;
		case 14: {
			res.append(fragments[22]);
		}
			break;
		case 17: {
			res.append(fragments[32]);
		}
			break;
		// Type 24, type 38 and long type 2/39 columns clear takesDefault, so a default value is
		// never written for them.
		case 24:
			res.append(fragments[23]);
			takesDefault = false;
			break;
		case 25: {
			res.append(fragments[28]);
		}
			break;
		case 26: {
			res.append(fragments[16]);
		}
			break;
		case 27:
			res.append(fragments[33]);
			break;
		case 28: {
			// Uses the same length-carrying text as short type 2/39 columns, but with no 256
			// limit.
			res.append(fragments[31]).append(col.getSize()).append("");
		}
			break;
		case 29:
		case 40:
			res.append(fragments[34]);
			break;
		case 30: {
			res.append(fragments[20]);
		}
			break;
		case 34: {
			res.append(fragments[15]);
		}
			break;
		case 35: {
			res.append(fragments[24]);
		}
			break;
		case 36: {
			res.append(fragments[25]);
		}
			break;
		case 37: {
			res.append(fragments[18]);
		}
			break;
		case 38: {
			res.append(fragments[30]);
			takesDefault = false;
		}
			break;
		default:
			break;
		}
		// The default is written only when it is present and allowed; the not-null clause is
		// checked on its own afterwards.
		if (col.getDefaultValue() != null && takesDefault) {
			res.append(fragments[26]).append(formatValue(col, col.getDefaultValue(), 0));
		}
		if (col.isNotNull()) {
			res.append(fragments[17]);
		}
		return res.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String formatObjectName(String catalog, String schema, String name, String alias, int asType) {
		StringBuffer asBuf = new StringBuffer("");
		asBuf.append(fragments[6]).append(catalog).append(fragments[3]).append(schema).append(name).append(alias);
		// An asType of -1 or less leaves the suffix off; e.g. 2 adds fragments[0] then 2.
		if (asType > -1) {
			asBuf.append(fragments[0]).append(asType);
		}
		return asBuf.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildLimitClause(String catalog, String schema, String skip, String alias, long offset, long limit, String outerFrom, boolean useAlias) {
		StringBuffer asBuf = new StringBuffer("");
		// The offset comes before the limit, separated by fragments[5]; e.g. offset 20 and limit
		// 10 end the text with "20" + fragments[5] + "10".
		asBuf.append(fragments[6])
				.append(catalog).append(fragments[3]).append(schema).append(skip).append(alias)
				.append(fragments[0]).append(offset).append(fragments[5]).append(limit);
		return asBuf.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] buildCreateStatements(Table table) {

		// Column definitions go into sl, each followed by fragments[5]. Key and index clauses
		// collect in indexBuf and are appended only after the trailing comma is trimmed.
		final StringBuffer sl = new StringBuffer(fragments[8]);
		sl.append(table.getSqlName(true, this)).append("");
		StringBuffer indexBuf = new StringBuffer();
		boolean hasPrimaryKey = false;
		for (Iterator it = table.getColumns().values().iterator(); it.hasNext();) {
			Column col = (Column) it.next();
			// A composite key column gets no definition of its own; it only adds an index clause
			// listing its component names.
			if (!col.isCompositeKey()) {
				sl.append(buildColumnDefinition(table, col));
				sl.append(fragments[5]);
			}
			// fragments[9] is used at most once, by the first primary key column or by the first
			// key column when no primary exists and the table is not multi-key. Later primary keys
			// and the other key columns get fragments[11].
			if (col.isPrimaryKey()) {
				if (!hasPrimaryKey) {
					indexBuf.append(fragments[9]);
					hasPrimaryKey = true;
				} else {
					indexBuf.append(fragments[11]);
				}
			} else if (col.isKey()) {
				if (hasPrimaryKey || table.isMultiKey()) {
					// on est en mode multiclef
					indexBuf.append(fragments[11]);
				} else {
					indexBuf.append(fragments[9]);
					hasPrimaryKey = true;
				}
			} else if (col.getIndexType() == 1) {
				indexBuf.append(fragments[11]);
			} else if (col.getIndexType() == 2) {
				indexBuf.append(fragments[10]);
			}
			if (col.isCompositeKey()) {
				indexBuf.append(col.getSqlName(true, this)).append("");
				Iterator keysIterator = col.getComponents().keySet().iterator();
				int colId = 0;
				while (keysIterator.hasNext()) {
					if (colId > 0) {
						indexBuf.append(fragments[5]);
					}
					indexBuf.append((String) keysIterator.next());
					colId++;
				}
				indexBuf.append("");
			} else if (col.isIndexed() || col.isPrimaryKey()) {
				indexBuf.append("").append(col.getSqlName(true, this));
				// For type 2 or 39 columns longer than 256, the size and fragments[7] are written.
				// The break inside the if skips the default branch, which shorter columns still
				// reach.
				switch (col.getType()) {
				case 2:
				case 39:
					if (col.getSize() > 256) {
						indexBuf.append("").append(col.getSize()).append(fragments[7]);
						break;
					}
					// shorter columns fall through
				default:
					indexBuf.append("");
				}
			}
		}
		// Nettoyage de la dernière virgule mise
		String statement = sl.toString().trim();
		// Drops one trailing comma when the trimmed statement ends with one, so the last column
		// definition is not followed by a separator.
		if (statement.lastIndexOf(',') == statement.length() - 1) {
			statement = statement.substring(0, statement.length() - 1);
		}

		statement += indexBuf.toString().trim();
		// Always returns a single statement, even when indexBuf is empty.
		return new String[] { statement + "" };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String quoteIdentifier(String name) {

		// Prefixes the name with fragments[37].
		return fragments[37] + name;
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
			// The query joins fragments[36], the key column name, fragments[35] and the table
			// name. It yields column 1 of the first row, 0 when no row comes back, and -1 after a
			// query error.
			sl.append(fragments[36]).append(pk.getSqlName(true, this)).append(fragments[35]).append(table.getSqlName(true, this));
			stmt = connection.createStatement();
			stmt.executeQuery(sl.toString());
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
	 * XORs each character in place with a key that repeats every five positions (104, 13, 98, 4,
	 * 34) and returns the interned result.
	 */
	private static String decode(char[] enc) {

		for (int i = 0, length = enc.length; i < length; ++i) {
			char ch1 = enc[i];
			int k;
			switch (i % 5) {
			case 0:
				k = 104;
				break;
			case 1:
				k = 13;
				break;
			case 2:
				k = 98;
				break;
			case 3:
				k = 4;
				break;
			default:
				k = 34;
			}
			enc[i] = (char) (ch1 ^ k);
		}
		return new String(enc).intern();

	}

	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		// A one-character input is XORed with 34 first, so it ends up XORed with both 34 and 104.
		if (c.length == 1) {
			c[0] ^= 34;
		}
		return c;
	}

	/**
	 * Built during class initialisation; the methods above read indexes up to 38.
	 */
	private final static String fragments[] = { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")) };
}
