/*
 * Base of the PDF object tree: each node keeps a parent and a type name and dispatches to a
 * Visitor in accept.
 */
package com.alvator.pdf.obj;

public abstract class PdfObject {
	//
	// Fields
	//
	PdfObject parent;
	int number;
	PdfObject prev;
	String typeName;

	//
	// Constructor
	//
	public PdfObject() {
	}

	//
	// Methods
	//
	public PdfObject getParent() {
		return parent;
	}

	public void setParent(PdfObject obj) {
		parent = obj;
	}

	public abstract void accept(Visitor visitor);
}
