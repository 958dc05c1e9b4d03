package com.alvator.pdf.obj;

import java.util.Enumeration;
import java.util.Vector;

/**
 *An XObjectRegistry is purely a container of registered objects
 *such as images.
 */
public final class XObjectRegistry extends PdfContainer
 {
   /**
    *Creates an XObjectRegistry.
    */
   public XObjectRegistry()
    {
      children = new Vector();
      typeName = "";
    }

   /**
    *Passes this object to the Visitor's visit method.
    *@param vis The visitor to manipulate this object.
    */
   public void accept(Visitor vis)
    {
      // Children are written before this container's own visit.
      Enumeration e = children.elements();
      while (e.hasMoreElements())
       {
         ((PdfObject) e.nextElement()).accept(vis);
        }
      vis.visit(this);
    }

   public String[] getProcSetVals()
    {
      // One or more images add the colour image procedure set; none adds nothing.
      if (children.size() == 0)
       {
         String a[] = new String[0];
         return a;
        }
      else
       {
         String a[] = new String[1];
         a[0] = "/ImageC";
         return a;
        }
    }

 }
