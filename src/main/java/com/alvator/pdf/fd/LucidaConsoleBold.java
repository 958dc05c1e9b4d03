/*
 * Builds the bold LucidaConsole face on top of LucidaConsole. It reruns setContent with a new
 * FontName, Flags and stem values, and keeps the other metrics of the regular face.
 */
package com.alvator.pdf.fd;

/**
 * <blockquote>
 * The font descriptor of <i>LucidaConsoleBold</i>.
 * </blockquote>
 */
public class LucidaConsoleBold extends LucidaConsole
{
	/**
	 * <blockquote>
	 * Creates the font descriptor.
	 * </blockquote>
	 */
	public LucidaConsoleBold() {
		// Runs the LucidaConsole constructor, which sets the regular dictionary and the 224-entry
		// width table.
		super();
		// Flags 16418 is the regular face's 34 plus 16384. No setDescription call follows, so the
		// widths set through super() are not replaced here.
		setContent(new StringBuffer("<<\n").
			append("/Type /FontDescriptor\n").
			append("/FontName /LucidaConsole,Bold\n").
			append("/Flags 16418\n").
			append("/FontBBox [ -250 -211 724 1000 ]").
			append("/MissingWidth 603").
			append("/StemV 192\n").
			append("/StemV 192\n").
			append("/ItalicAngle 0\n").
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
