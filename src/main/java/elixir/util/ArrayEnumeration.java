/*
 * Hands out the elements of a private copy of an array one at a time, in index order, with
 * currentItem as the cursor.
 */
package elixir.util;

import java.util.Enumeration;

/**
 * An enumeration wrapper for an array of objects.
 */
public final class ArrayEnumeration implements Enumeration
{
  private Object [] items;
  private int currentItem;

  public ArrayEnumeration(Object [] items)
    throws CloneNotSupportedException
  {
    this.items = (Object []) items.clone ();
    currentItem = 0;
  }

  public boolean hasMoreElements()
  {
    return currentItem < items.length;
  }

  public Object nextElement()
  {
    // Past the end this returns null instead of throwing.
    if ( !hasMoreElements () )
      return null;
    Object element = items [currentItem];
    ++currentItem;
    return element;
  }
}
