package sg.com.telmezo.reportwriter.engine.text;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.IOException;

import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/**
 * Renders a fixed label: the caption is read once at construction and written unchanged on every
 * call.
 */
public class LabelRenderer
    implements Renderer, IModelConstant
{
  protected IModel model;
  protected String caption;
  protected boolean visible;
  protected boolean qualifable;
  protected Rectangle defaultRect;

  public LabelRenderer(IModel model)
  {
    // Set before loadProperties so a subclass override of loadProperties can still change it.
    qualifable = true;

    this.model = model;
    // Called from the constructor, so subclass overrides run before the subclass's own field
    // initialisers and constructor body.
    loadProperties();
  }

  /**
   * Return true if this renderer is in renderable state.
   */
  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Set define drawing location.
   */
  public Rectangle getDefaultRect()
  {
    return defaultRect;
  }

  /**
   * Make a text data to be written to writer.
   */
  public void write(BufferedWriter out)
      throws IOException
  {
    out.write(caption);
  }

  /**
   * Load up properties.
   */
  protected void loadProperties()
  {
    caption = model.getPropertyValue("Caption");
    // Only the exact string "Yes" makes the label visible; any other value hides it.
    visible = model.getPropertyValue("Visible").equals("Yes");
    // Twip positions are converted to points here; the text writer never reads this rectangle
    // itself.
    defaultRect = new Rectangle(TwipConverter.twipToPoint(model.getPropertyValue("Left")),
                                TwipConverter.twipToPoint(model.getPropertyValue("Top")),
                                TwipConverter.twipToPoint(model.getPropertyValue("Width")),
                                TwipConverter.twipToPoint(model.getPropertyValue("Height")));
  }

  /**
   * Return true if the label is qualifiable.
   */
  public boolean isQualifable()
  {
    return qualifable;
  }

  /**
   * Set/reset qualifable flag.
   */
  public void setQualifable(boolean flag)
  {
    qualifable = flag;
  }
}
