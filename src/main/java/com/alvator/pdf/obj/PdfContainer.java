/*
 * Base for PDF objects holding an ordered child list; each subclass must create children before
 * add or getSize is called.
 */
package com.alvator.pdf.obj;

import java.util.Vector;

public abstract class PdfContainer extends PdfObject {
	//
	// Fields
	//
	Vector children;

	//
	// Method
	//
	public int getSize() {
		return children.size();
	}

	public void add(PdfObject obj) {
		children.addElement(obj);
	}
}
