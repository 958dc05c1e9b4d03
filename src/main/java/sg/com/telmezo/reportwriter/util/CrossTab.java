package sg.com.telmezo.reportwriter.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.IDataSource;

/**
 *  This class implements a simple emulation of a cross tab
 *  report.  It is called by repeatedly calling add() with the values
 *  for each row in the data.  The crosstab is then
 *  constructed using groupBy and aggregate functions.
 *
 *
 */
public class CrossTab
{

  class ValueField
  {

     public String fieldName = "";
     public String function = "";

    public ValueField(String fieldName, String function)
    {
      this.fieldName = fieldName;
      this.function = function;
    }
  }

  private String[] dataFields = null;
  private String[] labels = null;

  private String[] headerFields = new String[0];
  private String[] columnFields = new String[0];
  private String[] rowFields = new String[0];
  private int[] groupIndices = new int[0];

  private Vector valueFields = new Vector();
  private Vector rows = new Vector();

  public CrossTab(String[] dataFields, String[] labels)
  {
      this.dataFields = dataFields;
      this.labels = labels;
 }


  public void add(IDataSource ds)
  {
    Row newRow = new Row(dataFields.length);
    for (int i = 0; i<dataFields.length; i++)
    {
      // preserve the values as objects
      newRow.setValueAt(i, ds.getObject(dataFields[i]));
    }
    rows.addElement(newRow);
  }

  private void setGroupIndexRange(int s, int e)
  {
      groupIndices = new int[e-s];
    for (int i = 0, j = s; i < groupIndices.length; i++, j++)
    {
      groupIndices[i] = j;
    }
  }

  public void addValueField(String fieldName, String function)
  {
      valueFields.addElement(new ValueField(fieldName, function));
  }

  // this list must be just unique set of values (NOT VERIFIED)
  public void setHeaderFields(String[] headerFields)
  {
      this.headerFields = headerFields;
  }

  public void setColumnFields(String[] columnFields)
  {
      this.columnFields = columnFields;
  }

  public void setRowFields(String[] rowFields)
  {
      this.rowFields = rowFields;
  }

  public Enumeration getRows()
  {
    // The levels run from 0 up to rowFields.length + columnFields.length, so the data fields must
    // list the row fields first, then the column fields, then the value fields.
    setGroupIndexRange(0, rowFields.length + columnFields.length);
    Vector v = new Vector(); v.addElement(rows);
    // v consists of groups of one unique key combination
    for (int i = 0; i < groupIndices.length; i++)
    {
      Vector v2 = new Vector();
      // disect each group further again into smaller subgroups
      Enumeration enu = v.elements();
      while (enu.hasMoreElements())
      {
        Vector t = (Vector)enu.nextElement();
        // Groups come back in Hashtable order, not input order, so equal row keys may not be
        // adjacent and a row key can appear more than once in rowKeys.
        Enumeration en = groupBy(t, groupIndices[i]);
        while (en.hasMoreElements())
        {
          Object x = en.nextElement();
          v2.addElement(x);
        }
      }
      v = v2;
    }

    // Now have v contain the 2 dimension vector of rows which are for each
    // group

    // extract out the row keys from the groups.
    // if no row keys, generate one row
    Vector rowKeys = new Vector();
    Row lastRow = null;
    if (rowFields.length > 0) {
      Enumeration enume = v.elements();
      while (enume.hasMoreElements()) {
        Row firstRow = (Row) ((Vector) enume.nextElement()).firstElement();
        if (lastRow == null || !isSameRowKey(firstRow, lastRow)) {
          // The key row is sized to headerFields.length, so the headers must cover the row-key
          // columns as well as any cells written into it.
          lastRow = new Row(headerFields.length);
          for (int i = 0; i < rowFields.length; i++) {
            lastRow.setValueAt(i, firstRow.getValueAt(i));
          }
          rowKeys.addElement(lastRow);
        }
      }
    } else {
      if (columnFields.length > 0) {
        rowKeys.addElement(new Row(headerFields.length));
      } else {
        rowKeys.addElement(new Row(valueFields.size()));
      }
    }

    // now go thru each group and plug in values
    if (valueFields.size() > 0) {
      if (rowFields.length > 0  && columnFields.length > 0) {
        Enumeration enume = v.elements();
        while (enume.hasMoreElements()) {
          Vector group = (Vector)enume.nextElement();
          Row firstRow = (Row)group.firstElement();
          Row myrow = null;
          // find the row to plug in
          Enumeration enum2 = rowKeys.elements();
          while (enum2.hasMoreElements()) {
            myrow = (Row)enum2.nextElement();
            if (isSameRowKey(myrow, firstRow)) {
              break;
            }
          }

          // col is the column value in this group
          int col = findHeaderIndex(firstRow.getValueAt(rowFields.length));
          // only the first value field is used
          ValueField vf = (ValueField)valueFields.firstElement();
          // col is 0 based whereas rowFields.length is for the rowFields.length th col !
          myrow.setValueAt(col, aggregate(extractColumn(group, groupIndices.length), vf.function));
        }
      } else if (rowFields.length>0  && columnFields.length == 0) {
        Enumeration enume = v.elements();
        while (enume.hasMoreElements()) {
          Vector group = (Vector)enume.nextElement();
          Row firstRow = (Row)group.firstElement();
          Row myrow = null;
          // find the row to plug in
          Enumeration enum2 = rowKeys.elements();
          while (enum2.hasMoreElements()) {
            myrow = (Row)enum2.nextElement();
            if (isSameRowKey(myrow, firstRow)) {
              break;
            }
          }

          // Value results go after the row-key columns, and they are read from the data in the
          // same order that addValueField was called.
          int col = rowFields.length;
          int vfindex = 0;
          int start = groupIndices.length;
          while (vfindex < valueFields.size()) {
            ValueField vf = (ValueField)valueFields.elementAt(vfindex);
            myrow.setValueAt(col++, aggregate(extractColumn(group, start++), vf.function));
            vfindex++;
          }
        }
      } else if (rowFields.length == 0 && columnFields.length > 0) {
        Row myRow = (Row)rowKeys.firstElement();
        Enumeration enume = v.elements();
        while (enume.hasMoreElements()) {
          Vector group = (Vector)enume.nextElement();
          Row firstRow = (Row)group.firstElement();
          int col = findHeaderIndex(firstRow.getValueAt(rowFields.length));
          ValueField vf = (ValueField)valueFields.firstElement();
          // col is 0 based whereas rowFields.length is for the rowFields.length th col !
          myRow.setValueAt(col, aggregate(extractColumn(group, groupIndices.length), vf.function));
        }
      } else {
        // no row fields , no column fields
        Row myRow = (Row)rowKeys.firstElement();
        int vfindex = 0;
        int start = groupIndices.length;
        while (vfindex < valueFields.size()) {
          ValueField vf = (ValueField)valueFields.elementAt(vfindex);
          // With no grouping, v holds only the original list of all rows, so every aggregate
          // covers the whole data set.
          myRow.setValueAt(vfindex++, aggregate(extractColumn((Vector)v.firstElement(), start++), vf.function));
        }
      }
    }

    // The raw rows are replaced by the result, so calling getRows a second time regroups the
    // output rather than the input.
    rows = rowKeys;
    return rows.elements();
  }

  private int findHeaderIndex(Object value)
  {
    for (int i = 0; i < headerFields.length; i++)
    {
      if (value.toString().equals(headerFields[i]))
      {
        return i;
      }
    }

    return -1;
  }

  private boolean isSameRowKey(Row r1, Row r2) {
    boolean diff = true;
    for (int i = 0; i < rowFields.length; i++) {
      // Key values are compared with equals, so a null key value throws NullPointerException.
      diff = diff && (r1.getValueAt(i).equals(r2.getValueAt(i)));
    }
    return diff;
  }

  public static Object aggregate(Vector data, String fn)
  {
    if (fn.equals("Avg"))
    {
      return Aggregates.avg(data);
    }
    else if (fn.equals("Count"))
    {
      return Aggregates.count(data);
    }
    else if (fn.equals("Max"))
    {
      return Aggregates.max(data);
    }
    else if (fn.equals("Min"))
    {
      return Aggregates.min(data);
    }
    else if (fn.equals("Sum"))
    {
      return Aggregates.sum(data);
    }
    else if (fn.equals("StdDev"))
    {
      return Aggregates.stdev(data);
    }
    else if (fn.equals("Var"))
    {
      return Aggregates.var(data);
    }
    // An unrecognised function name gives a null cell.
    return null;
  }


  private Enumeration groupBy(Vector data, int col)
  {
    Hashtable newTable = new Hashtable();
    int dataSize = data.size();
    Enumeration enu = data.elements();
    while (enu.hasMoreElements())
    {
      Row row = (Row)enu.nextElement();
      Object value = row.getValueAt(col);
      Object group = newTable.get(value);
      if (group == null)
      {
        Vector newVec = new Vector();
        newVec.addElement(row);
        newTable.put(value, newVec);
      }
      else
      {
        ((Vector)group).addElement(row);
      }
    }
    // A null key value makes Hashtable.get throw, so every grouping column must be non-null.
    return newTable.elements();
  }

  private Vector extractColumn(Vector rows, int col)
  {
    Vector ret = new Vector(rows.size());
    Enumeration enu = rows.elements();
    while (enu.hasMoreElements())
    {
      Row row = (Row)enu.nextElement();
      ret.addElement(row.getValueAt(col));
    }
    return ret;
  }

  
}
