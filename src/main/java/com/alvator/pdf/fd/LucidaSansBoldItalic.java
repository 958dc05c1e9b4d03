/*
 * Builds the dictionary and width table for the bold italic LucidaSans face. It extends
 * PDFFontDescriptor directly and sets both through the two setters. Its dictionary uses the bold
 * metrics with a slant, and its width table text is the same as the one in LucidaSansItalic.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

/**
 * <blockquote>
 * The font descriptor of <i>LucidaSansBoldItalic</i>.
 * </blockquote>
 */
public class LucidaSansBoldItalic extends PDFFontDescriptor
{
	/**
	 * <blockquote>
	 * Creates the font descriptor.
	 * </blockquote>
	 */
	public LucidaSansBoldItalic() {
		super();
		// Flags 16480 = 32 + 64 + 16384, which is the Nonsymbolic bit, the PDF Italic bit and the
		// same 16384 that LucidaSansBold adds. ItalicAngle -11 is an 11 degree lean to the right.
		// MissingWidth 370 covers codes outside 32..255.
		setContent(new StringBuffer("<<\n").
			append("/Type /FontDescriptor\n").
			append("/FontName /LucidaSans,BoldItalic\n").
			append("/Flags 16480\n").
			append("/FontBBox [ -250 -211 1394 1000 ]\n").
			append("/MissingWidth 370\n").
			append("/StemV 142\n").
			append("/StemV 142\n").
			append("/ItalicAngle -11\n").
			append("/CapHeight 945\n").
			append("/XHeight 473\n").
			append("/Ascent 945\n").
			append("/Descent -211\n").
			append("/Leading 156\n").
			append("/MaxWidth 1162\n").
			append("/AvgWidth 521\n").
			append(">>\n").toString().getBytes());
		// The 224 widths for codes 32 to 255 are laid out in 14 rows of 16, and code c maps to
		// index c - 32. For example, code 65 is index 33, row 2, position 1, with width 736. The
		// spacing at the end of row 7 is only whitespace between numbers in the PDF array.
		setDescription(new StringBuffer("/FirstChar 32\n").
			append("/LastChar 255\n").
			append("/Widths [ 319 313 452 639 639 783 745 247 371 371 466 795 247 639 247 565\n").
			append("639 639 639 639 639 639 639 639 639 639 247 247 795 795 795 497\n").
			append("844 736 630 712 793 601 574 746 780 331 418 710 581 908 769 823\n").
			append("613 824 690 571 690 736 699 904 667 687 645 371 565 371 663 500\n").
			append("639 588 663 532 663 586 415 660 657 325 333 633 325 970 657 639\n").
			append("663 663 454 565 405 657 593 863 591 583 591 371 386 371 795 750\n").
			append("639 750 247 639 452 1000 639 639 639 1163 571 346 1059 750 645 750 \n").
			append("750 247 247 452 452 624 500 1000 639 861 565 346 960 750 591 687\n").
			append("319 313 639 639 639 639 386 639 639 840 482 569 795 639 840 500\n").
			append("313 795 482 482 639 692 639 626 639 482 482 569 950 950 950 497\n").
			append("736 736 736 736 736 736 958 712 601 601 601 601 331 331 331 331\n").
			append("793 769 823 823 823 823 823 795 823 736 736 736 736 687 613 661\n").
			append("588 588 588 588 588 588 883 532 586 586 586 586 325 325 325 325\n").
			append("640 657 639 639 639 639 639 795 639 657 657 657 657 583 663 583\n").
			append("]\n").toString());
	}
}
