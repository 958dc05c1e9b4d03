/*
 * Holds one report section built from a model. The constructor reads the layout flags and height
 * once and, for a visible section, turns each child model into a renderer kept in a
 * RenderContainer. Painting, validation and the grown or shrunk height go through that container,
 * while the width comes from the parent model. The y positions of page-break renderers are
 * gathered as the renderers are built.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;
import sg.com.telmezo.reportwriter.xml.ModelNode;

final class ReportElement implements  PageNavigator, IModelConstant,
         PageSection, Layoutable
{
    /**
     * Raw property text kept unparsed, as is newRowOrCol; callers interpret it.
     */
    private String forceNewPage;
    private String newRowOrCol;
    private boolean keepTogether;
    private boolean visible;
    private boolean canGrow;
    private boolean canShrink;

    /**
     * Designed height in points, converted from the model's twips.
     */
    private int height;
    private IModel model;
      private RenderContainer renderList;
      /**
       * Filled in the order the model lists its tags.
       */
      private Vector pageBreaks = new Vector();//list of Integer;

    public ReportElement(IModel model) {
        this.model = model;
        initFromModel();
    }

    public void paint(Graphics g) {
             if (visible) renderList.paint(g);
    }


    public void paintLayout(Graphics g) {
        if (visible) renderList.paintLayout(g);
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

    public int getHeight() {
        return height;
    }

    /**
     * Uses the content height only when the section may grow and the content is taller, or may
     * shrink and it is shorter. With height 100 and content 140, the result is 140 if canGrow is
     * set, else 100. This needs renderList, which exists only for visible sections.
     */
    public int getActualHeight() {
        int h = renderList.getActualHeight();
        if (h > height && canGrow) {
            return h;
        } else if (h<height && canShrink){
            return h;
        } else {
            return height;
        }
    }

    /**
     * The model must be a ModelNode with a parent, or the cast or the lookup fails.
     */
    public int getWidth() {
         return TwipConverter.twipToPoint((
                 (ModelNode) model).getParent().getPropertyValue(
                         "Width"));

    }

    public void validate() {
        renderList.validate();
    }

    private void initFromModel() {
        forceNewPage = model.getPropertyValue("Force New Page");
        newRowOrCol = model.getPropertyValue("New Row Or Col");
        // Only the exact text "Yes" sets a flag; "yes", "No" or anything else leaves it false.
        keepTogether = model.getPropertyValue("Keep Together").equals("Yes");
        visible = model.getPropertyValue("Visible").equals("Yes");
        canGrow = model.getPropertyValue("Can Grow").equals("Yes");
        canShrink = model.getPropertyValue("Can Shrink").equals("Yes");
        height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
        // renderList stays null when the element is not visible
        if (visible) {
            renderList = new RenderContainer();
            Enumeration tags = model.getModelTags();
            while (tags.hasMoreElements()) {
                String tag = (String) tags.nextElement();
                IModel renderModel = model.getModel(tag);
                // A null renderer from the factory, for an unknown model name, throws on the next
                // line.
                Renderer r = RendererFactory.getRenderer(renderModel);
                if (r.getModelName() == "Page Break")
                    pageBreaks.addElement(new
                                          Integer(r.getDefaultRect().y));
                renderList.add(r);

            }
        }
    }


}
