/*
 * Outline container node; it creates its own empty child list, and accept visits only itself, not
 * its children.
 */
package com.alvator.pdf.obj;

import java.util.Vector;

public class PdfOutlines extends PdfContainer {
	//
	// Constants
	//
	static final String OUTLINES_NAME = "/Outlines";

	//
	// Constructor
	//
	public PdfOutlines(PdfContainer parent) {
		this.typeName = OUTLINES_NAME;
		this.children = new Vector();
		setParent(parent);
	}

	//
	// Visitor method
	//
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
