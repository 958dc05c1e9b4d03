package sg.com.telmezo.reportwriter.util;

/**
 * Implemented by classes that make a deep copy of all of their data
 * (including its Vectors, HashTables etc.)
 */

public interface DeepCloneable
    extends Cloneable
{
    /**
     * Implementations must copy contained collections too, so the copy shares no mutable state
     * with the source.
     */
    Object deepClone()
        throws CloneNotSupportedException;
}
