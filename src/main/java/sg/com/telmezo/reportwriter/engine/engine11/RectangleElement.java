package sg.com.telmezo.reportwriter.engine.engine11;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import sg.com.telmezo.reportwriter.engine.TextBlock;
import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.engine.RecordingGraphics;
import sg.com.telmezo.reportwriter.engine.StyleUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/**
 * Element implementation for rectangle objects.
 * All element implementation should implement the Renderer and PageNavigator interface
 */
public final class RectangleElement implements Renderer, PageNavigator, IModelConstant
{
    private String name;
    private boolean visible;
    private int left;
    private int top;
    private int width;
    private int height;
    private String borderStyle;
    private Color borderColor;
    private int borderWidth;
    private String backStyle;
    private Color backColor;

    private Rectangle bounds;
    private IModel model;

    /**
     * Constructor. Performs initialization steps.
     * @param model Model object
     */
    public RectangleElement(IModel model)
    {
        // The model must be assigned before format() runs, because format() reads every property
        // from it.
        this.model = model;

        format();
    }

    /**
     * Return the model name of this element.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public String getModelName()
    {
        // Reads the model on each call instead of using a field copied in format().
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
        // A rectangle never resizes, so its default bounds and actual bounds are always the same.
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
        // Returns the live Rectangle. paint(Graphics, int, int) moves it, so callers see the
        // painted position.
        return bounds;
    }

    /**
     * Return the actual bounds/size of this element after laying out its contents.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public Rectangle getActualRect()
    {
        // This is the same object as getDefaultRect, unlike LineElement, which returns an adjusted
        // copy.
        return bounds;
    }

    /**
     * Paint with offset to the specified graphics object.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics graphics, int offsetX, int offsetY)
    {
        //keep track of the actual bounds
        bounds.x = offsetX;
        // The background is filled before the border so that the border is drawn on top of the
        // fill.
        bounds.y = offsetY;

        //fill in background
        fillBackground(graphics);

        //check border style to determine how to paint this object
        if(borderStyle.equals("Transparent"))
            TextBlock.paintBorder(graphics, bounds, "Solid", 1, Color.lightGray);
        else
            TextBlock.paintBorder(graphics, bounds, borderStyle, borderWidth, borderColor);
    }

    /**
     * Paint object for layout purposes.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paintLayout(Graphics graphics)
    {
        if(visible)
        {
            //fill in background
            fillBackground(graphics);

            // Layout painting draws the model's own border style, so a Transparent border is left
            // to TextBlock.paintBorder instead of the gray placeholder.
            TextBlock.paintBorder(graphics, bounds, borderStyle, borderWidth, borderColor);
        }
    }

    /**
     * Paint object even in grown condition.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics g)
    {
        // An invisible rectangle skips both the fill and the border, but its bounds still take
        // space in the layout.
        if(visible)
        {
            //handle resource transaction parameters
            boolean isResourceTrans = (g instanceof RecordingGraphics);
            // The begin and end calls must stay paired around the drawing. If painting throws,
            // endResourceTrans is not reached.
            if(isResourceTrans)
            {
                ((RecordingGraphics) g).beginResourceTrans(name);
            }

            //fill in background and draw border
            fillBackground(g);
            // This uses bounds moved by the last offset paint, or the model position if no offset
            // paint has happened.
            TextBlock.paintBorder(g, bounds, borderStyle, borderWidth, borderColor);

            //cleanup any cached resources
            if(isResourceTrans)
            {
                ((RecordingGraphics) g).endResourceTrans();
            }
        }
    }

    /**
     * Retrieve the properties defined in the Model object and assign them locally.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public void format()
    {
        //preparation/gather properties
        name = model.getPropertyValue("Name");
        // Any value other than "Yes" means hidden. A missing Visible property throws here.
        visible = model.getPropertyValue("Visible").equals("Yes");
        left = TwipConverter.twipToPoint(model.getPropertyValue("Left"));
        top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));
        width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
        height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
        borderStyle = model.getPropertyValue("Border Style");
        borderColor = StyleUtil.getColor(model.getPropertyValue("Border Color"));
        borderWidth = TextBlock.getBorderWidth(model.getPropertyValue("Border Width"));
        //backs
        backStyle = model.getPropertyValue("Back Style");
        // backColor is read even when Back Style is not "Normal", but it is then never used.
        backColor = StyleUtil.getColor(model.getPropertyValue("Back Color"));
        //rectangle
        bounds = new Rectangle(left, top, width, height);
    }

    //******************************************************************************
    //                      Convenience Methods
    //******************************************************************************

    /**
     * Draws the background.
     */
    private void fillBackground(Graphics g)
    {
        //only a normal back style is filled; otherwise the page background shows through
        if(backStyle.equals("Normal"))
        {
            g.setColor(backColor);
            // Fills the full width and height. TextElement fills one pixel less on the right and
            // bottom.
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }
}
