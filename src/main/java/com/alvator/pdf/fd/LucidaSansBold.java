/*
 * Builds the dictionary and width table for the bold LucidaSans face. It extends PDFFontDescriptor
 * directly and sets both through setContent and setDescription. Its metrics, such as the wider
 * FontBBox, larger stems and MaxWidth 1162, differ from the regular face.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

/**
 * <blockquote>
 * The font descriptor of <i>LucidaSansBold</i>.
 * </blockquote>
 */
public class LucidaSansBold extends PDFFontDescriptor
{
	/**
	 * <blockquote>
	 * Creates the font descriptor.
	 * </blockquote>
	 */
	public LucidaSansBold() {
		super();
		// Flags 16416 is the regular face's 32 plus 16384. MissingWidth 370 applies to codes
		// outside 32..255. The dictionary text is ASCII, converted with getBytes().
		setContent(new StringBuffer("<<\n").
			append("/Type /FontDescriptor\n").
			append("/FontName /LucidaSans,Bold\n").
			append("/Flags 16416\n").
			append("/FontBBox [ -250 -211 1394 1000 ]\n").
			append("/MissingWidth 370\n").
			append("/StemV 142\n").
			append("/StemV 142\n").
			append("/ItalicAngle 0\n").
			append("/CapHeight 945\n").
			append("/XHeight 473\n").
			append("/Ascent 945\n").
			append("/Descent -211\n").
			append("/Leading 156\n").
			append("/MaxWidth 1162\n").
			append("/AvgWidth 521\n").
			append(">>\n").toString().getBytes());
		// The table holds 224 widths for codes 32 to 255, and code c sits at index c - 32. For
		// example, code 64 is index 32, the first value of row 2, with width 1015. Code 65 is
		// index 33 with width 667. This table is not the one used by LucidaSans, so each face's
		// widths are kept separately.
		setDescription(new StringBuffer("/FirstChar 32\n").
			append("/LastChar 255\n").
			append("/Widths [ 278 278 355 556 556 889 667 191 333 333 389 584 278 333 278 278\n").
			append("556 556 556 556 556 556 556 556 556 556 278 278 584 584 584 556\n").
			append("1015 667 667 722 722 667 611 778 722 278 500 667 556 833 722 778\n").
			append("667 778 722 667 611 722 667 944 667 667 611 278 278 278 469 556\n").
			append("333 556 556 500 556 556 278 556 556 222 222 500 222 833 556 556\n").
			append("556 556 333 500 278 556 500 722 500 500 500 334 260 334 584 750\n").
			append("556 750 222 556 333 1000 556 556 333 1000 667 333 1000 750 611 750\n").
			append("750 222 222 333 333 350 556 1000 333 1000 500 333 944 750 500 667\n").
			append("278 333 556 556 556 556 260 556 333 737 370 556 584 333 737 552\n").
			append("400 549 333 333 333 576 537 278 333 333 365 556 834 834 834 611\n").
			append("667 667 667 667 667 667 1000 722 667 667 667 667 278 278 278 278\n").
			append("722 722 778 778 778 778 778 584 778 722 722 722 722 667 667 611\n").
			append("556 556 556 556 556 556 889 500 556 556 556 556 278 278 278 278\n").
			append("556 556 556 556 556 556 556 549 611 556 556 556 556 500 556 500\n").
			append("]\n").toString());
	}
}
