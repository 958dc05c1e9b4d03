package com.sun.xml.tree;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * Stand-in for the old Sun DOM builder (com.sun.xml.tree.XmlDocumentBuilder): takes the events of
 * a SAX1 parser and builds a JDK DOM document from them. Ignorable whitespace is left out. A SAX1
 * parser gives no namespace information, so names are always kept as written.
 */
public class XmlDocumentBuilder extends HandlerBase {

	private Document document;

	private Node current;

	/** Names stay as written whatever the setting (see the class comment). */
	public void setDisableNamespaces(boolean disable) {
	}

	public void setParser(Parser parser) {
		parser.setDocumentHandler(this);
	}

	public Document getDocument() {
		return document;
	}

	public void startDocument() throws SAXException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException ex) {
			throw new SAXException(ex);
		}
		current = document;
	}

	public void startElement(String name, AttributeList attributes) {
		Element element = document.createElement(name);
		for (int i = 0; i < attributes.getLength(); i++)
			element.setAttribute(attributes.getName(i), attributes.getValue(i));
		current = current.appendChild(element);
	}

	public void endElement(String name) {
		current = current.getParentNode();
	}

	public void characters(char[] text, int start, int length) {
		Node last = current.getLastChild();
		if (last != null && last.getNodeType() == Node.TEXT_NODE)
			((org.w3c.dom.Text) last).appendData(new String(text, start, length));
		else
			current.appendChild(document.createTextNode(new String(text, start, length)));
	}
}
