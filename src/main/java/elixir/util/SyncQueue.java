package elixir.util;

import java.util.Vector;

/**
 * An object queue designed to support a producer-consumer pattern.
 * Consumer threads can call the
 * <code>nextElement</code> method to block waiting for the next object
 * in the queue.
 */

public class SyncQueue
{
  Vector items;

  public SyncQueue()
  {
    items = new Vector();
  }

  /**
   * Blocks until an item is available, then removes and returns the oldest one (FIFO). Interrupts
   * are swallowed and the wait goes on.
   */
  public synchronized Object nextElement()
  {
    while ( items.size() == 0 )
    {
      try
      {
        wait();
      }
      catch ( InterruptedException e )
      {  }
    }

    Object next = items.elementAt( 0 );
    items.removeElementAt( 0 );
    return next;
  }

  public synchronized void addElement( Object o )
  {
    items.addElement( o );
    // A single notify is enough because each added item can satisfy at most one waiting consumer.
    notify();
  }

  public synchronized int size()
  {
      return items.size();
  }
}
