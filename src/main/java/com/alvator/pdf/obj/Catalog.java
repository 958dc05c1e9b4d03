package com.alvator.pdf.obj;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *The Catalog class is the root level object of the file tree structure.
 */
public final class Catalog extends PdfContainer
 {
   private static final String CATALOG_TYPE = "/Catalog";

   private static final String TEXT_PROC = "/Text";

   static final String BOLD = "Bold";

   static final String ITALIC = "Italic";

   static final String BOLD_ITALIC = "BoldItalic";

   PdfPages pages;

   PdfOutlines pageTreeRoot;

   CrossRefTable xref;

   PdfProcSet procSet;

   XObjectRegistry xObjects = new XObjectRegistry();

   int fontCount = 0;

   PdfFont currentFont;

   String fontID;

   /**All the fonts currently in use.*/
   Hashtable fonts = new Hashtable();

   /**All the font descriptors currently in use.*/
   Hashtable fontDescriptors = new Hashtable();

   int objectCount = 0;

   /**
    *Creates a Catalog object that actually stores these resources.
    */
   public Catalog(PdfContainer parent)
    {
      this.typeName = CATALOG_TYPE;

      setParent(parent);

      this.procSet = new PdfProcSet(this);

      this.pageTreeRoot = new PdfOutlines(this);

      this.pages = new PdfPages(this);

      this.xref = new CrossRefTable(this);
    }

   /**
    *Passes this object to the Visitor's visit method.
    *@param vis The visitor to manipulate this object.
    */
   public void accept(Visitor vis)
    {
      // Add text proc set only if we add a text object.
      Enumeration fontEnum = fonts.elements();
      // Checks for fonts without consuming the enumeration; the same fontEnum is read again below.
      if( fontEnum.hasMoreElements())
       procSet.registerProc(TEXT_PROC);

      // Add the image proc sets only as needed.
      String[] procSets = xObjects.getProcSetVals();
      for(int i=0; i<procSets.length; i++)
       procSet.registerProc(procSets[i]);
      // The proc set is visited first because the writer emits the file header with it.
      procSet.accept(vis);
      pageTreeRoot.accept(vis);

      // Descriptors are visited before fonts so each font can refer to its descriptor's object
      // number.
      Enumeration fontDEnum = fontDescriptors.elements();
      while (fontDEnum.hasMoreElements())
       ((PDFFontDescriptor) fontDEnum.nextElement()).accept(vis);

      while (fontEnum.hasMoreElements())
       ((PdfFont) fontEnum.nextElement()).accept(vis);

      xObjects.accept(vis);

      // Pages are visited after fonts and images so page resources can refer to their object
      // numbers.
      pages.accept(vis);

      vis.visit(this);

      // The xref table is written after every object so all offsets are recorded.
      xref.accept(vis);
    }

   /**
    *@return The Pages object associated w/ the Catalog.
    */
   public PdfPages getPages()
    {
      return this.pages;
    }

   public String getFontID()
    {
      return fontID;
    }

   private static String baseFontName(Font f)
    {
      // A font family with bold yields e.g. the TrueType name plus "Bold"; plain fonts get no
      // suffix.
      StringBuffer buff = new 
       StringBuffer(PdfFont.getTrueTypeFont(f.getFamily()));
      if (f.isBold() && f.isItalic())
       {
         buff.append(BOLD_ITALIC);
        } 
      else if (f.isBold())
       {
         buff.append(BOLD);
        } 
      else if (f.isItalic())
       {
         buff.append(ITALIC);
        }
      return buff.toString();
    }

   /**
    *Adds a font to use in this object .
    */
   public PdfFont addFont(Font f)
    {
      String baseFontName = baseFontName(f);

      // The key combines style and size, e.g. a 12 point bold font ends in "Bold12", so each size
      // gets its own font object.
      String key = baseFontName + Integer.toString(f.getSize());
      Object ref = fonts.get(key);

      //If this font is already in the resources.
      if (ref != null)
       {
         currentFont = (PdfFont) ref;
         fontID = currentFont.getFontID();

         return currentFont;
        }
      PdfFont newFont = PdfFont.makePDFFont(this, f, key);
      fonts.put(key, newFont);
      currentFont = newFont;
      // Font IDs are numbered 0, 1, 2... in order of first use.
      currentFont.setFontID(fontCount);
      fontID = currentFont.getFontID();
      fontCount++;
      // Descriptors are shared across sizes of the same base font; only the first font of a base
      // name gets one attached.
      if (fontDescriptors.get(baseFontName) == null)
       {
         PDFFontDescriptor fd = PDFFontDescriptor.makeDescriptor(baseFontName);
         if (fd != null)
          {
            fontDescriptors.put(baseFontName, fd);
            currentFont.setFontDescriptor(fd);
           }
        }
      return currentFont;
    }

   public String addXObjectImage(ImageXObject io)
    {
      xObjects.add(io);

      // Image ids start at 1 and rise by one per image added.
      objectCount++;
      io.setObjectID(objectCount);
      return io.getObjectID();
    }

 }
