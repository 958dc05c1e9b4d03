/*
 * Sorts a Vector or an array in place with recursive quicksort, ordering by a caller-supplied
 * lessThan test; the String array form supplies one based on compareTo. Equal elements may change
 * their relative order.
 */
package elixir.util;

import java.util.Vector;

/**
 * A sorter class that does a quick sort.
 */
public class Sorter
{
  public interface Comparison
  {
    public boolean lessThan( Object a, Object b);
  }

  public static void sort( Vector items, Comparison comparison )
  {
    int count = items.size();
    if ( count > 1 )
      sort( items, 0, count - 1, comparison );
  }

  public static void sort( Vector items, int l, int r, Comparison comparison )
  {
    int i = l, j = r;
    if ( j > i )
    {
      // The middle element is the pivot; the scans stop at elements not strictly on the proper
      // side, and the bounds keep them inside l..r.
      Object pivot = items.elementAt( ( i + j ) / 2 );
      while ( i <= j )
      {
        while ( i < r && comparison.lessThan( items.elementAt(i), pivot) ) i++;
        while ( j > l && comparison.lessThan( pivot, items.elementAt(j)) ) j--;
        // Each swap moves i up and j down, so every pass shrinks the gap and the loop ends.
        if ( i <= j )
        {
          Object tmp = items.elementAt(i);
          items.setElementAt ( items.elementAt(j), i);
          items.setElementAt (tmp, j);
          i++; j--;
        }
      }
      // After partitioning, j is below i; for {3,1,2} the pivot 1 gives {1,3,2} with j=0 and i=1,
      // so only 1..2 is sorted again.
      if ( l < j ) sort( items, l, j, comparison );
      if ( i < r ) sort( items, i, r, comparison );
    }
  }

  /*
   *  Special case for sorting strings in their natural order.
   */
  public static void sort( String[] items )
  {
    int count = items.length;
    if ( count > 1 )
    {
      Comparison c = new Comparison()
      {
        public boolean lessThan( Object a, Object b )
        {
          // compareTo orders by UTF-16 code units, so uppercase letters sort before lowercase.
          return ( ((String)a).compareTo((String)b) < 0);
        }
      };

      sort( items, 0, count - 1, c );
    }
  }

  /*
   *  This is a stripped down array version of the Vector sort above
   */
  public static void sort( Object[] items, Comparison comparison )
  {
    int count = items.length;
    if ( count > 1 )
      sort( items, 0, count - 1, comparison );
  }

  public static void sort( Object[] items, int l, int r, Comparison comparison )
  {
    int i = l, j = r;
    if ( j > i )
    {
      Object pivot = items[ ( i + j ) / 2 ];
      while ( i <= j )
      {
        while ( i < r && comparison.lessThan( items[i], pivot) ) i++;
        while ( j > l && comparison.lessThan( pivot, items[j]) ) j--;
        if ( i <= j )
        {
          Object tmp = items[i];
          items[i] = items[j];
          items[j] = tmp;
          i++; j--;
        }
      }
      if ( l < j ) sort( items, l, j, comparison );
      if ( i < r ) sort( items, i, r, comparison );
    }
  }
}
