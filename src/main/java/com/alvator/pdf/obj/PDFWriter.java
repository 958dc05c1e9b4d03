/*
 * Serializes a tree of PDF objects, driven by Visitor callbacks, by appending each visited
 * object's bytes to one shared ByteArrayOutputStream. Each writer method gives its object the next
 * object number and records the current buffer size as that object's byte offset in xrefEntries.
 * writeXRef later sorts those entries into the cross-reference table, and writeTrailer points back
 * to the catalog and to the table's offset. A reference such as "/Parent 3 0 R" uses whatever
 * number the target object holds when the referring object is written, so the targets have to be
 * visited first. setDocument has to be called before any page is written, because writePage reads
 * the page size from the document.
 */
package com.alvator.pdf.obj;

import com.alvator.pdf.PDFGraphics;

import elixir.util.Sorter;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 *The PdfWriter visits each PdfObject and accumulates the bytes of the
 *object's output.
 */
public final class PDFWriter implements Visitor
 {
   /** the entry for the first, free reference */
   private static final String FREE_ENTRY = "0000000000 65535 f\r\n";

   /** static final part of an in-use entry */
   private static final String IN_USE_SUFFIX = " 00000 n";

   // Entries for dictionaries 

   private static final String LENGTH_KEY = "/Length ";

   /**
    * Dictionary keys and stream delimiters are plain strings; most writer methods join them in a
    * StringBuffer and write the result to out in one call.
    */
   private static final String NAME_KEY = "/Name ";

   private static final String TYPE_KEY = "/Type ";

   private static final String SUBTYPE_KEY = "/Subtype ";

   private static final String IMAGE_SUBTYPE = "/Subtype /Image\n";

   private static final String COUNT_KEY = "/Count ";

   // Entries for Streams etc.

   private static final String STREAM_START = "stream\n";

   private static final String REF_SUFFIX = " 0 R ";

   private static final String STREAM_END = "\nendstream\n";

   private static final String OBJ_START = " 0 obj\n";

   private static final String OBJ_END = "endobj\n";

   // Start and End dictionary characters

   private static final String DICT_START = "<<\n";

   private static final String DICT_END = ">>\n";

   // Filter objects.

   private static final String FILTER_FLATE = "/Filter /Fl \n";

   /**
    * Each in-use xref entry is 10 offset digits plus IN_USE_SUFFIX (8 chars) plus this CRLF, for
    * 20 bytes in all, the same length as FREE_ENTRY.
    */
   private static final String EOL_CRLF = "\r\n";

   private static final char NEWLINE_CHAR = 0xA;

   private static final char ZERO_CHAR = 0x30;

   private static final char SPACE_CHAR = ' ';

   /**
    * Last object number handed out; methods pre-increment it, so numbering starts at 1, leaving 0
    * for the free entry.
    */
   int objectNumber = 0;

   Document document;

   ByteArrayOutputStream out;

   /**
    * Count of objects written, used for the trailer's /Size; it is tracked apart from objectNumber
    * because writePages numbers its kids without counting them here.
    */
   int objectCount = 0;

   /**
    * Byte offset where the xref section begins, set by writeXRef and printed after startxref in
    * the trailer.
    */
   int xrefOffset;

   /**
    * Catalog's object number, kept so the trailer's /Root entry can refer to it.
    */
   int catalogNumber;

   /**
    * XRefEntry records added by addRef in visiting order and sorted by object number only when the
    * table is written.
    */
   Vector xrefEntries = new Vector();

   /**
    * Every PdfFont passed to writeFont is appended here.
    */
   Vector fonts = new Vector();

   /**
    *Creates a PdfWriter that accumulates the bytes in <code>out</code>.
    */
   public PDFWriter(ByteArrayOutputStream out)
    {
      this.out = out;
    }

   public void setDocument(Document document) throws IOException
    {
      this.document = document;
    }

   /**
    * Dispatches on the runtime type. The first test covers content streams and fonts, and the
    * second chain runs for every object on its own. Any exception from a writer is printed and the
    * walk goes on.
    */
   public void visit(PdfObject o)
    {
      try {
         if (o instanceof ContentStream)
          {
            visitContent((ContentStream) o);
           } 
         else if (o instanceof PdfFont)
          {
            writeFont((PdfFont) o);
           }
         if (o instanceof ImageXObject)
          { 
            writeImage((ImageXObject)o);
           } 
         else if (o instanceof PdfPage)
          {
            writePage((PdfPage) o);
           } 
         else if (o instanceof PdfPages)
          {
            writePages((PdfPages) o);
           } 
         else if (o instanceof PdfOutlines)
          {
            writePageTreeRoot((PdfOutlines) o);
           } 
         else if (o instanceof Catalog)
          {
            writeCatalog((Catalog) o);
           } 
         else if (o instanceof CrossRefTable)
          {
            writeXRef((CrossRefTable) o);      		
           } 
         else if (o instanceof PdfProcSet)
          {
            writeProcSet((PdfProcSet) o);
           } 
         else if (o instanceof PDFFontDescriptor)
          {
            writeFontDescriptor((PDFFontDescriptor) o);		
           } 
         else if (o instanceof Document)
          {
            writeTrailer((Document) o);
           }
        } catch (Exception e) { System.err.println("visit Exception: " + e); }
    }

   /** 
    *Writes the font descriptor tokens out to the writer.
    */
   private void writeFontDescriptor(PDFFontDescriptor fd)
    throws IOException
    {

      // The descriptor gets its number here. writeFont reads fd.number for its /FontDescriptor
      // reference, so the descriptor must be written before any font that uses it, as
      // Catalog.accept arranges.
      objectCount++;
      fd.number = ++objectNumber;
      out.flush();
      // After the flush, out.size() is the number of bytes written so far, which is the byte
      // offset where this object starts.
      addRef(fd.number, out.size());

      String objStart = fd.number + OBJ_START;
      out.write(objStart.getBytes());
      // The descriptor's own bytes follow the object header unchanged, so they supply the rest of
      // the object's text themselves.
      out.write(fd.getDescriptorBytes());
    }

   /**
    *Writes the font to the output stream.
    */
   private void writeFont(PdfFont f) throws IOException
    {
      fonts.addElement(f);

      objectCount++;
      f.number = ++objectNumber;
      out.flush();
      addRef(f.number, out.size());

      StringBuffer text = new StringBuffer();

      text.append(f.number + OBJ_START).append(DICT_START)
       							.append(TYPE_KEY + f.typeName + '\n')
       							.append(f.getSubType() + '\n')
       							.append(NAME_KEY + f.getFontID() + '\n')
       							.append(f.getBaseFont() + '\n')
       							.append(f.getEncoding() + '\n');

      // A font without a descriptor gets no description text and no /FontDescriptor reference.
      PDFFontDescriptor fd = f.getFontDescriptor();
      if (fd != null)
       {
         text.append(fd.getFontDescription()).
          append("/FontDescriptor " + fd.number + " 0 R\n");
        }
      text.append(DICT_END).append(OBJ_END);

      // write out the bytes
      out.write(text.toString().getBytes());
    }

   public void visitContent(ContentStream c)
    {
      try {
         objectCount++;
         c.number = ++objectNumber;
         out.flush();
         addRef(c.number, out.size());


         // The content stream is closed before its size is read, so that any deflater has finished
         // and the buffered length in /Length is final.
         c.closeContent();
         StringBuffer b = new StringBuffer();

         b.append(c.number + OBJ_START)
          .append(DICT_START)
          .append(FILTER_FLATE)
          .append(LENGTH_KEY + c.getSizeInString() + '\n')
          .append(DICT_END)
          .append(STREAM_START);    // This ends with a newline.

         out.write(b.toString().getBytes());

         // Copies the buffered stream bytes, compressed or not, directly after the "stream" line.
         c.write(out);

         out.write(STREAM_END.getBytes());
         out.write(OBJ_END.getBytes());
        } catch(Exception e) {
         System.err.println("Exception: " + e);
      }

    }

   /**
    * Written last, after the xref table. /Size comes from objectCount and startxref from the
    * offset saved in writeXRef.
    */
   private void writeTrailer(Document doc)
    throws IOException
    {
      StringBuffer text = new StringBuffer();

      text.append("trailer\n")
       							.append(DICT_START)
       							.append("/Size " + objectCount + '\n')
       							.append("/Root " + catalogNumber + " 0 R\n")
       							.append(DICT_END)
       							.append("startxref\n")
       							.append(xrefOffset + "\n")
       							.append("%%EOF\n");

      // write out the bytes
      out.write(text.toString().getBytes());
    }

   private void writeCatalog(Catalog c)
    throws IOException
    {
      objectCount++;
      c.number = ++objectNumber;
      // Saved for the trailer's /Root reference.
      catalogNumber = c.number;
      out.flush();

      addRef(c.number, out.size());
      StringBuffer text = new StringBuffer();

      // The /Pages and outline references use numbers that those objects got when they were
      // visited. Catalog.accept visits pageTreeRoot and pages before the catalog itself, so both
      // are already set.
      text.append(c.number + OBJ_START)
       							.append(DICT_START)
       							.append(TYPE_KEY + c.typeName + '\n')
       							.append(c.pages.typeName + " " + c.pages.number 
       												+ " 0 R\n")
       							.append(c.pageTreeRoot.typeName + " " + c.pageTreeRoot.number 
       												+ " 0 R\n")
       							.append(DICT_END).append(OBJ_END);

      // write out the bytes
      out.write(text.toString().getBytes());
    }

   private void writeImage(ImageXObject i) throws IOException
    {

      objectCount++;
      i.number = ++objectNumber;

      out.flush();
      addRef(i.number, out.size());

      StringBuffer b = new StringBuffer();

      // The image stream is closed before getStreamSize is called for the /Length entry.
      i.closeStream();
      b.append(i.number + OBJ_START)
       							.append(DICT_START)
       							.append("/Type /XObject\n")
       							.append("/Subtype /Image\n")
       							.append("/Name ").append(i.getObjectID()).append('\n')
       							.append("/Width " + i.width + '\n')
       							.append("/Height " + i.height + '\n')
       							.append("/BitsPerComponent 8\n")
       							.append("/ColorSpace /DeviceRGB\n");

      // The filter, length, dictionary end and "stream" line are added only when
      // PDFGraphics.compress is set.
      if (PDFGraphics.compress)
       {
         b.append(FILTER_FLATE)
          								.append("/Length " + ("" + i.getStreamSize()) + '\n')
          								.append(DICT_END)
          								.append(STREAM_START);    // This ends with a newline.

        }
      out.write(b.toString().getBytes());

      out.flush();

      try { 
         // write out the actual image stream
         out.flush();
         // The image data goes directly into out between the dictionary and STREAM_END.
         i.printStream(out);
         out.flush();
        } catch(Exception e) { 
         System.err.println("Exception: " + e);
      }
      out.write(STREAM_END.getBytes());
      out.write(OBJ_END.getBytes());
    }

   private void writePageTreeRoot(PdfOutlines outlines) throws IOException
    {

      objectCount++;
      outlines.number = ++objectNumber;

      out.flush();
      addRef(outlines.number, out.size());

      StringBuffer b = new StringBuffer();

      // /Count gives the outline's getSize().
      b.append(outlines.number + OBJ_START)
       							.append(DICT_START)
       							.append(TYPE_KEY)
       							.append(outlines.typeName)
       							.append('\n')
       							.append(COUNT_KEY + outlines.getSize() + '\n')
       							.append(DICT_END)
       							.append(OBJ_END);

      out.write(b.toString().getBytes());
    }

   private void writePages(PdfPages pages) throws IOException
    {

      objectCount++;
      pages.number = ++objectNumber;

      out.flush();
      addRef(pages.number, out.size());
      StringBuffer text = new StringBuffer();

      text.append(pages.number)
       							.append(OBJ_START)
       							.append(DICT_START)
       							.append(TYPE_KEY).append(pages.typeName).append('\n')
       							.append(COUNT_KEY).append(pages.getSize()).append('\n')
       							.append("/Kids [");

      // Each kid gets its object number here, while the /Kids array is built, instead of when it
      // is written. With pages.number 4 and three kids, the array reads "/Kids [5 0 R 6 0 R 7 0 R
      // ]". These kid numbers do not add to objectCount.
      int size = pages.getSize();
      for (int i = 0; i < size; i++)
       {
         PdfObject p = (PdfObject) pages.children.elementAt(i);
         p.number = ++objectNumber;
         text.append(p.number).append(REF_SUFFIX);
        }
      text.append(']').append('\n')
       							.append(DICT_END)
       							.append(OBJ_END);

      // write out the bytes
      out.write(text.toString().getBytes());
    }

   /** 
    *Writes a PdfPage to the writer.
    */
   private void writePage(PdfPage page) throws IOException
    {

      // The page's own number is not assigned here; it uses the number assigned to it as a kid in
      // writePages.
      objectCount++;
      out.flush();
      addRef(page.number, out.size());
      StringBuffer text = new StringBuffer();

      text.append(page.number + OBJ_START)
       							.append(DICT_START)
       							.append(TYPE_KEY + page.typeName + '\n')
       							.append("/Parent " + page.getParent().number + " 0 R\n")
       							.append("/Resources <<\n");

      // Dump the used fonts.
      if (page.fonts != null)
       {
         // Each font resource maps the font's ID to the object number of that font's object.
         int fontCount = page.fonts.size();
         text.append("/Font <<\n");
         for (int i = 0; i < fontCount; i++)
          {
            PdfFont f = (PdfFont) page.fonts.elementAt(i);
            text.append(f.getFontID() + " " + f.number + " 0 R\n");
           }
         text.append(">>\n");
        }

      // Dump the XObject Images.

      if (page.imageResources != null)
       {
         int imageCount = page.imageResources.size();
         text.append("/XObject <<\n");
         for (int i = 0; i < imageCount; i++)
          {
            ImageXObject io = (ImageXObject) page.imageResources.elementAt(i);
            text.append(io.getObjectID() + " " + io.number + " 0 R\n");
           }
         text.append(">>\n");
        }
      // The /ProcSet reference uses the number of the page's procSet object.
      PdfObject proc = page.procSet;
      text.append("/ProcSet " + proc.number + " 0 R\n");
      text.append(">>\n");
      // The MediaBox uses the document's page rectangle, so document must already have been set
      // through setDocument.
      Rectangle pageRect = document.pageRect;
      text.append("/MediaBox [")
       							.append(pageRect.x + " ")
       							.append(pageRect.y + " ")
       							.append(pageRect.width + " ")
       							.append(pageRect.height + "]\n");

      // Dump the Content Streams.
      int imageContentCount = 0;
      // Graphic content comes first, then image contents. With graphic content 7 and image
      // contents 9 and 10, the text is "/Contents [ 7 0 R  9 0 R 10 0 R]". If there is neither, no
      // /Contents entry is written.
      StringBuffer pageContent = new StringBuffer();
      if (page.imageContents != null)
       {
         imageContentCount = page.imageContents.size();
        }

      // See if there is at least one graphics content
      if (page.graphicContent.getSize() > 0)
       {
         pageContent.append("/Contents [ ");
         pageContent.append(page.graphicContent.number + " 0 R ");
        }

      // If there is at least one image content...
      if (imageContentCount > 0)
       {
         if (page.graphicContent.getSize() == 0)
          {
            pageContent.append("/Contents [ ");
           }
         for (int i = 0; i < imageContentCount; i++)
          {
            PdfObject proc2 = (ContentStream) page.imageContents.elementAt(i);
            pageContent.append(" " + proc2.number + " 0 R");
           }
        }

      // If there was either graphics or image contents...
      if ((page.graphicContent.getSize() > 0) || (imageContentCount > 0))
       {
         pageContent.append("]");
        }
      text.append(pageContent.toString()).append(DICT_END).append(OBJ_END);

      // write out the bytes
      out.write(text.toString().getBytes());
    }

   /**
    *Writes the procset tokens. This method uses the list of operators
    *for ProcSet to create an appropriate tag for the file. 
    */
   private void writeProcSet(PdfProcSet p) throws IOException
    {
      objectCount++;
      StringBuffer text = new StringBuffer();

      // The PDF header line is written together with this object. Catalog.accept visits the proc
      // set first, so the header opens the output.
      text.append("%PDF-1.2\n");
      p.number = ++objectNumber;
      out.flush();
      addRef(p.number, out.size());
      text.append(p.number + OBJ_START).append("[ ");
      int size = p.children.size();

      for (int i = 0; i < size; i++)
       {
         // Each child is appended through its string form and separated by a space, giving for
         // example "[ /Text /ImageC ]".
         text.append(p.children.elementAt(i)).append(' ');
        }
      text.append("]\n").append(OBJ_END);

      // write out the bytes
      out.write(text.toString().getBytes());
    }

   private void writeXRef(CrossRefTable xref) throws IOException
    {
      out.flush();
      // The xref takes the next number, which is one more than the highest object number. With
      // objects 1 to 5 it becomes 6, so the subsection header "0 6" covers the free entry and five
      // in-use entries.
      xref.number = ++objectNumber;
      // The offset is taken before any xref bytes are written, so startxref points to the "xref"
      // keyword.
      xrefOffset = out.size();

      // Sort the entry list so all objects are in order. 
      Sorter.sort(xrefEntries, new OffsetComparator());

      StringBuffer b = new StringBuffer();
      b.append(xref.typeName).append('\n')
       							.append("0 ").append(xref.number).append('\n')
       							.append(FREE_ENTRY);

      int size = xrefEntries.size();
      XRefEntry entry;
      for (int i = 0; i < size; i++)
       {
         entry = (XRefEntry) xrefEntries.elementAt(i);
         b.append(entry.entry).append(EOL_CRLF);
        }
      out.write(b.toString().getBytes());
    }

   /**
    * Called by each writer method with the object number and its starting byte offset, once per
    * written object.
    */
   public final void addRef(int i, int offset)
    {
      xrefEntries.addElement(new XRefEntry(i, offset));
    }

   /** 
    *Class used purely to keep track of each object's address
    *in the output stream.
    */
   final class XRefEntry
    {
      /** the object number */
      int offset;

      /** the actual cross reference entry */
      String entry;

      /** Pads the offset out to 10 digits. */
      public XRefEntry(int num, int offset)
       {
         // The field named offset holds the object number, which is the sort key. The padded byte
         // offset goes into entry, so offset 1234 becomes "0000001234 00000 n". An offset longer
         // than ten digits gives a negative pad count, and it is written unpadded.
         this.offset = num;
         entry = Integer.toString(offset);
         StringBuffer b = new StringBuffer();
         int pads = 10 - entry.length();

         for (int j = 0; j < pads; j++)
          {
            b.append('0');
           }
         this.entry = b.toString() + entry + IN_USE_SUFFIX;
        }
     }

   /**
    *Used to sort the list of xref entries by object number.
    */
   final class OffsetComparator implements Sorter.Comparison
    {
      /**
       *True if the first entry has a lower object number than
       *the second entry, false otherwise.
       */
      public boolean lessThan(Object one, Object two)
       {
         XRefEntry x1 = (XRefEntry) one;
         XRefEntry x2 = (XRefEntry) two;

         // Compares object numbers, since the offset field holds them, so the sort puts entries in
         // ascending object order, the order the table lists them.
         return (x1.offset < x2.offset);
        }
     }

 }
