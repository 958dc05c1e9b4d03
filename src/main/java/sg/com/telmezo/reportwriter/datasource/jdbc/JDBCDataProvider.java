/*
 * Runs the query described by a JDBCDataSource and returns its rows as an Enumeration. getData
 * reads nine settings from the PropertyManager under keys prefixed with the data source name,
 * passing the data source's own values as defaults, and may let the user edit them. It then
 * connects and runs either a plain query or a callable statement, using bindParameters and
 * resolveSqlType on the callable path. The connection, statement and result set stay open in
 * fields after getData returns, because the enumeration reads the live result set, so close must
 * be called afterwards.
 */
package sg.com.telmezo.reportwriter.datasource.jdbc;

import elixir.util.EmptyEnumeration;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import sg.com.telmezo.reportwriter.datasource.AbstractDataProvider;
import sg.com.telmezo.reportwriter.ui.ParameterPrompt;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.JDBCManager;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.ResultSetEnumeration;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

final class JDBCDataProvider extends AbstractDataProvider {
  
  /**
   * Type names accepted in the IN parameter list; each index matches a type constant below, and
   * the java.sql.Timestamp entry at index 10 is matched by its number in bindParameters.
   */
  static final String[] javaTypeNames = {
    "boolean",
    "byte",
    "short",
    "int",
    "long",
    "float",
    "double",
    "java.lang.String",
    "java.sql.Date",
    "java.sql.Time",
    "java.sql.Timestamp"
  };
  
  static final int typeBoolean = 0;
  static final int typeByte = 1;
  static final int typeShort = 2;
  static final int typeInt = 3;
  static final int typeLong = 4;
  static final int typeFloat = 5;
  static final int typeDouble = 6;
  static final int typeString = 7;
  static final int typeDate = 8;
  static final int typeTime = 9;
  
  /**
   * Binds parameter rows to consecutive placeholders from startindex. Element 1 of a row is one of
   * javaTypeNames, element 2 the value as text, and element 0 is not read. The index advances for
   * every row, even when no type matches or the setter's SQLException is logged, so later rows
   * keep their positions. Rows (int, 5) and (java.lang.String, abc) with startindex 2 call
   * setInt(2, 5) and setString(3, "abc").
   */
  static void bindParameters(CallableStatement stmt, Vector params, int startindex) {
    int ndx = startindex;
    
    for (Enumeration e = params.elements(); e.hasMoreElements() ;) {
        Vector line = (Vector)e.nextElement();
        
        String cls = (String) line.elementAt(1) ;
        String value = (String) line.elementAt(2);
        try {
         if (cls.equals(javaTypeNames[typeBoolean]) ) {
          stmt.setBoolean(ndx, Boolean.valueOf(value).booleanValue());
         }
        else if ( cls.equals(javaTypeNames[typeByte]) ) {
          stmt.setByte(ndx, Byte.parseByte(value));
        }
        else if ( cls.equals(javaTypeNames[typeShort]) ) {
          stmt.setShort(ndx, Short.parseShort(value));
        }
        else if ( cls.equals(javaTypeNames[typeInt]) ) {
          stmt.setInt(ndx, Integer.parseInt(value));
        }
        else if ( cls.equals(javaTypeNames[typeLong]) ) {
          stmt.setLong(ndx, Long.parseLong(value));
        }
        else if ( cls.equals(javaTypeNames[typeFloat]) ) {
          stmt.setFloat(ndx, Float.valueOf(value).floatValue());
        }
        else if ( cls.equals(javaTypeNames[typeDouble]) ) {
          stmt.setDouble(ndx, Double.valueOf(value).doubleValue());
        }
        else if ( cls.equals(javaTypeNames[typeString]) ) {
          stmt.setString(ndx, value);
        }
        else if ( cls.equals(javaTypeNames[typeDate]) ) {
          // Date.valueOf expects yyyy-mm-dd, Time.valueOf hh:mm:ss and Timestamp.valueOf
          // yyyy-mm-dd hh:mm:ss with optional fractions; other text throws
          // IllegalArgumentException, which passes out of this method.
          stmt.setDate(ndx, java.sql.Date.valueOf(value));
        }
        else if ( cls.equals(javaTypeNames[typeTime]) ) {
          stmt.setTime(ndx, java.sql.Time.valueOf(value));
        }
        else if ( cls.equals(javaTypeNames[10]) ) {
          stmt.setTimestamp(ndx, Timestamp.valueOf(value));
        }
        } catch (SQLException se) {
            System.err.println("SQLException: "+se);
        }
        ndx += 1;
    }
  }
  
  /**
   * Reads a constant named by its qualified name. The last dot-separated token is the field, and
   * everything before the last dot is the class. java.sql.Types.INTEGER gives class java.sql.Types
   * and field INTEGER, read with getInt. A name with no dot, or any failure to load or read the
   * field, returns 0.
   */
  static int resolveSqlType(String className) {
    
    String result = "";
    String constName = "";
    StringTokenizer st = new StringTokenizer(className,".");
    int items = st.countTokens()-1;
    if ( items>0 ) {
        for(int i=0;i<items;i++)
        st.nextToken();
        constName = st.nextToken();
    }
    else 
        return 0;
        
    // For java.sql.Types.INTEGER: 22 characters minus 7 for INTEGER minus 1 for the dot leaves the
    // 14 characters of java.sql.Types.
    String clsName = className.substring(0,className.length()-constName.length()-1);

    try {
      Class clazz = Class.forName(clsName);
      Field f = clazz.getDeclaredField(constName);
    return f.getInt(clazz);
    }
    catch (Exception e) {
      System.err.println("Exception: "+e);
      return 0;
    }
  } 
  
  /**
   * Open JDBC resources from the last getData call, kept so close can release them once the
   * enumeration has been read.
   */
  private JDBCDataSource dataSource;
  private Connection connection = null;
  private Statement statement = null;
  private ResultSet resultSet = null;

  public JDBCDataProvider(JDBCDataSource dataSource) {
    this.dataSource = dataSource;
  }
 

  /**
   * Returns an empty enumeration when the user cancels the prompt or a SQLException occurs, which
   * is also shown in an error dialog.
   */
  public Enumeration getData() {
    String prefix = dataSource.getName()+".";
    
    PropertyManager manager = PropertyManager.current();
    // The slots keep a fixed order so the array returned by ParameterPrompt maps back to the same
    // keys by index below.
    String[] defaultValuesdata = new String[9];
    defaultValuesdata[0] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.jdbcdriver",dataSource.getJDBCDriver().trim());
    defaultValuesdata[1] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.dburl",dataSource.getDatabaseURL().trim());
    defaultValuesdata[2] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.username",dataSource.getUsername().trim());
    defaultValuesdata[3] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.password",dataSource.getPassword().trim());
    defaultValuesdata[4] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.sql",dataSource.getSQL().trim());
    defaultValuesdata[5] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.maxrows",dataSource.getMaxRows().trim());
    defaultValuesdata[6] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.outtype",dataSource.getOutType().trim());
    defaultValuesdata[7] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.inparameters",dataSource.getInParameters().trim());
    defaultValuesdata[8] = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.jdbcparams",dataSource.getJDBCStringProperties().trim());
    // The prompt is skipped only when elixir.report.showdpuidialog is exactly "no".
    if(!manager.getPropertyValue("elixir.report.showdpuidialog","yes").equals("no")) {
    defaultValuesdata = ParameterPrompt.replaceStringUsingUI(defaultValuesdata);
    if(ParameterPrompt.getCancelStatus())
    return new EmptyEnumeration();
    }
    
    // The edited values are added to the manager because the code below looks each setting up by
    // key again rather than reading the array.
    Properties tempProperties = new Properties();
    tempProperties.put(prefix+"elixir.report.ds.jdbc.jdbcdriver",defaultValuesdata[0]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.dburl",defaultValuesdata[1]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.username",defaultValuesdata[2]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.password",defaultValuesdata[3]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.sql",defaultValuesdata[4]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.maxrows",defaultValuesdata[5]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.outtype",defaultValuesdata[6]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.inparameters",defaultValuesdata[7]);
    tempProperties.put(prefix+"elixir.report.ds.jdbc.jdbcparams",defaultValuesdata[8]);    
    
    manager.add(tempProperties);
    
    boolean useCall = dataSource.getIsCallableStatment().trim().equals("true");
    
    // A non-empty OUT type means the procedure returns its rows through OUT parameter 1 rather
    // than as a query result.
    boolean isCursor = manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.outtype").length() > 0;
    
    try {
         if ( !JDBCManager.loadDriver(manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.jdbcdriver")) )	       
           throw new SQLException("Fail to load JDBC driver.");
           
        Driver driver = DriverManager.getDriver(manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.dburl"));
           
        Properties prop = new Properties();
        prop.put("user", manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.username"));
        prop.put("password", manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.password"));
        try {
        // Extra driver properties come from comma-separated name/value text; if parsing fails, the
        // connection is still tried with only user and password.
        String[][] jdbcProperties = StringUtil.convertValuePair(manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.jdbcparams"),",");
         for ( int i=0;i<jdbcProperties.length;i++ ) 
           prop.put(jdbcProperties[i][0], jdbcProperties[i][1]);
         } catch (Exception e) {
           System.err.println("Unable to load additional properties: "+e); 
         }
           connection = driver.connect(
           manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.dburl") ,prop);

      if ( useCall ) {
      
         this.statement = connection.prepareCall(
          manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.sql"));
          
         CallableStatement cstmt = (CallableStatement)this.statement;
        
         // With a cursor, placeholder 1 is the OUT parameter, so IN parameters bind from 2.
         if ( isCursor ) {
           cstmt.registerOutParameter(1, 
           resolveSqlType(manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.outtype")));
            
           bindParameters(cstmt, 
		    JDBCDataSource.parseParameterString(manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.inparameters"))	  
		  ,2);
		applyMaxRows(this.statement,  manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.maxrows"));
         	 cstmt.execute();
		  
          // The OUT value is cast to ResultSet, so the OUT type must make the driver return a
          // result set object here.
          resultSet = (ResultSet) cstmt.getObject(1);
         }
         else {
         bindParameters(cstmt, 
		    JDBCDataSource.parseParameterString(manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.inparameters"))     
		  ,1);
         applyMaxRows(this.statement,  manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.maxrows"));
          resultSet = cstmt.executeQuery();
         
         }
        }
      else {
        this.statement = connection.createStatement();
        applyMaxRows(this.statement,  manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.maxrows"));
        resultSet = this.statement.executeQuery(manager.getPropertyValue(prefix+"elixir.report.ds.jdbc.sql"));
      }

      // The result set is left open; close releases it after the enumeration is used.
      return new ResultSetEnumeration(resultSet);
    }
    catch (SQLException se) {
      JOptionPane.showMessageDialog(WindowOwner.current().getFrame(), se.toString(), "Connection Failure",JOptionPane.ERROR_MESSAGE);
      return new EmptyEnumeration();
    }
    finally {
      // The temporary settings are removed again unless this prefix equals the name from
      // ModelFactory.getPrimaryDatasourceName, whose values stay registered.
      String primaryName = ModelFactory.getPrimaryDatasourceName()+".";
      if ( tempProperties != null && primaryName != null && !prefix.equals(primaryName))
      manager.remove(tempProperties); 
    }
  }

  /**
   * Closes in reverse order of creation and clears the fields, so after a successful pass a second
   * call does nothing; a SQLException is only logged.
   */
  public void close() {
    try {
    if (resultSet != null)
      resultSet.close();
    if (statement != null)
      statement.close();
    if (connection != null)
      connection.close();
    resultSet = null;
    statement = null;
    connection = null;
    }
    catch (SQLException e) {
      System.err.println("SQLException: "+e);
    }
  }
  
  /**
   * "500" limits the statement to 500 rows. Empty or non-numeric text is swallowed and negative
   * numbers are ignored, leaving the driver's default. Zero is passed through, which JDBC treats
   * as no limit.
   */
  private void applyMaxRows(Statement stmt, String value) {
    try {
      Integer iii = Integer.valueOf(value);
        if ( iii.intValue() > -1 ) {
          stmt.setMaxRows(iii.intValue());
        }
     } catch (Exception ex) {}
  }
  
}
