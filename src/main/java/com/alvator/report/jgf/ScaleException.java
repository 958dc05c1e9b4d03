package com.alvator.report.jgf;

/**
 * The ScaleException is a class for generating exceptions related to errors 
 * in scale factors.
 */
public final class ScaleException extends Exception {

    /**
     * Creates a scale exception with the given message.
     *
     *@param  msg  error message.
     */
    public ScaleException(String msg) {
        // Thrown by PageView.setScaleFactor when the factor lies outside MIN_SCALE to MAX_SCALE.
        super(msg);
    }
}
