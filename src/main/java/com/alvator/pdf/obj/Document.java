package com.alvator.pdf.obj;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.PrintWriter;

public final class Document extends PdfContainer
 {
   public static final int PAGE_WIDTH = 500;

   public static final int PAGE_HEIGHT = 700;

   Catalog catalog;

   Rectangle pageRect = new Rectangle(0, 0, PAGE_WIDTH, PAGE_HEIGHT);

   PdfPage currentPage;

   PrintWriter writer;

   /** 
    *Creates a document with default values.
    */
   public Document()
    {
      number = 0;
      catalog = new Catalog(this);
    }

   public void accept(Visitor vis)
    {
      // The cast throws for any visitor other than a PDFWriter; the error is only logged and the
      // traversal still runs.
      try {
         ((PDFWriter) vis).setDocument(this);
      } catch (Exception e) {
         System.err.println("Document Accept  Exception: " + e);
      }

      // The catalog tree is written before the visit of this document, so the trailer comes last
      // and can name the catalog number and xref offset.
      catalog.accept(vis);
      vis.visit(this);
    }

   /**
    *Adds a new page to this document and makes this page the current page.
    * @return New Page.
   */
   public PdfPage nextPage()
    {
      // The new page becomes the target of later addFont and addImage calls.
      currentPage = catalog.getPages().nextPage();
      return currentPage;
    }

   public Rectangle getPageRect()
    {
      return pageRect;
    }

   public String getFontID()
    {
      return catalog.getFontID();
    }

   public void setPageSize(int width, int height)
    {
      // Only width and height change; the origin stays at 0,0 and the rectangle is shared with the
      // writer's MediaBox.
      pageRect.width = width;
      pageRect.height = height;
    }

   /**
    *Adds <code>f</code> to this document.
    */
   public void addFont(Font f)
    {
      String fontName = f.getName().toLowerCase();

      PdfFont font = catalog.addFont(f);
      // currentPage is null until nextPage has been called, so fonts and images need a page first.
      currentPage.addResource(font);

    }

   /**
    *Draws a subset of the specified Image in the specified location in the 
    *document.
    *@param width Width of rectangle to scale the image into.
    *@param height Height of rectangle to scale into.
    *@param img The image to be drawn.
    *@param x1 X coordinate of top left corner of output block.
    *@param y1 Y coordinate of top left corner of output block.
    *@param sx x coordinate of clipped region.
    *@param sy y coordinate of clipped region.
    *@param bgcolor background color.
    */
   public String addImage(Image img, int x1, int y1, int width, int height,
    						int sx, int sy, Color bgcolor)
    {
      ImageXObject imgXObject = new ImageXObject(catalog);
      imgXObject.writeImage(img, x1, y1, width, height, sx, sy, bgcolor);
      currentPage.addResource(imgXObject);
      // The returned id is the image's resource name, numbered by the catalog's object counter.
      String id = catalog.addXObjectImage(imgXObject);
      return id;
    }

   public String addImage(Image img, int width, int height, Color bgcolor)
    {
      ImageXObject imgXObject = new ImageXObject(catalog);
      imgXObject.writeImage(img, 0, 0, width, height, bgcolor);
      currentPage.addResource(imgXObject);
      String id = catalog.addXObjectImage(imgXObject);
      return id;
    }

   public static void main(String args[])
    { }

 }
