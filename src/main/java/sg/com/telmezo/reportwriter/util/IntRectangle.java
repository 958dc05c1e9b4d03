package sg.com.telmezo.reportwriter.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * An integer rectangle given by its edges that can calculate some intersections etc
 */
public class IntRectangle
    implements Cloneable, Serializable
{
    /**
     * right and bottom are exclusive edges, so width is right - left; nothing enforces left <=
     * right until normalize is called.
     */
    public int left, top, right, bottom;
    /**
     * This name differs in case from serialVersionUID, so serialization does not use it as the
     * version id.
     */
    static final long SerialVersionUID = 1;

    /**
     * Converts the IntRectangle to a String
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("RectangleEx(");
        buffer.append(left);
        buffer.append(",");
        buffer.append(top);
        buffer.append(",");
        buffer.append(",");
        buffer.append(right);
        buffer.append(",");
        buffer.append(bottom);
        buffer.append(")");

        return buffer.toString();
    }

    /**
     * Constructor giving the 4 edges of the rectangle
     * @param left int
     * @param top int
     * @param right int
     * @param bottom int
     */
    public IntRectangle(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Constructor with an upper left location and dimension
     */
    public IntRectangle(Point p, Dimension d)
    {
        this.left = p.x;
        this.top = p.y;
        this.right = p.x + d.width;
        this.bottom = p.y + d.height;
    }

    /**
     * Constructor with the top left and bottom right corners
     */
    public IntRectangle(IntPoint leftTop, IntPoint rightBottom)
    {
        this.left = leftTop.x;
        this.top = leftTop.y;
        this.right = rightBottom.x;
        this.bottom = rightBottom.y;
    }

    /**
     * Create a rectangle by specifying only one point. The rectangle then has
     * zero width and height
     */
    public IntRectangle(int x, int y)
    {
        this.left = x;
        this.top = y;
        this.right = x;
        this.bottom = y;
    }

    public IntRectangle(IntPoint midpoint)
    {
        this.left = midpoint.x;
        this.top = midpoint.y;
        this.right = midpoint.x;
        this.bottom = midpoint.y;
    }

    public IntRectangle(Rectangle r)
    {
        this.left = (int)r.x;
        this.top = (int)r.y;
        this.right = (int)(r.x + r.width);
        this.bottom = (int)(r.y + r.height);
    }

    // **** GET ACCESSORS ****

    /**
     * Get the top left corner of this rectangle
     */
    public IntPoint leftTop()
    {
        return new IntPoint(this.left, this.top);
    }

    /**
     * Get the top right corner of this rectangle
     */
    public IntPoint rightTop()
    {
        return new IntPoint(this.right, this.top);
    }

    /**
     * Get the bottom left corner of this rectangle
     */
    public IntPoint leftBottom()
    {
        return new IntPoint(this.left, this.bottom);
    }

    /**
     * Get the bottom right corner of this rectangle
     */
    public IntPoint rightBottom()
    {
        return new IntPoint(this.right, this.bottom);
    }

    /**
     * Get the center of this rectangle
     */
    public IntPoint center()
    {
        // Integer division rounds toward the left/top, so left=0,right=5 gives a centre x of 2.
        return new IntPoint(this.left + (right - left) / 2,
            this.top + (bottom - top) / 2);
    }

    // **** SET ACCESSORS ****

    /**
     * Set the top left corner of this rectangle
     */
    public void leftTop(IntPoint p)
    {
        this.left = p.x;
        this.top = p.y;
    }

    /**
     * Set the top right corner of this rectangle
     */
    public void rightTop(IntPoint p)
    {
        this.right = p.x;
        this.top = p.y;
    }

    /**
     * Set the bottom left corner of this rectangle
     */
    public void leftBottom(IntPoint p)
    {
        this.left = p.x;
        this.bottom = p.y;
    }

    /**
     * Set the bottom right corner of this rectangle
     */
    public void rightBottom(IntPoint p)
    {
        this.right = p.x;
        this.bottom = p.y;
    }

    // **** METHODS ****

    /**
     * Grow this rectangle further out by size from each side
     */
    public IntRectangle grow(int size)
    {
        this.left -= size;
        this.top -= size;
        this.right += size;
        this.bottom += size;

        return this;
    }

    /**
     * Grow this rectangle further out by xSize and ySize from each side. If the sizes passed
     * in are negative, then the result will be to shrink inwards
     */
    public IntRectangle grow(int xSize, int ySize)
    {
        this.left -= xSize;
        this.top -= ySize;
        this.right += xSize;
        this.bottom += ySize;

        return this;
    }

    /**
     * Make a parallel move on this rectangle by the given x and y offsets
     */
    public IntRectangle move(int x, int y)
    {
        this.left += x;
        this.top += y;
        this.right += x;
        this.bottom += y;

        return this;
    }

    public IntRectangle moveTo(IntPoint toTopLeft)
    {
        // Width and height must be preserved, so right and bottom are computed before left and top
        // are overwritten.
        this.right = toTopLeft.x + this.right - this.left;
        this.bottom = toTopLeft.y + this.bottom - this.top;
        this.left = toTopLeft.x;
        this.top = toTopLeft.y;

        return this;
    }

    /**
     * Get the width of this rectangle
     */
    public int width()
    {
        return this.right - this.left;
    }

    /**
     * Get the height of this rectangle
     */
    public int height()
    {
        return this.bottom - this.top;
    }

    /**
     * Make sure that this rectangle is correct and oriented 'the normal way'
     * i.e. with right >= left and bottom >= top
     */
    public IntRectangle normalize()
    {
//If the right is less than the left, we swap
        if (this.right < this.left)
        {
            int temp = this.right;
            this.right = this.left;
            this.left = temp;
        }

//Swap the bottom to top
        if (this.bottom < this.top)
        {
            int temp = this.bottom;
            this.bottom = this.top;
            this.top = temp;
        }

        return this;
    }

    /**
     * Test if this rectangle is empty
     */
    public boolean isEmpty()
    {
        // Zero-width, zero-height and inverted rectangles all count as empty.
        if (this.left >= this.right)
            return true;

        if (this.top >= this.bottom)
            return true;

        return false;
    }

    /**
     * Test if this Rectangle contains a given point
     */
    public boolean contains(Point point)
    {
//Let's test the left and right edge first
        if (point.x < this.left || point.x > this.right)
            return false;

        if (point.y < this.top || point.y > this.bottom)
            return false;

        return true;
    }

    /**
     * Test if this Rectangle contains a given point
     */
    public boolean contains(IntPoint p)
    {
//Let's test the left and right edge first
        if (p.x < this.left || p.x > this.right)
            return false;

        if (p.y < this.top || p.y > this.bottom)
            return false;

        return true;
    }

    /**
     * Test if this Rectangle contains a given rectangle completely
     */
    public boolean contains(IntRectangle quad)
    {
//Let's test the left and right edge first
        if (quad.left < this.left || quad.right > this.right)
            return false;

//Top and bottom
        if (quad.top < this.top || quad.bottom > this.bottom)
            return false;

        return true;
    }

    /**
     * Test if this Rectangle intersects a given rectangle
     */
    public boolean intersects(IntRectangle quad)
    {
        int ai, aj, dx, dy;
        ai = Math.max(quad.left, this.left);
        aj = Math.max(quad.top, this.top);
        dx = Math.min(quad.right, this.right) - ai;
        dy = Math.min(quad.bottom, this.bottom) - aj;

        // Rectangles that only touch at an edge (dx or dy of 0) do not intersect.
        return (dx > 0) && (dy > 0);
    }

    /**
     * Check to see if the edges of the 2 rectangles overlap or not.
     *
     * @param quad The rectangle to compare with
     * @return boolean True if the rectangles overlap.
     */
    private boolean cornersOverlap(IntRectangle quad)
    {
//The given rectangle spans our width and its bottom edge lies within our height
        if (quad.leftBottom().x <= this.leftBottom().x &&
            quad.rightBottom().x >= this.rightBottom().x &&
            quad.leftBottom().y <= this.leftBottom().y &&
            quad.leftBottom().y >= this.leftTop().y)
        {
            return true;
        }

//The given rectangle spans our width and its top edge lies within our height
        if (quad.leftBottom().x <= this.leftBottom().x &&
            quad.rightBottom().x >= this.rightBottom().x &&
            quad.leftTop().y <= this.leftBottom().y &&
            quad.leftTop().y >= this.leftTop().y)
        {
            return true;
        }

//Its left edge lies within our width and it spans our height
        if (quad.leftBottom().x >= this.leftBottom().x &&
            quad.leftBottom().x <= this.rightBottom().x &&
            quad.leftBottom().y >= this.leftBottom().y &&
            quad.leftTop().y <= this.leftTop().y)
        {
            return true;
        }

//Its right edge lies within our width and it spans our height
        if (quad.rightBottom().x >= this.leftBottom().x &&
            quad.rightBottom().x <= this.rightBottom().x &&
            quad.rightBottom().y >= this.rightBottom().y &&
            quad.rightTop().y <= this.rightTop().y)
        {
            return true;
        }

        return false;
    }

    /**
     * Equality method between this Rectangle and a given other rectangle
     * @param rect2 IntRectangle
     * @return boolean
     */
    public boolean equals(IntRectangle rect2)
    {
        // This overloads equals(Object), so it is not used by hash-based collections.
        return this.left == rect2.left &&
            this.right == rect2.right &&
            this.top == rect2.top &&
            this.bottom == rect2.bottom;
    }

    /**
     * Create a clone instance of this object
     *
     * @return Object
     */
    public Object clone()
    {
        IntRectangle copy = new IntRectangle(this.left, this.top, this.right, this.bottom);
        return copy;
    }

    /**
     * Defines a boundary on this rectangle. This basically checks each of
     * the 4 individual coordinates, and if either of them go 'outside bounds'
     * it gets 'brought in', usually this happens when we want to limit a given
     * rectangle's edge to a border of a page.
     */
    public IntRectangle limitTo(IntRectangle boundary)
    {
        // Each edge is clamped on its own, so a rectangle entirely outside the boundary can end up
        // inverted (left > right).
        if (this.left < boundary.left)
            this.left = boundary.left;

        if (this.top < boundary.top)
            this.top = boundary.top;

        if (this.right > boundary.right)
            this.right = boundary.right;

        if (this.bottom > boundary.bottom)
            this.bottom = boundary.bottom;

        return this;
    }

    /**
     * Similar to limitTo, except that instead of truncating the edges, it just moves
     * the entire rectangle within the <code> boundary </code> rectangle. It thus assumes
     * that <code> boundary </code> is larger than this rectangle
     */
    public IntRectangle constrainTo(IntRectangle boundary)
    {
        int width = this.width();
        int height = this.height();

        // Shifts instead of clipping, keeping the size. If this rectangle is wider than the
        // boundary, the left edge is aligned and it still overhangs on the right.
        if (this.left < boundary.left)
        {
            this.left = boundary.left;
            this.right = this.left + width;
        }
        else if (this.right > boundary.right)
        {
            this.right = boundary.right;
            this.left = this.right - width;
        }

        if (this.top < boundary.top)
        {
            this.top = boundary.top;
            this.bottom = this.top + height;
        }
        else if (this.bottom > boundary.bottom)
        {
            this.bottom = boundary.bottom;
            this.top = this.bottom - height;
        }

        return this;
    }

    /**
     * Returns a <b> new </b> Rectangle that contains both this rectangle and
     * <code> rect2 </code>. This rectangle is not changed.
     *
     * @param rect2 The other rectangle to include.
     */
    public IntRectangle union(IntRectangle rect2)
    {
        int left, top, right, bottom;
        left = this.left < rect2.left ? this.left : rect2.left;
        top = this.top < rect2.top ? this.top : rect2.top;
        right = this.right > rect2.right ? this.right : rect2.right;
        bottom = this.bottom > rect2.bottom ? this.bottom : rect2.bottom;

        return new IntRectangle(left, top, right, bottom);
    }

    /**
     * Returns a new Rectangle that contains both this rectangle and the given point
     */
    public IntRectangle union(Point rect2)
    {
        int left, top, right, bottom;
        // Treats the point as a zero-size rectangle, so the result includes it on its edge.
        left = this.left < rect2.x ? this.left : rect2.x;
        top = this.top < rect2.y ? this.top : rect2.y;
        right = this.right > rect2.x ? this.right : rect2.x;
        bottom = this.bottom > rect2.y ? this.bottom : rect2.y;

        return new IntRectangle(left, top, right, bottom);
    }
}
