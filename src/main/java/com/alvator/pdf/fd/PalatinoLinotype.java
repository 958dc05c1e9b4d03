/*
 * Builds the PDF font descriptor dictionary and width table for the regular PalatinoLinotype face
 * from constant text. It extends PDFFontDescriptor directly, so the two setters here fully supply
 * its content and description.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

/**
 * <blockquote>
 * The font descriptor of <i>PalatinoLinotype</i>.
 * </blockquote>
 */
public class PalatinoLinotype extends PDFFontDescriptor
{
	/**
	 * <blockquote>
	 * Creates the font descriptor.
	 * </blockquote>
	 */
	public PalatinoLinotype() {
		super();
		// Flags 34 = 32 + 2, the PDF Nonsymbolic and Serif bits. Descent -299 is the depth below
		// the baseline, and it matches the lower edge of FontBBox. MissingWidth 335 applies to
		// codes outside 32..255.
		setContent(new StringBuffer("<<\n").
			append("/Type /FontDescriptor\n").
			append("/FontName /PalatinoLinotype\n").
			append("/Flags 34\n").
			append("/FontBBox [ -250 -299 1381 1050 ]").
			append("/MissingWidth 335").
			append("/StemV 81\n").
			append("/StemH 81\n").
			append("/ItalicAngle 0\n").
			append("/CapHeight 1050\n").
			append("/XHeight 525\n").
			append("/Ascent 1050\n").
			append("/Descent -299\n").
			append("/Leading 682\n").
			append("/MaxWidth 1151\n").
			append("/AvgWidth 445\n").
			append(">>\n").toString().getBytes());
		// There are 224 widths for codes 32 to 255 in 14 rows of 16, and code c is at index c -
		// 32. For example, code 32 is index 0 with width 250. Code 65 is index 33, row 2, position
		// 1, with width 778. Values are in 1/1000 text space units.
		setDescription(new StringBuffer("/FirstChar 32\n").
			append("/LastChar 255\n").
			append("/Widths [ 250 278 371 479 500 840 778 208 333 333 389 500 250 333 250 320\n").
			append("500 500 500 500 500 500 500 500 500 500 250 250 500 500 500 444\n").
			append("683 778 611 709 774 611 556 763 832 337 333 726 611 946 831 786\n").
			append("604 786 668 525 613 778 722 1000 667 667 667 333 606 333 500 500\n").
			append("333 500 553 444 611 479 333 556 582 291 234 556 291 883 582 546\n").
			append("601 560 395 424 326 603 565 834 516 556 500 333 500 333 500 536\n").
			append("500 536 278 500 500 1000 500 500 333 1144 525 331 998 536 667 536\n").
			append("536 278 278 500 500 606 500 1000 333 979 424 331 827 536 500 667\n").
			append("250 278 500 500 500 500 500 500 333 747 333 500 500 333 747 333\n").
			append("400 500 320 320 333 647 628 250 333 320 333 500 807 807 807 444\n").
			append("778 778 778 778 778 778 944 709 611 611 611 611 337 337 337 337\n").
			append("774 831 786 786 786 786 786 500 833 778 778 778 778 667 604 556\n").
			append("500 500 500 500 500 500 758 444 479 479 479 479 291 291 291 291\n").
			append("546 582 546 546 546 546 546 500 546 603 603 603 603 556 601 556\n").
			append("]\n").toString());
	}
}
