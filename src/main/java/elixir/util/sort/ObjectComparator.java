/*
 * Three-way object comparison with constants naming before, equal and after.
 */
package elixir.util.sort;

public interface ObjectComparator
{
   public static final int ORDER_BEFORE = -1;
   public static final int ORDER_EQUAL = 0;
   public static final int ORDER_AFTER = 1;
   
   public int compare( Object o1, Object o2 );
}
