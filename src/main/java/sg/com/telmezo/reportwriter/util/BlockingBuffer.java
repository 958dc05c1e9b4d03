package sg.com.telmezo.reportwriter.util;

import java.util.Vector;

/**
 * This allows Vector to be concurrently accessed by 2 threads
 * One Blocking buffer should be used with a single depositor-multiple receiver
 * situations. Multiple depositor will take out the benefits of this data structure
 */
public final class BlockingBuffer
{
    private boolean finished = false;
    private Vector items = new Vector();

    public BlockingBuffer()
    {
    }

    public synchronized Object get(int index)
    {
//If we are finished retrieving items and if the index we are retrieving from
//is out of bounds, we return null, else we block waiting for items
        if (isFinished() && items.size() <= index)
            return null;

        // A loop rather than a single wait, because notifyAll wakes the thread for any put or
        // finish, and the index may still be out of range.
        while (items.size() <= index)
        {
            try
            {
                // An interrupt is only printed and the loop waits again, so get cannot be
                // cancelled by interruption.
                wait();
            }
            catch (Exception e)
            {
                System.err.println("Exception: " + e);
            }

//Stop waiting once the buffer is finished without the requested item
            if (isFinished() && items.size() <= index)
                return null;
        }

        return items.elementAt(index);
    }

    public synchronized void put(Object item)
    {
        items.addElement(item);
        // Wakes both readers blocked in get and threads in waitTillFinish.
        notifyAll();
    }

    public synchronized int size()
    {
        return items.size();
    }

    public synchronized void waitTillFinish()
    {
        while (!isFinished())
        {
            try
            {
                wait();
            }
            catch (Exception e)
            {
                System.err.println("Exception: " + e);
            }
        }
    }

    /**
     * Find out if this buffer has been marked as finished
     *
     * @return boolean
     */
    public synchronized boolean isFinished()
    {
        return finished;
    }

    public synchronized void setFinished(boolean finishedValue)
    {
        this.finished = finishedValue;
        // Lets blocked readers return null once no more items will arrive for their index.
        notifyAll();
    }
}
