/*
 * An Enumeration with no elements, whose nextElement returns null.
 */
package elixir.util;

import java.util.Enumeration;

/** 
 * An empty Enumeration
 */
public final class EmptyEnumeration
	implements Enumeration
{
    public boolean hasMoreElements()
	{
        return false;
	}

    public Object nextElement()
    {
        return null;
	}
}
