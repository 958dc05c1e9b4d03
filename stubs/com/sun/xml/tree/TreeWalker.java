package com.sun.xml.tree;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;

/**
 * Stand-in for the old Sun DOM's TreeWalker (com.sun.xml.tree): walks the nodes below a start
 * node in document order, the start node itself left out, through the JDK's
 * org.w3c.dom.traversal.TreeWalker. A walker made on no node finds nothing.
 */
public class TreeWalker {

	private final org.w3c.dom.traversal.TreeWalker walker;

	public TreeWalker(Node start) {
		walker = start == null ? null
				: ((DocumentTraversal) start.getOwnerDocument()).createTreeWalker(start, NodeFilter.SHOW_ALL, null, true);
	}

	/** The next node, or null past the last. */
	public Node getNext() {
		return walker == null ? null : walker.nextNode();
	}

	/** The next element with the given tag name, or null when none is left. */
	public Element getNextElement(String tag) {
		for (Node node = getNext(); node != null; node = getNext()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(tag))
				return (Element) node;
		}
		return null;
	}
}
