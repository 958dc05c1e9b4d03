/*
 * Places a plugin component on a report page, loaded by the class name in the model, and sizes it
 * from a control source value. The constructor wraps the IModel in a ReportComponentModel, falls
 * back to NullGraphicsRenderer when the class cannot be created or is not loadable, and calls
 * format. format reads geometry and style, sizes the plugin to the area inside the border, chooses
 * a painter and turns the control source into a script expression. getActualRect evaluates that
 * expression, passes the result to the plugin and may change the height that paint(g) then draws
 * with.
 */
package sg.com.telmezo.reportwriter.engine.engine11;

import com.alvator.report.customplugin.IPluginComponent;
import com.alvator.report.customplugin.NullGraphicsRenderer;
import com.alvator.report.customplugin.PluginRegistry;
import com.alvator.report.customplugin.ReportComponentModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import sg.com.telmezo.reportwriter.engine.TextBlock;
import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.engine.StyleUtil;
import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.DashedLineDrawer;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

  public final class CustomPluginComponent implements Renderer, PageNavigator, IModelConstant {
  private String pluginName; // cache plugin name
  private IPluginComponent plugin;
  private ReportComponentModel componentModel;  // custom component model
  private int left, top, width, height;
  private Rectangle defaultRect;
  private Script script;
  private Rectangle contentRect, actualRect;
  private boolean canGrow, canShrink;
  private Dimension d = new Dimension();
  private String controlSource;
  private String expression;
  private boolean visible;
  private String borderStyle;
  private Color borderColor;
  private int borderWidth;
  private Color backColor;
  private String backStyle;
  // Model
  protected IModel model;

  private ContentPainter painter;
  private boolean designMode = false;

  public CustomPluginComponent(IModel model) {
    this(model, false);
  }

  public CustomPluginComponent(IModel model, boolean designMode) {
    this.designMode = designMode;
    this.model = model;

    // init the custom component model with the data model
    componentModel = new ReportComponentModel(this.model);

    // init custom plugin component with data model
    String className = "";
    try {
      className = this.model.getPropertyValue("Class Name");
      // The class needs a public no-argument constructor; any Exception here, including a class
      // that is not an IPluginComponent, leads to the fallback renderer and a message on standard
      // error.
      plugin = (IPluginComponent)Class.forName(className).newInstance();
      if (!plugin.isLoadable())
        plugin = new NullGraphicsRenderer();
    }
    catch (Exception e) {
      System.err.println("Unable to loadup custom component, " + className + ", exception: " + e);
      plugin = new NullGraphicsRenderer();
    }
    // attach the component model to the plugin
    plugin.setModel(componentModel);

    plugin.loadModel();
    // The script engine is captured once here and used by every later getActualRect.
    script = ScriptEngine.current();
    format();
  }

  public String getModelName() {
    return model.getPropertyValue("Model Name");
  }

  public String getName() {
    return model.getPropertyValue("Name");
  }

  public boolean isCanGrow() {
    return canGrow;
  }

  public boolean isCanShrink() {
    return canShrink;
  }

  public void paint(Graphics g, int left, int top) {
    // Only defaultRect and contentRect move; actualRect, which paint(g) uses, keeps its position
    // from format.
    defaultRect.x = left;
    defaultRect.y = top;
    contentRect.x = defaultRect.x + borderWidth;
    contentRect.y = defaultRect.y + borderWidth;
    paintContent(g);
    // A Transparent border is still outlined in one-pixel light gray in this view.
    if (borderStyle.equals("Transparent")) {
      TextBlock.paintBorder(g, defaultRect, "Solid", 1, Color.lightGray);
    }
    else {
      TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
    }
  }

  public void paint(Graphics g) {
    painter.paint(g);
  }

  public void paintLayout(Graphics g) {
    if (visible) {
      paintContent(g);
      TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
    }
  }

  public void format() {
    controlSource = model.getPropertyValue("Control Source");
    visible = model.getPropertyValue("Visible").equals("Yes");
    canGrow = model.getPropertyValue("Can Grow").equals("Yes");
    canShrink = model.getPropertyValue("Can Shrink").equals("Yes");
    left = TwipConverter.twipToPoint(model.getPropertyValue("Left"));
    top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));
    width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
    height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
    defaultRect = new Rectangle(left, top, width, height);
    int yAdjustment = 1;
    // The content area is the size minus borderWidth on each side and one more pixel; width 100
    // and borderWidth 2 give 95.
    int cx = width - borderWidth * 2 - 1;
    int cy = height - borderWidth * 2 - yAdjustment;
    plugin.setSize(cx, cy);
    contentRect = new Rectangle(left + borderWidth, top + borderWidth, cx, cy);
    // actualRect starts equal to contentRect, and getActualRect changes only its height.
    actualRect = new Rectangle(left + borderWidth, top + borderWidth, cx, cy);
    backColor = StyleUtil.getColor(model.getPropertyValue("Back Color"));
    backStyle = model.getPropertyValue("Back Style");
    borderStyle = model.getPropertyValue("Border Style");
    borderColor = StyleUtil.getColor(model.getPropertyValue("Border Color"));
    borderWidth = TextBlock.getBorderWidth(model.getPropertyValue("Border Width"));
    pluginName = plugin.getName();

    // Design mode always draws directly; otherwise an offscreen image is used only when the
    // registry reports images available and Show As Image is Yes, and in every other case the
    // plugin is clipped to its area.
    if (designMode)
      painter = new DirectPainter();
    else if (PluginRegistry.bufferedImageAvailable() && model.getPropertyValue("Show As Image").equals("Yes"))
      painter = new BufferedImagePainter();
    else
      painter = new ClippedPainter();

    // specify expression
    if (controlSource.startsWith("=")) {
      // Bracketed field names become obj calls, so =[Qty]*[Price] becomes (obj "Qty")*(obj
      // "Price"), and a plain source Price becomes (obj "Price").
      expression = controlSource.substring(1, controlSource.length());
      expression = StringUtil.findAndReplace(
        expression, new String[] {"[", "]"}, new String[] {"(obj \"", "\")"});
    }
    else {
      expression = "(obj \"" + controlSource + "\")";
    }
  }

  public Rectangle getDefaultRect() {
    return defaultRect;
  }

  public Rectangle getActualRect() {
    String value = "";

    // With an empty control source nothing is evaluated and the plugin receives an empty string.
    if (controlSource.length() > 0) {
      value = script.evaluateValue(expression).trim();
      // An empty list result counts as no value, and a quoted string loses its outer quotes, so
      // "abc" becomes abc.
      if (value.equals("()")) {
        value = "";
      }
      else if (value.startsWith("\"") && value.endsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }
    }

    plugin.setDataValue(value);
    int dHeight = plugin.getCalculatedSize().height;
    // Height changes only in the allowed direction and then includes both borders: with height 50,
    // borderWidth 1 and a calculated 70, Can Grow gives 72. When neither branch applies, the
    // height from earlier calls is kept.
    if (dHeight > height && canGrow)
      actualRect.height = dHeight + borderWidth * 2;
    else if (dHeight < height && canShrink)
      actualRect.height = dHeight + borderWidth * 2;

    return actualRect;
  }

  public void triggerShowPropertyEditor() {
    // The property editor is parented to the current window owner's frame.
    plugin.showPropertyEditor(WindowOwner.current().getFrame());
  }

  ///////////////////////////////////////////////////////////////////////////////
  // private methods
  ///////////////////////////////////////////////////////////////////////////////

  private void paintContent(Graphics g) {
    // Set data value in design mode
    plugin.setDataValue(controlSource);

    // The background fills the outer rectangle one pixel short on each axis.
    if (backStyle.equals("Normal")) {
      g.setColor(backColor);
      g.fillRect(defaultRect.x, defaultRect.y, defaultRect.width - 1, defaultRect.height - 1);
    }
    // Clip and translation are undone in reverse order, so the plugin draws from the content
    // area's origin without affecting the rest of the page.
    Rectangle oldClip = g.getClipBounds();
    g.clipRect(contentRect.x, contentRect.y, contentRect.width, contentRect.height);
    g.translate(contentRect.x, contentRect.y);
    plugin.setDataValue(controlSource);
    plugin.paintDesignContent(g);
    g.translate(-contentRect.x, -contentRect.y);
    g.setClip(oldClip);
  }

  ///////////////////////////////////////////////////////////////////////////////
  // Content painter
  ///////////////////////////////////////////////////////////////////////////////

  interface ContentPainter {
    public void paint(Graphics g);
  }

  final class DirectPainter implements ContentPainter {
    /**
     * Draws at the graphics origin, using actualRect only for width and height, with white behind
     * the plugin unless Back Style is Normal.
     */
    public void paint(Graphics g) {
      if (backStyle.equals("Normal"))
        g.setColor(backColor);
      else
        g.setColor(Color.white);
      g.fillRect(0, 0, actualRect.width, actualRect.height);
      plugin.paint(g);
      if (borderStyle.equals("Transparent"))
        ;
      else {
        paintBorder(g, actualRect, borderStyle, borderWidth, borderColor);
      }
    }
    
    public void paintBorder(Graphics g, Rectangle rect, String borderStyle, int borderWidth, Color borderColor) {
      g.setColor(borderColor);
      if (borderStyle.equals("Solid")) {
        for (int i = 0; i < borderWidth; i++) {
          // Each pass insets by one pixel: borderWidth 2 on a 100-wide rectangle draws at offsets
          // 0 and 1 with widths 100 and 98.
          g.drawRect(i, i, rect.width - i * 2, rect.height - i * 2);
        }
      }
      else if (borderStyle.equals("Dashes")) {
        DashedLineDrawer.drawDashRectangle(g, 0, 0, rect.width, rect.height, borderWidth);
      }
    }
  }

  final class ClippedPainter implements ContentPainter {
    public void paint(Graphics g) {
      // draw background
      Rectangle oldClip = g.getClipBounds();
      // The plugin is clipped to actualRect in page coordinates, and the border is drawn after the
      // old clip is restored, so the actualRect clip does not cut it.
      g.clipRect(actualRect.x, actualRect.y, actualRect.width, actualRect.height);
      if (backStyle.equals("Normal")) {
        g.setColor(backColor);
        g.fillRect(actualRect.x, actualRect.y, actualRect.width, actualRect.height);
      }
      g.translate(actualRect.x, actualRect.y);
      plugin.paint(g);
      g.translate(-actualRect.x, -actualRect.y);
      g.setClip(oldClip);
      if (borderStyle.equals("Transparent"))
        ;
      else {
        TextBlock.paintBorder(g, actualRect, borderStyle, borderWidth, borderColor);
      }
    }
  }

  final class BufferedImagePainter implements ContentPainter {
    Rectangle borderRect;

    public void paint(Graphics g) {
      // prepare image
      Rectangle oldClip = g.getClipBounds();
      g.clipRect(actualRect.x, actualRect.y, actualRect.width, actualRect.height);
      g.translate(actualRect.x, actualRect.y);

      // The plugin draws into an offscreen image the size of actualRect, which must be positive
      // because BufferedImage rejects zero or negative sizes; the image is then copied at the
      // translated origin.
      BufferedImage bi =
        new BufferedImage(actualRect.width, actualRect.height, BufferedImage.TYPE_3BYTE_BGR);
      Graphics ig = bi.createGraphics();
      // draw background
      if (backStyle.equals("Normal")) {
        ig.setColor(backColor);
        ig.fillRect(0, 0, actualRect.width, actualRect.height);
      }
      else {
        ig.setColor(Color.white);
        ig.fillRect(0, 0, actualRect.width, actualRect.height);
      }
      plugin.paint(ig);
      if (borderStyle.equals("Transparent"))
        ;
      else {
        // borderRect is reused across paints and reset to the image's own bounds each time.
        if (borderRect == null)
          borderRect = new Rectangle();
        borderRect.x = 0;
        borderRect.y = 0;
        borderRect.width = actualRect.width;
        borderRect.height = actualRect.height;
        TextBlock.paintBorder(ig, borderRect, borderStyle, borderWidth, borderColor);
      }
      g.drawImage(bi, 0, 0, actualRect.width, actualRect.height,
        0, 0, actualRect.width, actualRect.height, null);

      // The image's graphics is released after the copy, and translation and clip are undone last.
      ig.dispose();
      ig = null;
      bi.flush();
      bi = null;

      g.translate(-actualRect.x, -actualRect.y);
      g.setClip(oldClip);
    }
  }

}
