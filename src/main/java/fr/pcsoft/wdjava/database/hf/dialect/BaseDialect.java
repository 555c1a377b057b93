/*
 * Supplies a minimal dialect whose name, suffix and object-name format come from a static string
 * table built once when the class loads. Methods that would need a database answer with fixed
 * values instead: false for auto-increment, null for definitions, quoting, create statements and
 * limit clauses, and 0 for row counts and error category.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.Table;

import java.util.Iterator;

/**
 * Implémentation de base de la factory de dialecte.
 * 
 */

public class BaseDialect extends AbstractDialect implements Dialect {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDialectName() {
		return fragments[5];
	}

	public String getSuffix() {
		return fragments[4];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildColumnList(Table table) {
		// Writes the keys of the table's column map in the order its key set yields them, with a
		// separator before each name after the first.
		StringBuffer slBuf = new StringBuffer(" ");
		int i = 0;
		for (Iterator itCol = table.getColumns().keySet().iterator(); itCol.hasNext();) {
			if (i > 0) {
				slBuf.append("");
			}
			slBuf.append("").append(itCol.next()).append("");
			++i;
		}
		return slBuf.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAutoIncrement(Table table, Column col) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsAutoIncrement() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildColumnDefinition(Table table, Column col) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String quoteIdentifier(String name) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] buildCreateStatements(Table table) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String formatObjectName(String catalog, String schema, String name, String alias, int asType) {
		StringBuffer asBuf = new StringBuffer("");
		// Arguments are joined in a fixed order with table strings between them: fragments[3],
		// catalog, fragments[2], schema, name, alias, fragments[1], asType, fragments[0].
		asBuf.append(fragments[3]).append(catalog).append(fragments[2]).append(schema).append(name).append(alias).append(fragments[1]).append(asType).append(fragments[0]);
		return asBuf.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildLimitClause(String catalog, String schema, String skip, String alias, long offset, long limit, String outerFrom, boolean useAlias) {

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long countRows(Table table, Column pk) {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getErrorCategory() {
		return 0;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions (105, 44, 9, 64,
	 * 56) and returns the interned result.
	 */
	private static String decode(char[] enc) {
		for (int i = 0, length = enc.length; i < length; ++i) {
			char ch1 = enc[i];
			int k;
			switch (i % 5) {
			case 0:
				k = 105;
				break;
			case 1:
				k = 44;
				break;
			case 2:
				k = 9;
				break;
			case 3:
				k = 64;
				break;
			default:
				k = 56;
			}
			enc[i] = (char) (ch1 ^ k);
		}
		return new String(enc).intern();

	}

	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		// A one-character input is XORed with 56 first, so it ends up XORed with both 56 and 105.
		if (c.length == 1) {
			c[0] ^= 56;
		}
		return c;
	}

	private final static String fragments[] = { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };
}
