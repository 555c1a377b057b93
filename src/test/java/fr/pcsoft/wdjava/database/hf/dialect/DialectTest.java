/*
 * Runs each dialect against live MariaDB and PostgreSQL servers through their JDBC drivers.
 * onMariaDb and onPostgreSql open a connection and add the dialect to opened, so that the @After
 * method drops the shared dialect_test table and closes every connection even when a test fails.
 * createTestTable rebuilds the table each time it is called, so no test depends on rows that
 * another test left. Dialect calls report failure by returning false or -1, so the tests then read
 * the connection, errorMessage and errorCode fields.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;

/**
 * The dialects against real servers: MariaDB for MysqlDialect and SqlDialect, PostgreSQL for GenericDialect and
 * BaseDialect. The servers are on this machine (the host is the setting db.host), each with the user and database
 * andomo (password andomo), as .ci/run starts them.
 */
public class DialectTest
{
	/**
	 * The system property db.host moves every test to another server; without it the tests use
	 * localhost.
	 */
	private static final String HOST = System.getProperty("db.host", "localhost");
	private static final String MARIADB = "org.mariadb.jdbc.Driver";
	private static final String POSTGRESQL = "org.postgresql.Driver";
	/**
	 * The empty parameter list for statements that have no placeholders.
	 */
	private static final Object[] NONE = new Object[0];

	/**
	 * Only the dialects opened in the current test: JUnit builds a new instance, and so a new
	 * list, for each test.
	 */
	private final List<AbstractDialect> opened = new ArrayList<>();

	private <D extends AbstractDialect> D onMariaDb(D dialect)
	{
		// no database in the url: the dialect makes the one named its catalog
		assertTrue(dialect.errorMessage, dialect.openConnection(MARIADB, "jdbc:mariadb://" + HOST + "/", "andomo", "andomo", "andomo"));
		// The dialect is added only after its connection opened, so close() never meets a null
		// connection.
		opened.add(dialect);
		return dialect;
	}

	private <D extends AbstractDialect> D onPostgreSql(D dialect)
	{
		// The PostgreSQL URL names the database itself.
		assertTrue(dialect.errorMessage, dialect.openConnection(POSTGRESQL, "jdbc:postgresql://" + HOST + "/andomo", "andomo", "andomo", "andomo"));
		opened.add(dialect);
		return dialect;
	}

	@After
	public void close() throws Exception
	{
		for (AbstractDialect dialect : opened)
		{
			// The table is dropped before the connection closes, because a closed connection can
			// no longer drop it.
			dialect.connection.createStatement().execute("DROP TABLE IF EXISTS dialect_test");
			dialect.connection.close();
		}
	}

	/** dialect_test (id int auto-numbered key, name unique) with one row, "O'Brien", inserted with a parameter. */
	private static Table createTestTable(AbstractDialect dialect, String autoIncrement)
	{
		// The drop runs first so that a table left by a failed test doesn't stop the create.
		assertTrue(dialect.executeWithParams("DROP TABLE IF EXISTS dialect_test", NONE));
		assertTrue(dialect.executeWithParams("CREATE TABLE dialect_test (id INT " + autoIncrement + " PRIMARY KEY, name VARCHAR(20) UNIQUE)", NONE));
		// The name is bound as a parameter, so its apostrophe needs no quoting; errorMessage is
		// the assertion's message, so a failure shows the server's words.
		assertTrue(dialect.errorMessage, dialect.executeWithParams("INSERT INTO dialect_test (id, name) VALUES (?, ?)", new Object[] { 1, "O'Brien" }));
		// The Table only describes the columns created above, for the dialect calls that take a
		// Table.
		return new Table("dialect_test", new Column[] { new Column("id", 5, 0), new Column("name", 2, 20) });
	}

	private static Column column(Table table, String name)
	{
		// The columns are looked up by name, and the result needs a cast to Column.
		return (Column) table.getColumns().get(name);
	}

	@Test
	public void eachDialectOpensItsConnectionThroughTheDriverNamed() throws Exception
	{
		MysqlDialect mysql = onMariaDb(new MysqlDialect());
		// isValid(5) asks the server, waiting at most 5 seconds; the catalog is the database that
		// was passed to openConnection.
		assertTrue(mysql.connection.isValid(5));
		assertEquals("andomo", mysql.connection.getCatalog());
		assertTrue(onPostgreSql(new GenericDialect()).connection.isValid(5));
		assertTrue(onPostgreSql(new BaseDialect()).connection.isValid(5));
	}

	@Test
	public void sqlDialectOpensItsConnectionReadingUncommitted() throws Exception
	{
		SqlDialect sql = onMariaDb(new SqlDialect());
		assertEquals(Connection.TRANSACTION_READ_UNCOMMITTED, sql.connection.getTransactionIsolation());
		assertEquals("andomo", sql.connection.getCatalog());
	}

	@Test
	public void aConnectionThatCantOpenLeavesItsError()
	{
		MysqlDialect mysql = new MysqlDialect();
		// A driver class that can't be loaded makes openConnection return false, with the class
		// name in the message.
		assertFalse(mysql.openConnection("org.example.NoDriver", "jdbc:mariadb://" + HOST + "/", "andomo", "andomo", ""));
		assertTrue(mysql.errorMessage, mysql.errorMessage.contains("org.example.NoDriver"));
		assertFalse(mysql.openConnection(MARIADB, "jdbc:mariadb://" + HOST + "/", "andomo", "wrong", "andomo"));
		// A wrong password keeps the server's code 1045, and the category for that code is 99,
		// which every unmapped error gets.
		assertEquals(1045, mysql.errorCode); // access denied
		assertEquals(99, mysql.getErrorCategory());
		SqlDialect sql = new SqlDialect();
		assertFalse(sql.openConnection(POSTGRESQL, "jdbc:postgresql://" + HOST + "/andomo", "andomo", "wrong", ""));
		assertTrue(sql.errorMessage, sql.errorMessage.contains("andomo"));
		// After a failed open the connection stays null.
		assertEquals(null, sql.connection);
	}

	@Test
	public void eachDialectMapsServerErrorsToItsCategories()
	{
		MysqlDialect mysql = onMariaDb(new MysqlDialect());
		createTestTable(mysql, "AUTO_INCREMENT");
		// A new id with the same name breaks the unique name column: category 1, and the message
		// names the duplicated value.
		assertFalse(mysql.executeWithParams("INSERT INTO dialect_test (id, name) VALUES (?, ?)", new Object[] { 2, "O'Brien" }));
		assertEquals(1, mysql.getErrorCategory()); // duplicate key
		assertTrue(mysql.errorMessage, mysql.errorMessage.contains("O'Brien"));
		assertFalse(mysql.executeWithParams("SELECT nothing FROM dialect_test", NONE));
		assertEquals(3, mysql.getErrorCategory()); // unknown column
		assertFalse(mysql.executeWithParams("SELECT id FROM no_such_table", NONE));
		// The missing table gets category 70018, the same number that GenericDialect gives for
		// every error.
		assertEquals(70018, mysql.getErrorCategory()); // missing table
		assertFalse(mysql.executeWithParams("SELEC id", NONE));
		assertEquals(99, mysql.getErrorCategory());

		// the base category is the server's code
		SqlDialect sql = onMariaDb(new SqlDialect());
		assertFalse(sql.executeWithParams("INSERT INTO dialect_test (id, name) VALUES (?, ?)", new Object[] { 2, "O'Brien" }));
		assertEquals(1062, sql.getErrorCategory());
		assertFalse(sql.executeWithParams("SELECT id FROM no_such_table", NONE));
		assertEquals(1146, sql.getErrorCategory());

		// GenericDialect tells the category from the message: with its hidden words, every error is a missing table
		GenericDialect generic = onPostgreSql(new GenericDialect());
		createTestTable(generic, "");
		assertFalse(generic.executeWithParams("INSERT INTO dialect_test (id, name) VALUES (?, ?)", new Object[] { 2, "O'Brien" }));
		assertTrue(generic.errorMessage, generic.errorMessage.contains("duplicate key"));
		assertEquals(70018, generic.getErrorCategory());
		assertFalse(generic.executeWithParams("SELECT nothing FROM dialect_test", NONE));
		assertEquals(70018, generic.getErrorCategory());

		BaseDialect base = onPostgreSql(new BaseDialect());
		assertFalse(base.executeWithParams("SELECT id FROM no_such_table", NONE));
		assertTrue(base.errorMessage, base.errorMessage.contains("no_such_table"));
		// BaseDialect puts even a missing table into category 0.
		assertEquals(0, base.getErrorCategory());
	}

	@Test
	public void capabilitiesComeFromTheDialectOrElseTheServer()
	{
		MysqlDialect mysql = onMariaDb(new MysqlDialect());
		assertTrue(mysql.supportsAutoIncrement());
		assertFalse(mysql.supportsSchemas());
		assertTrue(mysql.supportsViews());
		assertTrue(mysql.supportsForeignKeys());
		assertTrue(mysql.implementsAlterTable());
		// MysqlDialect gives fixed answers, among them names of at most 64 characters.
		assertEquals(64, mysql.getMaxNameLength());

		SqlDialect sql = onMariaDb(new SqlDialect());
		assertTrue(sql.supportsAutoIncrement());
		assertFalse(sql.supportsSchemas());
		assertFalse(sql.implementsAlterTable());
		// SqlDialect has no alter table support and a maximum name length of 0.
		assertEquals(0, sql.getMaxNameLength());
		Table table = createTestTable(sql, "AUTO_INCREMENT");
		// The server reports that id, created with AUTO_INCREMENT, is auto-numbered and that name
		// isn't; neither counts as an identity column.
		assertTrue(sql.isAutoIncrement(table, column(table, "id")));
		assertFalse(sql.isAutoIncrement(table, column(table, "name")));
		assertFalse(sql.isIdentityColumn(table, column(table, "id")));
		// No generated key is reported, since the row was inserted with an explicit id.
		assertEquals(null, sql.getGeneratedKeyValue());

		GenericDialect generic = onPostgreSql(new GenericDialect());
		assertTrue(generic.supportsAutoIncrement());
		assertTrue(generic.supportsSchemas());
		assertFalse(generic.supportsViews());
		assertFalse(generic.supportsForeignKeys());
		// GenericDialect claims schemas and a 63-character limit, but neither views nor foreign
		// keys.
		assertEquals(63, generic.getMaxNameLength());

		BaseDialect base = onPostgreSql(new BaseDialect());
		// BaseDialect has no auto-numbering but does support views and alter table.
		assertFalse(base.supportsAutoIncrement());
		assertTrue(base.supportsViews());
		assertTrue(base.implementsAlterTable());
	}

	@Test
	public void genericDialectConvertsServerValuesToTheWlType() throws Exception
	{
		GenericDialect generic = onPostgreSql(new GenericDialect());
		// One row of PostgreSQL values of several types; convertValue's second argument is the
		// target type code.
		ResultSet rs = generic.connection.createStatement().executeQuery("SELECT '42', true, 3.25::numeric, TIMESTAMP '2024-02-29 10:11:12', 7::int8, 0");
		assertTrue(rs.next());
		// The text '42' to type 5 gives the Integer 42, true to type 4 the byte 1, and the int 0
		// to type 37 Boolean.FALSE.
		assertEquals(Integer.valueOf(42), generic.convertValue(rs.getObject(1), 5));
		assertEquals(Byte.valueOf((byte) 1), generic.convertValue(rs.getObject(2), 4));
		assertEquals(Double.valueOf(3.25), generic.convertValue(rs.getObject(3), 7));
		assertEquals(Timestamp.valueOf("2024-02-29 10:11:12"), generic.convertValue(rs.getObject(4), 34));
		assertEquals(Short.valueOf((short) 7), generic.convertValue(rs.getObject(5), 3));
		assertEquals(Boolean.FALSE, generic.convertValue(rs.getObject(6), 37));
		// An Integer to type 28 gives its text, and null stays null whatever the target type.
		assertEquals("42", generic.convertValue(Integer.valueOf(42), 28));
		assertEquals(null, generic.convertValue(null, 5));

		// the other dialects keep the driver's value
		Object value = rs.getObject(3);
		// MysqlDialect gives back the very object that the driver returned.
		assertSame(value, onMariaDb(new MysqlDialect()).convertValue(value, 5));
	}

	@Test
	public void sqlDialectReadsTimesAsTimestamps() throws Exception
	{
		SqlDialect sql = onMariaDb(new SqlDialect());
		Column time = new Column("t", 14, 0);
		ResultSet rs = sql.connection.createStatement().executeQuery("SELECT CAST('12:34:56' AS TIME)");
		assertTrue(rs.next());
		// SqlDialect reads a TIME column as a Timestamp, whose toString puts the time of day at
		// characters 11 to 19; MysqlDialect gives a java.sql.Time.
		Object value = sql.getTime(time, rs, 1);
		assertEquals(Timestamp.class, value.getClass());
		assertEquals("12:34:56", value.toString().substring(11, 19));
		Object plain = onMariaDb(new MysqlDialect()).getTime(time, rs, 1);
		assertEquals(Time.valueOf("12:34:56"), plain);
	}

	@Test
	public void rowCountAndAutoIncrementQueriesFailCleanlyOnTheirHiddenWords()
	{
		MysqlDialect mysql = onMariaDb(new MysqlDialect());
		Table table = createTestTable(mysql, "AUTO_INCREMENT");
		Column id = column(table, "id");
		// countRows returns -1 on failure and leaves the server's code, here 1064, a syntax error;
		// isAutoIncrement returns false and leaves a message.
		assertEquals(-1, mysql.countRows(table, id));
		assertEquals(1064, mysql.errorCode); // syntax error
		assertFalse(mysql.isAutoIncrement(table, id));
		assertNotNull(mysql.errorMessage);

		SqlDialect sql = onMariaDb(new SqlDialect());
		assertEquals(-1, sql.countRows(table, id));
		assertEquals(1065, sql.errorCode); // empty query

		GenericDialect generic = onPostgreSql(new GenericDialect());
		table = createTestTable(generic, "");
		id = column(table, "id");
		// errorMessage is reset first, so that the next assertion proves this very call filled it
		// in.
		generic.errorMessage = null;
		assertEquals(-1, generic.countRows(table, id));
		assertTrue(generic.errorMessage, generic.errorMessage.contains("syntax error"));
		generic.errorMessage = null;
		assertFalse(generic.isAutoIncrement(table, id));
		assertTrue(generic.errorMessage, generic.errorMessage.contains("syntax error"));
	}

	@Test
	public void createStatementsOfHiddenWordsFailAtTheServer()
	{
		Table table = new Table("dialect_test", new Column[] { new Column("id", 5, 0) });
		MysqlDialect mysql = onMariaDb(new MysqlDialect());
		// Only the first statement is sent, and the server rejects it with a syntax error.
		assertFalse(mysql.executeWithParams(mysql.buildCreateStatements(table)[0], NONE));
		assertEquals(1064, mysql.errorCode); // syntax error
		// SqlDialect's statement is empty
		SqlDialect sql = onMariaDb(new SqlDialect());
		String[] statements = sql.buildCreateStatements(table);
		// SqlDialect builds a single statement.
		assertEquals(1, statements.length);
		assertFalse(sql.executeWithParams(statements[0], NONE));
		assertEquals(1065, sql.errorCode); // empty query
	}

	@Test
	public void genericDialectCreatesTheTableItDescribes()
	{
		GenericDialect generic = onPostgreSql(new GenericDialect());
		Column id = new Column("id", 5, 0);
		id.setPrimaryKey(true);
		Column code = new Column("code", 2, 8);
		// code is made a key, and the insert with a second "A" shows that key to be unique.
		code.setKey(true);
		Column label = new Column("label", 28, 40);
		// label gets index type 2 and a not-null rule; the last insert shows that it still takes
		// duplicates.
		label.setIndexType(2);
		label.setNotNull(true);
		Table table = new Table("dialect_test", new Column[] { id, code, label });
		String[] statements = generic.buildCreateStatements(table);
		// Two statements come back, and they are run in order, each of which must succeed.
		assertEquals(2, statements.length);
		for (String statement : statements)
			assertTrue(generic.errorMessage, generic.executeWithParams(statement, NONE));
		// tableExists finds the created table in the database by name and type TABLE, and reports
		// an absent table as false.
		assertTrue(generic.tableExists("andomo", "", "dialect_test", "", "TABLE"));
		assertFalse(generic.tableExists("andomo", "", "no_such_table", "", "TABLE"));

		String insert = "INSERT INTO dialect_test (id, code, label) VALUES (?, ?, ?)";
		assertTrue(generic.errorMessage, generic.executeWithParams(insert, new Object[] { 1, "A", "x" }));
		assertFalse(generic.executeWithParams(insert, new Object[] { 2, "A", "x" })); // code is unique
		assertFalse(generic.executeWithParams(insert, new Object[] { 1, "B", "x" })); // id is the primary key
		assertFalse(generic.executeWithParams(insert, new Object[] { 3, "C", null })); // label takes no null
		assertTrue(generic.errorMessage, generic.executeWithParams(insert, new Object[] { 4, "D", "x" })); // label takes duplicates
	}
}
