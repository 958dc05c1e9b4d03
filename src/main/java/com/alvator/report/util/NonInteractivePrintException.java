package com.alvator.report.util;

/**
 * Thrown by a print agent that cannot print without asking the user.
 */
public class NonInteractivePrintException extends PrintException
{
    public NonInteractivePrintException(String msg)
    {
        super(msg);
    }
}
