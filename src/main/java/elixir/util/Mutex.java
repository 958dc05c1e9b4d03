/*
 * A lock held by one thread at a time: lock waits while another thread owns it, and only the
 * owning thread may unlock it.
 */
package elixir.util;

public class Mutex
{
    private Thread owner = null;
    
    public synchronized void lock()
    {
        try
        {
            while (owner != null) wait();
        
            owner = Thread.currentThread();
        }
        catch (InterruptedException e)
        {
            ;    // do nothing
        }
    }
    
    public synchronized void unlock()
    {
        if (owner != Thread.currentThread()) 
        {
            throw new RuntimeException("A mutex must be unlock by its owner thread");
        }
        
        owner = null;
        
        // notify wakes one waiting thread, which rechecks owner in its loop before claiming the
        // lock.
        notify();
    }
}
