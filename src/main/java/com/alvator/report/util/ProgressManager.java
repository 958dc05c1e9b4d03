package com.alvator.report.util;

/**
 * The progress of the report job that is running, passed on to its controller (a progress
 * dialog). getState tells the engine to go on (0), wait (1) or stop (2).
 */
public final class ProgressManager
{
    public static ProgressManager instance = new ProgressManager();

    private volatile ProgressController controller = new DefaultProgressController();

    /** Starts a new job: its state is running and nothing shows it until a controller is set. */
    public void reset()
    {
        controller = new DefaultProgressController();
    }

    public void setProgressController(ProgressController controller)
    {
        this.controller = controller;
    }

    public void setLabel(String text)
    {
        controller.setLabel(text);
    }

    public void update(String message, int value)
    {
        controller.update(message, value);
    }

    public void setRange(int min, int max)
    {
        controller.setRange(min, max);
    }

    public int getState()
    {
        return controller.getState();
    }

    /** Waits a moment; the engine calls it again for as long as the state stays paused. */
    public void pause()
    {
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public void dispose()
    {
        controller.dispose();
    }
}
