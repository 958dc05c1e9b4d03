/*
 * Builds the bold italic PalatinoLinotype face on top of LucidaConsole. The LucidaConsole
 * constructor runs first through super(), and then setContent and setDescription are called again
 * with Palatino bold italic values. The order in which they are set is super(), then dictionary,
 * then widths.
 */
package com.alvator.pdf.fd;

/**
 * <blockquote>
 * The font descriptor of <i>PalatinoLinotypeBoldItalic</i>.
 * </blockquote>
 */
public class PalatinoLinotypeBoldItalic extends LucidaConsole
{
	/**
	 * <blockquote>
	 * Creates the font descriptor.
	 * </blockquote>
	 */
	public PalatinoLinotypeBoldItalic() {
		// Sets the LucidaConsole dictionary and its uniform 603 widths before the Palatino values
		// below are set.
		super();
		// Flags 16482 = 34 + 64 + 16384, where 64 is the PDF Italic bit. ItalicAngle -11 leans the
		// glyph tops 11 degrees to the right. MissingWidth 335 is used for codes outside 32..255.
		setContent(new StringBuffer("<<\n").
			append("/Type /FontDescriptor\n").
			append("/FontName /PalatinoLinotype,BoldItalic\n").
			append("/Flags 16482\n").
			append("/FontBBox [ -250 -299 1199 1050 ]\n").
			append("/MissingWidth 335").
			append("/StemV 143\n").
			append("/StemV 143\n").
			append("/ItalicAngle -11\n").
			append("/CapHeight 1050\n").
			append("/XHeight 525\n").
			append("/Ascent 1050\n").
			append("/Descent -299\n").
			append("/Leading 682\n").
			append("/MaxWidth 1020\n").
			append("/AvgWidth 447\n").
			append(">>\n").toString().getBytes());
		// There are 224 entries for codes 32 to 255 in 14 rows of 16, at index c - 32. For
		// example, code 65 is index 33, row 2, position 1, with width 722. The final row is mostly
		// 556.
		setDescription(new StringBuffer("/FirstChar 32\n").
			append("/LastChar 255\n").
			append("/Widths [ 250 333 500 482 500 889 833 250 333 333 444 500 250 389 250 315\n").
			append("500 500 500 500 500 500 500 500 500 500 250 250 500 500 500 444\n").
			append("697 722 667 685 778 611 556 778 778 389 389 722 611 944 778 833\n").
			append("667 833 722 556 611 778 667 1000 722 611 667 333 606 333 500 499\n").
			append("333 556 537 444 556 444 333 500 556 333 333 556 333 833 556 556\n").
			append("556 537 389 444 389 556 556 833 500 556 500 333 500 333 500 749\n").
			append("500 749 250 500 500 1000 556 556 333 1000 556 333 1012 749 667 749\n").
			append("749 278 278 500 500 606 500 1000 333 998 444 333 778 749 500 611\n").
			append("250 333 500 500 500 500 500 556 333 747 333 500 500 389 747 333\n").
			append("400 500 320 320 333 566 556 250 333 320 333 500 807 807 807 444\n").
			append("722 722 722 722 722 722 944 685 611 611 611 611 389 389 389 389\n").
			append("778 778 833 833 833 833 833 500 833 778 778 778 778 611 667 556\n").
			append("556 556 556 556 556 556 738 444 444 444 444 444 333 333 333 333\n").
			append("556 556 556 556 556 556 556 500 556 556 556 556 556 556 556 556\n").
			append("]\n").toString());
	}
}
