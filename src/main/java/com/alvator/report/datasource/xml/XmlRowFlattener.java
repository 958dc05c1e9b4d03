package com.alvator.report.datasource.xml;

import com.alvator.xml.XmlUtil;
import com.sun.xml.tree.TreeWalker;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Flattens a xml tree structure of nodes into rows
 *
 * @see XMLRowValues
 */
final class XmlRowFlattener {
    public final static String SEPARATOR_COMMA = "Comma";
    public final static String SEPARATOR_SEMICOLON = "Semicolon";
    public final static String SEPARATOR_SPACE = "Space";
    public final static String SEPARATOR_NEWLINE = "Newline";
    public final static String SEPARATOR_TAB = "Tab";
    public final static String SEPARATOR_NONE = "None";
    /**
     * Lists the separator names in alphabetical order rather than in declaration order.
     */
    public final static String[] SEPARATOR_NAMES = {
        SEPARATOR_COMMA,
        SEPARATOR_NEWLINE,
        SEPARATOR_NONE,
        SEPARATOR_SEMICOLON,
        SEPARATOR_SPACE,
        SEPARATOR_TAB
    };
    /**
     * Retrieves the separator string from the command name
     */
    public static String getSeparator(String name) {
        // Unknown names map to the empty string, the same as SEPARATOR_NONE; a null name throws.
        if (name.equals(SEPARATOR_COMMA)) {
            return ", ";
        } else if (name.equals(SEPARATOR_SEMICOLON)) {
            return "; ";
        } else if (name.equals(SEPARATOR_SPACE)) {
            return " ";
        } else if (name.equals(SEPARATOR_NEWLINE)) {
            return "\n";
        } else if (name.equals(SEPARATOR_TAB)) {
            return "\t";
        } else {
            return "";
        }
    }
    /** Tag depth being processed. */
    int currentDepth = -1;
    /** Tag names representing the trees parent nodes. */
    String[] tagNames;
    /** For each item in tagNames, store the fields retrieved. */
    Vector levelFields = new Vector();
    /** For each item in tagNames, boolean flag indicating if the field should be concatenated together. */
    Vector levelMerges = new Vector();
    /** For each item in tagNames, string used to separate the fields. */
    Vector levelSeparators = new Vector();

    /**
     * Build an array from the input vector
     */
    public static String[] buildArray(Vector v) {
        String[] output = new String[v.size()];
        for (int i = 0; i < output.length; i++) {
            output[i] = (String) v.elementAt(i);
        }
        return output;
    }

    /**
     * Object used to flatten nodes into rows.
     */
    XmlRowFlattener() {
    }

    public XmlRowFlattener(String[] tagNames,
                           String[] fieldNames,
                           String[] attributes,
                           Boolean[] fieldMerges,
                           String[] fieldSeparators
                           ) {
        // The arguments are passed on in the same order; setValues names its first parameter
        // fieldLevels, so the tag array here supplies the field levels.
        setValues(
            (String[]) tagNames,
            fieldNames,
            attributes,
            fieldMerges,
            fieldSeparators
        );
    }

    public final void setValues(
        String[] fieldLevels,
        String[] tagNames,
        String[] attributes,
        Boolean[] tagMerges,
        String[] tagSeparators
        ) {
        // attributes are not used to build the levels
        initLevels(fieldLevels,
                   tagNames,
                   tagMerges,
                   tagSeparators
        );
    }

    /**
     * Returns the nodes converted to row format.
     */
      public Vector flatten(Document document) {
        try {
            // collectRows returns one String[] per field column, each holding that column's values
            // for every row.
            Vector cols = collectRows(document.getDocumentElement());
            int colCount = cols.size();
            int rowCount = 0;
            if (colCount > 0) {
                // All columns are padded to equal length during collection, so the first column's
                // length is the row count.
                rowCount = ((String[]) cols.elementAt(0)).length;
            }
            Vector rows = new Vector();
            String[][] colData = new String[colCount][];
            for (int i = 0; i < colCount; i++) {
                colData[i] = (String[]) cols.elementAt(i);
            }
            // Turns column-major data into rows; for example two columns [a,b] and [x,y] give the
            // rows (a,x) and (b,y).
            for (int i = 0; i < rowCount; i++) {
                XMLRowValues rowValues = new XMLRowValues(colCount);
                for (int j = 0; j < colCount; j++) {
                    rowValues.setItemAt(colData[j][i], j);
                }
                rows.addElement(rowValues);
            }
            return rows;
        } catch (Exception x) {
            System.err.println("Exception: " + x);
        }
        return new Vector();
    }

    /**
     * @param fieldLevels - node tag levels and their respective fields.
     * @param tagNames - field names.
     * @param tagMerges - Flag indicating if these fields should be merged.
     * @param tagSeparators - separator used to join each field's data.
     */
    private void initLevels(
        String[] fieldLevels,
        String[] tagNames,
        Boolean[] tagMerges,
        String[] tagSeparators
        ) {

        // assume fields count is same as levels !
        int len = fieldLevels.length;
        // With no levels, tagNames stays null and a later flatten fails and returns an empty
        // Vector.
        if (len <= 0) {
            return;
        }

        Vector levelIterator = new Vector();
        Vector fieldIterator = new Vector();
        Vector mergeIterator = new Vector();
        Vector sepIterator = new Vector();
        Vector colIterator = new Vector();

        // build level iterator
        if (fieldLevels.length > 0) {
            levelIterator.addElement((String) fieldLevels[0]);
        }
        // Entries for one level must be adjacent; a level name that appears again after another
        // level starts a new level entry.
        for (int i = 0; i < len - 1; i++) {
            // get fields belonging to current field level.
            fieldIterator.addElement(tagNames[i]);
            mergeIterator.addElement(tagMerges[i]);
            sepIterator.addElement(getSeparator(tagSeparators[i]));

            // When the next entry belongs to a different level, the fields gathered so far are
            // closed off as one level.
            if (!fieldLevels[i].equals(fieldLevels[i + 1])) {
                // a new field level starts
                levelIterator.addElement(fieldLevels[i + 1]);
                levelFields.addElement(toStringArray(fieldIterator));
                levelMerges.addElement(toBooleanArray(mergeIterator));
                levelSeparators.addElement(toStringArray(sepIterator));
                fieldIterator.removeAllElements();
                mergeIterator.removeAllElements();
                sepIterator.removeAllElements();
                colIterator.removeAllElements();
            }
        }
        // add rows for the last field
        fieldIterator.addElement(tagNames[len - 1]);
        mergeIterator.addElement(tagMerges[len - 1]);
        sepIterator.addElement(getSeparator(tagSeparators[len - 1]));

        // update fields belonging to current field level
        levelFields.addElement(toStringArray(fieldIterator));
        levelMerges.addElement(toBooleanArray(mergeIterator));
        levelSeparators.addElement(toStringArray(sepIterator));
        // set fieldlevels
        this.tagNames = toStringArray(levelIterator);
    }

    /**
     * Converts a vector to the array of booleans.
     */
    private boolean[] toBooleanArray(Vector v) {
        boolean[] output = new boolean[v.size()];
        for (int i = 0; i < v.size(); i++) {
            Object o = (Object) v.elementAt(i);
            // A null merge flag counts as false.
            output[i] = (o == null) ? false : ((Boolean) o).booleanValue();
        }
        return output;
    }

    /**
     * Converts a vector to a string array.
     */
    private String[] toStringArray(Vector v) {
        int len = v.size();
        String[] al = new String[len];

        for (int i = 0; i < len; i++) {
            // Calls toString, so a null element throws a NullPointerException here.
            al[i] = (String) v.elementAt(i).toString();
        }
        return al;
    }

    /**
     * Collect row data for the given xml node.
     * Values are stored as columns which are merged later into rows.
     * @param column = Xml node element
     * @return Vector of string[] columns of data
     */
    private Vector collectRows(Node column) {
        // currentDepth is shared state: each call goes one level deeper and must undo this on the
        // way out.
        currentDepth++;
        TreeWalker walker = new TreeWalker(column);
        Element next = walker.getNextElement(tagNames[currentDepth]);
        // When no matching descendant exists, the search climbs through the ancestors and takes
        // the first ancestor with the wanted tag, or the first match found under an ancestor.
        if (next == null) { // search up to the parents in this cell
            Node p = (Node) column;
            while (p != null && next == null) {
                TreeWalker pwalk = new TreeWalker(p);
                next = (Element) pwalk.getNextElement(tagNames[currentDepth]);
                if (((Element) p).getTagName().equals(tagNames[currentDepth])) {
                    // first turn out
                    next = (Element) p;
                    break;
                }
                p = p.getParentNode();
            }
            // update walker with the corresponding node
            walker = new TreeWalker(next);
        }

        Vector mout = new Vector();
        while (next != null) {
            try {

                Vector out = new Vector();
                Vector rowChildren = null;
                String[] fields = (String[]) levelFields.elementAt(currentDepth);
                boolean[] merges = (boolean[]) levelMerges.elementAt(currentDepth);
                String[] separators = (String[]) levelSeparators.elementAt(currentDepth);

                // retrieve and store data for the column
                // for each field in the row
                for (int i = 0; i < fields.length; i++) {
                    // Each field can yield several values, or one value when merged, so the
                    // columns can differ in length.
                    out.addElement(extractValues(XmlUtil.filter(next, fields[i]),
                        merges[i],
                        separators[i]));
                }

                // collect rows for each of the columns subelement
                if (currentDepth + 1 < tagNames.length) {
                    // Recursion gives the child columns, which are then cross-joined with this
                    // element's values.
                    rowChildren = collectRows(next);
                }
                if (rowChildren != null) {
                    out = combineRows(out, rowChildren);
                } else {
                    padRows(out);
                }

                mout.addElement(out);
                // Advancing is the last step in the try, so an exception thrown earlier leaves
                // next unchanged and the same element is tried again.
                next = walker.getNextElement(tagNames[currentDepth]);

            } catch (Exception x) {
                System.err.println("Exception: " + x);
            }
        }
        // Each matched element adds one Vector of columns; these are appended column by column.
        Vector output = mergeArraysInVectors(mout);
        currentDepth--;
        return output;
    }

    /**
     * Given a nodelist, joins all nodes together to form an array of strings.
     */
    private String[] extractValues(Node[] list,
        boolean merge,
        String separator) {
            
        int len = list.length;
        String[] empty = new String[0];
        if (len == 0) {
            return empty;
        }
        if (merge) {
            // create an array that contains joined list.
            String[] output = new String[1];
            output[0] = "";
            for (int i = 0; i < len; i++) {
                try {
                    NodeList children = list[i].getChildNodes();
                    output[0] += children.item(0).getNodeValue();
                    if (i < len - 1) {
                        output[0] += separator;
                    }
                } catch (Exception m) {
                    output[0] = "";
                }

            }
            return output;
        }
        // output array created from valus in the list.
        String[] output = new String[len];
        for (int i = 0; i < list.length; i++) {
            try {
                output[i] = list[i].getChildNodes().item(0).getNodeValue();
            } catch (Exception x) {
                output[i] = "";
            }
        }
        return output;
    }

    /**
     * Combines nodes.
     */
    final Vector combineRows(Vector a, Vector b) {
        // padRows returns a length, and one less than that length is the repeat count, since a
        // count of c yields c + 1 copies.
        int rows = padRows(a) - 1;
        // For example, a=[A,B] and b=[x,y] give a=[A,A,B,B] and b=[x,y,x,y], one row for each
        // pairing.
        expandEachRow(a, padRows(b) - 1); // repeat each value of a
        repeatRowBlock(b, rows); // repeat b as a block
        Vector[] vin = {a, b};
        return mergeVectors(vin);
    }

    /**
     * Merges the given array of vectors of data.
     */
    public Vector mergeArraysInVectors(Vector v) {
        Vector vout = new Vector();
        int m = v.size();
        int last = 0;
        if (m > 0) {
            Vector t = (Vector) v.elementAt(0);
            // Every element is taken to have as many columns as the first; a shorter one throws in
            // mergeRowsInto.
            last = t.size();
            for (int k = 0; k < last; k++) {
                vout.addElement(t.elementAt(k));
            }
        }
        for (int i = 1; i < m; i++) {
            mergeRowsInto(vout, (Vector) v.elementAt(i), last);
        }
        return vout;
    }

    void mergeRowsInto(Vector t, Vector v, int last) {
        for (int j = 0; j < last; j++) {
            t.setElementAt(concatArrays((String[]) t.elementAt(j),
                (String[]) v.elementAt(j)),
                j);
        }
    }

    String[] concatArrays(String[] a, String[] b) {
        String[] output = new String[a.length + b.length];
        System.arraycopy(a, 0, output, 0, a.length);
        System.arraycopy(b, 0, output, a.length, b.length);
        return output;
    }

    /**
     * Combines a group of vectors into one.
     */
    public Vector mergeVectors(Vector[] v) {
        Vector vout = new Vector();
        for (int i = 0; i < v.length; i++) {
            int m = v[i].size();
            for (int j = 0; j < m; j++) {
                vout.addElement(v[i].elementAt(j));
            }
        }
        return vout;
    }

    /**
     * Repeats rows this many times.
     */
    final void repeatRowBlock(Vector v, int count) {
        int n = v.size();
        for (int i = 0; i < n; i++) {
            v.setElementAt(repeatBlock((String[]) v.elementAt(i), count), i);
        }
    }

    final String[] repeatBlock(String[] row, int count) {
        int n = row.length;
        // A count of c gives c + 1 copies; for example [x,y] with count 1 becomes [x,y,x,y].
        String[] rout = new String[n * (count + 1)];
        for (int i = 0; i <= count; i++) {
            for (int j = 0; j < n; j++) {
                rout[i * n + j] = row[j];
            }
        }
        return rout;
    }

    /**
     * Expands each row this many times
     * (for example A,B through A,A,B,B).
     */
    final void expandEachRow(Vector v, int count) {
        int n = v.size();
        for (int i = 0; i < n; i++) {
            v.setElementAt(repeatEachElement((String[]) v.elementAt(i), count), i);
        }
    }

    final String[] repeatEachElement(String[] v, int count) {
        int n = v.length;
        // For example [A,B] with count 1 becomes [A,A,B,B].
        String[] vout = new String[n * (count + 1)];
        int k = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j <= count; j++) {
                vout[k] = v[i];
                k++;
            }
        }
        return vout;
    }

    /**
     * Pads all arrays to the longest length with empty strings and returns that length.
     */
    final int padRows(Vector v) {
        int m = v.size();
        int last = 0;
        for (int i = 0; i < m; i++) {
            String[] t = (String[]) v.elementAt(i);
            if (t.length > last) {
                last = t.length;
            }
        }
        // Arrays are replaced in place, so callers see the padded arrays in v.
        for (int i = 0; i < m; i++) {
            String[] t = (String[]) v.elementAt(i);
            if (t.length < last) {
                String[] padded = new String[last];
                for (int j = 0; j < last; j++) {
                    padded[j] = (j < t.length) ? t[j] : "";
                }
                v.setElementAt(padded, i);
            }
        }
        return last;
    }
}
