/*
 * An Enumeration over exactly two given objects, first then second.
 */
package elixir.util;

import java.util.Enumeration;

/** 
 * An Enumeration with two elements
 */
public final class PairEnumeration
	implements Enumeration
{
	private Object first;
	private Object second;
    private int index = 0;

    public PairEnumeration(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

    public boolean hasMoreElements()
	{
        return index < 2;
	}

    /**
     * index counts calls, so the first call returns first, the second returns second, and every
     * later call returns null.
     */
    public Object nextElement()
    {
		index++;
        if (index == 1)
        {
            return first;
        }
        else if (index == 2)
        {
            return second;
        }
        return null;
	}
}
