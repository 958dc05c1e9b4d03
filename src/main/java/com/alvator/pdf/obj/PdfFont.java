/*
 * Maps an AWT Font to a PDF TrueType font object: makePDFFont picks a base font name from the
 * font's logical name or space-stripped family, appends a style suffix, and stores the key and
 * point size as strings. Family stripping is memoized in a static cache shared by all instances.
 * Font IDs and descriptors are set separately after creation.
 */
package com.alvator.pdf.obj;

import elixir.util.StringUtil;

import java.awt.Font;
import java.util.Hashtable;

public final class PdfFont extends PdfObject {
	//
	// Constants
	//
	static final String FONT_NAME = "/Font";
	static final String BOLD_SUFFIX = ",Bold";
	static final String ITALIC_SUFFIX = ",Italic";
	static final String BOLD_ITALIC_SUFFIX = ",BoldItalic";
	static final String MONOSPACE_FAMILY = "monospace";
	static final String SANS_PREFIX = "san";
	static final String SERIF_FAMILY = "serif";
	static final String DIALOG_FAMILY = "dialog";
	static final String SUBTYPE_TRUETYPE = "/Subtype /TrueType";
	static final Hashtable trueTypeNameCache = new Hashtable();
	static final Hashtable styleCache = new Hashtable();

	//
	// Fields
	//
	private String subtype;
	private String baseFont;
	private String encoding;
	private String fontID;
	private String key;
	private String size;
	private String descriptorKey;
	private PDFFontDescriptor fontDescriptor;
	private String style;

	//
	// Factory method
	//	
	public static PdfFont makePDFFont(PdfContainer parent, Font font,
			String key) {
		// Spaces are removed, so family "Times New Roman" becomes "TimesNewRoman"; case is kept,
		// so the serif test below only matches a lowercase family.
		String family = getTrueTypeFont(font.getFamily());
		String name = font.getName().toLowerCase();
		int style = font.getStyle();
		PdfFont res = new PdfFont(parent);

		// Checks run in order against the lowercased logical name, so "SansSerif" matches the
		// "san" prefix and maps to /TimesNewRoman before the dialog test is reached.
		if (name.startsWith(MONOSPACE_FAMILY)) {
			res.baseFont = "/CourierNew";
		} else if (name.startsWith(SANS_PREFIX)
				|| family.startsWith(SERIF_FAMILY)) {
			res.baseFont = "/TimesNewRoman";
		} else if (name.startsWith(DIALOG_FAMILY)) {
			res.baseFont = "/Arial";
		} else {
			res.baseFont = "/" + family;
		}

		// Bold and italic together take the combined suffix, so a bold italic "Dialog" font yields
		// /Arial,BoldItalic; a plain font gets no suffix and style stays empty.
		if (font.isBold() && font.isItalic()) {
			res.baseFont += BOLD_ITALIC_SUFFIX;
			res.style = BOLD_ITALIC_SUFFIX;
		} else if (font.isBold()) {
			res.baseFont += BOLD_SUFFIX;
			res.style = BOLD_SUFFIX;
		} else {
			if (font.isItalic()) {
				res.baseFont += ITALIC_SUFFIX;
				res.style = ITALIC_SUFFIX;
			}
		}
		res.key = key;
		res.size = Integer.toString(font.getSize());
		return res;
	}

	public static String getTrueTypeFont(String str) {
		Object name = trueTypeNameCache.get(str);
		if (name != null) {
			return (String) name;
		}
		String fontName = StringUtil.findAndReplace(str, " ", "");
		trueTypeNameCache.put(str, fontName);
		return fontName;
	}

	//
	// Constructor
	//
	public PdfFont(PdfContainer parent) {
		this.descriptorKey = "";
		this.encoding = "/WinAnsiEncoding";
		this.key = "";
		this.style = "";
		this.subtype = SUBTYPE_TRUETYPE;
		this.typeName = FONT_NAME;
		setParent(parent);
	}

	//
	// Methods
	//
	public String getSubType() {
		return subtype;
	}

	public void setFontID(int id) {
		fontID = new String("/F" + id);
	}

	public String getFontID() {
		return fontID;
	}

	public String getBaseFont() {
		return "/BaseFont " + baseFont;
	}

	public String getEncoding() {
		return "/Encoding " + encoding;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getFontSize() {
		return size;
	}

	//
	// Visitor method
	//
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	public void setFontDescriptor(PDFFontDescriptor fontDescriptor) {
		this.fontDescriptor = fontDescriptor;
	}

	public String getDescriptorKey() {
		return descriptorKey;
	}

	public PDFFontDescriptor getFontDescriptor() {
		return fontDescriptor;
	}

	/**
	 * Drops the leading comma of the suffix, so ",Bold" gives "Bold"; an empty style is returned
	 * as is.
	 */
	public String getStyle() {
		if (style.length() > 1) {
			return style.substring(1, style.length());
		} else {
			return style;
		}
	}
}
