/*
 * Prints JGFModel reports with the Java 2 PrinterJob API. The agent is itself the Printable inside
 * a Book, so the printer job calls print back once per page index. Both print paths set the shared
 * fields gp, pages, count and book before the job starts, and a later call replaces them. The
 * interactive path uses PrintDialogs for page choice and then the native print dialog. The
 * non-interactive path prints at once with a copy count. print maps each book index to a report
 * page number and has GraphicsPlayer draw it.
 */
package com.alvator.report.jgf;

import com.alvator.report.ui.PrintDialogs;
import com.alvator.report.util.IPrintAgent;
import com.alvator.report.util.NonInteractivePrintException;
import com.alvator.report.util.PrintException;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class JDK12PrintAgent implements IPrintAgent, Printable
{
	private GraphicsPlayer gp;
	/**
	 * Report page numbers to print; Book page index i prints the page number in pages[i].
	 */
	private int[] pages;
	private int count;
	private Book book;


	public static void main(String[] args)
	{
		
	}


	public boolean canPrintNonInteractive()
	{
		return false;
	}


	public void printInteractive(Object reportModel, Frame parent) throws PrintException
	{
		if(reportModel == null) {
			throw new NullPointerException("Null pointer exception.");
		}
		if(!(reportModel instanceof JGFModel)) {
			throw new PrintException("Invalid object for this print agent.");
		}

		JGFModel model = (JGFModel) reportModel;
		gp = new GraphicsPlayer(model);

		count = model.getPageCount();
		String name = (String) model.getProperty("tit");
		if(PrintDialogs.showPrintDialog(parent, count)) {
			pages = PrintDialogs.getPages();
			if(pages != null) {
				PrinterJob printJob = PrinterJob.getPrinterJob();
				printJob.setJobName(name);

				PageFormat page = printJob.defaultPage();
				Paper paper = page.getPaper();

				byte orient = ((Byte)model.getProperty("Orientation")).byteValue();

				// The model's paper size is divided by 20 before it goes to Paper, which measures
				// in 1/72 inch; a width of 12240 becomes 612.
				int paperWidth = (int) model.getPaperWidth() / 20;
				int paperHeight = (int) model.getPaperHeight() / 20;

				// set the paper to how we want it.
				if(orient == 0) {
					paper.setSize(paperWidth, paperHeight);
					paper.setImageableArea(0.0, 0.0, paperWidth, paperHeight);
				}
				else {
					// For landscape the sheet's width and height are swapped. The imageable area
					// always covers the whole sheet, with no margin.
					paper.setSize(paperHeight, paperWidth);
					paper.setImageableArea(0.0, 0.0, paperHeight, paperWidth);
				}

				page.setPaper(paper);

				if(orient == 0) {
					page.setOrientation(PageFormat.PORTRAIT);
				}
				else {
					page.setOrientation(PageFormat.LANDSCAPE);
				}

				book = new Book();
				// validatePage may adjust the format to suit the printer. The book holds
				// pages.length pages, all rendered by this object.
				book.append(this, printJob.validatePage(page), pages.length);
				printJob.setPageable(book);

				// The job prints only if the user confirms the native dialog; a print failure is
				// only written to the error stream.
				if(printJob.printDialog()) {
					try {
						printJob.print();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	public void printNonInteractive(Object reportModel) throws NonInteractivePrintException, PrintException
	{
		// Delegates with a single copy.
		printNonInteractive(reportModel, 1);
	}


	public void printNonInteractive(Object reportModel, int copies) throws NonInteractivePrintException, PrintException
	{
		if(reportModel == null) {
			throw new NullPointerException("Null pointer exception.");
		}
		if(!(reportModel instanceof JGFModel)) {
			throw new PrintException("Invalid object for this print agent.");
		}

		// populate the pages.
		int pc = ((JGFModel)reportModel).getPageCount();
		int[] data = new int[pc];
		// Fills in 1-based page numbers; a 3-page model gives {1, 2, 3}.
		for(int x=0, y=1; x<pc; x++, y++) data[x] = y;

		printNonInteractive(reportModel, data, copies);
	}


	public void printNonInteractive(Object reportModel, int[] pages, int copies) throws NonInteractivePrintException, PrintException
	{
		if(reportModel == null) {
			throw new NullPointerException("Null pointer exception.");
		}
		if(!(reportModel instanceof JGFModel)) {
			throw new PrintException("Invalid object for this print agent.");
		}
		// Checked before any printer state is touched, so a bad copy count changes nothing.
		if(copies < 1) {
			throw new PrintException("Need to specify at least one copy.");
		}

		JGFModel model = (JGFModel) reportModel;
		gp = new GraphicsPlayer(model);

		count = model.getPageCount();
		String name = (String) model.getProperty("tit");

		this.pages = pages;
		// A null page array prints nothing and raises no error.
		if(this.pages != null) {
			PrinterJob printJob = PrinterJob.getPrinterJob();
			printJob.setJobName(name);
			printJob.setCopies(copies);
			PageFormat page = printJob.defaultPage();
			Paper paper = page.getPaper();

			byte orient = ((Byte)model.getProperty("Orientation")).byteValue();

			int paperWidth = (int) model.getPaperWidth()/20;
			int paperHeight = (int) model.getPaperHeight()/20;

			// set the paper to how we want it.
			if(orient == 0) {
				paper.setSize(paperWidth, paperHeight);
				paper.setImageableArea(0.0, 0.0, paperWidth, paperHeight);
			}
			else {
				paper.setSize(paperHeight, paperWidth);
				paper.setImageableArea(0.0, 0.0, paperHeight, paperWidth);
			}

			page.setPaper(paper);

			if(orient == 0) {
				page.setOrientation(PageFormat.PORTRAIT);
			}
			else {
				page.setOrientation(PageFormat.LANDSCAPE);
			}

			book = new Book();
			book.append(this, printJob.validatePage(page), this.pages.length);
			printJob.setPageable(book);

			try {
				printJob.print();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void printTestPage()
	{
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(null, 
		"Printing test page...", null);


		if(pj != null) {
			pj.getPageDimension();
		}
	}


	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
        int retval = PAGE_EXISTS;

		// An index past the array ends the job. For pages {2, 5}, index 0 paints page 2, index 1
		// paints page 5 and index 2 returns NO_SUCH_PAGE.
		if((pageIndex < 0) || (pageIndex >= pages.length)) retval = NO_SUCH_PAGE;
		else {
			gp.paint(g, pages[pageIndex], 99);
		}

        return retval;
	}
}
