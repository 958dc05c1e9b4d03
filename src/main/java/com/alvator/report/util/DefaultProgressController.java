package com.alvator.report.util;

/**
 * A progress controller that shows nothing and only keeps the job's state; a progress dialog
 * extends it to show the messages and the value.
 */
public class DefaultProgressController implements ProgressController
{
    private volatile int state = 0;

    public void update(String message, int value)
    {
    }

    public void setRange(int min, int max)
    {
    }

    public void setLabel(String text)
    {
    }

    public void setProgress(int value)
    {
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    public void dispose()
    {
    }
}
