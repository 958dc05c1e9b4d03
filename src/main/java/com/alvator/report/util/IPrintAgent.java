package com.alvator.report.util;

import java.awt.Frame;

/**
 * Prints a report model (such as a JGFModel) through one of the JDK's print APIs. Agents are
 * made by class name in jgf.PrintAgentRegistry. Pages count from 1.
 */
public interface IPrintAgent
{
    boolean canPrintNonInteractive();

    void printInteractive(Object model, Frame parent) throws PrintException;

    void printNonInteractive(Object model) throws NonInteractivePrintException, PrintException;

    void printNonInteractive(Object model, int copies) throws NonInteractivePrintException, PrintException;

    void printNonInteractive(Object model, int[] pages, int copies) throws NonInteractivePrintException, PrintException;

    void printTestPage();
}
