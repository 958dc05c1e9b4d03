package sg.com.telmezo.reportwriter.engine;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.util.Properties;

import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * Prints rendered report pages through the AWT PrintJob, for runtimes without java.awt.print:
 * PrintDialog's page range, then the system print dialog.
 */
public final class JDK11Printer implements IPrintable {
    public void print(IModel reportModel, IReportPreviewRenderer pages) {
        if (WindowOwner.current() == null)
            new WindowOwner();
        if (!PrintDialog.showPrintDialog(pages.getCount()))
            return;
        int[] selected = PrintDialog.getPages();

        Dimension size = pages.getPreferredSize();
        Properties printProperties = new Properties();
        printProperties.put("awt.print.orientation", size.width > size.height ? "landscape" : "portrait");
        Frame owner = WindowOwner.current().getFrame();
        PrintJob job = Toolkit.getDefaultToolkit().getPrintJob(owner != null ? owner : new Frame(),
                "Printing " + reportModel.getPropertyValue("Caption") + "...", printProperties);
        // null when the user cancels the system dialog
        if (job == null)
            return;
        for (int i = 0; i < selected.length; i++) {
            Graphics g = job.getGraphics();
            pages.paint(g, selected[i]);
            g.dispose();
        }
        job.end();
    }
}
