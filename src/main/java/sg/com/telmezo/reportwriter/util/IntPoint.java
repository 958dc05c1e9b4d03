package sg.com.telmezo.reportwriter.util;

import java.awt.Point;
import java.io.Serializable;

/**
 * Allows graphical points to be represented as integers rather than doubles
 * This way, nicer detection of equalities can be made.
 */

public class IntPoint
    implements Cloneable, Serializable
{
    public int x = 0;
    public int y = 0;

    public IntPoint()
    {
    }

    public IntPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public IntPoint(Point p)
    {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Make a clone of this object
     */
    public Object clone()
    {
        return new IntPoint(x, y);
    }

    /** Gets the result of the addition of p1 with this point */
    public IntPoint plus(IntPoint p1)
    {
        // No overflow check: sums beyond the int range wrap around.
        return new IntPoint(this.x + p1.x, this.y + p1.y);
    }

    /** Gets the result of the subtraction of p1 from this point */
    public IntPoint minus(IntPoint p1)
    {
        return new IntPoint(this.x - p1.x, this.y - p1.y);
    }

    /**
     * This overloads rather than overrides Object.equals, so collections and equals(Object) still
     * use identity. hashCode is not redefined either. A null argument throws NullPointerException.
     */
    public boolean equals(IntPoint p)
    {
        return this.x == p.x && this.y == p.y;
    }
}
