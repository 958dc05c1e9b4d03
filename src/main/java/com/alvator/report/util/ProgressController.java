package com.alvator.report.util;

/**
 * The view of a long report job's progress, such as a progress dialog. Its state is 0 while the
 * job runs, 1 while it is paused and 2 once the user has asked it to stop.
 */
public interface ProgressController
{
    void update(String message, int value);

    void setRange(int min, int max);

    void setLabel(String text);

    void setProgress(int value);

    void setState(int state);

    int getState();

    void dispose();
}
