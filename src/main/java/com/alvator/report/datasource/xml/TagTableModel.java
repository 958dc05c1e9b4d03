/*
 * Panel (a JPanel, not a table model) holding an editable five-column table of extraction rows:
 * blank marker, parent tag label, tag label, merge flag and merge separator. The table sits inside
 * a JSelectionTablePane. The parent column uses an editable combo of known parent labels, and the
 * separator column uses a combo of separator names. The tagLabels vector backs the parent combo
 * and grows as labels are loaded or typed. createFieldsList fills the rows from parallel arrays,
 * and FieldsPage reads them back through getTableModel.
 */
package com.alvator.report.datasource.xml;

import com.alvator.report.ui.JSelectionTablePane;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public final class TagTableModel extends JPanel {
    private static final String PARENT_TAG_LABEL_COLUMN = "Parent Tag Label";
    private static final String TAG_LABEL_COLUMN = "Tag Label";
    private static final String ATTRIBUTE_COLUMN = "Attribute";
    private static final String MERGE_COLUMN = "Merge";
    private static final String MERGE_SEPARATOR_COLUMN = "Merge Separator";

    JComboBox labelCombo;
    FieldTableModel tableModel;
    /**
     * Row data handed to FieldTableModel. It starts with one default row until createFieldsList
     * clears it.
     */
    Vector rows = new Vector();
    Vector columnNames = new Vector();
    /**
     * Parent tag labels offered by the parent column's combo editor, filled by createFieldsList
     * and by typed entries.
     */
    Vector tagLabels = new Vector();

    public TagTableModel() {
        setLayout(new BorderLayout());

        // Default row: empty labels, merge switched on and the "Comma" separator.
        Vector v = new Vector();
        v.addElement("");
        v.addElement("");
        v.addElement("");
        v.addElement(new Boolean("true"));
        v.addElement("Comma");
        rows.addElement(v);

        columnNames.addElement(" ");
        columnNames.addElement(PARENT_TAG_LABEL_COLUMN);
        columnNames.addElement(TAG_LABEL_COLUMN);
        columnNames.addElement(MERGE_COLUMN);
        columnNames.addElement(MERGE_SEPARATOR_COLUMN);

        tableModel = new FieldTableModel(rows, columnNames);

        // Caps the marker column at 10 and the merge checkbox column at 40.
        String colnames[] = {" ", MERGE_COLUMN};
        int colwd[] = {10, 40};

        // newRow("", "") is the template the pane uses for rows added through its buttons.
        JSelectionTablePane framePanel = new JSelectionTablePane(tableModel, newRow("", ""));
        framePanel.setColumnMaxWidths(colnames, colwd);
        framePanel.setButtonPaneLayout("East", true);
        //string field editor
        labelCombo = new JComboBox(tagLabels);
        labelCombo.setEditable(true);
        DefaultCellEditor labelEditor = new DefaultCellEditor(labelCombo);

        //combo string field editor
        JComboBox separatorCombo = new JComboBox(XmlRowFlattener.SEPARATOR_NAMES);
        // Preselects the first separator name for new edits.
        separatorCombo.setSelectedIndex(0);
        DefaultCellEditor separatorEditor = new DefaultCellEditor(separatorCombo);

        String[] colNames = {PARENT_TAG_LABEL_COLUMN, MERGE_SEPARATOR_COLUMN};
        DefaultCellEditor[] cellEditors = {labelEditor, separatorEditor};
        framePanel.setColumnEditors(colNames, cellEditors);
        add("Center", framePanel);
    }//Constructor.

    public void createFieldsList(String[] parents,
                                 String[] values,
                                 Boolean[] mergeFields,
                                 String[] mergeSeparator) {
        clearTableModel();
        Vector v;
        // Only parents sets the row count. values, mergeFields and mergeSeparator must be at least
        // as long, or the loop throws ArrayIndexOutOfBoundsException.
        int len = parents.length;
        //rows are walked backwards and inserted at the top,
        //which keeps them in their original order
        for (int i = len - 1; i >= 0; i--) {
            v = new Vector();
            v.addElement("");
            v.addElement(parents[i]);
            v.addElement(values[i]);
            v.addElement(mergeFields[i]);
            v.addElement(mergeSeparator[i]);
            // The first row processed goes into tagLabels directly, untrimmed and unchecked. Every
            // other parent label goes through addTagLabel.
            if (i == len - 1) {
                tagLabels.addElement(parents[i]);
            } else
                addTagLabel(parents[i]);
            tableModel.insertRow(0, v);
        }//for      
    }//createFieldsList

    public void addMarkField(String v1,
                             String v2) {
        // Appends at the bottom with merge on and the "Comma" separator.
        tableModel.addRow(newRow(v1, v2));
    }

    private Vector newRow(String v1,
                          String v2) {
        Vector v = new Vector();
        v.addElement("");
        v.addElement(v1);
        v.addElement(v2);
        v.addElement(Boolean.TRUE);
        v.addElement("Comma");
        return v;
    }

    public void clearTableModel() {
        // The size is taken first and row 0 is removed each time, because the remaining rows shift
        // up after every removal.
        int size = tableModel.getRowCount();
        for (int n = 0; n < size; n++)
            tableModel.removeRow(0);
    }

    /**
     * Trims the label, ignores a blank one and adds it only if no equal entry exists, found by
     * linear scan. The table cell itself keeps its untrimmed text.
     */
    private void addTagLabel(String pt) {
        boolean r = false;
        pt = pt.trim();
        if (pt.equals(""))
            return;
        int size = tagLabels.size();
        for (int n = 0; n < size; n++) {
            r = pt.equals(tagLabels.elementAt(n));
            if (r) break;
        }
        if (!r)
            tagLabels.addElement(pt);
    }

    public void fireTableDataChanged() {
        tableModel.fireTableDataChanged();
    }

    protected TableModel getTableModel() {
        return tableModel;
    }

    final class FieldTableModel extends DefaultTableModel {
        Vector rows;

        public FieldTableModel(Vector rowData,
                               Vector columnNames) {
            super(rowData,
                  columnNames);
            rows = rowData;
        }

        /**
         * Reporting Boolean for column 3 makes JTable render the merge flag as a checkbox. The
         * Class object is loaded on first use and cached in the static field.
         */
        public Class getColumnClass(int col) {
            if (col == 3)
                return booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass;
            else
                return super.getColumnClass(col);
        }

        public boolean isCellEditable(int rowIndex,
                                      int colIndex) {
            // The marker column is never editable, and every other column defers to
            // DefaultTableModel.
            if (colIndex == 0) return false;
            return super.isCellEditable(rowIndex, colIndex);
        }

        public void setValueAt(Object value,
                               int rowIndex,
                               int colIndex) {
            // A parent label typed into column 1 is added to the combo list before the cell is
            // stored.
            if (colIndex == 1)
                addTagLabel((String) value);
            super.setValueAt(value, rowIndex, colIndex);
        }

        static Class booleanClass;

        static Class loadClass(String s) {
            Class cls = null;
            try {
                cls = Class.forName(s);
            } catch (ClassNotFoundException classnotfoundexception) {
                // Turns the checked lookup failure into an Error, so getColumnClass needs no
                // throws clause.
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            return cls;
        }
    }

}
