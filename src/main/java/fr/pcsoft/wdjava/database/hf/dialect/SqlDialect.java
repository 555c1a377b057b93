/*
 * Generates SQL text for a JDBC-backed table layer: it maps numeric column type codes to SQL type
 * text, builds CREATE TABLE and index statements, join conditions and quoted identifiers, counts
 * rows, and opens connections. Every SQL fragment comes from the static texts table, which is
 * filled once at class load by passing each keyed char array through toKeyedChars and then decode.
 * Methods read that table by fixed index, so the fill order is part of the contract. Row counting
 * and connection setup work through the connection, errorCode and errorMessage fields that the
 * class inherits rather than declares.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParsing;
import fr.pcsoft.wdjava.database.hf.requete.parsing.SqlQueryParser;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class SqlDialect extends AbstractDialect implements Dialect
{
  /**
   * Template passed to TextUtils.substitute by quoteIdentifier, which supplies two arguments: the
   * unwrapped name and the name as given.
   */
  private static final String quotePattern = decode(toKeyedChars(""));


  /**
   * Holds 42 fragments (6 * 7 slots); each method reads a fixed slot, for example texts[6] for
   * getAutoIncrementKeyword.
   */
  private static final String[] texts;
  static
  {
    // The i++ sequence below fills slots 0 to 41 in order, so inserting or moving a line shifts
    // every index that later code relies on.
    texts = new String[6 * 7];
    int i = 0;
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));
    texts[i++] = decode(toKeyedChars(""));

  }
  
  @Override
  protected Object getTime(Column col, ResultSet rsCursor, int pos) throws SQLException 
  {
    // Time values are read as a full Timestamp rather than through the inherited reader.
    return rsCursor.getTimestamp(pos);
  }
  
  @Override
  public String getTypeName(int typeColonne)
  {
    // Codes 50 and 51 share one name, as do 54 and 55; any other code falls through to the
    // inherited mapping.
    switch (typeColonne)
    {
      case 50 :
      case 51 :
      {
        return texts[17];
      }
      case 54 :
      case 55 :
      {
        return texts[18];
      }
      default :
      {
        return super.getTypeName(typeColonne);
      }
    }
  }
  
  public String getAutoIncrementKeyword()
  {
    return texts[6];
  }    
  
  @Override
  public boolean isIdentityColumn(Table table,Column column)
  {
    return false;
  }
  
  @Override
  public Object getGeneratedKeyValue()
  {
    return null;
  }
  
  @Override
  public String buildJoinCondition(String tableFrom, String tableTo)
  {
    // tableTo appears twice and tableFrom once, placed between slots 22, 21, 20 and 19 in that
    // order.
    return new StringBuffer(texts[22]).append(tableTo).append(texts[21]).append(tableFrom).append(texts[20]).append(tableTo).append(texts[19]).toString();
  }  
  
  @Override
  public String buildTypeDefinition(String multiplicateur, String typeSQL, String decimalesPrecision, String ajoutStrFinSQL, int typeColonne) 
  {
    StringBuffer sbType = new StringBuffer("");
    // A non-negative code appends texts[13] followed by the number (0 gives texts[13] then "0");
    // -1 or lower uses texts[12] with no number.
    if (typeColonne > -1)
      sbType.append(texts[13]).append(typeColonne);
    else
      sbType.append(texts[12]);
    sbType.append(multiplicateur).append(texts[11]).append(typeSQL).append(decimalesPrecision).append(ajoutStrFinSQL);
    return sbType.toString();
  }

  @Override
  public String buildSizedDefinition(String multiplicateur, String typeSQL, String decimalesPrecision, String ajoutStrFinSQL, long precision, long decimales, String valTemp, boolean isUnicode) 
  {
    String result ="";
    // A definition is built only when precision is 0, with decimales cast to int and passed as the
    // type code; any other precision returns "". For example, precision 10 returns "".
    if (precision==0)
      result = buildTypeDefinition(multiplicateur, typeSQL, decimalesPrecision, ajoutStrFinSQL, (int)decimales);
    return result;
  }
  
  @Override
  public boolean openConnection(String driver, String url, String login, String password, String strDatabase)
  {
    boolean opened = super.openConnection(driver, url, login, password, strDatabase);
    if (opened)
    {
      try
      {
        if (connection != null)
        {
          DatabaseMetaData md = connection.getMetaData();
          // Read-uncommitted isolation is set only if the driver's metadata reports support for
          // it; otherwise the driver default stays.
          if (md.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED))
            connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
      }
      catch (SQLException e)
      {
        // A failure here is reported, but the method still returns the true result from the
        // inherited open, so callers see an open connection.
        WDErreurManager.reportError(Messages.format(texts[8],driver,url)+"\n"+Messages.format(texts[7],url,String.valueOf(e.getErrorCode()),e.getMessage()));
      }

    }
    return opened;
  }


  @Override
  public String getDialectName()
  {
    return texts[16];
  }
  
  @Override
  public long countRows(Table table, Column pk)
  {     
    // Returns -1 after a SQLException, 0 when the query yields no row, and otherwise the long in
    // column 1 of the first row. pk must be non-null.
    long rowCount = -1;
    Statement stmt = null;
    try
    {
      StringBuffer sql = new StringBuffer();
      // The query text is texts[15], the quoted key column name, texts[14] and then the quoted
      // table name.
      sql.append(texts[15]).append(pk.getSqlName(true, this)).append(texts[14]).append(table.getSqlName(true, this));
      stmt = connection.createStatement();
      stmt.executeQuery(sql.toString());
      if (stmt.getResultSet().next())
        return stmt.getResultSet().getLong(1);
      else
        return 0;
    }
    catch (SQLException e)
    {
      // The failure is recorded in the inherited fields instead of being thrown, so callers must
      // check for -1 and then read errorCode.
      errorCode = e.getErrorCode();
      errorMessage = e.getLocalizedMessage();
    }
    finally
    {
      if (stmt!=null)
      {
        try
        {
          // Runs even after the return inside try, so the statement is closed on every path.
          stmt.close();
        }
        catch (SQLException e)
        {
          errorCode = e.getErrorCode();
          errorMessage = e.getLocalizedMessage();
          // a statement that cannot be closed discards the count
          return rowCount;
        }
      }
    }
    return rowCount;        
  }
  

  @Override
  public String[] buildCreateStatements(Table table)
  {
    // Collects index statements in column iteration order; the table statement is inserted at
    // position 0 afterwards.
    ArrayList indexes = new ArrayList();
    StringBuffer statementSQL = new StringBuffer(texts[9]);
    statementSQL.append(table.getSqlName(true, this)).append("");
    Iterator iter = table.getColumns().values().iterator();
    while (iter.hasNext())
    {
      Column col = (Column)iter.next();
      // Composite-key columns get no column definition but still pass through buildIndexStatement
      // below.
      if (!col.isCompositeKey())
      {
        statementSQL.append(buildColumnDefinition(table, col));
        statementSQL.append(texts[10]);
      }
      
      String index = buildIndexStatement(table, col);
      // A null or empty index statement is dropped, so the array length is 1 plus the count of
      // non-empty index statements; three columns with one index give length 2.
      if (index!=null && !index.equals(""))
        indexes.add(index);
    }
    String statement = statementSQL.toString().trim();
    // If the trimmed text ends with a comma, exactly one comma is removed, so the last column
    // definition is not left with a trailing separator.
    if (statement.length()>0 && statement.lastIndexOf(',')==statement.length()-1)
      statement = statement.substring(0,statement.length()-1);
           
    indexes.add(0, statement+"");

    indexes.trimToSize();
    
    String[] result =  new String[indexes.size()];
    iter = indexes.iterator();
    int i=0;
    while (iter.hasNext())
    {
      result[i] = (String)iter.next();
      i++;
    }
    
    return result;
  }


  @Override
  public String buildColumnDefinition(Table table,Column column)
  {
    StringBuffer def = new StringBuffer("");
    def.append(column.getSqlName(true, this)).append(" ");
    // Several codes share a keyword: 3 and 9 use texts[23]; 11, 14 and 34 use texts[26]; 25, 27
    // and 35 use texts[35]; 5 and 26 use texts[39]. An unlisted code appends nothing, leaving only
    // the name and a space.
    switch (column.getType())
    {
      case 2 :
      case 39 :
      {
        // Only codes 2, 39 and 28 add the column size after their keyword.
        def.append(texts[36]).append(column.getSize()).append("");
        break;
      }
      case 3 :
      {
        def.append(texts[23]);
        break;
      }
      case 4 :
      {
        def.append(texts[24]);
        break;
      }
      case 5 :
      {
        def.append(texts[39]);
        break;
      }
      case 6 :
      {
        def.append(texts[33]);
        break;
      }
      case 7 :
      case 41 :
      {
        def.append(texts[30]);
        break;
      }
      case 9 :
      {
        def.append(texts[23]);
        break;
      }
      case 11 :
      {
        def.append(texts[26]);
        break;
      }
      case 12 :
      {
        def.append(texts[29]);
        break;
      }
      case 14 :
      {
        def.append(texts[26]);
        break;
      }
      case 17 :
      {
        def.append(texts[25]);
        break;
      }
      case 24 :
      {
        def.append(texts[32]);
        break;
      }
      case 25 :
      {
        def.append(texts[35]);
        break;
      }
      case 26 :
      {
        def.append(texts[39]);
        break;
      }
      case 27 :
      {
        def.append(texts[35]);
        break;
      }
      case 28 :
      {
        def.append(texts[34]).append(column.getSize()).append("");
        break;
      }
      case 29 :
      case 40 :
      {
        def.append(texts[37]);
        break;
      }
      case 30 :
      {
        def.append(texts[27]);
        break;
      }
      case 34 :
      {
        def.append(texts[26]);
        break;
      }
      case 35 :
      {
        def.append(texts[35]);
        break;
      }
      case 36 :
      {
        def.append(texts[28]);
        break;
      }
      case 37 :
      {
        def.append(texts[38]);
        break;
      }
      case 38 :
      {
        def.append(texts[41]);
        break;
      }
      default :
      {
        break;
      }
    }
    
    // Computed columns never get a default clause, even when a default value is set.
    if (column.getDefaultValue()!=null && !column.isComputed())
    {
      def.append(texts[40]).append(formatValue(column, column.getDefaultValue(), 0));
    }
    // The not-null suffix is left off primary-key columns.
    if (column.isNotNull() && !column.isPrimaryKey())
    {
      def.append(texts[31]);
    }    
    return def.toString();
  }

  @Override
  public boolean supportsSchemas()
  {
    return false;
  }

  @Override
  public boolean implementsAlterTable()
  {
    return false;
  }

  @Override
  public int getMaxNameLength()
  {
    return 0;
  }
  
  @Override
  public QueryParsing createQueryParser()
  {
    // Each call returns a new parser bound to this dialect.
    return new SqlQueryParser(this);    
  }  

  @Override
  public String quoteIdentifier(String name)
  {
    String inName = name;
    String quote = getIdentifierQuote();
    // A name already wrapped in the quote, and longer than one character, loses one character from
    // each end. With quote "\"", the input "\"Client\"" becomes Client.
    if (quote!=null && !quote.equals("") && name.startsWith(quote) && name.endsWith(quote) && name.length()>1)
      inName = name.substring(1, name.length()-1);
    return TextUtils.substitute(quotePattern,new String[] { inName, name });
  }

  @Override
  public boolean executeWithParams(String sql, Object[] args) {
    return super.executeWithParams(sql, args);
  }

  // XOR-decodes an obfuscated string constant with a 5-character key
  private static String decode(char ac[])
  {
    // Each character is XORed in place with a key chosen by i % 5: 96, 71, 85, 115 and then 75 for
    // remainder 4. For example, index 7 gives remainder 2 and key 85.
    for(int i = 0; ac.length > i; i++)
    {
      char c1 = ac[i];
      int j = 0;
      switch(i % 5)
      {
      default:
          j = 75;
          break;

      case 0:
          j = 96;
          break;

      case 1:
          j = 71;
          break;

      case 2:
          j = 85;
          break;

      case 3:
          j = 115;
          break;
      }
      ac[i] = (char)((c1 ^ j));
    }

    // The input array is overwritten and then interned, so identical results share one String
    // instance.
    return new String(ac).intern();
  }


  /**
   * Only a one-character input is changed here: it is XORed with 0x4b before decode applies key 96
   * at index 0. Longer inputs pass through unchanged.
   */
  private static char[] toKeyedChars(String s)
  {
    char[] ac = s.toCharArray();
    if(ac.length == 1)
    {
      ac[0] = (char)(ac[0] ^ 0x4b);
    }
    return ac;
  }
  
  
  /**
   * Types 11, 14 and 34 each surround name with their own pair of texts entries; any other type
   * returns "". For example, wrap("X", 5) returns "".
   */
  public static String wrap( String name,int type)
  {
    StringBuffer sb = new StringBuffer();
    switch (type) 
    {
    case 11:
      sb.append( texts[2]).append( name).append( texts[4]);
      break;
    case 14:
      sb.append( texts[0]).append( name).append( texts[5]);
      break;
    case 34:
      sb.append( texts[3]).append( name).append( texts[1]);
      break;
    }
    return  sb.toString();
  }

}
