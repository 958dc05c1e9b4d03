/*
 * Holds the built-in PDF metrics for the bold Trebuchet MS face. The constructor sets them in two
 * steps: first the complete font descriptor dictionary, then the character range and width table
 * as a bare list of dictionary entries.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

public class TrebuchetMSBold extends PDFFontDescriptor
{
	
	/**
	 * Constructor.
	 * 
	 */
	public TrebuchetMSBold ()
	{
		super ();
		StringBuffer buf = new StringBuffer();
		buf.append ("<<\n");
		buf.append ("/Type /FontDescriptor\n");
		// The comma form names the bold style of the base font TrebuchetMS, which is the PDF
		// naming convention for a styled TrueType face.
		buf.append ("/FontName /TrebuchetMS,Bold\n");
		buf.append ("/Flags 16416\n");
		buf.append ("/FontBBox [ -250 -222 1142 1000 ]\n");
		buf.append ("/MissingWidth 370\n");
		buf.append ("/StemV 151\n");
		buf.append ("/StemH 151\n");
		buf.append ("/ItalicAngle 0\n");
		buf.append ("/CapHeight 939\n");
		buf.append ("/XHeight 470\n");
		buf.append ("/Ascent 939\n");
		buf.append ("/Descent -222\n");
		buf.append ("/Leading 161\n");
		buf.append ("/MaxWidth 952\n");
		buf.append ("/AvgWidth 474\n");
		buf.append (">>\n");
		// getBytes uses the platform default charset, but the text is plain ASCII, so the bytes
		// match under any ASCII-compatible charset.
		setContent (buf.toString().getBytes());		
	
		buf = new StringBuffer();
		buf.append ("/FirstChar 32\n");
		buf.append ("/LastChar 255\n");
		// Widths are in thousandths of the font size, so the digits at codes 48 to 57 all get 586,
		// and 'A' at code 65, entry 33, gets 633.
		buf.append ("/Widths [ 301 367 367 586 586 684 706 229 367 367 432 586 367 367 367 390\n");
		buf.append ("586 586 586 586 586 586 586 586 586 586 367 367 586 586 586 438\n");
		buf.append ("771 633 595 612 643 569 583 671 684 278 533 617 553 745 667 703\n");
		buf.append ("587 709 611 511 612 678 622 884 601 613 560 402 355 402 586 586\n");
		buf.append ("586 533 582 512 581 575 370 502 593 298 367 548 295 859 590 566\n");
		buf.append ("583 584 427 431 396 591 527 784 552 534 528 434 586 434 586 500\n");
		buf.append ("586 500 367 388 524 734 459 459 586 1036 511 367 1003 500 560 500\n");
		buf.append ("500 367 367 586 586 524 367 734 586 644 431 367 921 500 528 613\n");
		buf.append ("301 367 586 524 586 570 586 454 586 713 429 586 586 367 713 524\n");
		buf.append ("586 586 451 454 586 547 524 367 586 451 429 586 814 814 814 438\n");
		buf.append ("633 633 633 633 633 633 935 612 569 569 569 569 278 278 278 278\n");
		buf.append ("643 667 703 703 703 703 703 586 684 678 678 678 678 613 558 546\n");
		buf.append ("533 533 533 533 533 533 863 512 575 575 575 575 298 298 298 298\n");
		buf.append ("566 590 566 566 566 566 566 586 566 591 591 591 591 534 583 534\n");
		buf.append ("]\n");
		setDescription (buf.toString());
	}
	
}
