package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;
import sg.com.telmezo.reportwriter.xml.ModelNode;

/**
 * Section flags and height are captured at construction; renderers are built only when the section
 * is visible.
 */
final class ReusableSection implements PageNavigator, IModelConstant, PageSection, Layoutable {
    private String forceNewPage;
    private String newRowOrCol;
    private boolean keepTogether;
    private boolean visible;
    private boolean canGrow;
    private boolean canShrink;
    private int height;
    private IModel model;
    private RenderContainer layout;
    private Vector pageBreaks;

    public ReusableSection(IModel model) {
        pageBreaks = new Vector();
        this.model = model;
        readProperties();
    }

    public void paintLayout(Graphics g) {
        if(visible)
            layout.paintLayout(g);
    }

    public void paint(Graphics g) {
        if(visible)
            layout.paint(g);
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
     * Content height is used only in the permitted direction: taller only if the section can grow,
     * shorter only if it can shrink; otherwise the designed height stays.
     */
    public int getActualHeight() {
        int actual = layout.getActualHeight();
        if(actual > height && canGrow) {
            return actual;
        }
        if(actual < height && canShrink) {
            return actual;
        }
        return height;
    }

    public int getWidth() {
        return TwipConverter.twipToPoint(((ModelNode)model).getParent().getPropertyValue("Width"));
    }

    public void validate() {
        layout.validate();
    }

    private void readProperties() {
        forceNewPage = model.getPropertyValue("Force New Page");
        newRowOrCol = model.getPropertyValue("New Row Or Col");
        keepTogether = model.getPropertyValue("Keep Together").equals("Yes");
        visible = model.getPropertyValue("Visible").equals("Yes");
        canGrow = model.getPropertyValue("Can Grow").equals("Yes");
        canShrink = model.getPropertyValue("Can Shrink").equals("Yes");
        height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
        // Layout stays null for hidden sections, so getActualHeight and validate would throw
        // there.
        if(visible) {
            layout = new RenderContainer();
            // Page-break offsets are cleared before rebuilding, so reading the properties again
            // does not duplicate entries.
            pageBreaks.removeAllElements();
            for(Enumeration prop = model.getModelTags(); prop.hasMoreElements();) {
                String tag = (String)prop.nextElement();
                Renderer r = RendererFactory.getRenderer(model.getModel(tag));
                // Reference comparison, so this only matches when the renderer returns the same
                // string instance.
                if(r.getModelName() == "Page Break") {
                    pageBreaks.addElement(new Integer(r.getDefaultRect().y));
                }
                layout.add(r);
            }
        }
    }
}
