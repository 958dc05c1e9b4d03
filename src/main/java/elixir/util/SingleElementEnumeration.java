/*
 * An Enumeration that yields its one element once, then reports no more elements.
 */
package elixir.util;

import java.util.Enumeration;

/** 
 * An Enumeration with a single element
 */
public final class SingleElementEnumeration
	implements Enumeration
{
	private Object element;
    private boolean consumed = false;
	
	public SingleElementEnumeration(Object element)
	{
		this.element = element;
	}

    public boolean hasMoreElements()
	{
        return consumed == false;
	}

    public Object nextElement()
    {
        // Later calls return null instead of the element again.
        if (hasMoreElements() == false) return null;

        consumed = true;
		return element;
	}
}
