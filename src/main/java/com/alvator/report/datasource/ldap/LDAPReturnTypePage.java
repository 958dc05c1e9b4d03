/*
 * Shows one table row per field of the LDAP data source's schema and lets the user pick a Java
 * return type for each. The type and its matching access method name are stored back into the
 * shared DetailTableModel. Table columns 0 and 1 read schema columns 0 and 1, while the editable
 * column 2 reads and writes schema column 4. Choosing java.util.Date attaches a Parameter1 date
 * format to that field's detail model and enables the text field and Apply Value button below the
 * table. The selection and apply listeners then read and update that value for the selected row.
 */
package com.alvator.report.datasource.ldap;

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

import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * <p>
 * DataSource wizard page, used to set the return type for LDAP.
 * </p>
 */
public class LDAPReturnTypePage extends JPanel implements
    IDataSourceWizardPage
{
    /** button applying the parameter value */
    private JButton applyButton;
    /** parameter value input */
    private JTextField parameterField;
    /** index of the selected row */
    private int selectedRow;
    /** data schema of the data source */
    private DetailTableModel dataSchema;
    /** panel holding the parameter controls */
    private JPanel parameterPanel;
    /** return type table */
    private JTable table;
    /** the LDAP data source */
    private LDAPDataSource dataSource;

    /**
     * Constructor of the class
     * @param dataSource_i LDAP data source
     */
    public LDAPReturnTypePage(LDAPDataSource dataSource_i)
    {
        // The schema model is taken from the data source once and shared, so edits on this page go
        // straight into it.
        this.dataSource = dataSource_i;
        this.dataSchema = dataSource.getDataSchema();
        buildLayout();
    }

    public void init()
    {
    }

    public void activate()
    {
    }

    public void deactivate()
    {
        // Only the displayed text is cleared; a value already applied stays in the field's detail
        // model.
        parameterField.setText("");
    }

    public void end()
    {
    }

    public void updateContent()
    {
    }

    public void refresh()
    {
    }

    /**
     * This method used to build GUI component of class.
     */
    private void buildLayout()
    {
        setPreferredSize(IDataSourceConstant.WIZARD_PAGE_SIZE);
        setLayout(new BorderLayout());
        add(new JLabel("Set the return type"), BorderLayout.NORTH);
        // The table model reads dataSchema, so dataSchema must be set before buildLayout, as the
        // constructor does.
        table = new JTable(new ReturnTypeTableModel());
        // Single selection keeps selectedRow pointing at one field for the apply listener.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(
            new RowSelectionHandler());

        String[] types =
        {
            "java.lang.String", "int", "double", "byte", "float",
            "long", "java.util.Date"
        };
        // The combo box offers seven types, and the chosen item reaches the table model's
        // setValueAt as a String.
        JComboBox uiClassSelector = new JComboBox(types);
        DefaultCellEditor widgetClassSelector = new DefaultCellEditor(
            uiClassSelector);

        // Column 2 exists because the model reports three columns, and its editor can be set only
        // after the table is built with that model.
        table.getColumnModel().getColumn(2).setCellEditor(
            widgetClassSelector);
        add(new JScrollPane(table), BorderLayout.CENTER);
        parameterPanel = new JPanel();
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
     * Maps a return type to the name of its access method.
     * @param type_i return type name
     */
    private static String accessMethodName(String type_i)
    {
        // Each type name maps to the getter of the same type, so long gives getLongAt.
        // java.lang.String and any unknown name fall through to getItemAt. short is mapped
        // although the combo box does not offer it, and a null type throws.
        if (type_i.equals("int"))
            return "getIntAt";
        if (type_i.equals("double"))
            return "getDoubleAt";
        if (type_i.equals("byte"))
            return "getByteAt";
        if (type_i.equals("float"))
            return "getFloatAt";
        if (type_i.equals("short"))
            return "getShortAt";
        if (type_i.equals("long"))
            return "getLongAt";
        if (type_i.equals("java.util.Date"))
            return "getDateAt";
        else
            return "getItemAt";
    }

    /**
     * These static helpers let the inner model and listener classes read and write the page's
     * fields through the page reference each one holds.
     */
    static int getSelectedRowIndex(LDAPReturnTypePage page)
    {
        return page.selectedRow;
    }

    static DetailTableModel getDataSchema(LDAPReturnTypePage page)
    {
        return page.dataSchema;
    }

    static JTextField getParameterField(LDAPReturnTypePage page)
    {
        return page.parameterField;
    }

    static JTable getTable(LDAPReturnTypePage page)
    {
        return page.table;
    }

    static JButton getApplyButton(LDAPReturnTypePage page)
    {
        return page.applyButton;
    }

    /**
     * Stores the index and returns it unchanged.
     */
    static int setSelectedRowIndex(LDAPReturnTypePage page, int selectedRow)
    {
        page.selectedRow = selectedRow;
        return selectedRow;
    }

    static JPanel getParameterPanel(LDAPReturnTypePage page)
    {
        return page.parameterPanel;
    }

    /**
     * Gives the table model access to the private type-to-method mapping.
     */
    static String resolveAccessMethod(String type_i)
    {
        return accessMethodName(type_i);
    }

    /**
     * Table Model
     */
    final class ReturnTypeTableModel extends AbstractTableModel
    {
        /** the enclosing page */
        private final LDAPReturnTypePage page;

        ReturnTypeTableModel()
        {
            this.page = LDAPReturnTypePage.this;
        }

        public int getRowCount()
        {
            // One table row per schema row.
            return getDataSchema(page).getRowCount();
        }

        public int getColumnCount()
        {
            return 3;
        }

        public String getColumnName(int column)
        {
            switch (column)
            {
                case 0:
                    {
                        return "Field Name";
                    }
                case 1:
                    {
                        return "Access Method";
                    }
                case 2:
                    {
                        return "Return Type";
                    }
                default:
                    {
                        return "";
                    }
            }
        }

        public boolean isCellEditable(int row, int column)
        {
            // Only the return type column can be edited; the access method follows from it.
            if (column == 2)
                return true;
            return false;
        }

        /**
         * The return type column maps to column 4 of the data schema.
         */
        public Object getValueAt(int row, int column)
        {
            getParameterPanel(page).setEnabled(false);
            // View column 2 is schema column 4, where the return type is kept, while columns 0 and
            // 1 map straight through; getValueAt(3, 2) returns schema cell (3, 4).
            if (column == 2)
                column = 4;
            return getDataSchema(page).getValueAt(row, column);
        }

        /**
         * Stores the return type and its access method; date types get a
         * format parameter.
         */
        public void setValueAt(Object aValue, int row, int column)
        {
            if (column == 2)
            {
                column = 4;
                // The chosen type fixes the access method, which is written to schema column 1;
                // double, for example, gives getDoubleAt.
                String schemaValueLC = resolveAccessMethod((String)aValue);

                getDataSchema(page).setValueAt(schemaValueLC, row, 1);
                // A date type gets a Parameter1 string holding a sample format, and the text field
                // shows it so the user can replace it and press Apply Value.
                if (schemaValueLC.equals("getDateAt"))
                {
                    String dateExtractParameter =
                        "extract example - dd-MM-yyyy HH:mm:ss";

                    DetailTableModel.setParameter(
                        getDataSchema(page).getDetailModel(row), "Parameter1",
                        "java.lang.String", dateExtractParameter);
                    applyButton.setEnabled(true);
                    parameterField.setEnabled(true);
                    applyButton.setEnabled(true);
                    parameterField.setText(dateExtractParameter);
                }
                else
                {
                    // For any other type the date parameter is dropped and the hidden Parameter
                    // Counter is set to 1.
                    IModel model = getDataSchema(page).getDetailModel(row);

                    model.removeModel("Parameter1");
                    model.setHiddenPropertyValue("Parameter Counter", "1");
                    parameterField.setEnabled(false);
                    applyButton.setEnabled(false);
                    parameterField.setText("");
                }
            }

            // The new value is then written to the schema at the remapped column, so a return type
            // edit lands in column 4.
            if (column != 2 || column != 3)
            {
                getDataSchema(page).setValueAt(aValue, row, column);
            }

            // Repainting refreshes the Access Method column, which changed through the schema and
            // not through this cell.
            getTable(page).repaint();
        }
    }

    final class RowSelectionHandler implements ListSelectionListener
    {
        /** the enclosing page */
        private final LDAPReturnTypePage page;

        RowSelectionHandler()
        {
            this.page = LDAPReturnTypePage.this;
        }

        public void valueChanged(ListSelectionEvent e)
        {
            // A cleared selection gives -1; the controls are still reset, but selectedRow keeps
            // the previous index.
            int row = getTable(page).getSelectedRow();

            applyButton.setEnabled(false);
            parameterField.setEnabled(false);
            parameterField.setText("");
            if (row > -1)
            {
                setSelectedRowIndex(page, row);
                // The return type comes from schema column 4; a null there would make equals
                // throw.
                Object returnType =
                    getDataSchema(page).getValueAt(row, 4);

                if (returnType.equals("java.util.Date"))
                {
                    // Date rows are expected to carry the Parameter1 model that setValueAt sets
                    // through DetailTableModel.setParameter, and its Parameter Value is shown for
                    // editing.
                    IModel parMod =
                        getDataSchema(page).getDetailModel(row).getModel(
                            "Parameter1");

                    parameterField.setText(
                        parMod.getPropertyValue("Parameter Value"));
                    applyButton.setEnabled(true);
                    parameterField.setEnabled(true);
                }
            }
        }
    }

    final class ApplyValueListener implements ActionListener
    {
        /** the enclosing page */
        private final LDAPReturnTypePage page;

        ApplyValueListener()
        {
            this.page = LDAPReturnTypePage.this;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Writes the field text as Parameter1 for the row last recorded by the selection
            // handler, which is 0 if no row was ever selected.
            DetailTableModel.setParameter(
                getDataSchema(page).getDetailModel(getSelectedRowIndex(page)),
                    "Parameter1", "java.lang.String",
                    getParameterField(page).getText());
        }
    }
}
