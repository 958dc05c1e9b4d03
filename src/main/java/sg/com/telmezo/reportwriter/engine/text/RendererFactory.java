package sg.com.telmezo.reportwriter.engine.text;

import java.awt.Rectangle;
import java.io.BufferedWriter;

import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/**
 * Factory class used to create default renderer for various report items.
 */

final class RendererFactory
    implements IModelConstant
{
  /**
   * One shared instance is handed out for every unknown model type.
   */
  private final static Renderer nullRenderer = new NullRenderer();

  /**
   * Return the default report item renderer.
   */
  public static Renderer getRenderer(IModel model)
  {
    // Only Label, Text and Custom Component get real renderers; any other model name gets the
    // invisible null renderer.
    if (model.getPropertyValue("Model Name").equals("Label"))
      return new LabelRenderer(model);
    if (model.getPropertyValue("Model Name").equals("Text"))
      return new TextRenderer(model);
    else if (model.getPropertyValue("Model Name").equals("Custom Component"))
      return new CustomComponentRenderer(model);
    else
      return nullRenderer;
  }

  /**
   * This class represents a empty renderer.
   */
  public static class NullRenderer
      implements Renderer
  {
    private Rectangle defaultRect;

    /**
     * Default constructor.
     */
    public NullRenderer()
    {
      // Kept as a zero-size rectangle so callers never receive null.
      defaultRect = new Rectangle();
    }

    /**
     * This renderer is not to be drawn. Always return flase.
     */
    public boolean isVisible()
    {
      return false;
    }

    /**
     * Set/reset qualifable flag.
     */
    public void setQualifable(boolean flag)
    {
    }

    /**
     * Always return false.
     */
    public boolean isQualifable()
    {
      return false;
    }

    /**
     * Return zero size rectangle.
     */
    public Rectangle getDefaultRect()
    {
      return defaultRect;
    }

    /**
     * Nullify the method.
     */
    public void write(BufferedWriter out)
    {
    }
  }
}
