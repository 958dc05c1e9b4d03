/*
 * Provides the fixed metrics of the bold italic Trebuchet MS face for PDF output. The constructor
 * builds a font descriptor dictionary and passes its bytes to setContent. It then builds the width
 * entries for codes 32 to 255 and passes that text to setDescription, in that order.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

public class TrebuchetMSBoldItalic extends PDFFontDescriptor
{
	
	/**
	 * Constructor.
	 * 
	 */
	public TrebuchetMSBoldItalic ()
	{
		super ();
		StringBuffer buf = new StringBuffer();
		buf.append ("<<\n");
		buf.append ("/Type /FontDescriptor\n");
		buf.append ("/FontName /TrebuchetMS,BoldItalic\n");
		buf.append ("/Flags 16480\n");
		buf.append ("/FontBBox [ -250 -222 1096 1000 ]\n");
		buf.append ("/MissingWidth 446\n");
		buf.append ("/StemV 153\n");
		buf.append ("/StemH 153\n");
		// ItalicAngle is measured in degrees counterclockwise from vertical, so -11 means the
		// glyphs lean to the right.
		buf.append ("/ItalicAngle -11\n");
		buf.append ("/CapHeight 939\n");
		buf.append ("/XHeight 470\n");
		buf.append ("/Ascent 939\n");
		buf.append ("/Descent -222\n");
		buf.append ("/Leading 161\n");
		buf.append ("/MaxWidth 971\n");
		buf.append ("/AvgWidth 481\n");
		buf.append (">>\n");
		setContent (buf.toString().getBytes());		
		
		// The width text has no << and >>, so it is a fragment of entries rather than a dictionary
		// of its own.
		buf = new StringBuffer();
		buf.append ("/FirstChar 32\n");
		buf.append ("/LastChar 255\n");
		// Row n starts at code 32 + 16n, so the space at code 32 is 301 wide and 'A' (65), the
		// second value of row 2, is 614.
		buf.append ("/Widths [ 301 367 391 586 586 732 706 301 367 367 432 586 367 367 367 397\n");
		buf.append ("586 586 586 586 586 586 586 586 586 586 367 367 586 586 586 397\n");
		buf.append ("771 614 590 613 632 593 585 676 678 278 499 650 528 786 660 702\n");
		buf.append ("583 770 624 501 685 662 683 926 657 684 611 485 478 485 586 586\n");
		buf.append ("586 593 593 493 593 552 410 535 562 327 388 540 320 830 562 570\n");
		buf.append ("599 599 447 459 438 557 552 773 576 564 533 485 586 485 586 500\n");
		buf.append ("586 500 367 586 586 734 459 459 586 1042 501 367 1058 500 611 500\n");
		buf.append ("500 367 367 586 586 524 367 734 586 644 459 367 928 500 533 684\n");
		buf.append ("301 367 586 586 586 586 586 586 586 713 428 524 586 367 713 586\n");
		buf.append ("586 586 465 463 586 557 586 367 586 479 434 524 877 877 877 367\n");
		buf.append ("614 614 614 614 614 614 959 613 593 593 593 593 278 278 278 278\n");
		buf.append ("654 660 702 702 702 702 702 586 702 662 662 662 662 684 562 577\n");
		buf.append ("593 593 593 593 593 593 894 493 552 552 552 552 327 327 327 327\n");
		buf.append ("570 562 570 570 570 570 570 586 570 557 557 557 557 564 599 564\n");
		buf.append ("]\n");
		setDescription (buf.toString());
	}
	
}
