/*
 * Encodes the fixed PDF metrics of the regular Verdana face. The constructor writes a font
 * descriptor dictionary to setContent as bytes, then a string of FirstChar, LastChar and Widths
 * entries to setDescription, each built in its own buffer.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

public class Verdana extends PDFFontDescriptor
{
	
	/**
	 * Constructor.
	 * 
	 */
	public Verdana ()
	{
		super ();
		StringBuffer buf = new StringBuffer();
		buf.append ("<<\n");
		buf.append ("/Type /FontDescriptor\n");
		buf.append ("/FontName /Verdana\n");
		buf.append ("/Flags 32\n");
		// FontBBox lists lower-left x, lower-left y, upper-right x and upper-right y. The double
		// space before 1005 is harmless, since PDF treats any run of whitespace as one separator.
		buf.append ("/FontBBox [ -250 -210 1830  1005 ]\n");
		buf.append ("/MissingWidth 455\n");
		buf.append ("/StemV 92\n");
		buf.append ("/StemH 92\n");
		buf.append ("/ItalicAngle 0\n");
		buf.append ("/CapHeight 1005\n");
		buf.append ("/XHeight 503\n");
		buf.append ("/Ascent 1005\n");
		buf.append ("/Descent -210\n");
		buf.append ("/Leading 215\n");
		buf.append ("/MaxWidth 1523\n");
		buf.append ("/AvgWidth 508\n");
		buf.append (">>\n");
		setContent (buf.toString().getBytes());		
		
		buf = new StringBuffer();
		// This line and the next append no newline, which still parses because / begins a new name
		// token.
		buf.append ("/FirstChar 32");
		buf.append ("/LastChar 255");
		// The 224 values cover codes 32 to 255, so the digits 48 to 57 all get 636, and '@' at
		// code 64 opens the third row at 1000.
		buf.append ("/Widths [ 352 394 459 818 636 1076 727 269 454 454 636 818 364 454 364 454\n");
		buf.append ("636 636 636 636 636 636 636 636 636 636 454 454 818 818 818 545\n");
		buf.append ("1000 684 686 698 771 632 575 775 751 421 455 693 557 843 748 787\n");
		buf.append ("603 787 695 684 616 732 684 989 685 615 685 454 454 454 818 636\n");
		buf.append ("636 601 623 521 623 596 352 623 633 274 344 592 274 973 633 607\n");
		buf.append ("623 623 427 521 394 633 592 818 592 592 525 635 454 635 818 1000\n");
		buf.append ("636 1000 269 636 459 818 636 636 636 1521 684 454 1070 1000 685 1000\n");
		buf.append ("1000 269 269 459 459 545 636 1000 636 977 521 454 981 1000 525 615\n");
		buf.append ("352 394 636 636 636 636 454 636 636 1000 545 645 818 454 1000 636\n");
		buf.append ("542 818 542 542 636 642 636 364 636 542 545 645 1000 1000 1000 545\n");
		buf.append ("684 684 684 684 684 684 984 698 632 632 632 632 421 421 421 421\n");
		buf.append ("775 748 787 787 787 787 787 818 787 732 732 732 732 615 605 620\n");
		buf.append ("601 601 601 601 601 601 955 521 596 596 596 596 274 274 274 274\n");
		buf.append ("612 633 607 607 607 607 607 818 607 633 633 633 633 592 623 592\n");
		buf.append ("]");
		setDescription (buf.toString());
	}
	
}
