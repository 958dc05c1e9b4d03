package com.alvator.pdf.obj;

import com.alvator.pdf.PDFGraphics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 *Content is the object which actually holds a content stream
 *for a PDF Page.
 *
 *White space should not be used in a Content stream except for
 *separating operators from args.
 */
public final class ContentStream extends PdfContainer
 {
   private static final byte[] BEGIN_TEXT = "BT\n".getBytes();

   private static final byte[] END_TEXT = "ET\n".getBytes();

   private static final byte[] TEXT_MOVE = " TD\n".getBytes();

   private static final byte[] TEXT_SHOW_END = ") Tj\n".getBytes();

   private static final byte[] FILL_COLOR = " rg\n".getBytes();

   private static final byte[] SPACING = "0  Tc 0  Tw ".getBytes();

   private static final byte[] OPEN_PAREN = "(".getBytes();

   private static final byte[] TEXT_SHOW_CLOSE = ") Tj\n".getBytes();

   private static final byte[] ESCAPED_OPEN = "\\(".getBytes();

   private static final byte[] ESCAPED_CLOSE = "\\)".getBytes();

   private static final char SPACE_CHAR = ' ';

   private static final char OPEN_CHAR = '(';

   private static final char CLOSE_CHAR = ')';

   private static final String CONTENT_TYPE = "Content";

   private static final String FONT_SELECT = " Tf\n";

   OutputStream out;

   /** 
    *The ByteArrayOutputStream used to buffer the
    *DeflateOutputStream so the length of the content can be
    *calculated.
    */
   ByteArrayOutputStream buff;

   /**
    *Creates an empty ContentStream object.
    */
   public ContentStream(PdfContainer parent)
    {
      typeName = CONTENT_TYPE;

      setParent(parent);

      buff = new ByteArrayOutputStream();

      // Compress the output bytes when compression is enabled.
      try { 
         // The choice is made once at construction, so changing the compress flag later does not
         // affect this stream but does affect getSizeInString.
         if (PDFGraphics.compress)
          {
            out = new DeflaterOutputStream(buff);
           }
         else
          {
            out = buff;
           }
        } catch (Exception e) { 
         System.err.println("Content DeflateOutputStream Exception: " + e);
         out = (OutputStream) buff;
      }

    }

   /**
    *Passes this object to the Visitor's visit method.
    *@param vis The visitor to manipulate this object.
    */
   public void accept(Visitor vis)
    {
      vis.visitContent(this);
    }
   /**
    *Flushes and closes the content output stream.
    */
   public void closeContent() throws java.io.IOException
    {
      // Closing finishes the deflater so buff holds the whole compressed stream; write after
      // closing must not be called.
      this.out.flush();
      this.out.close();
    }

   /**
    *Returns the length of this ContentStream.
    */
   public int getSize()
    {
      return buff.size();
    }

   /**
    *Returns the length of this ContentStream in String form.
    */
   public String getSizeInString()
    {
      if (PDFGraphics.compress)
       {
         // With compression the reported length is one more than the buffered byte count.
         return Integer.toString(buff.size() + 1);
        } 
      else
       {
         return Integer.toString(buff.size());
        }
    }
   /**
    *Writes the contents of this ContentStream to OutputStream.
    */
   public void write(OutputStream out)
    {
      try {          
         buff.writeTo(out);
        } catch(Exception e) { System.err.println("Exception: "+e); }
    }

   /**
    *Writes c to the current ContentStream.
    */
   public void writeCommand(String c)
    {
      try {
         out.write(c.getBytes());
        } catch(Exception e) { 
         System.err.println("writeCommand Exception: "+e);
        }
    }

   /**
    *Writes c followed by a space to the current ContentStream.
    */
   public void writeCommandLine(String c)
    {
      try {
         // Every command is followed by one space to separate it from the next.
         out.write((c + SPACE_CHAR).getBytes());
        } catch(Exception e) { System.err.println("Exception: "+e); }
    }

   /**
    *Instructs renderer to draw char at point (<code>x</code>,
    *<code>y</code>).
    */
   public void writeChar(char s[], int start, int len,float x, float y,
    						String fontID, int size, String fillColor) 
    throws IOException
    {
      // The text block is built in a separate buffer so it reaches out in one write.
      ByteArrayOutputStream ba = new ByteArrayOutputStream();
      ba.write(BEGIN_TEXT);
      // Coordinates print as Java floats, e.g. 10.0 20.5.
      ba.write(new String(x + " " + y).getBytes());
      ba.write(TEXT_MOVE);
      ba.write(fillColor.getBytes());
      ba.write(FILL_COLOR);
      ba.write(new StringBuffer(fontID).append(SPACE_CHAR).
       							append(size).append(FONT_SELECT).toString().getBytes());
      ba.write(SPACING);
      ba.write(OPEN_PAREN);

      for (int i = 0; i < len; i++)
       {
         // Parentheses and backslashes are escaped because they delimit PDF string literals.
         if (s[start + i] == '(')
          {
            ba.write(ESCAPED_OPEN);
           } 
         else if (s[start + i] == ')')
          {
            ba.write(ESCAPED_CLOSE);
           } 
         else if (s[start + i] == '\\')
          {
            ba.write("\\\\".getBytes());
           } 
         else
          {
            // Each char is cut to its low byte, so characters above 255 lose their high bits.
            ba.write((byte) s[start + i]);
          }
        }

      ba.write(TEXT_SHOW_END);
      ba.write(END_TEXT);

      // Only write to out once for each text display.
      ba.writeTo(out);
    }

 }
