/*
 * Prints JGFModel reports through the AWT PrintJob API. printInteractive asks PrintDialogs which
 * pages to print, opens a system print job with the model's orientation and paints each chosen
 * page through GraphicsPlayer. Every non-interactive method throws NonInteractivePrintException,
 * which matches canPrintNonInteractive returning false. printTestPage draws a page frame with both
 * diagonals.
 */
package com.alvator.report.jgf;

import com.alvator.report.ui.PrintDialogs;
import com.alvator.report.util.IPrintAgent;
import com.alvator.report.util.NonInteractivePrintException;
import com.alvator.report.util.PrintException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.util.Properties;

public final class JDK11PrintAgent implements IPrintAgent
{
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
		// Any model other than a JGFModel is rejected with a PrintException.
		if(!(reportModel instanceof JGFModel)) {
			throw new PrintException("Invalid object for this print agent.");
		}

		JGFModel model = (JGFModel) reportModel;
		GraphicsPlayer gp = new GraphicsPlayer(model);

		int count = model.getPageCount();
		String name = (String) model.getProperty("tit");
		if(PrintDialogs.showPrintDialog(parent, count)) {
			int[] pages = PrintDialogs.getPages();
			if(pages != null) {
				Properties printProperties = new Properties();
				// An orientation byte of 0 selects portrait and any other value selects landscape;
				// the property must be a Byte for the cast to succeed.
				if(((Byte)model.getProperty("Orientation")).byteValue() == 0) {
					printProperties.put("awt.print.orientation", "portrait");
				}
				else {
					printProperties.put("awt.print.orientation", "landscape");
				}

				// getPrintJob returns null when the user cancels the system dialog, and then
				// nothing is printed.
				PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(null, 
					"Printing "+name+"...", printProperties);

				if(pj != null) {
					Graphics g = null;
					for(int p=0; p<pages.length; p++) {
						// Each getGraphics call starts a new sheet and dispose finishes it, so the
						// loop prints one sheet per entry in pages.
						g = pj.getGraphics();
						gp.paint(g, pages[p], 99);
						g.dispose();
					}
					pj.end();
				}
			}
		}
	}


	public void printNonInteractive(Object reportModel) throws NonInteractivePrintException, PrintException
	{
		throw new NonInteractivePrintException("Print mode not supported.");
	}


	public void printNonInteractive(Object reportModel, int copies) throws NonInteractivePrintException, PrintException
	{
		throw new NonInteractivePrintException("Print mode not supported.");
	}


	public void printNonInteractive(Object reportModel, int[] pages, int copies) throws NonInteractivePrintException, PrintException
	{
		throw new NonInteractivePrintException("Print mode not supported.");
	}


	public void printTestPage()
	{
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(null, 
		"Printing test page...", null);

		if(pj != null) {

			Dimension ps = pj.getPageDimension();
			Graphics g;

			g = pj.getGraphics();
			g.setColor(Color.black);
			// The rectangle covers the whole page dimension, and the two lines join opposite
			// corners to form an X.
			g.drawRect(0, 0, ps.width, ps.height);
			g.drawLine(0, 0, ps.width, ps.height);
			g.drawLine(ps.width, 0, 0, ps.height);
			g.dispose();
			pj.end();
		}
	}
}
