package com.alvator.report.jgf;

/**
 * The JgfFormatException is a class for generating exceptions related to errors 
 * in the JGF file.
 */
public final class JgfFormatException extends Exception {

    /**
     * Creates a format exception with the given message.
     *
     *@param  msg  error message.  
     */
    public JgfFormatException(String msg) {
        // The message is kept as the exception detail text; the viewer prints it when a model
        // cannot be read.
        super(msg);
    }
}
