/*
 * Single-method test of whether a condition holds for an object.
 */
package elixir.util.sort;

public interface ObjectPredicate
{
   public boolean isTrueFor( Object o );
}
