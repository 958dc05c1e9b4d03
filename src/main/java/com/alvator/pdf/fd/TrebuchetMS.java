/*
 * Supplies fixed PDF metrics for the upright regular Trebuchet MS face. The constructor fills a
 * font descriptor dictionary, stored as bytes through setContent, and then a separate run of
 * FirstChar, LastChar and Widths entries, stored as text through setDescription. Every value is a
 * literal, so nothing is computed at run time.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

public class TrebuchetMS extends PDFFontDescriptor
{
	
	/**
	 * Constructor.
	 * 
	 */
	public TrebuchetMS ()
	{
		super ();
		StringBuffer buf = new StringBuffer();
		buf.append ("<<\n");
		buf.append ("/Type /FontDescriptor\n");
		buf.append ("/FontName /TrebuchetMS\n");
		buf.append ("/Flags 16480\n");
		buf.append ("/FontBBox [ -250 -222 1096 1000 ]\n");
		buf.append ("/MissingWidth 338\n");
		buf.append ("/StemV 83\n");
		buf.append ("/StemH 83\n");
		buf.append ("/ItalicAngle 0\n");
		buf.append ("/CapHeight 939\n");
		buf.append ("/XHeight 470\n");
		buf.append ("/Ascent 939\n");
		buf.append ("/Descent -222\n");
		buf.append ("/Leading 161\n");
		buf.append ("/MaxWidth 913\n");
		buf.append ("/AvgWidth 454\n");
		buf.append (">>\n");
		setContent (buf.toString().getBytes());		
		
		// A new buffer is required here, because appending to the old one would put the whole
		// descriptor dictionary in front of the width entries.
		buf = new StringBuffer();
		buf.append ("/FirstChar 32\n");
		buf.append ("/LastChar 255\n");
		// The 255 − 32 + 1 = 224 widths sit sixteen to a row, and code c is entry c − 32, so 'A'
		// (65) is the second value of the third row, 590.
		buf.append ("/Widths [ 301 367 325 524 524 600 706 160 367 367 367 524 367 367 367 524\n");
		buf.append ("524 524 524 524 524 524 524 524 524 524 367 367 524 524 524 367\n");
		buf.append ("771 590 566 598 613 536 525 676 654 278 477 576 506 709 638 674\n");
		buf.append ("558 676 582 481 581 648 587 852 557 570 550 367 355 367 524 524\n");
		buf.append ("524 525 557 495 557 545 370 502 546 285 367 504 295 830 546 537\n");
		buf.append ("557 557 389 405 396 546 490 744 501 493 475 367 524 367 524 500\n");
		buf.append ("524 500 367 388 524 734 459 459 524 913 481 367 993 500 550 500\n");
		buf.append ("500 367 367 524 524 524 367 734 524 635 405 367 924 500 475 570\n");
		buf.append ("301 367 524 524 524 570 524 454 524 713 367 524 524 367 713 524\n");
		buf.append ("524 524 451 454 524 546 524 367 524 451 367 524 814 814 814 367\n");
		buf.append ("590 590 590 590 590 590 867 598 536 536 536 536 278 278 278 278\n");
		buf.append ("613 638 674 674 674 674 674 524 657 648 648 648 648 570 556 546\n");
		buf.append ("525 525 525 525 525 525 873 495 545 545 545 545 285 285 285 285\n");
		buf.append ("549 546 537 537 537 537 537 524 545 546 546 546 546 493 553 493\n");
		buf.append ("]");
		setDescription (buf.toString());
	}
	
}
