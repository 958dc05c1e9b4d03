package elixir.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An enumeration class that chains together two or more other
 * enumeration objects. Use this in the construction that you
 * have to process several very similar enumerations, as an
 * alternate for example to manually processing a bunch of while loops.
 */

public final class ChainedEnumeration implements Enumeration
{
  private Enumeration [] enumerations;
  private int current;
  /**
   * Holds the next element one step ahead, so hasNext can answer without asking the underlying
   * enumerations again.
   */
  private Object pending;
  private boolean hasNext;

  public ChainedEnumeration ( Vector vector )
  {
    enumerations = new Enumeration [ vector.size() ];
    for ( int i = 0; i < vector.size(); ++i )
      enumerations [i] = ( Enumeration ) vector.elementAt ( i );
    current = 0;
    init ();
  }

  public ChainedEnumeration ( Enumeration [] enumerations )
    throws CloneNotSupportedException
  {
    this.enumerations = ( Enumeration [] ) enumerations.clone ();
    current = 0;
    init ();
  }

  public ChainedEnumeration ( Enumeration first, Enumeration second )
  {
    enumerations = new Enumeration [2];
    enumerations [0] = first;
    enumerations [1] = second;
    current = 0;
    init ();
  }

  public boolean hasMoreElements()
  {
    return hasNext;
  }

  public Object nextElement()
  {
    if ( !hasNext )
      return null;
    // We pass on the pending object as the next one.
    Object nextElement = pending;
    // The current enumeration is checked after each element is taken, so reaching the end moves on
    // to the next one right away.
    if ( enumerations [current].hasMoreElements () )
    {
      // When pending is returned, prepare the next object.
      pending = enumerations [current].nextElement ();
      return nextElement;
    }
    else if ( current < enumerations.length - 1 )
    {
      // When skipping ahead to a later enumeration, the recursion returns the same held element
      // and fetches its replacement from that enumeration.
      ++current;
      // And do again...
      return nextElement ();
    }
    else
      hasNext = false;
    return nextElement;
  }

  public void init ()
  {
    // This is true only for an empty enumeration array; in that case nothing is ever returned.
    if ( current == enumerations.length )  // Last enumeration exhausted.
    {
      hasNext = false;
      return;
    }
    hasNext = true;
    if ( enumerations [current].hasMoreElements () )
    {
      pending = enumerations [current].nextElement ();
      return;
    }
    else if ( current < enumerations.length - 1 )
    {
      ++current;
      // And do again...
      init();
    }
    else
      hasNext = false;
  }
}
