package elixir.util;

/**
 * Simple class which implements a semaphore.  Threads increment
 * the count of the semaphore, and if the count reaches the number
 * of permits, the thread is suspended until another thread
 * decrements the count.
 */
public class Semaphore
{
  /**
   * At most permits threads hold the lock at once; with zero or fewer permits, lock() never
   * returns.
   */
  private int permits;
  private int count;

  /**
   * Creates an instance of Semaphore, with a specific number
   * of permits.
   */
  public Semaphore( int permits)
  {
    this.permits = permits;
    count = 0;
  }

  /**
   * Lock the semaphore.
   */
  public synchronized void lock()
  {
    try
    {
      while ( count >= permits ) wait();
      // If the wait is interrupted, the method returns without taking a permit, and the caller
      // cannot tell.
      count++;
    }
    catch ( InterruptedException e ) { }
  }

  /**
   * Unlock the semaphore.
   */
  public synchronized void unlock()
  {
    // Extra unlocks throw instead of letting the count go below zero.
    if ( count == 0 )
      throw new RuntimeException( "Semaphore unlocked too many times" );
    count--;
    notify();
  }

}
