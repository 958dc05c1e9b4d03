package elixir.util;

/**
 * A simple signalling mechanism for synchronization.
 */
public class Signal
{
    public synchronized void listen()
    {
        try 
        {
            // No state is kept, so a pulse sent before listen begins waiting is lost; an interrupt
            // also ends the wait.
            wait();
        }
        catch (InterruptedException e)
        {
            ;    // do nothing
        }
    }
    
    public synchronized void pulse()
    {
        notifyAll();
    }
}
