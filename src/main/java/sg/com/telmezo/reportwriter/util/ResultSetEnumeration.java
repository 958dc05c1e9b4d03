/*
 * Adapts a ResultSet to Enumeration: hasMoreElements advances the cursor, and nextElement returns
 * the same ResultSet, now positioned on that row, so each hasMoreElements call needs one
 * nextElement call.
 */
package sg.com.telmezo.reportwriter.util;

import java.sql.ResultSet;
import java.util.Enumeration;

/**
*
* An enumeration wrapper around a ResultSet instance.
*/

public final class ResultSetEnumeration implements Enumeration
{
  private boolean hasPending = false;
  private ResultSet resultSet;

  public ResultSetEnumeration(ResultSet rs)
  {
    resultSet = rs;
  }

  public boolean hasMoreElements()
  {
    try
    {
      // Each call moves the cursor, so calling this twice without nextElement skips a row.
      hasPending = resultSet.next();
    }
    catch(Exception e)
    {
      System.err.println("Exception: " + e);
    }
    return hasPending;
  }

  public Object nextElement()
  {
    if (!hasPending)
    {
      return null;
    }
    else
    {
      // Clearing the flag makes a second nextElement call return null until hasMoreElements is
      // called again.
      hasPending = false;
      return resultSet;
    }
  }

}
