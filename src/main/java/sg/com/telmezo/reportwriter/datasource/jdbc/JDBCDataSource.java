/*
 * Holds the settings of a JDBC data source in a property model keyed by display labels, with a
 * getter and setter for each. It also creates the objects that use those settings: a
 * JDBCDataProvider that runs the query and a ResultSetAccessor. IN parameters are stored as one
 * comma-separated string of type/value pairs and converted to and from the row Vectors that
 * JDBCDataProvider.bindParameters reads.
 */
package sg.com.telmezo.reportwriter.datasource.jdbc;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.BaseDataSource;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

public final class JDBCDataSource extends BaseDataSource {

  /**
   * Seeds every setting with a default, and the schema names java.sql.ResultSet as the row object
   * class.
   */
  public JDBCDataSource() {
    setName("JDBC Data Source");
    setDescription("Data Source for JDBC compliance database");
    setDisplayName("JDBC Data Source");
    setWizardClassName(
      "sg.com.telmezo.reportwriter.datasource.jdbc.JDBCDataSourceWizard");

    model.addProperty("JDBC Driver", "sun.jdbc.odbc.JdbcOdbcDriver");
    model.addProperty("Database URL", "jdbc:odbc:Sample");
    model.addProperty("Username", "admin");
    model.addProperty("Password", "");
    model.addProperty("SQL", "");
    model.addProperty("Maximum No. of Rows", "");
    model.addProperty("Callable Statement","false");
    model.addProperty("OUT Type", "");
    model.addProperty("IN Parameters", "");    

    getDataSchema().setObjectClassName("java.sql.ResultSet");
  }
  
 /**
  * A model that lacks any of these four keys gets it added with the constructor's default; the
  * driver, URL, login and SQL keys are not backfilled.
  */
 public void setModel(IModel model) {
     super.setModel(model);    
     if(this.model.getPropertyValue("Maximum No. of Rows")==null)
      this.model.addProperty("Maximum No. of Rows", "");
      
    if ( this.model.getPropertyValue("Callable Statement") == null )
      this.model.addProperty("Callable Statement", "false");

    if ( this.model.getPropertyValue("OUT Type") == null )
      this.model.addProperty("OUT Type", "");

    if ( this.model.getPropertyValue("IN Parameters") == null )
      this.model.addProperty("IN Parameters", "");
		
    
  }

  /**
   * Exceptions from the model are swallowed here and in the other setters, so a failed set is
   * silent.
   */
  public void setJDBCDriver(String jdbcDriver) {
    try {
      model.setPropertyValue("JDBC Driver", jdbcDriver);
    }
    catch (Exception e) {
    }
  }

  public String getJDBCDriver() {
    return model.getPropertyValue("JDBC Driver");
  }

  public void setDatabaseURL(String databaseURL) {
    try {
      model.setPropertyValue("Database URL", databaseURL);
    }
    catch (Exception e) {
    }
  }

  public String getDatabaseURL() {
    return model.getPropertyValue("Database URL");
  }

  public void setUsername(String username) {
    try {
      model.setPropertyValue("Username", username);
    }
    catch (Exception e) {
    }
  }

  public String getUsername() {
    return model.getPropertyValue("Username");
  }

  public void setPassword(String password) {
    try {
      model.setPropertyValue("Password", password);
    }
    catch (Exception e) {
    }
  }

  public String getPassword() {
    return model.getPropertyValue("Password");
  }

  public void setSQL(String sql) {
    try {
      model.setPropertyValue("SQL", sql);
    }
    catch (Exception e) {
    }
  }

  public String getSQL() {
    return model.getPropertyValue("SQL");
  }

  public void setMaxRows(String maxRows) {
    try {
      model.setPropertyValue("Maximum No. of Rows", maxRows);
    }
    catch (Exception e) {
    }
  }

  public String getMaxRows() {
    return model.getPropertyValue("Maximum No. of Rows");
  }
  
  /**
   * JDBCDataProvider compares the trimmed value with "true" to choose a callable statement.
   */
  public void setIsCallableStatment(String callableStatment) {
     try {
      model.setPropertyValue("Callable Statement", callableStatment);
     }
     catch (Exception e) {
     }
   }
   
   public String getIsCallableStatment() {
     return model.getPropertyValue("Callable Statement");
   }

   public void setOutType(String type) {
     try {
       model.setPropertyValue("OUT Type", type);
     }
     catch (Exception e) {
     }
   }

   public String getOutType() {
     return model.getPropertyValue("OUT Type");
   }
   
   public void setInParameters(String paramList) {
     try {
       model.setPropertyValue("IN Parameters", paramList);
     }
     catch (Exception e) {
     }
   }

   public String getInParameters() {
     return model.getPropertyValue("IN Parameters");
   }
   
   /**
    * Joins the rows as type,value pairs, ignores element 0, trims each part and drops the trailing
    * comma. Rows (int, 5) and (java.lang.String, abc) give int,5,java.lang.String,abc, and no rows
    * give an empty string.
    */
   static String toParameterString(Vector vector) {
       StringBuffer buf = new StringBuffer();
        for (Enumeration e = vector.elements(); e.hasMoreElements() ;) {
          Vector line = (Vector) e.nextElement();
          buf.append(line.elementAt(1).toString().trim()).append(",");
          buf.append(line.elementAt(2).toString().trim()).append(",");
        }
        String str = buf.toString();
      return str.length()>0?str.substring(0,str.length()-1):"";  
   }
   
   /**
    * Reverses toParameterString by taking tokens two at a time. A placeholder in element 0 keeps
    * type and value at indices 1 and 2. An odd final token is dropped, StringTokenizer skips empty
    * fields, and a value containing a comma splits into extra tokens. int,5,java.lang.String,abc
    * gives two rows.
    */
   static Vector parseParameterString(String subject) {
     StringTokenizer st = new StringTokenizer(subject,",");
     int count = st.countTokens()/2;
     Vector vector = new Vector();
     Vector line;
     for(int i=0;i<count;i++) { 
        line = new Vector();
        line.addElement(" ");
        line.addElement(st.nextToken());
        line.addElement(st.nextToken());
        vector.addElement(line);
      }
     return vector;
   }
  

  /**
   * Each call builds a new provider with its own connection state, which must be closed
   * separately.
   */
  public IDataProvider getDataProvider() {
    return new JDBCDataProvider(this);
  }

  public IDataSource getIDataSource() {
    return new ResultSetAccessor(this);
  }

  /**
   * Extra driver properties live under the Parameters key, which the constructor does not add.
   */
  public String[][] getJDBCProperties() {
    return StringUtil.convertValuePair(model.getPropertyValue("Parameters"), ",");
  }

  public void setJDBCProperties(String[][] values) {
    try {
      model.setPropertyValue("Parameters", StringUtil.convertValuePair(values, ","));
    }
    catch (Exception e) {
    }
  }
  
  /**
   * Returns the empty string when Parameters was never set, so the caller's trim() has a value.
   */
  public String getJDBCStringProperties() {
    String test = model.getPropertyValue("Parameters");
    if (test==null)
    return "";
    else
    return test;
  }
  
  /**
   * The cloned model goes through setModel, so the missing-key backfill also applies to the copy.
   */
  public IDataSourceInfor cloneDataSource() {
    JDBCDataSource dataSource = new JDBCDataSource();
    dataSource.setModel(((ModelNode)model).deepClone());
    return dataSource;
  }
  public static void main(String[] args) {
  }

}
