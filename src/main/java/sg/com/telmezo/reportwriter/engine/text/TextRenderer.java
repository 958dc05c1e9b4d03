/*
 * Writes the value of one text control by evaluating a script expression assembled from the
 * control's properties. The LabelRenderer constructor calls the overriding loadProperties() here
 * before this class's constructor body runs. That call reads visibility, geometry and the Hide
 * Duplicates flag, and it builds the expression from Control Source, Running Sum and Format. Each
 * write() then evaluates the expression, cleans the result and, when duplicates are hidden, blanks
 * any value equal to the one written just before.
 */
package sg.com.telmezo.reportwriter.engine.text;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.IOException;

import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/**
 * Renderer class for a text object.
 */

public class TextRenderer
    extends LabelRenderer
{
  private String controlSource;
  private String runningSum;
  private String locale;
  private String format;
  private String lastValue;
  private String expression;
  private boolean hideDuplicates;
  private Script evaluator;

  /**
   * Creates a renderer for the given text model.
   */
  public TextRenderer(IModel model)
  {
    // super(model) runs loadProperties() before the next two assignments, so lastValue and
    // evaluator are still null while properties load; loadProperties must not rely on them.
    super(model);

    // lastValue starts as an empty string so the first comparison in write() always has a non-null
    // string to compare against.
    lastValue = "";
    evaluator = ScriptEngine.current();
  }

  /**
   * Make record as text data to be written to writer.
   */
  public void write(BufferedWriter out)
      throws IOException
  {
    // The same cleanup as the custom component: trim, map "()" to empty, and drop surrounding
    // double quotes, e.g. a quoted Smith becomes Smith.
    String value = evaluator.evaluateValue(expression).trim();

    if (value.equals("()"))
      value = "";
    else if (value.startsWith("\"") && value.endsWith("\""))
      value = value.substring(1, value.length() - 1);

    // With Hide Duplicates on, a value equal to the one last written by this renderer is written
    // as empty, so values A, A, B produce A, empty, B; lastValue only changes when a new value
    // differs.
    if (hideDuplicates && lastValue.equals(value))
      value = "";
    else
      lastValue = value;

    out.write(value);
  }

  /**
   * Load up properties.
   */
  protected void loadProperties()
  {
    controlSource = model.getPropertyValue("Control Source");
    runningSum = model.getPropertyValue("Running Sum");
    locale = model.getPropertyValue("Locale");
    format = model.getPropertyValue("Format");

    visible = model.getPropertyValue("Visible").equals("Yes");
    hideDuplicates = model.getPropertyValue("Hide Duplicates").equals("Yes");
    defaultRect = new Rectangle(TwipConverter.twipToPoint(model.getPropertyValue("Left")),
                                TwipConverter.twipToPoint(model.getPropertyValue("Top")),
                                TwipConverter.twipToPoint(model.getPropertyValue("Width")),
                                TwipConverter.twipToPoint(model.getPropertyValue("Height")));

    // A formula source drops the "=" and turns bracketed names into obj lookups, e.g.
    // "=[Price]*[Qty]" becomes (obj "Price")*(obj "Qty"); Running Sum is ignored for formulas.
    if (controlSource.startsWith("="))
    {
      expression = controlSource.substring(1, controlSource.length());
      expression = StringUtil.findAndReplace(expression,
                                             new String[]
                                             {
                                             "[", "]"},
                                             new String[]
                                             {
                                             "(obj \"", "\")"});
    }
    else
    {
      // A plain field name picks its lookup from Running Sum: "Over Group" uses
      // get-running-sum-overgroup, "Over All" uses get-running-sum-overall, and any other value
      // uses a plain obj lookup.
      if (runningSum.equals("Over Group"))
        expression = "(get-running-sum-overgroup \"" + controlSource + "\")";
      else if (runningSum.equals("Over All"))
        expression = "(get-running-sum-overall \"" + controlSource + "\")";
      else
        expression = "(obj \"" + controlSource + "\")";
    }

    // Format output if required using format control
    // (format-locale expression format_string report_locale format_locale)
    if (format.trim().length() > 0)
    {
      // A non-blank Format wraps the expression already built; with format 0.00, report locale en
      // and control locale fr, (obj "Amt") becomes (format-locale (obj "Amt") "0.00" "en" "fr").
      // The format is trimmed but the control locale is inserted as read.
      StringBuffer buffer = new StringBuffer();
      buffer.append("(format-locale ").append(expression).append(" ");
      buffer.append("\"").append(format.trim()).append("\" ");
      buffer.append("\"").append(getReportLocale()).append("\" ");
      buffer.append("\"").append(locale).append("\")");

      expression = buffer.toString();
    }
  }

  private String getReportLocale()
  {
    // Reads Locale from whichever report ModelFactory reports as current while properties load,
    // not from this control's own model.
    return ModelFactory.getCurrentReport().getPropertyValue("Locale");
  }

  /**
   * Return the name of control source of this text object.
   */
  public String getControlSourceValue()
  {
    // Reads the property again from the model instead of returning the cached controlSource field.
    return model.getPropertyValue("Control Source");
  }

  /**
   * Return the text object name.
   */
  public String getTextElementName()
  {
    return model.getPropertyValue("Name");
  }
}
