package sg.com.telmezo.reportwriter.engine.engine11;

import java.awt.Graphics;
import java.awt.Rectangle;

import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/**
 * Element implementation for invisible objects.
 * This class won't paint anything on the page; only places a slot in the layout
 * All element implementation should implement the Renderer and PageNavigator interface
 */
public class EmptyElement implements Renderer, PageNavigator, IModelConstant
{
    private String name;
    private int top;

    private IModel model;
    private Rectangle bounds;

    /**
     * Constructor. Perform initialization.
     * @param model Model object
     */
    public EmptyElement(IModel model)
    {
        // The bounds are made before format() runs because format() only sets y. x, width and
        // height stay 0.
        bounds = new Rectangle();
        this.model = model;

        // A second call to format() updates the same Rectangle object, so any caller holding it
        // sees the new top.
        format();
    }

    /**
     * Return the model name of this element.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public String getModelName()
    {
        // Reads the model on each call, so it reflects the model even if format() has not been
        // called again.
        return model.getPropertyValue("Model Name");
    }

    /**
     * Return name of this element.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public String getName()
    {
        return model.getPropertyValue("Name");
    }

    /**
     * Return flag if this element can grow.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public boolean isCanGrow()
    {
        // An empty element is never resized, so its slot stays as the bounds from format().
        return false;
    }

    /**
     * Return flag if this element can shrink.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public boolean isCanShrink()
    {
        return false;
    }

    /**
     * Return the default bounds/size of this element.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public Rectangle getDefaultRect()
    {
        // Returns the live Rectangle, so a caller that changes it changes this element's slot.
        return bounds;
    }

    /**
     * Return the actual bounds/size of this element after laying out its contents.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public Rectangle getActualRect()
    {
        // The element has no content, so its actual size always matches its default size.
        return getDefaultRect();
    }

    /**
     * Paint this element with an offset.
     * This element does not have any content, therefore nothing will be paint
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics g, int offsetX, int offsetY)
    {
        //do nothing here
    }

    /**
     * Paint this element for layout.
     * This element does not have any content, therefore nothing will be paint
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paintLayout(Graphics g)
    {
        //do nothing here
    }

    /**
     * Paint this element.
     * This element does not have any content, therefore nothing will be paint
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics g)
    {
        //do nothing here
    }

    /**
     * Retrieve the properties defined in the Model object and assign them locally.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public void format()
    {
        name = model.getPropertyValue("Name");
        top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));

        // Only the vertical position is set. The slot is 0 by 0 at x 0, so it affects where the
        // layout starts but takes up no space.
        bounds.y = top;
    }
}
