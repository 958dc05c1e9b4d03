/*
 * Writes one report section as text by running, in model-tag order, the write of each visible
 * control renderer that RendererFactory builds for the section's child models. A section whose
 * Visible property is not "Yes" builds no child list and writes nothing.
 */
package sg.com.telmezo.reportwriter.engine.text;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;

import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

final class SectionRenderer
    implements IModelConstant, Renderer
{
  private IModel model;
  private RendererList renderers;
  private boolean visible;

  public SectionRenderer(IModel model)
  {
    this.model = model;
    loadModel();
  }

  /**
   * Return true if this section is to be renderered.
   */
  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Define rendering location. Always return null.
   */
  public Rectangle getDefaultRect()
  {
    return null;
  }

  public void write(BufferedWriter out)
      throws IOException
  {
    // The renderers list is only created when visible is true, so this check also keeps write from
    // using an unset list.
    if (visible)
      renderers.write(out);
  }

  /**
   * Load renderer for each controls.
   */
  private void loadModel()
  {
    visible = model.getPropertyValue("Visible").equals("Yes");

    if (visible)
    {
      renderers = new RendererList();

      String tag;
      Renderer renderer;

      for (Enumeration tags = model.getModelTags(); tags.hasMoreElements();)
      {
        tag = (String) tags.nextElement();
        renderer = RendererFactory.getRenderer(model.getModel(tag));

        // Controls whose renderer is not visible are dropped here, including every model name the
        // factory does not recognise, because its shared null renderer always reports false.
        if (renderer.isVisible())
          renderers.add(renderer);
      }
    }
  }

  /**
   * Sections always report not qualifiable and ignore setQualifable.
   */
  public boolean isQualifable()
  {
    return false;
  }

  public void setQualifable(boolean flag)
  {
  }
}
