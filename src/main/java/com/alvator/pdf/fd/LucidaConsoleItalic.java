/*
 * Builds the italic LucidaConsole face by running the LucidaConsole constructor and then calling
 * setContent with a dictionary that changes only the name, flags and slant.
 */
package com.alvator.pdf.fd;

/**
 * <blockquote>
 * The font descriptor of <i>LucidaConsoleItalic</i>.
 * </blockquote>
 */
public class LucidaConsoleItalic extends LucidaConsole
{
	/**
	 * <blockquote>
	 * Creates the font descriptor.
	 * </blockquote>
	 */
	public LucidaConsoleItalic() {
		super();
		// Flags 98 = 34 + 64, which adds the PDF Italic bit to the regular value. ItalicAngle -11
		// is 11 degrees with the tops to the right. setDescription is not called, so the
		// LucidaConsole widths set through super() are not replaced here.
		setContent(new StringBuffer("<<\n").
			append("/Type /FontDescriptor\n").
			append("/FontName /LucidaConsole,Italic\n").
			append("/Flags 98\n").
			append("/FontBBox [ -250 -211 724 1000 ]").
			append("/MissingWidth 603").
			append("/StemV 110\n").
			append("/StemV 110\n").
			append("/ItalicAngle -11\n").
			append("/CapHeight 789\n").
			append("/XHeight 395\n").
			append("/Ascent 789\n").
			append("/Descent -211\n").
			append("/Leading 0\n").
			append("/MaxWidth 603\n").
			append("/AvgWidth 603\n").
			append(">>\n").toString().getBytes());
	}
}
