/*
 * Holds one parsed text line as a fixed number of string cells, with typed getters that convert a
 * cell on demand and fall back to zero when conversion fails.
 */
package sg.com.telmezo.reportwriter.datasource.text;

import java.util.Date;

import sg.com.telmezo.reportwriter.util.StringUtilities;

public final class TextRow
{
  /**
   * Sized once at construction; positions outside 0 to size-1 throw from setItemAt and getItemAt.
   */
  String[] items;

  public TextRow(int pSize)
  {
    items = new String[pSize];
  }
  public void setItemAt(String item, int pos)
  {
    items[pos] = item;
  }
  public int getSize()
  {
    return items.length;
  }
  public String getItemAt(int pos)
  {
    return items[pos];
  }
  public int getIntAt(int pos)
  {
    int aInt = 0;
    // Any failure, whether a null cell, a non-numeric string or a bad position, is caught, logged
    // to stderr and turned into 0; the other numeric getters follow the same pattern.
    try
    {
      aInt = Integer.parseInt(items[pos]);
    }
    catch (Exception e)
    {
      System.err.println("can't resolve type" + e);
    }
    return aInt;
  }
  public double getDoubleAt(int pos)
  {
    double aDouble = 0.0;
    try
    {
      aDouble = Double.valueOf(items[pos]).doubleValue();
    }
    catch (Exception e)
    {
      System.err.println("can't resolve type" + e);
    }
    return aDouble;
  }
  public byte getByteAt(int pos)
  {
    byte aByte = 0;
    try
    {
      // Out-of-range values also fail: "200" exceeds a byte's limit of 127 and yields 0.
      aByte = Byte.parseByte(items[pos]);
    }
    catch (Exception e)
    {
      System.err.println("can't resolve type" + e);
    }
    return aByte;
  }
  public float getFloatAt(int  pos)
  {
    float aFloat = 0.0f;
    try
    {
      aFloat = Float.valueOf(items[pos]).floatValue();
    }
    catch (Exception e)
    {
      System.err.println("can't resolve type" + e);
    }
    return aFloat;
  }
  public short getShortAt(int pos)
  {
    short aShort = 0;
    try
    {
      aShort = Short.parseShort(items[pos]);
    }
    catch (Exception e)
    {
      System.err.println("can't resolve type" + e);
    }
    return aShort;
  }
  public long getLongAt(int pos)
  {
    long aLong = 0;
    try
    {
      aLong = Long.parseLong(items[pos]);
    }
    catch (Exception e)
    {
      System.err.println("can't resolve type" + e);
    }
    return aLong;
  }
  public Date getDateAt(int pos, String pFormat)
  {
    return StringUtilities.StringToDate(items[pos],pFormat);
  }
  public String toString()
  {
    // A row of size 0 makes items[0] throw here.
    return super.toString()+"\n"+items[0];
  }

  public static void main(String[] args)
  {
  }


}
