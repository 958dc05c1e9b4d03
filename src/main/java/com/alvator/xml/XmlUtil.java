/*
 * Provides DOM helpers for removing whitespace-only text nodes recursively, reading a single
 * attribute, building the chain of nodes from the root to a node, and selecting child nodes by
 * name, either at one level or along a path of names. The results are collected in a Vector and
 * copied into an array.
 */
package com.alvator.xml;

import elixir.util.StringUtil;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtil
{
    public static void removeWhitespaceText (Node aNode)
    {
        NodeList nodeList = aNode.getChildNodes();
        int count = nodeList.getLength();
        if (count > 0)
        {
            // Whitespace nodes are collected first and removed only after the loop. The NodeList
            // is live, so removing during iteration would shift the indices and skip nodes.
            Vector targetNodes = new Vector();
            for (int i = 0; i < count; i += 1)
            {
                Node currNode = nodeList.item(i);
                if (currNode.getNodeType() == Node.TEXT_NODE)
                {
                    String text = currNode.getNodeValue();
                    // Only TEXT_NODE is tested, so CDATA sections and comments are kept. Every
                    // non-text child, elements included, is cleaned recursively.
                    if (text.trim().length() == 0) targetNodes.addElement (currNode);
                }
                else removeWhitespaceText (currNode);
            }
            count = targetNodes.size();
            for (int i = 0; i < count; i += 1)
            {
                Node n = (Node) targetNodes.elementAt (i);
                aNode.removeChild (n);
            }
        }
    }

    public static String getAttribute (Node i, String attrName)
    {
        String attr = null;
        // getAttributes returns null for nodes that are not elements; in that case, and when the
        // attribute is absent, the result is null.
        NamedNodeMap n = i.getAttributes();
        if (n != null)
        {
            Node attrValue = n.getNamedItem (attrName);
            if (attrValue != null) attr = attrValue.getNodeValue();
        }
        return attr;
    }

    public static Node[] getPath (Node i)
    {
        Vector path = new Vector();
        while (i != null)
        {
            // Inserting at index 0 while walking upward puts the root first; for element b inside
            // element a in a document, the result is [document, a, b].
            path.insertElementAt (i, 0);
            i = i.getParentNode();
        }
        Node[] p = new Node [path.size()];
        path.copyInto (p);
        return p;
    }

    public static Node[] filter (Node i, String attrMask)
    {
        // Each child is compared against every name taken from attrMask split at '|', so a
        // repeated name, as in "a|a", adds each matching child twice.
        String[] names = StringUtil.arrayOfSubstrings (attrMask, '|');
        NodeList children = i.getChildNodes();
        int count = children.getLength();
        Vector vect = new Vector();
        for (int pos = 0; pos < count; pos += 1)
        {
            Node currCh = children.item (pos);
            for (int j = 0; j < names.length; j += 1)
            if (currCh.getNodeName().equals (names[j]))
            vect.addElement (currCh);
        }
        Node[] nodes = new Node [vect.size()];
        vect.copyInto (nodes);
        return nodes;
    }

    /**
     * names[pos] is matched at this level, and the search recurses on each match with pos + 1; for
     * example, names {"x","y"} with pos 0 returns every y child of every x child, in document
     * order. pos must be a valid index into names.
     */
    public static Node[] filter (Node i, String[] names, int pos)
    {
        NodeList children = i.getChildNodes();
        int count = children.getLength();
        Vector vect = new Vector();
        for (int j = 0; j < count; j += 1)
        {
            Node currCh = children.item (j);
            if (currCh.getNodeName().equals (names[pos]))
            {
                if (pos < names.length - 1)
                {
                    Node[] nested = filter (currCh, names, pos + 1);
                    for (int k = 0; k < nested.length; k += 1)
                    vect.addElement (nested[k]);
                }
                else vect.addElement (currCh);
            }
        }
        Node[] nodes = new Node [vect.size()];
        vect.copyInto (nodes);
        return nodes;
    }
}
