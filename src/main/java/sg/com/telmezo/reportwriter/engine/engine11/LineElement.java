package sg.com.telmezo.reportwriter.engine.engine11;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import sg.com.telmezo.reportwriter.engine.TextBlock;
import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.engine.RecordingGraphics;
import sg.com.telmezo.reportwriter.engine.StyleUtil;
import sg.com.telmezo.reportwriter.util.DashedLineDrawer;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/**
 * Element implementation for line objects.
 * All element implementation should implement the Renderer and PageNavigator interface
 */
public final class LineElement implements Renderer, PageNavigator, IModelConstant
{
    /**
     * Pattern for Dashes lines, passed to DashedLineDrawer.drawDashLine: 15 units drawn, then 5 units
     * skipped.
     */
    protected static final int dashLength = 15;
    protected static final int gapLength = 5;

    private String name;
    private String lineSlant;
    private boolean visible;
    private int left;
    private int top;
    private int width;
    private int height;
    private String borderStyle;
    private Color borderColor;
    private int borderWidth;
    private int reserved;

    private Rectangle bounds;
    private IModel model;

    /**
     * Constructor. Performs initialization steps.
     * @param model Model object
     */
    public LineElement(IModel model)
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
        // Reads the model live on each call instead of using a field copied in format().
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
        // A line never resizes, so the layout always uses the bounds from getDefaultRect().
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
        //to be inclusive, add the border width and line thickness to the height and width
        Rectangle rectangle = new Rectangle(bounds);

        //in case of negative
        if(rectangle.height < 0)
            rectangle.height = 0;
        // Only the copy is clamped; the stored bounds keep any negative size, which drawBorder
        // still uses.
        if(rectangle.width < 0)
            rectangle.width = 0;

        //in case the height and/or width are less than border width
        if(width < borderWidth)
            rectangle.width = borderWidth;
        // These checks use the formatted width and height, not the clamped copy. A horizontal line
        // with height 0 and border width 3 reports a height of 3, so its thickness is counted in
        // the layout.
        if(height < borderWidth)
            rectangle.height = borderWidth;

        //increment - to make this inclusive
        rectangle.width ++;
        // Adding one counts the end pixel. A width of 100 with height 0 and border width 1 becomes
        // 101 by 2.
        rectangle.height ++;

        return rectangle;
    }

    /**
     * Return the actual bounds/size of this element after laying out its contents.
     * @see sg.com.telmezo.reportwriter.engine.PageNavigator
     */
    public Rectangle getActualRect()
    {
        // A line has no content to lay out, so its actual size is the same as its default size.
        return getDefaultRect();
    }

    /**
     * Paint with an offset to the specified graphics object.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics graphics, int offsetX, int offsetY)
    {
        //keep track of the actual bounds
        bounds.x = offsetX;
        // This moves the stored bounds, so the layout paint and the plain paint draw at the last
        // offset that was painted.
        bounds.y = offsetY;

        //check border style to determine how to paint this object
        if(borderStyle.equals("Transparent"))
            drawPlaceholder(graphics);
        else
            drawBorder(graphics);
    }

    /**
     * Paint object for layout purposes.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paintLayout(Graphics graphics)
    {
        // Layout painting skips the Transparent placeholder. An invisible line draws nothing here,
        // but it still shows in the offset paint.
        if(visible)
        {
            drawBorder(graphics);
        }
    }

    /**
     * Paint object even in grown condition.
     * @see sg.com.telmezo.reportwriter.engine.Renderer
     */
    public void paint(Graphics g)
    {
        // An invisible line still keeps its slot in the layout, because getActualRect does not
        // depend on visible.
        if(visible)
        {
            //handle resource transaction parameters
            boolean isResourceTrans = (g instanceof RecordingGraphics);
            // The begin and end calls must stay paired around the drawing. If drawBorder throws,
            // endResourceTrans is not reached.
            if(isResourceTrans)
            {
                ((RecordingGraphics) g).beginResourceTrans(name);
            }

            // A Transparent border style draws nothing here; only the offset paint draws the gray
            // placeholder.
            drawBorder(g);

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
        lineSlant = model.getPropertyValue("Line Slant");
        // Any value other than "Yes", including "yes", means hidden. A missing Visible property
        // throws here.
        visible = model.getPropertyValue("Visible").equals("Yes");
        left = TwipConverter.twipToPoint(model.getPropertyValue("Left"));
        top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));
        width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
        height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
        borderStyle = model.getPropertyValue("Border Style");
        borderColor = StyleUtil.getColor(model.getPropertyValue("Border Color"));
        // Bounds are built from the values just converted, so any later change to the model needs
        // format() to be called again.
        borderWidth = TextBlock.getBorderWidth(model.getPropertyValue("Border Width"));
        //line
        bounds = new Rectangle(left, top, width, height);
    }

    //******************************************************************************
    //                      Convenience Methods
    //******************************************************************************

    /**
     * Draws the line with its border style, color and width.
     */
    private void drawBorder(Graphics g)
    {
        //line style
        if(borderStyle.equals("Solid"))
        {
            // Border styles other than Solid and Dashes draw nothing in this method.
            g.setColor(borderColor);

            //slant
            if(lineSlant.equals("\\"))
                DashedLineDrawer.drawLine(g, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, borderWidth);
            else
                DashedLineDrawer.drawLine(g, bounds.x + bounds.width, bounds.y, bounds.x, bounds.y + bounds.height, borderWidth);
        }
        else if(borderStyle.equals("Dashes"))
        {
            // The dashed line uses the same end points as the solid line for each slant.
            g.setColor(borderColor);

            //slant
            if(lineSlant.equals("\\"))
                DashedLineDrawer.drawDashLine(g, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, borderWidth, dashLength, gapLength);
            else
                DashedLineDrawer.drawDashLine(g, bounds.x + bounds.width, bounds.y, bounds.x, bounds.y + bounds.height, borderWidth, dashLength, gapLength);
        }
    }

    /**
     * Draws a placeholder line if border style is Transparent.
     */
    private void drawPlaceholder(Graphics g)
    {
        //draw lightgray line as placeholder
        g.setColor(Color.lightGray);

        //slant
        if(lineSlant.equals("\\"))
            DashedLineDrawer.drawLine(g, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, 1);
        else
            DashedLineDrawer.drawLine(g, bounds.x + bounds.width, bounds.y, bounds.x, bounds.y + bounds.height, 1);
    }
}
