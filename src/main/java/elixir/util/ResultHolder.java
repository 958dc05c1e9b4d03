/*
 * Lets threads block in sync or getResult until another thread calls ready or setResult, which
 * sets the flag and wakes every waiter.
 */
package elixir.util;

public class ResultHolder
{
    private boolean ready;
    private Object result;
    
    public ResultHolder()
    {
        ready = false;
    }
    
    /**
     * Releases waiters without storing a value, so getResult then returns null unless setResult
     * was called.
     */
    public synchronized void ready()
    {
        ready = true;
        notifyAll();
    }

    public synchronized void sync()
    {
        while (!ready)
        {
            // An interrupt is swallowed and the loop waits again, so only ready or setResult ends
            // the wait.
            try
            {
                super.wait();
            }
            catch (InterruptedException e)
            {
                ;
            }
        }
    }
    
    public synchronized void setResult(Object result)
    {
        this.result = result;
        ready = true;
        notifyAll();
    }
    
    public synchronized Object getResult()
    {
        while (!ready)
        {
            try
            {
                super.wait();
            }
            catch (InterruptedException e)
            {
                ;
            }
        }
        
        return result;
    }
}
