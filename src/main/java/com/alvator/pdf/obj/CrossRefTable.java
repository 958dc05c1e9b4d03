package com.alvator.pdf.obj;

/**
 *A CrossReference Table represents the offset for each object
 *in the PDF Document.
 */
public final class CrossRefTable extends PdfObject
 {
   static final String XREF = "xref";

   /**
    *Creates a CrossRefTable object.
    */
   public CrossRefTable(PdfContainer parent)
    {
      // The type name is the keyword the writer puts at the start of the table.
      typeName = XREF;
      setParent(parent);
    }

   /**
    *Passes this object to the Visitor's visit method.
    *@param vis The visitor to manipulate this object.
    */
   public void accept(Visitor vis)
    {
      vis.visit(this);
    }

 }
