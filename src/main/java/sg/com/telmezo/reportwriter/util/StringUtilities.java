package sg.com.telmezo.reportwriter.util;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 There are a few methods within to convert a string into a plain string (single quote) enclosed string.
 Those single quotes within the input string would be searched for and changed accordingly (by having two single quote).
 There are also methods to convert a date type of object into a string given the date format.

 The implementation relies on the SimpleDateFormat of Java and on searching the string by index.
 */

public final class StringUtilities
{
    /**
     * The single formatter is shared by DateToString and StringToDate, which reset its pattern on
     * every call, so concurrent calls from different threads can interfere with each other.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat();

    public static InputStream getInputStreamViaClasspath(String sFileName)
    {
      InputStream fooInput = null;

      try
      {
        //process the call normally, returning a inputStream if found
        fooInput = ClassLoader.getSystemResourceAsStream(sFileName);
      }
      catch (Exception e)
      {
        // fall back to the class's own loader
        System.err.println("getSystemResourceAsStream: " + e);
        fooInput = (new ClasspathAnchor()).getClass().getResourceAsStream(sFileName);


      }
      if (fooInput == null)
      {
        // not found by the system class loader: try the class's own loader
        fooInput = (new ClasspathAnchor()).getClass().getResourceAsStream(sFileName);


      }

      return fooInput;
    }

    final static class ClasspathAnchor {}


  public final static String QuoteString(String inputString)
    {
      // Embedded quotes are doubled before trimming, and null becomes an empty pair of quotes; for
      // example "O'Neil" gives 'O''Neil'.
      return "'" + nullTrim(replaceString(inputString, "'", "''")) + "'";
    }
    public final static String QuoteString(Object objString)
    {
      // A null argument fails here on toString rather than being quoted as empty.
      return QuoteString(objString.toString());
    }
   public final static String DateToString(java.util.Date dateTime, String formatString)
    {
      dateFormat.applyPattern(formatString);
      return dateFormat.format(dateTime);
    }
  public final static Date StringToDate(String dateTime, String formatString)
    {

    Date ret = null;

    try
    {
      dateFormat.applyPattern(formatString);
      // When parsing fails, the error is printed and null is returned instead of throwing.
      ret = dateFormat.parse(dateTime);
    
    }
    catch(ParseException e ){  System.err.println("DBUtilities, StringToDate, " + e); }

    
      return ret;
    }

    public static String nullTrim(String inputString)
    {
      if (inputString == null) return ""; else return inputString.trim();
    }


    /**
     * The seek string must be non-empty: with length zero the search index never advances and the
     * loop runs forever.
     */
    public static String replaceString(String inputStr, String seekStr, String rcplStr)
    {
      int seekIdx = 0;
      int temIdx = 0;
      String outputStr = "";
      int seekLen = seekStr.length();
      while (seekIdx != -1)
      {
        seekIdx = inputStr.indexOf(seekStr, temIdx);
        if (seekIdx != -1)
        {
          outputStr += inputStr.substring(temIdx, seekIdx) + rcplStr;
        }
        else
        {
          outputStr += inputStr.substring(temIdx,inputStr.length());
        }

        // When nothing more is found this sets temIdx to -1 + seekLen, but the loop ends right
        // away, so the value is never used.
        temIdx = seekIdx + seekLen;
      }
      return outputStr;
    }
    /**
     * Counts matches that do not overlap, because each search resumes after the previous match;
     * for example "aaaa" searched for "aa" gives 2.
     */
    public static int searchString(String inputStr, String seekStr)
    {
      int seekIdx = 0;
      int temIdx = 0;
      int ret = 0;
      int seekLen = seekStr.length();
      while (seekIdx != -1)
      {
        seekIdx = inputStr.indexOf(seekStr, temIdx);
        if (seekIdx != -1)
        {
          ret ++;
        }
        temIdx = seekIdx + seekLen;
      }
      return ret;
    }
    /**
     * This returns on the first match, so it is simply indexOf(seekStr) != -1.
     */
    public static boolean isStringFound(String inputStr, String seekStr)
    {
      int seekIdx = 0;
      int temIdx = 0;
      int seekLen = seekStr.length();
      while (seekIdx != -1)
      {
        seekIdx = inputStr.indexOf(seekStr, temIdx);
        if (seekIdx != -1)
        {
          return true;
        }
        temIdx = seekIdx + seekLen;
      }
      return false;
    }

    /**
     * Returns the text after the last dot, for example "a.b.C" gives "C"; an input with no tokens,
     * such as "" or ".", throws NoSuchElementException.
     */
    public static String getEffectiveClassName(String fullClassName)
    {
      String ret = "";
      StringTokenizer toks = new StringTokenizer(fullClassName,".");
      int numberOfTokens = toks.countTokens();
      while (numberOfTokens > 1)
      {
        toks.nextToken();
        numberOfTokens--;
      }
      ret = toks.nextToken();
      return ret;
    }

}
