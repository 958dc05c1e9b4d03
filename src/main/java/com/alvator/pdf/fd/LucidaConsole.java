/*
 * Builds the PDF font descriptor dictionary and the width table for the regular LucidaConsole face
 * from constant text. It passes the dictionary as bytes to setContent and the widths as a String
 * to setDescription. Other classes in this package extend it, run this constructor through
 * super(), and then call the same setters with their own text.
 */
package com.alvator.pdf.fd;

import com.alvator.pdf.obj.PDFFontDescriptor;

/**
 * <blockquote>
 * The font descriptor of <i>LucidaConsole</i>.
 * </blockquote>
 */
public class LucidaConsole extends PDFFontDescriptor
{
	/**
	 * <blockquote>
	 * Creates the font descriptor.
	 * </blockquote>
	 */
	public LucidaConsole() {
		super();
		// getBytes() uses the platform default charset, and every character here is ASCII. Flags
		// 34 is the sum of the PDF flag bits 2 and 32.
		setContent(new StringBuffer("<<\n").
			append("/Type /FontDescriptor\n").
			append("/FontName /LucidaConsole\n").
			append("/Flags 34\n").
			append("/FontBBox [ -250 -211 724 1000 ]").
			append("/MissingWidth 603").
			append("/StemV 110\n").
			append("/StemH 110\n").
			append("/ItalicAngle 0\n").
			append("/CapHeight 789\n").
			append("/XHeight 395\n").
			append("/Ascent 789\n").
			append("/Descent -211\n").
			append("/Leading 0\n").
			append("/MaxWidth 603\n").
			append("/AvgWidth 603\n").
			append(">>\n").toString().getBytes());
		// FirstChar 32 through LastChar 255 covers 224 codes, which matches the 14 rows of 16
		// widths below. The width for code c is at index c - 32, so code 65 is index 33. Every
		// entry is 603, the same as MissingWidth and MaxWidth.
		setDescription(new StringBuffer("/FirstChar 32\n").
			append("/LastChar 255\n").
			append("/Widths [ 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("603 603 603 603 603 603 603 603 603 603 603 603 603 603 603 603\n").
			append("]\n").toString());
	}
}
