package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;
import sg.com.telmezo.reportwriter.xml.ModelNode;

/*
 * Paging interpretation of a group section footer.
 */
final class SectionFooter implements PageNavigator, IModelConstant, PageSection, Layoutable {
  private String forceNewPage;

  private String newRowOrCol;

  private boolean keepTogether;

  private boolean visible;

  private boolean canGrow;

  private boolean canShrink;

  private int height;

  // location where page breaks is required to exist
  private Vector pageBreaks = new Vector();

  // model node where this content is loaded
  private IModel model;

  // renderers to paint section content
  private RenderContainer renderers;

  /*
   * Construct a page section loader with given model.
   * @param model   The model handling this section.
   */
  public SectionFooter(IModel model) {
    this.model = model;
    readModel();
  }

  /*
   * Paint layout of the section. extended content is not considered
   */
  public void paintLayout(Graphics g) {
    if (visible) {
      renderers.paintLayout(g);
    }
  }

  /*
   * Paint real content of the section.
   */
  public void paint(Graphics g) {
    if (visible) {
      renderers.paint(g);
    }
  }

  public String getModelName() {
    return model.getPropertyValue("Model Name");
  }

  public String getForceNewPage() {
    return forceNewPage;
  }

  public String getNewRowCol() {
    return newRowOrCol;
  }

  public boolean isKeepTogether() {
    return keepTogether;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isCanGrow() {
    return canGrow;
  }

  public boolean isCanShrink() {
    return canShrink;
  }

  /**
   * @return  Section height.
   */
  public int getHeight() {
    return height;
  }

  /**
   * @return  Height of the rendered content where the section may grow or shrink to it.
   */
  public int getActualHeight() {
    // Growth applies only when canGrow is set and shrinking only when canShrink is set; otherwise
    // the designed height is kept.
    int actual = renderers.getActualHeight();
    if ((actual > height) && canGrow) return actual;
    if ((actual < height) && canShrink) return actual;
    return height;
  }

  /**
   * @return  Width of the parent model.
   */
  public int getWidth() {
    return TwipConverter.twipToPoint(
        ((ModelNode)model).getParent().getPropertyValue("Width"));
  }
  
  public void validate() {
    // On an invisible section renderers is null, so this throws NullPointerException.
    renderers.validate();
  }

  /*
   * Read properties for this section and reconstruct any renderers.
   */
  private void readModel() {
    forceNewPage = model.getPropertyValue("Force New Page");
    newRowOrCol = model.getPropertyValue("New Row Or Col");
    // Only the exact string "Yes" enables a flag; any other value, including different case, reads
    // as false.
    keepTogether = model.getPropertyValue("Keep Together").equals("Yes");
    visible = model.getPropertyValue("Visible").equals("Yes");
    canGrow = model.getPropertyValue("Can Grow").equals("Yes");
    canShrink = model.getPropertyValue("Can Shrink").equals("Yes");
    height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
    // Invisible sections build no renderers, which is why paint and paintLayout check visible
    // first.
    if (visible) {
      renderers = new RenderContainer();
      for (Enumeration children = model.getModelTags(); children.hasMoreElements();) {
        String tag = (String) children.nextElement();
        Renderer r = RendererFactory.getRenderer(model.getModel(tag));
        // This compares references, not contents, so it matches only when the same interned string
        // instance is returned.
        if (r.getModelName() == "Page Break") {
          // The recorded break positions are the renderer's top y values.
          pageBreaks.addElement(new Integer(r.getDefaultRect().y));
        }
        renderers.add(r);
      }
    }
  }
}
