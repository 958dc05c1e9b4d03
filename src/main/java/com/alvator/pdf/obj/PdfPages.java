/*
 * Container of pages that hands its parent Catalog's ProcSet to every page made by nextPage; the
 * parent must therefore be a Catalog.
 */
package com.alvator.pdf.obj;

import java.util.Vector;

public class PdfPages extends PdfContainer {
	//
	// Constants
	//
	static final String PAGES_NAME = "/Pages";

	//
	// Field
	//
	PdfProcSet procSet;

	//
	// Constructor
	//
	public PdfPages(PdfContainer parent) {
		this.children = new Vector();
		this.typeName = PAGES_NAME;
		setParent(parent);
		procSet = ((Catalog) parent).procSet;
	}

	//
	// Visitor method
	//
	public void accept(Visitor visitor) {
		// Unlike PdfPage, this node is visited before its children.
		visitor.visit(this);
		int size = children.size();
		for (int i = 0; i < size; i++) {
			((PdfObject) children.elementAt(i)).accept(visitor);
		}
	}

	public PdfPage nextPage() {
		return new PdfPage(this, procSet);
	}
}
