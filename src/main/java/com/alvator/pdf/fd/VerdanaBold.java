/*
 * Defines the built-in PDF metrics for the bold Verdana face. One buffer builds the font
 * descriptor dictionary for setContent and a second builds the width table entries for
 * setDescription, and both are set during construction.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

public class VerdanaBold extends PDFFontDescriptor
{
	
	/**
	 * Constructor.
	 * 
	 */
	public VerdanaBold ()
	{
		super ();
		StringBuffer buf = new StringBuffer();
		buf.append ("<<\n");
		buf.append ("/Type /FontDescriptor\n");
		buf.append ("/FontName /Verdana,Bold\n");
		buf.append ("/Flags 16416\n");
		// The bounding box spans x from -250 to 2136 and y from -210 to 1005, which reaches
		// further right than the regular face's 1830.
		buf.append ("/FontBBox [  -250 -210 2136 1005  ]\n");
		buf.append ("/MissingWidth 544\n");
		buf.append ("/StemV 181\n");
		buf.append ("/StemH 181\n");
		buf.append ("/ItalicAngle 0\n");
		buf.append ("/CapHeight 1005\n");
		buf.append ("/XHeight 503\n");
		buf.append ("/Ascent 1005\n");
		buf.append ("/Descent -210\n");
		buf.append ("/Leading 215\n");
		buf.append ("/MaxWidth 1780\n");
		buf.append ("/AvgWidth 568\n");
		buf.append (">>\n");
		setContent (buf.toString().getBytes());		
		
		buf = new StringBuffer();
		buf.append ("/FirstChar 32\n");
		buf.append ("/LastChar 255\n");
		// Code c maps to entry c − 32, so 'A' at code 65 is 776 and each digit from 48 to 57 is
		// 711.
		buf.append ("/Widths [ 342 402 587 867 711 1272 862 332 543 543 711 867 361 480 361 689\n");
		buf.append ("711 711 711 711 711 711 711 711 711 711 402 402 867 867 867 617\n");
		buf.append ("964 776 762 724 830 683 650 811 837 546 555 771 637 948 847 850\n");
		buf.append ("733 850 782 710 682 812 764 1128 764 737 692 543 689 543 867 711\n");
		buf.append ("711 668 699 588 699 664 422 699 712 342 403 671 342 1058 712 687\n");
		buf.append ("699 699 497 593 456 712 650 979 669 651 597 711 543 711 867 1000\n");
		buf.append ("711 1000 332 711 587 1049 711 711 711 1777 710 543 1135 1000 692 1000\n");
		buf.append ("1000 332 332 587 587 711 711 1000 711 964 593 543 1068 1000 597 737\n");
		buf.append ("342 402 711 711 711 711 543 711 711 964 598 850 867 480 964 711\n");
		buf.append ("587 867 598 598 711 721 711 361 711 598 598 850 1182 1182 1182 617\n");
		buf.append ("776 776 776 776 776 776 1094 724 683 683 683 683 546 546 546 546\n");
		buf.append ("830 847 850 850 850 850 850 867 850 812 812 812 812 737 735 713\n");
		buf.append ("668 668 668 668 668 668 1018 588 664 664 664 664 342 342 342 342\n");
		// The trailing space before the newline is only whitespace between array elements and adds
		// no entry, so the last row still holds sixteen widths, ending with code 255 at 651.
		buf.append ("679 712 687 687 687 687 687 867 687 712 712 712 712 651 699 651 \n");
		buf.append ("]\n");
		setDescription (buf.toString());
	}
	
}
