package com.alvator.report.util;

/**
 * Thrown by a print agent (IPrintAgent) when it cannot print the object it is given.
 */
public class PrintException extends Exception
{
    public PrintException(String msg)
    {
        super(msg);
    }
}
