/*
 * Lists PDF procedure set names as plain strings rather than PdfObjects; "/PDF" is registered
 * first, at construction.
 */
package com.alvator.pdf.obj;

import java.util.Vector;

public final class PdfProcSet extends PdfContainer {
	//
	// Constants
	//
	static final String PROC_SET_NAME = "/ProcSet";

	//
	// Constructor
	//
	public PdfProcSet(PdfContainer parent) {
		this.children = new Vector();
		this.typeName = PROC_SET_NAME;
		registerProc("/PDF");
		setParent(parent);
	}

	//
	// Visitor method
	//
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	//
	// Methods
	//
	public void registerProc(String procedure) {
		// Names are not checked for duplicates.
		children.addElement(procedure);
	}
}
