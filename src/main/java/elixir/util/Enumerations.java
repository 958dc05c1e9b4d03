package elixir.util;

import elixir.util.sort.ObjectPredicate;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A Collection of helper functions to work with java.util.Enumeration.
 */
public class Enumerations
{
    /**
     * Count the number elements in the enumeration.
     *
     * @param enumeration the Enumeration to count
     * @return the number of elements in the enumeration
     */
    public static int count(Enumeration enumeration)
    {
        Assert.notNull(enumeration);
        
        int counter = 0;
        
        while (enumeration.hasMoreElements())
        {
            enumeration.nextElement();
            counter++;
        }
        
        return counter;
    }
    
    /**
     * Count the number elements in the enumeration which are
     * true for the predicate.
     *
     * @param enumeration the Enumeration to examine
     * @param predicate the predicate to select elements that 
     *
     * @return the number of elements in the enumeration for
     *     which the predicate evaluates to true.
     */
    public static int countIf(Enumeration enumeration, 
                              ObjectPredicate predicate)
    {
        Assert.notNull(enumeration);
        Assert.notNull(predicate);
        
        int counter = 0;
        
        while (enumeration.hasMoreElements())
        {
            Object obj = enumeration.nextElement();
            if (predicate.isTrueFor(obj)) counter++;
        }
        
        return counter;
    }
    
    /**
     * Select elements from an enumeration based on a predicate.
     *
     * @param enumeration the Enumeration to examine
     * @param predicate the predicate to select elements that 
     * @return an Enumeration of the elements of enumeration 
     *         for which the predicate evaluates to true.
     */
    public static Enumeration selectIf(Enumeration enumeration, 
                                       ObjectPredicate predicate)
    {
        Assert.notNull(enumeration);
        Assert.notNull(predicate);
        
        Vector v = new Vector();
        
        while (enumeration.hasMoreElements())
        {
            Object obj = enumeration.nextElement();
            if (predicate.isTrueFor(obj)) v.addElement(obj);
        }
        
        // Builds the full result eagerly, so the predicate runs on every element before this
        // returns.
        return v.elements();
    }

    /**
     * Get the first element from an enumeration that matches the predicate.
     * This algorithm aborts when the first element is found instead of
     * searching the entire enumeration. This is implemented in a linear
     * fashion. If the enumeration has many elements and the first match is
     * expected to be close to the beginning, this will customarily outperform
     * selectIf(enumeration, predicate).hasMoreElements().
     *
     * @param enumeration the Enumeration to examine
     * @param predicate the predicate to select elements that 
     *
     * @return the first element in the enumeration for
     *     which the predicate evaluates to true.
     *     or null if there aren't any.
     */
    public static Object firstIf(Enumeration enumeration, 
                                 ObjectPredicate predicate)
    {
        Assert.notNull(enumeration);
        Assert.notNull(predicate);
        
        while (enumeration.hasMoreElements())
        {
            Object val = enumeration.nextElement();
            if (predicate.isTrueFor(val)) return val;
        }
        return null;
    }
    
    /**
     * Returns an Enumeration which has the reverse order of the Enumeration
     * passed as a parameter.
     *
     * @param enumeration the Enumeration to reverse
     * @return an Enumeration in the opposite order
     */
    public static Enumeration reverse(Enumeration enumeration)
    {
        Assert.notNull(enumeration);
        
        Vector v = new Vector();

        while (enumeration.hasMoreElements())
        {
            // Inserting at index 0 costs time proportional to the Vector's size on each call, so
            // reversal is quadratic.
            v.insertElementAt(enumeration.nextElement(), 0);
        }
        
        return v.elements();
    }

    /**
     * Return the elements of enumeration in the vector.
     *
     * @param enumeration an Enumeration holding objects to return in a Vector
     * @return Vector the elements from enumeration
     */   
    public static Vector vectorFor(Enumeration enumeration)
    {
        Assert.notNull(enumeration);
        
        Vector v = new Vector();

        while (enumeration.hasMoreElements())
        {
            v.addElement(enumeration.nextElement());
        }
        return v;
    }
}
