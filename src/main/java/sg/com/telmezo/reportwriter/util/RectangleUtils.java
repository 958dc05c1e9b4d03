/*
 * Static helpers that parse strings into primitives and build new AWT rectangles by trimming,
 * offsetting, anchoring, rotating or tiling an input rectangle; ANCHOR_TOP and ANCHOR_BOTTOM
 * choose which edge a result stays tied to.
 */
package sg.com.telmezo.reportwriter.util;

import java.awt.Rectangle;

public final class RectangleUtils
{
    public final static int ANCHOR_TOP = 1;
    public final static int ANCHOR_BOTTOM = 2;

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so any other text, including
     * null, gives false.
     */
    public final static boolean booleanValue(String source)
    {
        return Boolean.valueOf(source).booleanValue();
    }

    public final static int intValue(String source)
    {
        return Integer.valueOf(source).intValue();
    }

    public final static float floatValue(String source)
    {
        return Float.valueOf(source).floatValue();
    }

    public final static double doubleValue(String source)
    {
        return Double.valueOf(source).doubleValue();
    }

    public final static Rectangle rectDiffVertical(Rectangle inputRect, int diffHeight, int anchor)
    {
        // ANCHOR_TOP keeps y and shortens the height, while ANCHOR_BOTTOM also moves y down, so
        // the bottom edge stays put: y=10, height=50 and diffHeight=20 give (10, 30) or (30, 30).
        // Any other anchor returns the input object itself.
        if (anchor == ANCHOR_TOP)
            return new Rectangle(inputRect.x, inputRect.y, inputRect.width, inputRect.height - diffHeight);
        else if (anchor == ANCHOR_BOTTOM)
            return new Rectangle(inputRect.x, inputRect.y + diffHeight,
                inputRect.width, inputRect.height - diffHeight);
        else
            return inputRect;
    }

    public final static Rectangle rectDiffVertical(Rectangle parentSize,
        Rectangle calcableSize, int anchor)
    {
        // Same trimming as above, with the amount taken from calcableSize.height.
        if (anchor == ANCHOR_TOP)
            return new Rectangle(parentSize.x, parentSize.y, parentSize.width,
                parentSize.height - calcableSize.height);
        else if (anchor == ANCHOR_BOTTOM)
            return new Rectangle(parentSize.x, parentSize.y + calcableSize.height,
                parentSize.width, parentSize.height - calcableSize.height);
        else
            return parentSize;
    }

    /**
     * Converts <d_field_size>, which is relative to <d_parent_field_size>,
     * into an absolute rectangle.
     */
    public final static Rectangle absRect(Rectangle d_parent_field_size,
        Rectangle d_field_size)
    {
        return new Rectangle(d_parent_field_size.x + d_field_size.x,
            d_parent_field_size.y + d_field_size.y,
            d_field_size.width,
            d_field_size.height);
    }

    /**
     * Places a rectangle of the size of <fieldRect> at the top or bottom of <parentRect>.
     * Result rectangle is absolute.
     */
    public final static Rectangle anchorRect(Rectangle parentRect,
        Rectangle fieldRect,
        int anchor)
    {
        // For a parent with y=0 and height=100 and a field 20 high, the bottom anchor gives y=80;
        // every other anchor value places the field at the parent's top.
        if (anchor == ANCHOR_BOTTOM)
            return new Rectangle(parentRect.x,
                parentRect.y + parentRect.height - fieldRect.height,
                fieldRect.width,
                fieldRect.height);
        else
            return new Rectangle(parentRect.x, parentRect.y,
                fieldRect.width, fieldRect.height);
    }

    public final static Rectangle rotateRect90(Rectangle inputRect)
    {
        // Swaps width and height but keeps the same x, y corner.
        int x = inputRect.x;
        int y = inputRect.y;
        int width = inputRect.height;
        int height = inputRect.width;
        return new Rectangle(x, y, width, height);
    }

    public final static Rectangle[] calHorizontalRects(int totalWidth, Rectangle r)
    {
        if (totalWidth > r.width)
        {
            // The count rounds up totalWidth / r.width: 250 over a width of 100 gives 2 + 1 = 3
            // full-width copies of r, all at r's position.
            Rectangle rectArray[] = new Rectangle[totalWidth / r.width +
                (totalWidth % r.width > 0 ? 1 : 0)];
            for (int i = 0; i < rectArray.length; i++)
                rectArray[i] = new Rectangle(r);
            return rectArray;
        }
        else
        {
            // When totalWidth fits in r, one rectangle narrowed to totalWidth is returned.
            Rectangle rectArray[] = new Rectangle[1];
            rectArray[0] = new Rectangle(r.x, r.y, totalWidth, r.height);
            return rectArray;
        }
    }
}
