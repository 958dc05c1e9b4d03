/*
 * Holds the recorded byte streams for one page (detail, page header, page footer and a tag layer).
 * It replays them onto a Graphics through a shared ReplayGraphics. Two flags decide whether the
 * header and footer are drawn.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;

public final class PageLayout {
	private byte[] pageHeader,pageFooter,detail,tag;
	public boolean printPageHeader = true;
	public boolean printPageFooter = true;
	private int pageHeaderOffset=0;
	private ReplayGraphics painter;
	
	public PageLayout(ReplayGraphics iPainter)
	{
		painter = iPainter;
	}
	
	public void setPageHeader(byte[] b)
	{
		pageHeader = b;
	}
	
	public void setPageFooter(byte[] b)
	{
		pageFooter = b;
	}
	
	public void setDetail(byte[] b)
	{
		detail = b;
	}
	
	public void setToPrintPageHeader(boolean b)
	{
		printPageHeader = b;
	}
	
	public void setToPrintPageFooter(boolean b)
	{
		printPageFooter = b;
	}
	
	public void setPageHeaderOffset(int b)
	{
		pageHeaderOffset = b;
	}
	
	public int getPageHeaderOffset()
	{
		return pageHeaderOffset;
	}
	
		
	public void paint(Graphics gr)
	{
		// The replay order sets the stacking: detail first, then header and footer, then the tag
		// drawn on top; a null stream is skipped.
		if(detail!=null) painter.paint(gr,detail);
		if(printPageHeader==true)
			if(pageHeader!=null) painter.paint(gr,pageHeader);
		if(printPageFooter==true)
			if(pageFooter!=null) painter.paint(gr,pageFooter);
		if(tag!=null) painter.paint(gr,tag);
	}
	
	public void setTag(byte[] b)
	{
		tag = b;
	}
}
