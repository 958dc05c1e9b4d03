package elixir.util;

/**
 * A flag that can be aborted by an asynchronous observer of a long process.
 */
public class AbortFlag
{
    private boolean aborted = false;

    /**
     * Yielding on each check gives the thread that calls abort a chance to run during long loops.
     */
    public synchronized boolean isAborted()
    {
        Thread.currentThread().yield();
        return aborted;
    }

    public synchronized void abort()
    {
        aborted = true;
    }
}
