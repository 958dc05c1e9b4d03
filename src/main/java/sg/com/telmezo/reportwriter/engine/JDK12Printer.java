package sg.com.telmezo.reportwriter.engine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.StreamPrintServiceFactory;

import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * Prints rendered report pages through java.awt.print. The page range comes from PrintDialog
 * unless elixir.report.showrangedialog is "no"; the system print dialog shows unless
 * elixir.report.showprintdialog is "no". Where no printer exists, the JDK's PostScript stream
 * service writes the job to the file named by elixir.report.printfile (default report.ps).
 */
public final class JDK12Printer implements IPrintable, Printable {
    private IReportPreviewRenderer pages;
    private int[] selected;

    public void print(IModel reportModel, IReportPreviewRenderer pages) {
        this.pages = pages;
        PropertyManager options = PropertyManager.current();
        int count = pages.getCount();
        if (options.getPropertyValue("elixir.report.showrangedialog", "yes").equals("no")) {
            selected = new int[count];
            for (int i = 0; i < count; i++)
                selected[i] = i + 1;
        } else {
            if (WindowOwner.current() == null)
                new WindowOwner();
            if (!PrintDialog.showPrintDialog(count))
                return;
            selected = PrintDialog.getPages();
        }

        OutputStream file = null;
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName(reportModel.getPropertyValue("Caption"));
            if (job.getPrintService() == null) {
                StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices("application/postscript");
                file = new FileOutputStream(options.getPropertyValue("elixir.report.printfile", "report.ps"));
                job.setPrintService(factories[0].getPrintService(file));
            }

            // The engine's pages are already turned for landscape, so the paper takes their size.
            Dimension size = pages.getPreferredSize();
            PageFormat format = job.defaultPage();
            Paper paper = format.getPaper();
            paper.setSize(size.width, size.height);
            paper.setImageableArea(0, 0, size.width, size.height);
            format.setPaper(paper);
            format.setOrientation(PageFormat.PORTRAIT);

            Book book = new Book();
            book.append(this, job.validatePage(format), selected.length);
            job.setPageable(book);
            if (options.getPropertyValue("elixir.report.showprintdialog", "yes").equals("no") || job.printDialog())
                job.print();
        } catch (Exception e) {
            System.err.println("Print failed: " + e);
        } finally {
            try {
                if (file != null)
                    file.close();
            } catch (Exception e) {
                System.err.println(e);
            }
        }
    }

    /**
     * Book callback: index counts the selected pages from 0.
     */
    public int print(Graphics g, PageFormat format, int index) {
        if (index >= selected.length)
            return NO_SUCH_PAGE;
        pages.paint(g, selected[index]);
        return PAGE_EXISTS;
    }
}
