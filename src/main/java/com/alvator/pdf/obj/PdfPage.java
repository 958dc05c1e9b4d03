/*
 * A PDF page that registers itself with its parent container on construction and owns one graphics
 * content stream, plus image streams created on demand. The fonts and images it uses are collected
 * as resources for the visitor to write.
 */
package com.alvator.pdf.obj;

import java.util.Vector;

public final class PdfPage extends PdfContainer {
	//
	// Constants
	//
	static final String PAGE_NAME = "/Page";

	//
	// Fields
	//
	PdfProcSet procSet;
	ContentStream graphicContent;
	Vector imageContents;
	Vector fonts;
	Vector imageResources;

	//
	// Constructors
	//
	public PdfPage(PdfContainer parent, PdfProcSet procSet) {
		this.typeName = PAGE_NAME;
		setParent(parent);
		parent.add(this);
		this.procSet = procSet;
		graphicContent = new ContentStream(this);
	}

	//
	// Methods
	//
	public void accept(Visitor visitor) {
		// Content streams are visited before the page itself: graphics first, then images in
		// creation order.
		graphicContent.accept(visitor);
		if (imageContents != null) {
			int size = imageContents.size();
			for (int i = 0; i < size; i++) {
				((ContentStream) imageContents.elementAt(i)).accept(visitor);
			}
		}
		visitor.visit(this);
	}

	public ContentStream getGraphicContent() {
		return graphicContent;
	}

	public ContentStream addImageContent() {
		if (imageContents == null) {
			imageContents = new Vector();
		}
		ContentStream c = new ContentStream(this);
		imageContents.addElement(c);
		return c;
	}

	/**
	 * Resources of any other type are ignored.
	 */
	public void addResource(PdfObject resource) {
		if (resource instanceof PdfFont) {
			addFontResource(resource);
		} else if (resource instanceof ImageXObject) {
			addImageResource(resource);
		}
	}

	private void addImageResource(PdfObject resource) {
		if (imageResources == null) {
			imageResources = new Vector();
		}
		imageResources.addElement(resource);
	}

	private void addFontResource(PdfObject resource) {
		if (fonts == null) {
			fonts = new Vector();
		}
		int size = fonts.size();
		// Duplicates are found with equals, which neither PdfFont nor PdfObject overrides, so only
		// the very same font instance is skipped.
		for (int i = 0; i < size; i++) {
			Object f = fonts.elementAt(i);
			if (f.equals(resource)) {
				return;
			}
		}
		fonts.addElement(resource);
	}
}
