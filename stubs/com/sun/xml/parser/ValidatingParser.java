package com.sun.xml.parser;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;

/**
 * Stand-in for the old Sun validating SAX1 parser (com.sun.xml.parser.ValidatingParser), which
 * callers create by name through org.xml.sax.helpers.ParserFactory: the JDK's validating SAX
 * parser seen through the SAX1 Parser interface.
 */
public class ValidatingParser extends XMLReaderAdapter {

	public ValidatingParser() throws SAXException {
		super(validatingReader());
	}

	private static XMLReader validatingReader() throws SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(true);
		try {
			return factory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException ex) {
			throw new SAXException(ex);
		}
	}
}
