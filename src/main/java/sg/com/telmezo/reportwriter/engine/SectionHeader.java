package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;
import sg.com.telmezo.reportwriter.xml.ModelNode;

/*
 * Paging interpretation of a group section header.
 */
final class SectionHeader implements PageNavigator, IModelConstant, PageSection, Layoutable {
  private String forceNewPage;

  private String newRowOrCol;

  private boolean keepTogether;

  private boolean visible;

  private boolean canGrow;

  private boolean canShrink;

  private boolean repeatSection;

  private int height;

  // locations where page breaks is required to exist
  private Vector pageBreaks = new Vector();

  // model node where this content is loaded
  private IModel model;

  // renderers to paint section content
  private RenderContainer renderers;

  /*
   * Construct a page section loader with given model.
   * @param model   The model handling this section.
   */
  public SectionHeader(IModel model) {
    this.model = model;
    readModel();
  }

  /*
   * Paint real content of the section.
   */
  public void paint(Graphics g) {
    if (visible) {
      renderers.paint(g);
    }
  }

  /*
   * Paint layout of the section. extended content is not considered
   */
  public void paintLayout(Graphics g) {
    if (visible) {
      renderers.paintLayout(g);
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

  public boolean isRepeatSection() {
    return repeatSection;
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
    // canGrow and canShrink are applied separately, so the designed height is used unless the
    // matching flag allows the change.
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
    // renderers exists only for visible sections, so an invisible header throws
    // NullPointerException here.
    renderers.validate();
  }

  /*
   * Read properties for this section and reconstruct any renderers.
   */
  private void readModel() {
    forceNewPage = model.getPropertyValue("Force New Page");
    newRowOrCol = model.getPropertyValue("New Row Or Col");
    keepTogether = model.getPropertyValue("Keep Together").equals("Yes");
    visible = model.getPropertyValue("Visible").equals("Yes");
    canGrow = model.getPropertyValue("Can Grow").equals("Yes");
    canShrink = model.getPropertyValue("Can Shrink").equals("Yes");
    // repeatSection is read and exposed, but nothing in this paginator acts on it.
    repeatSection = model.getPropertyValue("Repeat Section").equals("Yes");
    height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
    // Renderers are built only for visible sections; the paint methods depend on this guard.
    if (visible) {
      renderers = new RenderContainer();
      for (Enumeration children = model.getModelTags(); children.hasMoreElements();) {
        String tag = (String) children.nextElement();
        Renderer r = RendererFactory.getRenderer(model.getModel(tag));
        // This uses reference equality on strings, so only an identical interned instance counts
        // as a page break.
        if (r.getModelName() == "Page Break") {
          pageBreaks.addElement(new Integer(r.getDefaultRect().y));
        }
        renderers.add(r);
      }
    }
  }
}
