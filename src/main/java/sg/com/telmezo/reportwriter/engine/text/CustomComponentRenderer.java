/*
 * Loads a plug-in component class named by the model's "Class Name" property and writes one text
 * value for it on each write() call. The constructor creates the component, falling back to
 * NullGraphicsRenderer when the class cannot be created or reports itself not loadable. It then
 * hands the component a ReportComponentModel wrapping the model and calls format(), which reads
 * the geometry and builds a script expression from "Control Source". Each write() evaluates that
 * expression, strips the quoting, passes the value to the component and writes whatever the
 * component returns from getDataValue().
 */
package sg.com.telmezo.reportwriter.engine.text;

import com.alvator.report.customplugin.IPluginComponent;
import com.alvator.report.customplugin.ReportComponentModel;
import com.alvator.report.customplugin.NullGraphicsRenderer;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.IOException;

import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

public class CustomComponentRenderer
    implements Renderer, IModelConstant
{
  private IPluginComponent component;
  private boolean visible;
  private int left;
  private int top;
  private int width;
  private int height;

  private String controlSource;
  private String expression;
  private IModel model;
  private Script evaluator;
  private Rectangle defaultRect;

  // for drawing
  private ReportComponentModel componentModel;

  public CustomComponentRenderer(IModel model)
  {
    this.model = model;
    componentModel = new ReportComponentModel(this.model);

    String className = "";
    try
    {
      className = this.model.getPropertyValue("Class Name");

      // A failure in Class.forName, newInstance or the cast falls into the catch below, which
      // prints the class name and substitutes NullGraphicsRenderer, so component is never null
      // after this block.
      component = (IPluginComponent) Class.forName(className).newInstance();
      
      if(!component.isLoadable())
      	component = new NullGraphicsRenderer();
    }
    catch (Exception e)
    {
      System.err.println("Unable to loadup custom component, " + className + ", exception: " + e);

      // for unknown or bad custom component class, a empty renderer is put in place instead
      component = new NullGraphicsRenderer();
    }

    // setModel has to come before loadModel, and both come before format(), because format() calls
    // component.setSize.
    component.setModel(componentModel);
    component.loadModel();

    // The script engine is captured once here, and write() always evaluates against this instance.
    evaluator = ScriptEngine.current();
    format();
  }

  public void setQualifable(boolean flag)
  {
  }

  public boolean isQualifable()
  {
    return true;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public Rectangle getDefaultRect()
  {
    return defaultRect;
  }

  public void write(BufferedWriter out)
      throws IOException
  {
    // The result is trimmed, "()" becomes empty, and a value wrapped in double quotes loses its
    // first and last characters, so a result of "ABC" in quotes is passed on as ABC.
    String value = evaluator.evaluateValue(expression).trim();

    if (value.equals("()"))
      value = "";
    else if (value.startsWith("\"") && value.endsWith("\""))
      value = value.substring(1, value.length() - 1);

    // pass value to graphic component to decision how ti handle
    component.setDataValue(value);
    // The returned size is not used here; the text that is written comes from the component's data
    // value, not from the evaluated string directly.
    component.getCalculatedSize();

    out.write(component.getDataValue());
  }

  public void format()
  {
    controlSource = model.getPropertyValue("Control Source");
    visible = model.getPropertyValue("Visible").equals("Yes");
    left = TwipConverter.twipToPoint(model.getPropertyValue("Left"));
    top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));
    width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
    height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));

    defaultRect = new Rectangle(left, top, width, height);
    // The component gets the width and height after conversion from twips to points, the same
    // values stored in defaultRect.
    component.setSize(width, height);

    // A source beginning with "=" is a formula whose bracketed names become obj lookups, so
    // "=[Qty]" becomes (obj "Qty"); any other source is wrapped whole, so Qty also becomes (obj
    // "Qty").
    if (controlSource.startsWith("="))
    {
      expression = controlSource.substring(1, controlSource.length());
      expression = StringUtil.findAndReplace(expression, new String[]
                                             {
                                             "[", "]"}, new String[]
                                             {
                                             "(obj \"", "\")"});
    }
    else
    {
      expression = "(obj \"" + controlSource + "\")";
    }
  }
}
