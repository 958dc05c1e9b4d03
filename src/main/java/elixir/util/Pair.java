/*
 * Holds two objects in public, mutable fields, with no other behavior.
 */
package elixir.util;

/**
 * A generic pair.
 */
public class Pair
{
    public Object first;
    public Object second;
    
    public Pair(final Object first, final Object second)
    {
        this.first = first;
        this.second = second;
    }
}
