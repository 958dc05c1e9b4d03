package com.alvator.report.ui;

import java.awt.Frame;

import sg.com.telmezo.reportwriter.engine.PrintDialog;
import sg.com.telmezo.reportwriter.ui.WindowOwner;

/**
 * The page-range dialog of the print agents: the engine's PrintDialog, owned by a given frame.
 */
public final class PrintDialogs
{
    /** @return true when the user confirmed; the pages are then in getPages() */
    public static boolean showPrintDialog(Frame parent, int pageCount)
    {
        // The standalone viewer registers no dialog owner, which PrintDialog takes its strings from.
        if (WindowOwner.current() == null)
            new WindowOwner(parent);
        return PrintDialog.showPrintDialog(parent, pageCount);
    }

    /** @return the chosen page numbers, counting from 1 */
    public static int[] getPages()
    {
        return PrintDialog.getPages();
    }
}
