/*
 * Lets the user define a crosstab data source. A form holds its name, description and driver, and
 * the chosen driver's fields appear in an available-field list. Three tabs (row headers, column
 * headers and values) each show a deep-cloned IModel through a ModelListModel. The four arrow
 * buttons move fields between the list and whichever tab is active, and setTransferButtonStatus
 * then applies the rule of at most one column field, and at most one value field once a column
 * field exists. Generate rebuilds the data source's schema table from the working models. The
 * clones are edited in place and reach the data source only when updateContent is called.
 */
package sg.com.telmezo.reportwriter.datasource.crosstab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.GridBagPanel;
import sg.com.telmezo.reportwriter.util.Aggregates;
import sg.com.telmezo.reportwriter.util.CrossTab;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.util.Row;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

public final class CrosstabWizardPage extends JPanel 
    implements IDataSourceWizardPage {
    /**
     * Tab titles, added in this order, so the tab indices 0, 1 and 2 that every getActive* method
     * and transfer handler tests map to row headers, column headers and values.
     */
    public static final String ROW_HEADERS_LABEL = "Row Headers",
                               COLUMN_HEADERS_LABEL = "Column Headers",
                               VALUES_LABEL = "Values";
    /**
     * The arrows point from the available list on the left to the tabs on the right. The LTR and
     * RTL handler names follow the same direction.
     */
    public static final String MOVE_RIGHT_TEXT = ">", MOVE_ALL_RIGHT_TEXT = ">>", 
                               MOVE_LEFT_TEXT = "<", MOVE_ALL_LEFT_TEXT = "<<";

    /**
     * typeField is disabled and only displays the data source's type.
     */
    private JTextField nameField, descriptionField, typeField;
    private JComboBox driverComboBox;
    private CrosstabDataSource dataSource;

    private JTabbedPane tabbedPane;
    private JList availableFieldList;
    private JList rowHeadersList, columnHeadersList, valuesList;
    private JButton addButton, removeButton, addAllButton, removeAllButton;
    private JComboBox calculationComboBox;

    /**
     * Stays empty until a driver is selected and refreshFieldList loads that driver's fields.
     */
    private FieldListModel sourceFieldModel = new FieldListModel();
    private ModelListModel rowHeadersModel, columnHeadersModel, valuesModel;

    /**
     * Working copies of the data source's models. The tab lists read these nodes, and the add and
     * remove handlers edit them directly.
     */
    private IModel rowHeaders,
                       columnHeaders,
                       values;

    /**
     * Cleared by ValueSelectionListener while it moves the combo box to match the selection.
     * Otherwise the combo's action event would call setValueCalculation and write the synced item
     * back onto the selected values. With a multi-selection that item would be the blank (null)
     * selection.
     */
    private boolean calculationUpdatesEnabled = true; 

    private JDialog parentDialog;

    /**
     * The models are cloned before the list models wrap them, and both happen before buildUI,
     * because the JLists built there need these list models. The casts require the data source to
     * return ModelNode instances.
     */
    public CrosstabWizardPage(CrosstabDataSource dataSource, JDialog parentDialog) {
        this.dataSource = dataSource;
        rowHeaders = ((ModelNode) this.dataSource.getRowHeaders()).deepClone();
        columnHeaders = ((ModelNode) this.dataSource.getColumnHeaders()).deepClone();
        values = ((ModelNode) this.dataSource.getValues()).deepClone();

        rowHeadersModel = new ModelListModel(rowHeaders);
        columnHeadersModel = new ModelListModel(columnHeaders);
        valuesModel = new ModelListModel(values);

        this.parentDialog = parentDialog;
        buildUI();
    }

    public void init(){}
    public void activate(){}
    public void deactivate(){}
    public void end(){}
    /**
     * Writes the form fields and the three working models back to the data source. The driver
     * value is the combo's selected item cast to String.
     */
    public void updateContent() {
        dataSource.setName(nameField.getText());
        dataSource.setDescription(descriptionField.getText());
        dataSource.setDataSourceDriver((String)driverComboBox.getSelectedItem());
        dataSource.setRowHeaders(this.rowHeaders);
        dataSource.setColumnHeaders(this.columnHeaders);
        dataSource.setValues(this.values);
    }
    public void refresh(){}

    /**
     * Builds a header node named "Field" plus the parent's hidden Counter and bumps the counter,
     * so each generated Name is a distinct key in that parent. For example, Counter "3" gives
     * "Field3" and leaves Counter at "4". The same source field can therefore be added twice under
     * different names.
     */
    private IModel newFieldModel(IModel model, String fieldName, String returnType) {
        Integer counter = Integer.valueOf(model.getHiddenPropertyValue("Counter"));
        if(counter != null) {
            IModel retval = new ModelNode();
            retval.addProperty("Name", "Field" + counter);
            retval.addProperty("Field Name", fieldName);
            retval.addProperty("Return Type", returnType);
            model.setHiddenPropertyValue("Counter", String.valueOf(counter.intValue() + 1));
            return retval;
        } else return null;
    }

    /**
     * Same naming and counter scheme as newFieldModel, plus the Calculation property used later to
     * build the schema entry name.
     */
    private IModel newValueFieldModel(IModel model, String fieldName, String returnType, String calculation) {
        Integer counter = Integer.valueOf(model.getHiddenPropertyValue("Counter"));
        if(counter != null) {
            IModel retval = new ModelNode();
            retval.addProperty("Name", "Field" + counter);
            retval.addProperty("Field Name", fieldName);
            retval.addProperty("Return Type", returnType);
            retval.addProperty("Calculation", calculation);
            model.setHiddenPropertyValue("Counter", String.valueOf(counter.intValue() + 1));
            return retval;
        } else return null;
    }

    /**
     * Applies the combo's current calculation to every selected value node. A failure on one node
     * is printed and the loop continues with the remaining selections.
     */
    public void setValueCalculation() {
        if(calculationUpdatesEnabled) {
            String calculation = (String)calculationComboBox.getSelectedItem();
            int[] idxs = valuesList.getSelectedIndices();
            for(int i=0; i<idxs.length; i++) {
                IModel valueModel = values.getModel(idxs[i]);
                try {
                    valueModel.setPropertyValue("Calculation", calculation);
                } catch (Exception e) {
                    System.err.println("Exception: " + e);
                }
            }
        }
    }

    /**
     * Rebuilds the schema in three sections that share one running index. First comes each row
     * header, then one entry per crosstab row when a column field exists, and last the value
     * aggregates, which are added only when there is no column field. Each entry is read through
     * getValueAt with an int argument and its position. For example, two row headers followed by
     * two values of the same field Amount with calculation C give Amount-style entries at 0 and 1,
     * then COfAmount at 2 and COfAmount1 at 3.
     */
    public void generateDataSchema() {
        PropertyManager.setCurrent(new PropertyManager());
        DetailTableModel dataSchema = this.dataSource.getDataSchema();
        // Clearing first makes a repeated Generate replace the schema instead of appending to it.
        dataSchema.removeAllDetails();
        int index = 0;

        try {
            Enumeration tags = this.rowHeaders.getModelTags();
            while(tags.hasMoreElements()) {
                String tag = (String)tags.nextElement();
                // A row-header entry takes the node's Field Name and its stored return type.
                IModel node = this.rowHeaders.getModel(tag);
                String name = node.getPropertyValue("Field Name"),
                    methodName = "getValueAt",
                    argtype = "int",
                    rowindex = String.valueOf(index),
                    returntype = node.getPropertyValue("Return Type");
                dataSchema.addDetail(name, methodName, argtype, rowindex, returntype);
                index++;
            }

            // Only this branch reads actual data. It resolves the selected driver and runs every
            // data element through a CrossTab.
            if(this.columnHeaders.getModelCount() > 0) {
                String dataSourceDriver = (String)this.driverComboBox.getSelectedItem();

                IDataSourceInfor dsInfo = null;
                // If the driver cannot be resolved, its message is shown and generation stops at
                // this point.
                try{ dsInfo = (IDataSourceInfor)DataSourceManager.current().getUserDSN(dataSourceDriver); }
                catch(Exception e) {
                    JOptionPane.showMessageDialog(this.parentDialog, e.getMessage(), 
                           "Generate Schema", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                IDataProvider dataProvider = dsInfo.getDataProvider();
                IDataSource dataSource = dsInfo.getIDataSource();
                String[] rowHeaderFieldNames = new String[1],
                       columnHeaderFieldNames;

                // Only the first column node is read. setTransferButtonStatus keeps the column tab
                // at one field.
                String columnHeader = this.columnHeaders.getModel(0).getPropertyValue("Field Name");

                // Both the row-field and column-field arrays passed to CrossTab are this same
                // one-element array holding the column header's field name.
                rowHeaderFieldNames[0] = columnHeader;
                columnHeaderFieldNames = rowHeaderFieldNames;

                CrossTab crossTab = new CrossTab(rowHeaderFieldNames, columnHeaderFieldNames);
                // Each element becomes the IDataSource's current instance before the source itself
                // is added, so CrossTab.add reads the row through that instance. The provider is
                // closed once the data is exhausted.
                for(Enumeration data=dataProvider.getData(); data.hasMoreElements();) {
                    dataSource.setInstance(data.nextElement());
                    crossTab.add(dataSource);
                }
                dataProvider.close();
                // set the columnHeaderNames
                crossTab.setHeaderFields(columnHeaderFieldNames);
                crossTab.setRowFields(rowHeaderFieldNames);

                // Each row the CrossTab reports adds one entry named by the toString of its first
                // value and typed java.lang.Object. For example, rows East and West for a Region
                // field add "East" and "West" at the next two indices.
                for(Enumeration rows=crossTab.getRows(); rows.hasMoreElements();) {
                    Row row = (Row)rows.nextElement();

                    for(int i=0; i<rowHeaderFieldNames.length; i++) {
                        String name = row.getValueAt(i).toString(),
                            methodName = "getValueAt",
                            argtype = "int",
                            rowindex = String.valueOf(index),
                            returntype = "java.lang.Object";
                        dataSchema.addDetail(name, methodName, argtype, rowindex, returntype);
                        index++;
                    }
                }
            }

            // Both halves require no column fields, so value entries appear only when the column
            // tab is empty, whether or not row headers exist.
            if((this.rowHeaders.getModelCount() == 0 && 
                   this.columnHeaders.getModelCount() == 0) ||
               (this.rowHeaders.getModelCount() > 0 && 
                   this.columnHeaders.getModelCount() == 0)) {
                // Maps each base aggregate name to how many repeats have been seen so far, so
                // names stay distinct in the schema.
                Hashtable instances = new Hashtable();
                tags = this.values.getModelTags();

                int count = 0;

                while(tags.hasMoreElements()) {
                    String tag = (String)tags.nextElement();
                    IModel node = this.values.getModel(tag);
                    String name = node.getPropertyValue("Field Name"),
                        calculation = node.getPropertyValue("Calculation"),
                        methodName = "getValueAt",
                        argtype = "int",
                        rowindex = String.valueOf(index),
                        returntype = node.getPropertyValue("Return Type"),
                        aggregate = calculation + "Of" + name;

                    // The first occurrence keeps the bare name and records 0. Each later one
                    // increments the stored count and appends it, giving COfAmount, COfAmount1,
                    // COfAmount2 and so on.
                    Object valueOfDuplicateTag = instances.get(aggregate);
                    if (valueOfDuplicateTag != null) {
                        // valueOfDuplicateTag previous count 
                        count = ((Integer)valueOfDuplicateTag).intValue();
                        // increment by 1 and set it again
                        count += 1;
                        instances.put(aggregate, new Integer(count));
                        // create new aggregate before adding to schema
                        // with the new count associated with that
                        aggregate += count;
                    } else {
                        count = 0;
                        instances.put(aggregate, Integer.valueOf(count));
                    }

                    dataSchema.addDetail(aggregate, methodName, argtype, rowindex, returntype);
                    index++;
                }
            }

            // Tells the table's listeners, such as a DetailPanel showing this schema, that the
            // whole content changed.
            dataSchema.fireTableDataChanged();
        } catch(Exception e) {
            System.err.println(e);
            e.printStackTrace(System.err);
        }
    }

    /**
     * Runs on every driver combo action, including the setSelectedItem at the end of buildUI. It
     * does nothing while no item is selected.
     */
    public void refreshFieldList(){
      if(this.driverComboBox.getSelectedIndex() > -1){
        IDataSource dataSource = DataSourceManager.current().getIDataSource((String)this.driverComboBox.getSelectedItem());
        this.sourceFieldModel.setDataSource(dataSource);
      }
    }

    /**
     * Each field's type comes from the available list, where numeric types are collapsed to
     * java.lang.Number. The node is keyed by its generated Name.
     */
    private void addRowHeaderFields(Object[] fields) {
        for(int i=0; i<fields.length; i++) {
            String fieldName = (String)fields[i];
            IModel model = this.newFieldModel(this.rowHeaders, fieldName, this.sourceFieldModel.getFieldType(fieldName));
            rowHeaders.addModel((String)model.getPropertyValue("Name"), model);
        }
    }

    /**
     * Adds every given field. Any count beyond one is stripped afterwards by
     * setTransferButtonStatus.
     */
    private void addColumnHeaderFields(Object[] fields) {
        for(int i=0; i<fields.length; i++) {
            String fieldName = (String)fields[i];
            IModel model = this.newFieldModel(this.columnHeaders, fieldName, this.sourceFieldModel.getFieldType(fieldName));
            columnHeaders.addModel((String)model.getPropertyValue("Name"), model);
        }
    }

    /**
     * Every new value node takes the combo's current item as its calculation. That item is null
     * while a multi-selection has blanked the combo.
     */
    private void addValueFields(Object[] fields) {
        for(int i=0; i<fields.length; i++) {
            String fieldName = (String)fields[i];
            IModel model = this.newValueFieldModel(this.values, fieldName, this.sourceFieldModel.getFieldType(fieldName), 
                                              (String)this.calculationComboBox.getSelectedItem());
            values.addModel((String)model.getPropertyValue("Name"), model);
        }
    }

    /**
     * Adds the selected available fields to the active tab and redraws that list.
     * setTransferButtonStatus then runs and may remove additions that break the column or value
     * limits.
     */
    public void processMultiLTR() {
        if(tabbedPane.getSelectedIndex() == 0) {
            this.addRowHeaderFields(this.availableFieldList.getSelectedValues());        
            this.rowHeadersModel.refresh();
        } else if(tabbedPane.getSelectedIndex() == 1) {
            this.addColumnHeaderFields(this.availableFieldList.getSelectedValues());        
            this.columnHeadersModel.refresh();
        } else if(tabbedPane.getSelectedIndex() == 2) {
            this.addValueFields(this.availableFieldList.getSelectedValues());        
            this.valuesModel.refresh();
        }
        setTransferButtonStatus();
    }

    /**
     * Same as processMultiLTR but uses every available field, not just the selected ones.
     */
    public void processAllLTR() {
        if(tabbedPane.getSelectedIndex() == 0) {
            this.addRowHeaderFields(this.sourceFieldModel.getFieldNames());        
            rowHeadersModel.refresh();
        } else if(tabbedPane.getSelectedIndex() == 1) {
            this.addColumnHeaderFields(this.sourceFieldModel.getFieldNames());        
            columnHeadersModel.refresh();
        } else if(tabbedPane.getSelectedIndex() == 2) {
            this.addValueFields(this.sourceFieldModel.getFieldNames());        
            valuesModel.refresh();
        }
        setTransferButtonStatus();
    }

    /**
     * The Name tags are collected before anything is removed. Removing while indexing would shift
     * later indices onto the wrong nodes.
     */
    public void processMultiRTL() {
        IModel model = this.getActiveModel();
        int[] idxs = this.getActiveList().getSelectedIndices();
        String[] tags = new String[idxs.length];
        for(int i=0; i<idxs.length; i++) {
            IModel valueModel = model.getModel(idxs[i]);
            tags[i] = valueModel.getPropertyValue("Name");
        }

        for(int i=0; i<tags.length; i++) model.removeModel(tags[i]);
        this.getActiveListModel().refresh();

        setTransferButtonStatus();
    }

    /**
     * Empties only the active tab's model. The other two tabs are untouched.
     */
    public void processAllRTL() {
        this.getActiveModel().removeAllModels();
        this.getActiveListModel().refresh();

        setTransferButtonStatus();
    }

    /**
     * Follows the addTab order. Any other index yields null.
     */
    private JList getActiveList() {
        int idx = this.tabbedPane.getSelectedIndex();
        if(idx == 0) return this.rowHeadersList;
        else if(idx == 1) return this.columnHeadersList;
        else if(idx == 2) return this.valuesList;
        else return null;
    }

    private IModel getActiveModel() {
        int idx = this.tabbedPane.getSelectedIndex();
        if(idx == 0) return this.rowHeaders;
        else if(idx == 1) return this.columnHeaders;
        else if(idx == 2) return this.values;
        else return null;
    }

    private ModelListModel getActiveListModel() {
        int idx = this.tabbedPane.getSelectedIndex();
        if(idx == 0) return this.rowHeadersModel;
        else if(idx == 1) return this.columnHeadersModel;
        else if(idx == 2) return this.valuesModel;
        else return null;
    }
    
    /**
     * Enforces the tab limits. The row tab allows any number of fields. The column tab allows one
     * field, and the values tab allows one value once a column field exists. When a limit is
     * exceeded, the whole offending model is cleared rather than trimmed, and the user is told.
     * For example, pressing ">" on an empty column tab with two fields selected adds both, then
     * removes both and re-enables add. The remove buttons are never disabled here.
     */
    public void setTransferButtonStatus() {
        if(tabbedPane.getSelectedIndex() == 0) {
            this.addButton.setEnabled(true);
            this.addAllButton.setEnabled(true);
        } else if(tabbedPane.getSelectedIndex() == 1) {
            this.addButton.setEnabled(this.columnHeaders.getModelCount() < 1);
            this.addAllButton.setEnabled(false);

            // remove more than one field
            if(this.columnHeaders.getModelCount() > 1) {
                this.columnHeaders.removeAllModels();
                this.columnHeadersModel.refresh();

                JOptionPane.showMessageDialog(this.parentDialog, "Column can " +
                    "only have one field", "Crosstab Datasource Wizard", 
                    JOptionPane.INFORMATION_MESSAGE);
                this.addButton.setEnabled(true);
            }

            // Values added while no column field existed are cleared once a column field appears,
            // if there are more than one.
            if(this.columnHeaders.getModelCount() > 0 && 
               this.values.getModelCount() > 1) {
                this.values.removeAllModels();
                this.valuesModel.refresh();

                JOptionPane.showMessageDialog(this.parentDialog, "When there " + 
                    "is column field, there can only be one value field",
                    "Crosstab Datasource Wizard", JOptionPane.INFORMATION_MESSAGE);
            }

        } else if(tabbedPane.getSelectedIndex() == 2) {
            if(this.columnHeaders.getModelCount() > 0) {
                this.addButton.setEnabled(this.values.getModelCount() < 1);
                this.addAllButton.setEnabled(false);

                if(this.values.getModelCount() > 1) {
                    this.values.removeAllModels();
                    this.valuesModel.refresh();

                    JOptionPane.showMessageDialog(this.parentDialog, "When there " + 
                        "is column field, there can only be one value field",
                        "Crosstab Datasource Wizard", JOptionPane.INFORMATION_MESSAGE);
                    this.addButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Lists the user data source names whose type is neither crosstab nor object data source. An
     * entry that fails to resolve shows its error and is left out.
     */
    private String[] getAvailableDataSourceNames(){
      DataSourceManager dataSourceManager = DataSourceManager.current();
      String[] driverNames = dataSourceManager.getUserDSNNames();
      
      Vector supportedDrivers = new Vector();
      IDataSourceInfor dsInfo = null;
      for(int i = 0; i < driverNames.length; i++){
          try{
            dsInfo = (IDataSourceInfor)dataSourceManager.getUserDSN(driverNames[i]);
            if((!dsInfo.getType().equals("Crosstab Data Source")) &&
               (!dsInfo.getType().equals("Object Data Source")))
              supportedDrivers.addElement(driverNames[i]);
          }catch(Exception e){
            JOptionPane.showMessageDialog(this.parentDialog, e.getMessage(), 
                   "Crosstab DataSource Wizard", JOptionPane.ERROR_MESSAGE);
      }
        }
      driverNames = new String[supportedDrivers.size()];
      for(int i = 0; i < supportedDrivers.size(); i++)
        driverNames[i] = (String)supportedDrivers.elementAt(i);
      return driverNames;
    }

    private void buildUI() {
        this.setPreferredSize(IDataSourceConstant.WIZARD_PAGE_SIZE);
        this.setLayout(new BorderLayout());

        //form
        this.nameField = new JTextField(30);
        this.descriptionField = new JTextField(30);
        this.typeField = new JTextField(30);
        this.typeField.setEnabled(false);
        this.typeField.setBackground(Color.lightGray);
        DataSourceManager.current().getUserDSNNames();

        // The listener is attached after the combo is built, so the initial selection made by the
        // constructor does not call refreshFieldList. The setSelectedItem at the end of buildUI
        // does call it.
        this.driverComboBox = new JComboBox(this.getAvailableDataSourceNames());
        this.driverComboBox.addActionListener(new sg.com.telmezo.reportwriter.util.MethodActionListener(this, "refreshFieldList"));
        GridBagPanel form = new GridBagPanel();
        form.setConstraintParm(1, 100, 10);
        form.add(new JLabel("Datasource Name:"), 0, 0, 1, 1);
        form.add(this.nameField, 1, 0, 4, 1);
        form.add(new JLabel("Description:"), 0, 1, 1, 1);
        form.add(this.descriptionField, 1, 1, 4, 1);
        form.add(new JLabel("Datasource Type:"), 0, 2, 1, 1);
        form.add(this.typeField, 1, 2, 4, 1);
        form.add(new JLabel("Datasource Driver:"), 0, 3, 1, 1);
        form.add(this.driverComboBox, 1, 3, 4, 1);
        this.add(form, BorderLayout.NORTH);

        //available field list
        this.availableFieldList = new JList(this.sourceFieldModel);
        
        //tabbedPane for headers & values
        this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        this.rowHeadersList = new JList(this.rowHeadersModel);
        this.columnHeadersList = new JList(this.columnHeadersModel);
        this.valuesList = new JList(this.valuesModel);
        this.valuesList.addListSelectionListener(new ValueSelectionListener());
        // Choosing a calculation calls setValueCalculation by name through MethodActionListener.
        this.calculationComboBox = new JComboBox(Aggregates.ALL_FUNCTIONS);
        this.calculationComboBox.addActionListener(new sg.com.telmezo.reportwriter.util.MethodActionListener(this, "setValueCalculation"));
        JPanel valuesPanel = new JPanel(new BorderLayout());
        valuesPanel.add(new JScrollPane(this.valuesList), BorderLayout.CENTER);
        JPanel calculationPanel = new JPanel(new BorderLayout());
        calculationPanel.add(new JLabel("Calculation: "), BorderLayout.WEST);
        calculationPanel.add(this.calculationComboBox, BorderLayout.EAST);
        valuesPanel.add(calculationPanel, BorderLayout.SOUTH);
        // These addTab calls fix the tab indices that every index test in this class relies on.
        this.tabbedPane.addTab(this.ROW_HEADERS_LABEL, new JScrollPane(this.rowHeadersList));
        this.tabbedPane.addTab(this.COLUMN_HEADERS_LABEL, new JScrollPane(this.columnHeadersList));
        this.tabbedPane.addTab(this.VALUES_LABEL, valuesPanel);
        this.tabbedPane.addChangeListener(new TabChangeListener());

        // control panel
        JPanel controlPanel = new JPanel(new GridLayout(4,1,2,2));
        addButton = new JButton(this.MOVE_RIGHT_TEXT);
        addButton.addActionListener(new sg.com.telmezo.reportwriter.util.MethodActionListener(this, "processMultiLTR"));
        controlPanel.add(addButton);

        addAllButton = new JButton(this.MOVE_ALL_RIGHT_TEXT);
        addAllButton.addActionListener(new sg.com.telmezo.reportwriter.util.MethodActionListener(this, "processAllLTR"));
        controlPanel.add(addAllButton);

        removeButton = new JButton(this.MOVE_LEFT_TEXT);
        removeButton.addActionListener(new sg.com.telmezo.reportwriter.util.MethodActionListener(this, "processMultiRTL"));
        controlPanel.add(removeButton);

        removeAllButton = new JButton(this.MOVE_ALL_LEFT_TEXT);
        removeAllButton.addActionListener(new sg.com.telmezo.reportwriter.util.MethodActionListener(this, "processAllRTL"));
        controlPanel.add(removeAllButton);

        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalGlue());
        box.add(controlPanel);
        box.add(Box.createVerticalGlue());

        // generate schema button
        JPanel exportButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        AbstractButton exportButton = new JButton("Generate");
        exportButton.addActionListener(new sg.com.telmezo.reportwriter.util.MethodActionListener(this, "generateDataSchema"));
        exportButtonPanel.add(exportButton);
       
        // main UI
        Dimension d = new Dimension(240, 20);
        JComponent c = new JScrollPane(this.availableFieldList);
        c.setMinimumSize(d);
        c.setMaximumSize(d);
        c.setPreferredSize(d);
        d = new Dimension(250, 20);
        this.tabbedPane.setMinimumSize(d);
        this.tabbedPane.setMaximumSize(d);
        this.tabbedPane.setPreferredSize(d);
        this.add(c, BorderLayout.WEST);
        this.add(box, BorderLayout.CENTER);
        this.add(this.tabbedPane, BorderLayout.EAST);
        this.add(exportButtonPanel, BorderLayout.SOUTH);

        nameField.setText(this.dataSource.getName());
        descriptionField.setText(this.dataSource.getDescription());
        typeField.setText(this.dataSource.getType());
        // When this item is in the combo, selecting it fires the action listener and fills the
        // available field list.
        this.driverComboBox.setSelectedItem(this.dataSource.getDataSourceDriver());
    }

    /**
     * Reapplies the transfer limits whenever the user switches tabs.
     */
    class TabChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            setTransferButtonStatus();
        }
    }

    /**
     * Mirrors the value selection in the combo box. Several selected values blank it, a single one
     * shows its calculation, and an empty selection leaves it unchanged.
     */
    class ValueSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            // suppress setValueCalculation while the combo box follows the selection
            calculationUpdatesEnabled = false;
            int[] idxs = valuesList.getSelectedIndices();
            if(idxs.length > 1) {
                calculationComboBox.setSelectedIndex(-1);
            } else if(idxs.length == 1) {
                calculationComboBox.setSelectedItem(((IModel)values.getModel(idxs[0])).getPropertyValue("Calculation"));
            }
            calculationUpdatesEnabled = true;
        }
    }

    /**
     * Presents the children of an IModel by index, showing each child's Field Name. refresh must
     * be called after every change to the wrapped model.
     */
    class ModelListModel extends AbstractListModel {
        private IModel model;

        public ModelListModel(IModel model) {
            this.model = model;
            fireIntervalAdded(this, 0, getSize());
        }

        public Object getElementAt(int index) {
            return ((IModel)model.getModel(index)).getPropertyValue("Field Name");
        }

        public int getSize() {
            return model.getModelCount();
        }

        public IModel getModel() { return this.model; }
        /**
         * Signals the JList that every row may have changed, so it redraws after additions and
         * removals.
         */
        public void refresh() {
            this.fireContentsChanged(this, 0, model.getModelCount());
        }
    }

    /**
     * Holds parallel arrays of field names and types from the chosen data source. Both start empty
     * so the available list shows nothing before a driver is chosen.
     */
    class FieldListModel extends AbstractListModel {
        private String fieldNames[];
        private String fieldTypes[];
        
        public FieldListModel(){
          this.fieldNames = new String[0];
          this.fieldTypes = new String[0];
        }

        /**
         * Replaces both arrays from the data source and announces the new rows to the JList.
         */
        public void setDataSource(IDataSource dataSource){
          this.fieldNames = dataSource.getFieldNames();
          this.fieldTypes = dataSource.getFieldTypes();
          this.fireIntervalAdded(this, 0, this.fieldNames.length);
        }
        public Object getElementAt(int index){
          return this.fieldNames[index];
        }
        
        public int getSize(){
          return this.fieldNames.length;
        }

        public String getFieldName(int i) { 
            return this.fieldNames[i]; 
        }

        /**
         * Collapses each numeric primitive and its wrapper to java.lang.Number and leaves other
         * types as they are. For example, "int" becomes "java.lang.Number" and "java.lang.String"
         * is returned unchanged.
         */
        public String getFieldType(int i) { 
            String ft = this.fieldTypes[i];
            if(ft.equals("byte")||ft.equals("java.lang.Byte")||
               ft.equals("short")||ft.equals("java.lang.Short")||
               ft.equals("int")||ft.equals("java.lang.Integer")||
               ft.equals("long")||ft.equals("java.lang.Long")||
               ft.equals("float")||ft.equals("java.lang.Float")||
               ft.equals("double")||ft.equals("java.lang.Double")) {
                ft = "java.lang.Number";
            }
            return ft; 
        }

        public String[] getFieldNames() {
            return this.fieldNames;
        }

        /**
         * Linear search that returns the type of the first matching name, or null when the name is
         * not among the current fields.
         */
        public String getFieldType(String fieldName) {
            for(int i=0; i<fieldNames.length; i++) {
                if(fieldNames[i].equals(fieldName)) {
                    return this.getFieldType(i);
                }
            }
            return null;
        }
    }
}
