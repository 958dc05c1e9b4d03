package com.alvator.pdf.obj;

/**
 *<code>Visitor</code> is used in the Visitor Access pattern. <p>
 *
 *The Visitor Access pattern is used to separate an object and its associated 
 *behaviors. 
 */
public interface Visitor
 {
   /**
    *Visits/manipulates the generic object <code>o</code>.
    *@param o The object to manipulate.
    */
   public abstract void visit(PdfObject o);

   /**
    *Visits/manipulates the content stream object <code>c</code>.
    *@param c The object to manipulate.
    */
   public abstract void visitContent(ContentStream c);

 }
