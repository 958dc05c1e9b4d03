/*
 * Parses XML into a DOM Document with the com.sun.xml parser. getXMLDocument chooses between URL
 * and file loading by the name's prefix. Every path ends in load(InputSource), which builds the
 * document with the current validation flag and normalizes the root element. The encoding and
 * validate settings are static and shared by every caller. They are changed by the two-argument
 * getXMLDocument and by setValidate, and the change stays in effect for all later loads.
 */
package com.alvator.xml;

import com.sun.xml.parser.Resolver;
import com.sun.xml.tree.XmlDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.DTDHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlLoader
{
  public static String validatingParserClassName = "com.sun.xml.parser.ValidatingParser";
  public static String parserClassName = "com.sun.xml.parser.Parser";
  public static String defaultEncoding = "UTF8";

  /**
   * Static, so a value set by one caller applies to every later load in the process.
   */
  private static String encoding = defaultEncoding;
  private static boolean validate = false;



public static Document getXMLDocument( String documentName, String mimeType )
    throws SAXException, IOException, FileNotFoundException {
   // The mimeType argument is stored as the encoding name and remains in effect after this call
   // returns.
   encoding = mimeType;
   return getXMLDocument(documentName);
}

  public static Document getXMLDocument(String documentName) throws SAXException, IOException, FileNotFoundException  {
    if (documentName.startsWith("http://") || documentName.startsWith("ftp://") || documentName.startsWith("file:///")) {
      URL url = new URL(documentName);
      InputSource inSource = Resolver.createInputSource(url, false);
      inSource.setEncoding(encoding);
      return load(inSource);
    }
    return load(documentName);
  }

  public static Document load(URL url) throws SAXException, IOException  {
    // URL loads go through the stream path, so the text is decoded with the current encoding.
    return load(url.openStream());
  }

  public static Document load(InputStream inputStream) throws SAXException, IOException  {
    // An encoding name the platform does not support makes the reader constructor throw
    // UnsupportedEncodingException, which is an IOException.
    BufferedReader instream = new BufferedReader(new InputStreamReader(inputStream, encoding));
    return load(new InputSource(instream));
  }

  public static Document load(String sourceFileName) throws SAXException, FileNotFoundException, IOException {
    File sourceFile = new File(sourceFileName);
    InputSource inSource = Resolver.createInputSource(sourceFile);
    inSource.setEncoding(encoding);
    return load(inSource);
  }

  public static Document load(InputSource inputSource) throws SAXException, IOException  {
    XmlDocument document = XmlDocument.createXmlDocument(inputSource, validate);
    Element root = document.getDocumentElement();
    // normalize merges adjacent text nodes under the root and drops empty ones.
    root.normalize();
    return document;
  }

  public static void setValidate(boolean toggle) {
    validate = toggle;
  }

  public static class NoOpDtdHandler implements DTDHandler {
    public void notationDecl(String name, String publicId, String systemId) throws SAXException {}
    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {}
  }
}
