package sg.com.telmezo.reportwriter.util;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * This class is the same as Dimension but uses two double instead
 *
 *
 */
public class DoubleDimension extends Dimension implements Serializable {

  public double preciseWidth;

  public double preciseHeight;


    /**
     * Creates an instance of <code>DoubleDimension</code> with width and height equal to zero.
     */
    public DoubleDimension() {
	// Only the precise fields are set, so the inherited int width and height stay 0 in every
	// constructor and setter here.
	this(0.0, 0.0);
    }

    /**
     * Creates an instance of <code>DoubleDimension</code> whose width and height
     * are initialized from <code>Dimension</code>d.
     */
    public DoubleDimension(Dimension d) {
	// Converts from int to double without loss, so the values are exactly the same numbers.
	this(d.width, d.height);
    }

    /**
     * Constructs a DoubleDimension and initializes it to the specified width and height.
     * @param width the specified width
     * @param height the specified height
     */
    public DoubleDimension(double width, double height) {
	this.preciseWidth = width;
	this.preciseHeight = height;
    }

	public void setSize(double width, double height) {
		preciseWidth = width;
		preciseHeight = height;
	  }

  public void setSize(DoubleDimension d) {
    setSize(d.preciseWidth, d.preciseHeight);
  }

    /**
     * Checks whether two dimension objects have equal values.
     */
    public boolean equals(Object obj) {
	if (obj instanceof DoubleDimension) {
	    DoubleDimension d = (DoubleDimension)obj;
	    // Only the double fields are compared, and a plain Dimension never counts as equal.
	    // hashCode is not overridden to match this equals.
	    return (preciseWidth == d.preciseWidth) && (preciseHeight == d.preciseHeight);
	}
	return false;
    }

    /**
     * Returns the String representation of this <code>Dimension</code>'s values.
     */
    public String toString() {
	return getClass().getName() + "[width=" + preciseWidth + ",height=" + preciseHeight + "]";
    }

  /**
   * We can clone the value without having to worry that it's a Dimension or DoubleDimension object
   * Else the structure would be lost
   */
  public Object clone() {
    // Making a new DoubleDimension keeps the double values, which the inherited clone of Dimension
    // would not do for this type.
    return new DoubleDimension(preciseWidth, preciseHeight);
  }
}
