package elixir.util;

/**
 * A mechanism for synchronizing between threads where one thread signals the
 * other and passes a boolean state along.
 */
public class BooleanSignal
{
    boolean signaled = false;
    boolean value = false;

    public BooleanSignal()
    {
    }

    public synchronized boolean getBoolean()
    {
        while (!signaled)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
            }
        }

        return value;
    }

    /**
     * Not synchronized; value must be set before pulse, whose lock makes it visible to getBoolean.
     */
    public void setBoolean(boolean b)
    {
        value = b;
    }

    public synchronized void pulse()
    {
        // signaled is never reset, so after one pulse getBoolean always returns immediately.
        signaled = true;
        notifyAll();
    }
}
