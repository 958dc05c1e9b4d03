package com.sun.xml.tree;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Stand-in for the old Sun DOM document (com.sun.xml.tree.XmlDocument): createXmlDocument parses
 * with the JDK's DocumentBuilder and hands back that document under this type. As the old parser
 * did, whitespace that the DTD marks as ignorable is left out, and a validating parse fails on an
 * invalid document.
 */
public interface XmlDocument extends Document {

	public static XmlDocument createXmlDocument(InputSource in, boolean validate) throws IOException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validate);
		factory.setIgnoringElementContentWhitespace(true);
		Document document;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException ex) {
				}

				public void error(SAXParseException ex) throws SAXException {
					throw ex;
				}

				public void fatalError(SAXParseException ex) throws SAXException {
					throw ex;
				}
			});
			document = builder.parse(in);
		} catch (ParserConfigurationException ex) {
			throw new SAXException(ex);
		}
		return (XmlDocument) Proxy.newProxyInstance(XmlDocument.class.getClassLoader(), new Class[] { XmlDocument.class },
				(proxy, method, args) -> {
					try {
						return method.invoke(document, args);
					} catch (InvocationTargetException ex) {
						throw ex.getCause();
					}
				});
	}
}
