/*
 * Turns a text data source's settings into parsed rows. getData resolves the file location and
 * encoding, lets properties or a prompt override them, and maps the source's format strings to a
 * TextParser format code. It then parses the whole file and returns its TextRow objects as an
 * enumeration. A cancelled prompt or a parse failure returns an empty enumeration instead of
 * throwing.
 */
package sg.com.telmezo.reportwriter.datasource.text;

import elixir.util.EmptyEnumeration;
import elixir.util.ArrayEnumeration;

import java.util.Enumeration;
import java.util.Properties;

import sg.com.telmezo.reportwriter.datasource.AbstractDataProvider;
import sg.com.telmezo.reportwriter.ui.ParameterPrompt;
import sg.com.telmezo.reportwriter.util.PropertyManager;

///////////////////////////////////////////////////////////////////////////////
/////// TextDataProvider
/////// this is an implementation of abstract class AbstractDataProvider for Text Data.
/////// It is a concrete class.
///////////////////////////////////////////////////////////////////////////////
final public class TextDataProvider extends AbstractDataProvider
{
  static final int FORMAT_DELIMITED_CODE = 0;
  static final int FORMAT_SPACE_CODE = 1;
  static final int FORMAT_FIXED_CODE = 2;
  ///////////////////////////////////////////////////////////////////////////////
  ///////// private fields
  ///////////////////////////////////////////////////////////////////////////////
  private TextDataSource dataSource;
  /**
   * Rows from the most recent successful parse; replaced on each successful getData call and left
   * as they were when the parser throws.
   */
  TextRow[] rows;

  ///////////////////////////////////////////////////////////////////////////////
  /////// TextDataProvider(TextDataSource dataSource)
  /////// @param dataSource: need a text data source for its set up
  ///////////////////////////////////////////////////////////////////////////////
  public TextDataProvider(TextDataSource dataSource)
  {
    this.dataSource = dataSource;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /////// getData()
  /////// @return Enumeration     Data of the text data source
  /////// Return a enumeration of data for this text dataprovider, the object of the enumeration is TextRow
  ///////////////////////////////////////////////////////////////////////////////
  public Enumeration getData()
  {
    String format = dataSource.getFormat();
    String delimType = dataSource.getDelimiterType();


    String delimStr = "";

    // Stays 0 when the format string matches none of the three branches below, and 0 is
    // TextParser's delimited code.
    int format_code = 0;

    String dsName = dataSource.getName();
    // Property keys are scoped per source, so a source named Sales reads
    // Sales.elixir.report.ds.text.url.
    dsName = dsName + ".";

    PropertyManager manager = PropertyManager.current();

    String [] propsToCheck = new String[2];
    propsToCheck[0] = manager.getPropertyValue(dsName + "elixir.report.ds.text.url", dataSource.getFileName().trim());
    propsToCheck[1] = manager.getPropertyValue(dsName + "elixir.report.ds.text.encoding", dataSource.getEncoding().trim());
         
    String toCheck = manager.getPropertyValue("elixir.report.showdpuidialog", "yes");
    
    // Any value other than exactly "no", including the default "yes", shows the prompt so the user
    // can edit the URL and encoding.
    if(! toCheck.equals("no") )
    {
      propsToCheck = ParameterPrompt.replaceStringUsingUI(propsToCheck);
      if ( ParameterPrompt.getCancelStatus() )
      {
    	  return new EmptyEnumeration();
      }
    }
    
    // Publishing the final values lets the parser call below read them back through the manager
    // under the same keys.
    Properties newProps = new Properties();
    newProps.put(dsName + "elixir.report.ds.text.url", propsToCheck[0]);
    newProps.put(dsName + "elixir.report.ds.text.encoding", propsToCheck[1]);

    manager.add(newProps);    

    if (format.equals("Delimited"))
    {
      format_code = TextParser.FORMAT_DELIMITED;
      delimStr = dataSource.getDelimiter();
      // Space delimiting takes its own parser path, which splits on whitespace and ignores
      // delimStr.
      if (delimType.equals("Space"))
      {
        format_code = TextParser.FORMAT_SPACE_DELIMITED;
      }
    }

    else if (format.equals("Fixed Width"))
    {
      // For fixed width the column break is a comma-separated list of end offsets, so "3,7" splits
      // the line abcdefghij into abc, defg and hij.
      delimStr = dataSource.getColumnBreak();
      format_code = TextParser.FORMAT_FIXED_WIDTH;
    }
    else if (format.equals("Row"))
    {

      format_code = TextParser.FORMAT_ROW;
    }


    try
    {
      // Partial is false, so every line of the file is read.
      rows = new TextParser(manager.getPropertyValue(dsName + "elixir.report.ds.text.url"),
                            format_code,
                            delimStr,
                            false,
                            dataSource.isFirstRowFieldName(),
                            dataSource.getTextQualifier(),
                            manager.getPropertyValue(dsName + "elixir.report.ds.text.encoding") ).getRows();
      return new ArrayEnumeration(rows);
    }
    catch (Exception e)
    {
      System.err.println("Exception: " + e);
    }
    finally
    {
    	// Removing the pushed values here keeps them from affecting later reads of the same keys,
    	// whether parsing succeeded or failed.
    	if(newProps != null)
    	{
    	  manager.remove(newProps);
    	}
    }
    return new EmptyEnumeration();
  }
}
