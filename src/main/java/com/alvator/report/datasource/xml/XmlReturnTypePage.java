package com.alvator.report.datasource.xml;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * @see IDataSourceWizardPage
 *
 * Sets the datatype of each data field.
 */
final class XmlReturnTypePage
    extends JPanel implements IDataSourceWizardPage {
    /** parent datasource */
    private XMLDataSource dataSource;
    /** Table model used to display the schema */
    private DetailTableModel schema;
    /** Table used to display, initialize and set the data type of the field */
    private JTable fieldTable;
    /** Panel used to enable supply of parameter data for date data type */
    private JPanel parameterPanel;
    /** Textfield storing extract expression for date type data */
    private JTextField parameterField;
    /** Button used to apply new extract expression value */
    private JButton applyButton;
    /** Currently selected row in the field table */
    private int selectedRow;

    public XmlReturnTypePage(XMLDataSource source) {
        super();
        dataSource = source;
        // The page edits this schema model directly, so every change made in the table is written
        // straight into the data source's schema.
        schema = dataSource.getDataSchema();
        buildLayout();
    }

    public void init() {
    }

    public void activate() {
    }

    /**
     * Clears the parameter text on leaving the page; the stored Parameter1 value is left as it was
     * last applied.
     */
    public void deactivate() {
        parameterField.setText("");
    }

    public void end() {
    }

    public void updateContent() {
    }

    public void refresh() {
    }

    /**
     * Builds the layout for the page. 
     * Specifies the look of the table, used to indicate field names and their
     * datatypes. Provides a panel used to provide parameter data for datatype
     * equals to date.
     */
    private void buildLayout() {
        setPreferredSize(IDataSourceConstant.PAGE_SIZE);
        setLayout(new BorderLayout());
        add(new JLabel("Set the return type"), BorderLayout.NORTH);
        ReturnTypeTableModel model = new ReturnTypeTableModel();
        fieldTable = new JTable(model);
        fieldTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fieldTable.getSelectionModel().addListSelectionListener(new RowSelectionHandler());

        // supported datatypes
        String[] items = {
            "java.lang.String", "int",
            "double", "byte",
            "float", "long",
            "java.util.Date"
        };
        JComboBox typeBox = new JComboBox(items);
        DefaultCellEditor typeEditor = new DefaultCellEditor(typeBox);
        TableColumnModel columns = fieldTable.getColumnModel();
        // Column 2 is the only editable column, so only the return type gets the combo box editor.
        TableColumn returnTypeColumn = columns.getColumn(2);
        returnTypeColumn.setCellEditor(typeEditor);
        add(new JScrollPane(fieldTable), BorderLayout.CENTER);
        parameterPanel = new JPanel();
        // The panel's own enabled flag does not change its children; the field and button are
        // enabled and disabled one by one elsewhere.
        parameterPanel.setEnabled(false);
        parameterPanel.add(new JLabel("Set Parameter: "));
        parameterField = new JTextField(25);
        parameterPanel.add(parameterField);
        applyButton = new JButton("Apply Value");
        applyButton.addActionListener(new ApplyValueListener());
        parameterPanel.add(applyButton);
        add(parameterPanel, BorderLayout.SOUTH);
    }

    /**
     * Table model used by the field table.
     */
    final class ReturnTypeTableModel
        extends AbstractTableModel {
        /**
         * Row count follows the schema live, so rows added to or removed from the schema show up
         * on the next repaint.
         */
        public int getRowCount() {
            return schema.getRowCount();
        }

        public int getColumnCount() {
            return 3;
        }

        /**
         * Get the name or label for the column.
         */
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "Field Name";
                case 1:
                    return "Access Method";
                case 2:
                    return "Return Type";
                default:
                    return "";
            }
        }

        /**
         * Is cell editable ?.
         */
        public boolean isCellEditable(int row, int column) {
            return (column == 2);
        }

        /**
         * Get a data value from the model.
         */
        public Object getValueAt(int row, int col) {
            // Runs on every cell paint, so the panel is switched off again on each redraw of the
            // table.
            parameterPanel.setEnabled(false);
            if (col == 2) {
                // the return type is column 4 in the schema
                col = 4;
            }
            // Columns 0 and 1 map straight onto the schema's columns 0 and 1; column 2 is
            // redirected to schema column 4.
            return schema.getValueAt(row, col);
        }

        /**
         * Set a value in the model.
         */
        public void setValueAt(Object value, int row, int col) {
            if (col == 2) {
                // the return type is column 4 in the schema
                col = 4;
                // The chosen type also rewrites the access method in schema column 1, so both
                // columns stay consistent.
                String retType = accessMethodForType((String) value);
                schema.setValueAt(retType, row, 1);
                // Only java.util.Date maps to getDateAt, so only a date type gets a Parameter1
                // entry.
                if (retType.equals("getDateAt")) {
                    // if final value is date
                    // enable with sample format and set it to parameter1
                    String parameterValue = "extract example - dd-MM-yyyy HH:mm:ss";
                    // Seeds Parameter1 with a sample format string so a new date field carries a
                    // value before the user applies one.
                    DetailTableModel.setParameter(schema.getDetailModel(row),
                        "Parameter1", "java.lang.String", parameterValue);
                    applyButton.setEnabled(true);  // enable for further change
                    parameterField.setEnabled(true);
                    applyButton.setEnabled(true);
                    parameterField.setText(parameterValue); // set message containing format

                } else {
                    // remove parameter if any
                    IModel fieldModel = schema.getDetailModel(row);
                    // Other types keep no parameter; the counter is reset so that parameter
                    // numbering starts again from 1.
                    fieldModel.removeModel("Parameter1");
                    fieldModel.setHiddenPropertyValue("Parameter Counter", "1");  // only 1 occurence
                    parameterField.setEnabled(false);
                    applyButton.setEnabled(false);
                    parameterField.setText("");
                }
            }
            // After the remapping above col is 0, 1 or 4 here, so in practice the new value is
            // always written to the schema.
            if (col == 1 && col == 2) {
                // not allow to change access method
            } else {
                schema.setValueAt(value, row, col);
            }
            fieldTable.repaint();
        }
    }

    /**
     * Returns name of the access method from the databasetype name.
     */
    private static String accessMethodForType(String t) {
        // Unknown type names, including java.lang.String, fall through to getItemAt; "short" maps
        // to getShortAt but is not offered in the combo box.
        return t.equals("int") ? "getIntAt" : t.equals("double") ? "getDoubleAt" : t.equals("byte") ? "getByteAt" : t.equals("float") ? "getFloatAt" : t.equals("short") ? "getShortAt" : t.equals("long") ? "getLongAt" : t.equals("java.util.Date") ? "getDateAt" : "getItemAt";
    }

    /**
     * Event rowselection handler
     */
    final class RowSelectionHandler
        implements ListSelectionListener {
        /**
         * Enables the parameter field when the selected field is a date.
         */
        public void valueChanged(ListSelectionEvent ev) {
            // Everything is reset first, so a non-date row or a cleared selection leaves the
            // parameter controls disabled and empty.
            int row = fieldTable.getSelectedRow();
            applyButton.setEnabled(false);
            parameterField.setEnabled(false);
            parameterField.setText("");
            if (row > -1) {
                // see if the selected is date
                // can present extract parameter
                // else disabled
                selectedRow = row;
                Object o = schema.getValueAt(row, 4);
                // A date row is expected to carry a Parameter1 model, as set up when its type was
                // chosen.
                if (o.equals("java.util.Date")) {
                    // enable parameter field ---
                    IModel model = schema.getDetailModel(row).getModel("Parameter1");
                    String parameterValue = model.getPropertyValue("Parameter Value");
                    parameterField.setText(parameterValue);
                    applyButton.setEnabled(true);
                    parameterField.setEnabled(true);
                }
            }
        }
    }

    final class ApplyValueListener
        implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Writes to the last selected row, not necessarily the current one if the selection
            // was cleared since.
            DetailTableModel.setParameter(schema.getDetailModel(selectedRow), "Parameter1", "java.lang.String", parameterField.getText());
        }
    }
}
