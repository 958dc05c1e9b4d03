/*
 * Collects the settings of a JDBC data source through a wizard dialog with a details page (which
 * embeds a key/value properties table), a query page and a schema page, all editing one shared
 * JDBCDataSource object. editDataSource and newDataSource both go through buildDialog and then
 * report the outcome held in confirmed. DialogButtonListener sets that flag after flushing every
 * page and checking the name. The query page can open a query builder whose model is loaded from,
 * and saved to, per-data-source files under the user's home directory. It can also run the query
 * once to derive the column schema from the result set metadata, using the static SQL-type tables
 * to pick a getter name and a Java type name for each column.
 */
package sg.com.telmezo.reportwriter.datasource.jdbc;

import com.alvator.qb.model.QueryModel;
import com.alvator.qb.model.ModelLoader;
import com.alvator.report.ui.JSelectionTablePane;

import elixir.util.Pair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.DetailPanel;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.GridBagPanel;
import sg.com.telmezo.reportwriter.ui.ParameterPrompt;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.JDBCManager;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.wizard.WizardDialog;

/**
 * Implementation class for the interface <code>IDataSourceWizard</code> for JDBC
 * Datasource.
 * 
 * @see IDataSourceWizard
 * @see IDataSourceInfor
 */
public class JDBCDataSourceWizard implements IDataSourceWizard {
    /**
     * The data source being created or edited; every page built by buildDialog receives this same
     * object and writes its field values into it.
     */
    private JDBCDataSource dataSource;

    /**
     * Current wizard dialog; also the parent of the message boxes raised by the OK handler and by
     * schema generation.
     */
    private WizardDialog dialog;

    /**
     * Held so the OK handler can flush each page through updateContent.
     */
    private IDataSourceWizardPage detailsPage;

    private IDataSourceWizardPage queryPage;

    private IDataSourceWizardPage schemaPage;

    /**
     * Name the data source had when editing began, empty for a new one. The OK handler checks name
     * uniqueness only when the entered name differs from this, so keeping an unchanged name is not
     * reported as a clash with itself.
     */
    private String originalName = "";

    /**
     * Outcome read by editDataSource and newDataSource after buildDialog returns; set true only on
     * an OK that passes the name checks, and false on Cancel.
     */
    private boolean confirmed = false;

    /**
     * Maps a java.sql.Types code, boxed as Integer, to the name of the ResultSet getter recorded
     * for a column of that type in the generated schema; for example Types.INTEGER gives "getInt".
     */
    static Hashtable sqlTypeGetters = new Hashtable();

    /**
     * Maps the same Types codes to the Java type name written into the schema, e.g. Types.BIGINT
     * gives "long"; SchemaGenerator falls back to "java.lang.String" for codes missing from either
     * table.
     */
    static Hashtable sqlTypeNames = new Hashtable();

    static {
        // Entries are added in pairs, one per table, so both tables cover the same type codes.
        sqlTypeNames.put(new Integer(Types.BIT), "boolean");
        sqlTypeGetters.put(new Integer(Types.BIT), "getBoolean");
        sqlTypeNames.put(new Integer(Types.SMALLINT), "short");
        sqlTypeGetters.put(new Integer(Types.SMALLINT), "getShort");
        sqlTypeNames.put(new Integer(Types.INTEGER), "int");
        sqlTypeGetters.put(new Integer(Types.INTEGER), "getInt");
        sqlTypeNames.put(new Integer(Types.FLOAT), "float");
        sqlTypeGetters.put(new Integer(Types.FLOAT), "getFloat");
        sqlTypeNames.put(new Integer(Types.REAL), "float");
        sqlTypeGetters.put(new Integer(Types.REAL), "getFloat");
        sqlTypeNames.put(new Integer(Types.DOUBLE), "double");
        sqlTypeGetters.put(new Integer(Types.DOUBLE), "getDouble");
        sqlTypeNames.put(new Integer(Types.VARCHAR), "java.lang.String");
        sqlTypeGetters.put(new Integer(Types.VARCHAR), "getString");
        sqlTypeNames.put(new Integer(Types.LONGVARCHAR), "java.lang.String");
        sqlTypeGetters.put(new Integer(Types.LONGVARCHAR), "getString");
        sqlTypeNames.put(new Integer(Types.TINYINT), "byte");
        sqlTypeGetters.put(new Integer(Types.TINYINT), "getByte");
        sqlTypeNames.put(new Integer(Types.BIGINT), "long");
        sqlTypeGetters.put(new Integer(Types.BIGINT), "getLong");
        sqlTypeNames.put(new Integer(Types.NUMERIC), "double");
        sqlTypeGetters.put(new Integer(Types.NUMERIC), "getDouble");
        sqlTypeNames.put(new Integer(Types.DECIMAL), "double");
        sqlTypeGetters.put(new Integer(Types.DECIMAL), "getDouble");
        sqlTypeNames.put(new Integer(Types.CHAR), "java.lang.String");
        sqlTypeGetters.put(new Integer(Types.CHAR), "getString");
        sqlTypeNames.put(new Integer(Types.DATE), "java.sql.Date");
        sqlTypeGetters.put(new Integer(Types.DATE), "getDate");
        sqlTypeNames.put(new Integer(Types.TIME), "java.sql.Date");
        sqlTypeGetters.put(new Integer(Types.TIME), "getDate");
        sqlTypeNames.put(new Integer(Types.TIMESTAMP), "java.sql.Date");
        sqlTypeGetters.put(new Integer(Types.TIMESTAMP), "getDate");
        sqlTypeNames.put(new Integer(Types.BINARY), "byte[]");
        sqlTypeGetters.put(new Integer(Types.BINARY), "getBytes");
        sqlTypeNames.put(new Integer(Types.VARBINARY), "byte[]");
        sqlTypeGetters.put(new Integer(Types.VARBINARY), "getBytes");
        sqlTypeNames.put(new Integer(Types.LONGVARBINARY), "byte[]");
        sqlTypeGetters.put(new Integer(Types.LONGVARBINARY), "getBytes");
        sqlTypeNames.put(new Integer(Types.NULL), "java.lang.String");
        sqlTypeGetters.put(new Integer(Types.NULL), "getString");
        sqlTypeNames.put(new Integer(Types.OTHER), "java.lang.String");
        sqlTypeGetters.put(new Integer(Types.OTHER), "getString");
        // An exception here is only printed; entries added before it stay in place and class
        // initialisation carries on.
        try {
            // JDBC 2.0 API
            sqlTypeNames.put(new Integer(Types.JAVA_OBJECT), "java.lang.String");
            sqlTypeGetters.put(new Integer(Types.JAVA_OBJECT), "getString");
            sqlTypeNames.put(new Integer(Types.DISTINCT), "java.lang.String");
            sqlTypeGetters.put(new Integer(Types.DISTINCT), "getString");
            sqlTypeNames.put(new Integer(Types.STRUCT), "java.lang.String");
            sqlTypeGetters.put(new Integer(Types.STRUCT), "getString");
            sqlTypeNames.put(new Integer(Types.ARRAY), "java.lang.String");
            sqlTypeGetters.put(new Integer(Types.ARRAY), "getString");
            sqlTypeNames.put(new Integer(Types.BLOB), "java.lang.String");
            sqlTypeGetters.put(new Integer(Types.BLOB), "getString");
            sqlTypeNames.put(new Integer(Types.CLOB), "java.lang.String");
            sqlTypeGetters.put(new Integer(Types.CLOB), "getString");
            sqlTypeNames.put(new Integer(Types.REF), "java.lang.String");
            sqlTypeGetters.put(new Integer(Types.REF), "getString");

        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * @see IDataSourceWizard#editDataSource(IDataSourceInfor)
     */
    public boolean editDataSource(IDataSourceInfor ds) {
        // The cast requires a JDBCDataSource; any other IDataSourceInfor fails with
        // ClassCastException before the dialog is built. The pages edit this object in place
        // rather than a copy.
        dataSource = (JDBCDataSource) ds;
        originalName = dataSource.getName();

        buildDialog();

        // True only if the user left through an OK that passed the checks in DialogButtonListener.
        return confirmed;
    }

    /**
     * @see IDataSourceWizard#newDataSource()
     */
    public IDataSourceInfor newDataSource() {
        // The pages fill this new object; it is handed back only on confirmation, otherwise null
        // is returned and the object is dropped.
        dataSource = new JDBCDataSource();

        buildDialog();

        return confirmed ? dataSource : null;
    }

    /**
     * Builds fresh page instances on every call, all bound to the current dataSource, and adds
     * them in the order details, query, schema. It then sizes, centers and shows the dialog, with
     * button clicks going to a new DialogButtonListener.
     */
    private void buildDialog() {
        detailsPage = new DetailsPage(dataSource);
        queryPage = new QueryPage(dataSource);
        schemaPage = new SchemaPage(dataSource);

        // WindowOwner supplies the application frame that owns the dialog and is used again to
        // center it.
        Frame frame = WindowOwner.current().getFrame();
        dialog = new WizardDialog(frame, "JDBC Datasource Wizard",
                new DialogButtonListener());
        dialog.addPage((JPanel) detailsPage);
        dialog.addPage((JPanel) queryPage);
        dialog.addPage((JPanel) schemaPage);
        // pack sizes the dialog from the pages' preferred size, IDataSourceConstant.PAGE_SIZE,
        // before resizing is switched off.
        dialog.pack();
        dialog.setResizable(false);
        WindowOwner.current().centerDialog(dialog);
        dialog.setVisible(true);
    }

    public static void main(String[] args) {
    }

    /*************************************************************************
     * Page for users to key in some simple detail about the data source
     */
    final class DetailsPage extends JPanel implements IDataSourceWizardPage {
        /**
         * Key/value table shown in the center of this page. It is not added to the dialog as a
         * page of its own, so this page's updateContent flushes it.
         */
        private PropertiesPage propertiesPage;

        /**
         * Driver check state drawn by DriverStatusIcon: 0 not yet verified (orange), 1 driver
         * class loaded (green), 2 load failed (red).
         */
        private int driverStatus = 0;

        /**
         * Driver field text captured when the field gains focus, compared on focus loss to tell
         * whether the user changed it.
         */
        private String lastDriverName = "";

        private JTextField nameField;

        private JTextField descriptionField;

        private JTextField typeField;

        private JComboBox driverCombo;

        private JTextField driverField;

        private JTextField urlField;

        private JTextField usernameField;

        private JTextField passwordField;

        private JDBCDataSource dataSource;

        /**
         * The layout is built at construction, so the fields are filled from the data source's
         * current values before the dialog is shown.
         */
        public DetailsPage(JDBCDataSource ds) {
            this.dataSource = ds;
            buildLayout();
        }

        /**
         * @see IDataSourceWizardPage#init()
         */
        public void init() {
            // Checks the preset driver class when the page is initialised, so the status icon and
            // any warning reflect the stored driver.
            verifyDriver();
        }

        /**
         * @see IDataSourceWizardPage#activate()
         */
        public void activate() {
        }

        /**
         * @see IDataSourceWizardPage#deactivate()
         */
        public void deactivate() {
            // Leaving the page writes the fields back, so code reading connection details from
            // dataSource sees the current entries.
            updateContent();
        }

        /**
         * @see IDataSourceWizardPage#end()
         */
        public void end() {
        }

        /**
         * @see IDataSourceWizardPage#updateContent()
         */
        public void updateContent() {
            // Every value is trimmed before it is stored; a name made only of spaces becomes empty
            // and is then rejected by the OK handler.
            dataSource.setName(nameField.getText().trim());
            dataSource.setDescription(descriptionField.getText().trim());
            dataSource.setJDBCDriver(driverField.getText().trim());
            dataSource.setDatabaseURL(urlField.getText().trim());
            dataSource.setUsername(usernameField.getText().trim());
            dataSource.setPassword(passwordField.getText().trim());
            // Also copies the embedded properties table into the data source.
            propertiesPage.updateContent();
        }

        /**
         * @see IDataSourceWizardPage#refresh()
         */
        public void refresh() {
        }

        /**
         * Asks JDBCManager to load the class named in the driver field. A failure sets status 2
         * and shows a warning naming the class; success sets status 1. This method does not
         * repaint the button itself.
         */
        private void verifyDriver() {
            // check that the driver class can be loaded
            if (!JDBCManager.loadDriver(driverField.getText().trim())) {
                driverStatus = 2;
                String msg = driverField.getText().trim()
                        + " cannot be found on the classpath.\nPlease contact the respective database vendor for help.";
                JOptionPane.showMessageDialog(WindowOwner.current()
                        .getFrame(), msg, "Driver Not Found",
                        JOptionPane.WARNING_MESSAGE);
            } else {
                driverStatus = 1;
            }
        }

        private void buildLayout() {
            setPreferredSize(IDataSourceConstant.PAGE_SIZE);
            setLayout(new BorderLayout());

            // datasource name
            nameField = new JTextField(30);

            // datasource description
            descriptionField = new JTextField(30);

            // datasource type (read only)
            typeField = new JTextField(30);
            typeField.setEnabled(false);
            typeField.setBackground(Color.lightGray);

            // driver suggestions
            driverCombo = new JComboBox(JDBCManager.getDriverList());
            // The default suggestion is selected before the listener is attached, so this
            // selection does not touch the driver and URL fields. Those fields are filled from the
            // data source at the end of buildLayout anyway.
            driverCombo.setSelectedItem("JDBC/ODBC Bridge (Sun JVM)");
            driverCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Picking a suggestion copies its driver class (first) and URL (second) into
                    // the fields when JDBCManager knows the entry. In every case it marks the
                    // driver unverified.
                    Pair pair = JDBCManager.getDriverInfor(driverCombo
                            .getSelectedItem().toString());
                    if (pair != null) {
                        driverField.setText(pair.first.toString());
                        urlField.setText(pair.second.toString());
                    }
                    driverStatus = 0;
                }
            });

            // driver class name
            driverField = new JTextField(30);
            // The button's icon reads driverStatus each time it is painted, so its color follows
            // the verification state.
            final JButton button = new JButton("Verify Driver",
                    new DriverStatusIcon());
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    verifyDriver();
                }
            });

            // jdbc database url
            urlField = new JTextField(30);

            // username
            usernameField = new JTextField(30);

            // password
            passwordField = new JTextField(30);

            // Check if the driver name has been changed
            driverField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent evt) {
                    lastDriverName = driverField.getText();
                }

                // Only a real text change resets the status to unverified; the repaint turns the
                // icon orange at once.
                public void focusLost(FocusEvent evt) {
                    if (!lastDriverName
                            .equals(driverField.getText())) {
                        driverStatus = 0;
                        button.repaint();
                    }
                }
            });

            // make the fields text blue
            driverField.setForeground(Color.blue);
            urlField.setForeground(Color.blue);
            usernameField.setForeground(Color.blue);
            passwordField.setForeground(Color.blue);

            // r is the grid row; each ++r in a label call starts a new row, with the label in
            // column 0 and the field spanning the four columns after it.
            int r = 0;
            GridBagPanel panel = new GridBagPanel();
            panel.setConstraintParm(1, 100, 10);
            panel.add(new JLabel("Datasource Name:"), 0, r, 1, 1);
            panel.add(nameField, 1, r, 4, 1);
            panel.add(new JLabel("Description:"), 0, ++r, 1, 1);
            panel.add(descriptionField, 1, r, 4, 1);
            panel.add(new JLabel("Datasource Type:"), 0, ++r, 1, 1);
            panel.add(typeField, 1, r, 4, 1);
            panel.add(new JLabel("Driver Suggestions:"), 0, ++r, 1, 1);
            panel.add(driverCombo, 1, r, 4, 1);
            panel.add(new JLabel("JDBC Driver:"), 0, ++r, 1, 1);
            // The driver field and its verify button share one cell: the field takes the center
            // and stretches, and the button sits on the east side.
            JPanel p = new JPanel(new BorderLayout());
            p.add(driverField);
            p.add(button, BorderLayout.EAST);
            panel.add(p, 1, r, 4, 1);
            panel.add(new JLabel("Database URL:"), 0, ++r, 1, 1);
            panel.add(urlField, 1, r, 4, 1);
            panel.add(new JLabel("Username:"), 0, ++r, 1, 1);
            panel.add(usernameField, 1, r, 4, 1);
            panel.add(new JLabel("Password:"), 0, ++r, 1, 1);
            panel.add(passwordField, 1, r, 4, 1);
            add(panel, BorderLayout.NORTH);

            // additional properties pane
            propertiesPage = new PropertiesPage(dataSource);
            add(propertiesPage, BorderLayout.CENTER);

            // pre-set the content
            nameField.setText(dataSource.getName());
            descriptionField.setText(dataSource.getDescription());
            // The type field is disabled, so the type shown is display only and updateContent
            // never writes it back.
            typeField.setText(dataSource.getType());
            driverField.setText(dataSource.getJDBCDriver());
            urlField.setText(dataSource.getDatabaseURL());
            usernameField.setText(dataSource.getUsername());
            passwordField.setText(dataSource.getPassword());
        }

        /**
         * Small 20x10 icon whose fill color follows the enclosing page's driverStatus.
         */
        private class DriverStatusIcon implements Icon {
            private int iconWidth = 20;

            private int iconHeight = 10;

            public int getIconWidth() {
                return iconWidth;
            }

            public int getIconHeight() {
                return iconHeight;
            }

            public void paintIcon(Component comp, Graphics g, int x, int y) {
                Color color = null;
                switch (driverStatus) {
                case 0:
                    color = Color.orange; // not yet validate
                    break;
                case 1:
                    color = Color.green; // correct
                    break;
                case 2:
                    color = Color.red; // error
                    break;
                }
                g.setColor(color);
                // Draws a box inset 5 pixels from each side. With width 20 and height 10 it fills
                // and outlines a 10x9 rectangle at (x+5, y).
                g.fillRect(x + 5, y, iconWidth - 10, iconHeight - 1);
                g.setColor(Color.black);
                g.drawRect(x + 5, y, iconWidth - 10, iconHeight - 1);
            }
        }
    }

    /*************************************************************************
     * Page for users to maintain the additional JDBC properties
     */
    final class PropertiesPage extends JPanel implements IDataSourceWizardPage {
        /**
         * Rows of two cells, key and value, edited through the JSelectionTablePane.
         */
        private DefaultTableModel propertiesModel;

        private JDBCDataSource dataSource;

        public PropertiesPage(JDBCDataSource ds) {
            this.dataSource = ds;
            buildLayout();
        }

        /**
         * @see IDataSourceWizardPage#init()
         */
        public void init() {
        }

        /**
         * @see IDataSourceWizardPage#activate()
         */
        public void activate() {
        }

        /**
         * @see IDataSourceWizardPage#deactivate()
         */
        public void deactivate() {
            // deactivate and end both write the table back. In this wizard
            // DetailsPage.updateContent also calls it, because the page is embedded there.
            updateContent();
        }

        /**
         * @see IDataSourceWizardPage#end()
         */
        public void end() {
            updateContent();
        }

        /**
         * @see IDataSourceWizardPage#updateContent()
         */
        public void updateContent() {
            // Builds a rows x 2 String array from the table, e.g. a row ("ssl", "true") becomes
            // {"ssl", "true"}. Any exception, such as a null cell, is printed, setJDBCProperties
            // is then not reached, and the data source keeps its previous properties.
            try {
                String values[][] = new String[propertiesModel.getRowCount()][];
                for (int i = 0; i < values.length; i++) {
                    String pair[] = new String[2];
                    pair[0] = propertiesModel.getValueAt(i, 0).toString();
                    pair[1] = propertiesModel.getValueAt(i, 1).toString();
                    values[i] = pair;
                }
                dataSource.setJDBCProperties(values);
            } catch (Exception e) {
                System.err.println("Exception: " + e);
            }
        }

        /**
         * @see IDataSourceWizardPage#refresh()
         */
        public void refresh() {
        }

        private void buildLayout() {
            setPreferredSize(IDataSourceConstant.PAGE_SIZE);
            setLayout(new BorderLayout());
            add("North", new JLabel("Additional JDBC driver parameters:"));

            // Column headers; each row vector below has one cell per header.
            Vector columnName = new Vector();
            columnName.addElement("Key");
            columnName.addElement("Value");
            // One blank cell per column, passed to JSelectionTablePane together with the model.
            Vector column = new Vector();
            column.addElement("");
            column.addElement("");
            Vector rows = new Vector();
            try {
                // Each stored entry is read as {key, value}. A failure while reading is printed,
                // and the table starts with the rows gathered before it.
                String values[][] = dataSource.getJDBCProperties();
                for (int i = 0, n = values.length; i < n; i++) {
                    Vector v = new Vector();
                    v.addElement(values[i][0]);
                    v.addElement(values[i][1]);
                    rows.addElement(v);
                }
            } catch (Exception e) {
                System.err.println("Add addtitional properties: " + e);
            }
            // DefaultTableModel keeps this Vector of row Vectors as its row data.
            propertiesModel = new DefaultTableModel(rows, columnName);
            JSelectionTablePane pane = new JSelectionTablePane(propertiesModel,
                    column);
            pane.setButtonPaneLayout("East", true);
            add("Center", pane);

        }
    }

    /*************************************************************************
     * Page for users to key in the query statement of the data source
     */
    final class QueryPage extends JPanel implements IDataSourceWizardPage {
        /**
         * Folder for saved query builder files: a fixed path under the user's home directory that
         * ends with a separator, so a file name can be appended directly.
         */
        String queryDirectory = new StringBuffer(System
                .getProperty("user.home")).append(File.separator).append(
                ".ElixirReport").append(File.separator).append(
                "2.0.0").append(File.separator)
                .append("qb").append(File.separator).toString();

        /**
         * Extensions appended to the data source name to form the two file names; a data source
         * "Sales" gives "Sales.query" and "Sales.schem" in queryDirectory.
         */
        String queryFileExtension = ".query";

        String schemaFileExtension = ".schem";

        private JTextArea sqlArea;

        private JTextField maxRowsField;

        /**
         * Stored procedure mode; read by updateContent and also directly by SchemaGenerator.
         */
        private JCheckBox storedProcedureBox;

        /**
         * Out type name, resolved through JDBCDataProvider.resolveSqlType. When it is non-empty, a
         * stored procedure call runs with this type registered as output parameter 1.
         */
        private JTextField outTypeField;

        private JSelectionTablePane parameterPane;

        /**
         * Rows of the input parameter table, one Vector of three cells per parameter. It is the
         * Vector handed to the DefaultTableModel in buildParameterPane, which keeps it as its
         * data, so table edits show up here.
         */
        private Vector inParameters;

        private JDBCDataSource dataSource;

        public QueryPage(JDBCDataSource ds) {
            this.dataSource = ds;
            buildLayout();
        }

        /**
         * @see IDataSourceWizardPage#init()
         */
        public void init() {
        }

        /**
         * @see IDataSourceWizardPage#activate()
         */
        public void activate() {
        }

        /**
         * @see IDataSourceWizardPage#deactivate()
         */
        public void deactivate() {
        }

        /**
         * @see IDataSourceWizardPage#end()
         */
        public void end() {
        }

        /**
         * @see IDataSourceWizardPage#updateContent()
         */
        public void updateContent() {
            // Copies the editors into the data source. The checkbox is stored as the string "true"
            // or "false", which buildLayout compares with "true" when reading it back.
            dataSource.setSQL(sqlArea.getText().trim());
            dataSource.setMaxRows(maxRowsField.getText().trim());
            dataSource
                    .setIsCallableStatment(storedProcedureBox.isSelected() ? "true"
                            : "false");
            dataSource.setOutType(outTypeField.getText().trim());
            // The parameter rows are serialized with toParameterString; buildParameterPane parses
            // them back with parseParameterString.
            dataSource.setInParameters(JDBCDataSource
                    .toParameterString(inParameters));
        }

        /**
         * @see IDataSourceWizardPage#refresh()
         */
        public void refresh() {
        }

        /**
         * Gives ZoomActionListener the SQL editor so it can copy the text out and write the edited
         * text back.
         */
        JTextArea getSqlArea() {
            return sqlArea;
        }

        private void buildLayout() {
            setPreferredSize(IDataSourceConstant.PAGE_SIZE);
            setLayout(new BorderLayout());

            // query text area
            sqlArea = new JTextArea(5, 30);
            sqlArea.setLineWrap(true);
            sqlArea.setWrapStyleWord(true);

            // maximum number of rows
            maxRowsField = new JTextField(5);
            // is stored procedure
            storedProcedureBox = new JCheckBox("Is Stored Procedure");
            // result contains out type
            outTypeField = new JTextField(20);
            // query parameters
            parameterPane = buildParameterPane();

            sqlArea.setForeground(Color.blue);
            maxRowsField.setForeground(Color.blue);
            outTypeField.setForeground(Color.blue);

            GridBagPanel panel = new GridBagPanel();
            panel.setConstraintParm(1, 100, 10);
            panel.add(new JLabel("SQL:"), 0, 0, 1, 1);
            panel.add(new JLabel(" "), 0, 1, 1, 4);
            panel.add(new JScrollPane(sqlArea), 1, 0, 4, 5);
            panel.add(new JLabel("Max no. of rows:"), 0, 5, 1, 1);
            panel.add(maxRowsField, 1, 5, 4, 1);
            panel.add(storedProcedureBox, 0, 6, 1, 1);
            panel.add(new JLabel("Out Type:"), 1, 6, 1, 1);
            panel.add(outTypeField, 2, 6, 3, 1);
            add(panel, BorderLayout.NORTH);

            // buttons to assist query building or validating
            JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JPanel panel2 = new JPanel(new GridLayout(1, 2));
            JButton button = new JButton("Build SQL");
            // The builder dialog is created first; then the model loaded from file or database is
            // set on the builder singleton and tagged with the driver class. saveModel runs only
            // after setVisible returns without an exception. If setting up the model throws, the
            // error is shown, the builder opens anyway, and nothing is saved.
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    JDialog dialog = com.alvator.qb.ui.QueryBuilderUi
                            .createDialog(WindowOwner.current().getFrame(),
                                    new QueryBuilderCallback());
                    dialog.setSize(620, 570);
                    dialog.setLocationRelativeTo(WindowOwner.current()
                            .getFrame());
                    // the Query Builder dialog
                    com.alvator.qb.ui.QueryBuilderUi uiInstance = com.alvator.qb.ui.QueryBuilderUi
                            .getSingleton();

                    // Connection details come from dataSource, that is from what
                    // DetailsPage.updateContent last wrote, not from unsaved field text.
                    QueryModel qModel = loadModel(dataSource.getName());
                    try {
                        uiInstance.setModel(qModel);
                        // set the applied JDBC driver key onto the model
                        qModel.setDriverKey(dataSource.getJDBCDriver());
                        dialog.setVisible(true);
                        saveModel(dataSource.getName(), qModel);
                    } catch (Exception ev) {
                        JOptionPane.showMessageDialog(WindowOwner.current()
                                .getFrame(), ev.toString(),
                                "Unable to connect to database!",
                                JOptionPane.ERROR_MESSAGE);
                        dialog.setVisible(true);
                    }
                }
            });
            panel2.add(button);
            button = new JButton("Zoom");
            // Zoom edits the SQL in a larger dialog and copies it back on OK.
            button.addActionListener(new ZoomActionListener(this));
            panel2.add(button);
            button = new JButton("Validate");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Generate the Data Schema
                    (new SchemaGenerator(dataSource.getDataSchema())).run();
                }
            });
            panel2.add(button);
            p.add(panel2);
            add(p, BorderLayout.SOUTH);

            // parameter pane
            add(parameterPane, BorderLayout.CENTER);

            // initialize value
            sqlArea.setText(dataSource.getSQL());
            // Max rows is kept as text; it is copied and stored without being parsed.
            maxRowsField.setText(dataSource.getMaxRows());
            // Only the exact string "true" ticks the box.
            storedProcedureBox.setSelected(dataSource.getIsCallableStatment()
                    .equals("true"));
            outTypeField.setText(dataSource.getOutType());
        }

        /**
         * Starts from a default model holding the URL, user, password and driver class, then tries
         * the saved schema and query files for this name and merges them. If any step throws, for
         * example when nothing was saved yet, the schema is read from database metadata instead.
         * If that fails too, the default model is returned with connection settings only.
         * Exceptions from mergeModel take the metadata path as well, since it runs inside the same
         * try.
         */
        private QueryModel loadModel(String name) {
            File dir = new File(queryDirectory.toString());
            QueryModel defaultModel = new QueryModel();
            defaultModel.setConnectionURL(dataSource.getDatabaseURL());
            defaultModel.addConnectionProperty("user", dataSource.getUsername());
            defaultModel.addConnectionProperty("password", dataSource
                    .getPassword());
            defaultModel.addConnectionProperty("jdbc.driver", dataSource
                    .getJDBCDriver());

            // Both paths are queryDirectory + name + extension. saveModel builds them the same
            // way, so renaming the data source starts from fresh files.
            String schemaFile = new StringBuffer(queryDirectory).append(name)
                    .append(schemaFileExtension).toString();
            String queryFile = new StringBuffer(queryDirectory).append(name)
                    .append(queryFileExtension).toString();

            try {
                // try to load previous created file
                QueryModel createdModel = ModelLoader.load(schemaFile);
                ModelLoader.loadQuery(queryFile, createdModel);
                return mergeModel(defaultModel, createdModel);
            } catch (Exception e) {
                System.err.println("Exception: " + e);
                try {
                    // automatically generate the schema from the database
                    // metadata
                    com.alvator.qb.jdbc.JdbcModelFiller
                            .fillModel(defaultModel);
                    return defaultModel;
                } catch (Exception ex) {
                    System.err.println("Exception: " + ex);
                    return defaultModel;
                }
            }
        }

        /**
         * The saved model is reused only when both its URL and its driver class equal the current
         * ones. Otherwise the default model is refilled from database metadata, and a failure
         * there is printed and leaves it without schema. For example, changing the URL to another
         * server discards the saved model.
         */
        private QueryModel mergeModel(QueryModel defaultModel,
                QueryModel createdModel) {
            QueryModel model = null;
            if (defaultModel.getConnectionURL().equals(
                    createdModel.getConnectionURL())
                    && defaultModel.getConnectionProperties().get("jdbc.driver")
                            .equals(
                                    createdModel.getConnectionProperties().get(
                                            "jdbc.driver"))) {
                // only when connection parameters have not been changed
                model = createdModel;
            } else {
                model = defaultModel;
                try {
                    com.alvator.qb.jdbc.JdbcModelFiller.fillModel(model);
                } catch (Exception ex) {
                    System.err.println("Exception: " + ex);
                }
            }
            // in any case, update the user and password
            model.addConnectionProperty("user", dataSource.getUsername());
            model.addConnectionProperty("password", dataSource.getPassword());

            return model;
        }

        /**
         * Creates the folder on first use, then writes the schema file and the query file. A
         * failure is printed and does not stop the wizard.
         */
        private void saveModel(String name, QueryModel model) {
            String schemaFile = new StringBuffer(queryDirectory).append(name)
                    .append(schemaFileExtension).toString();
            String queryFile = new StringBuffer(queryDirectory).append(name)
                    .append(queryFileExtension).toString();

            File dir = new File(queryDirectory.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                com.alvator.qb.model.ModelSaver.save(model, schemaFile);
                com.alvator.qb.model.ModelSaver.saveQuery(model, queryFile);
            } catch (Exception e) {
                System.out.println("Exception: " + e);
            }
        }

        /**
         * Receives results from the query builder; a built query replaces the whole SQL text.
         */
        final class QueryBuilderCallback implements
                com.alvator.qb.ui.QueryBuilderListener {
            public boolean showFileOperations() {
                return true;
            }

            public void queryBuilt(String sql) {
                sqlArea.setText(sql);
            }

            public void queryCancelled() {
            }
        }

        /**
         * Runs the query once and rebuilds the given schema model from the result set's column
         * metadata. It reads the SQL, out type and stored-procedure editors directly rather than
         * values stored in dataSource.
         */
        final class SchemaGenerator implements Runnable, IDataSourceConstant {
            private DetailTableModel schemaModel;

            public SchemaGenerator(DetailTableModel schemaModel) {
                this.schemaModel = schemaModel;
            }

            public void run() {
                // Make sure the parameters values up to date
                String parameters = JDBCDataSource
                        .toParameterString(inParameters);

                // Prompt for those parameters not values given yet
                Frame frame = WindowOwner.current().getFrame();
                // Positions used below: 0 driver class, 1 URL, 2 user, 3 password, 4 SQL, 5 max
                // rows, 6 out type, 7 parameter string, 8 extra properties.
                String params[] = {
                        dataSource.getJDBCDriver().trim(),
                        dataSource.getDatabaseURL().trim(),
                        dataSource.getUsername().trim(),
                        dataSource.getPassword().trim(),
                        sqlArea.getText().trim(),
                        maxRowsField.getText().trim(),
                        outTypeField.getText().trim(),
                        parameters,
                        dataSource.getJDBCStringProperties().trim()
                };
                // ParameterPrompt may ask the user for values inside these strings; later steps
                // read the returned array by the same positions.
                params = ParameterPrompt.replaceStringUsingUI(params);
                // User cancelled parameter prompt
                if (ParameterPrompt.getCancelStatus()) {
                    return;
                }

                // Step 1: Load driver
                if (!JDBCManager.loadDriver(params[0])) {
                    JOptionPane
                            .showMessageDialog(dialog, "Fail to load JDBC "
                                    + "driver.", "Generating Data Schema",
                                    JOptionPane.ERROR_MESSAGE);
                    return;
                }
                Connection conn = null;
                try {
                    // DriverManager returns a registered driver that accepts this URL, or throws
                    // SQLException if none does, which lands in the catch below.
                    Driver driver = DriverManager.getDriver(params[1]);

                    // Step 2: Connect database
                    Properties p = new Properties();
                    p.put("user", params[2]);
                    p.put("password", params[3]);
                    // apply extra JDBC properties
                    try {
                        // Extra properties come from the data source's string form, split on
                        // commas into key/value pairs and added on top of user and password. A
                        // parse error is printed and the connection is made without them.
                        String strs[][] = StringUtil.convertValuePair(
                                params[8], ",");
                        for (int i = 0; i < strs.length; i++) {
                            p.put(strs[i][0], strs[i][1]);
                        }
                    } catch (Exception e) {
                        System.err.println("Unable to load additional "
                                + "properties: " + e);
                    }
                    conn = driver.connect(params[1], p);

                    // Step 3: Generate schema
                    Statement stmt = null;
                    ResultSet rs = null;
                    ResultSetMetaData rsmd = null;
                    boolean isCallableStatment = storedProcedureBox.isSelected();
                    // Any non-empty out type switches a callable statement to the out-parameter
                    // form.
                    boolean hasOutType = params[6].length() > 0 ? true : false;
                    if (isCallableStatment) {
                        // With an out type, output parameter 1 carries the result and input
                        // binding starts at index 2. For "{? = call f(?)}" the single input is
                        // bound at index 2. Without an out type, binding starts at 1 and the
                        // call's own result set is used.
                        CallableStatement cstmt = conn.prepareCall(params[4]);
                        stmt = (Statement) cstmt;
                        if (hasOutType) {
                            cstmt.registerOutParameter(1, JDBCDataProvider
                                    .resolveSqlType(params[6]));
                            JDBCDataProvider.bindParameters(cstmt,
                                    JDBCDataSource.parseParameterString(params[7]),
                                    2);
                            // One row is enough because only the metadata is read; a driver that
                            // rejects setMaxRows just has the error printed.
                            applyMaxRows(stmt, 1);
                            cstmt.execute();
                            // The out parameter must yield a ResultSet, or the cast throws and the
                            // error dialog reports it.
                            rs = (ResultSet) cstmt.getObject(1);
                        } else {
                            JDBCDataProvider.bindParameters(cstmt,
                                    JDBCDataSource.parseParameterString(params[7]),
                                    1);
                            applyMaxRows(stmt, 1);
                            rs = cstmt.executeQuery();
                        }
                    } else {
                        stmt = conn.createStatement();
                        applyMaxRows(stmt, 1);
                        rs = stmt.executeQuery(params[4]);
                    }
                    rsmd = rs.getMetaData();

                    // Existing details are cleared first, so the schema lists only the columns of
                    // this run.
                    schemaModel.removeAllDetails();
                    int count = rsmd.getColumnCount();
                    Hashtable duplicates = new Hashtable(count);
                    // JDBC column indexes start at 1. i is also stored as the default level, so
                    // the third column gets "3".
                    for (int i = 1; i <= count; i++) {
                        String schemaName = "";
                        // Drivers that cannot report a schema name throw or return empty; either
                        // way the bare column label is used.
                        try {
                            schemaName = rsmd.getSchemaName(i);
                        } catch (Exception e) {
                        }
                        // A schema name prefixes the label, e.g. schema "HR" and label "ID" give
                        // "HR.ID".
                        String columnName = schemaName.length() > 0 ? schemaName
                                + "." + rsmd.getColumnLabel(i)
                                : rsmd.getColumnLabel(i);
                        // Repeated names get a counter suffix. For columns A, A, A the first keeps
                        // "A" with count "0", the second becomes "A1" and the third "A2".
                        if (duplicates.containsKey(columnName)) {
                            int ii = Integer.parseInt(duplicates.get(columnName)
                                    .toString()) + 1;
                            duplicates.put(columnName, String.valueOf(ii));
                            columnName += ii;
                        } else {
                            duplicates.put(columnName, "0");
                        }

                        String jfreeType = "";
                        String jfreeFormat = "";
                        String jfreeDetailLevel = "int";
                        String jfreeDefaultLevel = String.valueOf(i);
                        String methodName = null;
                        String javaTypeName = null;

                        // Type codes missing from the tables fall back to getString and
                        // java.lang.String.
                        Integer sqlType = new Integer(rsmd.getColumnType(i));
                        methodName = (String) sqlTypeGetters.get(sqlType);
                        if (methodName == null) {
                            methodName = "getString";
                        }
                        javaTypeName = (String) sqlTypeNames.get(sqlType);
                        if (javaTypeName == null) {
                            javaTypeName = "java.lang.String";
                        }

                        schemaModel
                                .addDetail(columnName, methodName,
                                        jfreeDetailLevel, jfreeDefaultLevel,
                                        javaTypeName);
                    }
                    // Notifies tables showing the schema model that its rows changed.
                    schemaModel.fireTableDataChanged();

                    // On this path the result set, statement and connection are closed in that
                    // order.
                    rs.close();

                    // Step 4: Close JDBC Connection
                    stmt.close();
                    conn.close();
                    conn = null;
                } catch (Exception e) {
                    // On failure only the connection is closed here; then the error text is shown
                    // in a message box.
                    try {
                        if (conn != null) {
                            conn.close();
                            conn = null;
                        }
                    } catch (Exception e1) {
                        System.err.println("Exception: " + e1);
                        e1.printStackTrace(System.err);
                    }
                    JOptionPane.showMessageDialog(dialog, e.toString(),
                            "Generating Data Schema", JOptionPane.ERROR_MESSAGE);
                }
            }

            /**
             * Errors from setMaxRows are printed and ignored, so schema generation goes on.
             */
            private void applyMaxRows(Statement stmt, int maxRows) {
                try {
                    stmt.setMaxRows(maxRows);
                } catch (Exception e) {
                    System.err.println("Exception: " + e);
                }
            }
        }

        /**
         * Parses the stored parameter string into rows and builds a three-column table: an unnamed
         * narrow first column, a data type column and a value column.
         */
        private JSelectionTablePane buildParameterPane() {
            // get initial parameters
            inParameters = JDBCDataSource.parseParameterString(dataSource
                    .getInParameters());

            Vector columnName = new Vector();
            columnName.addElement(" ");
            columnName.addElement("Data type");
            columnName.addElement("Value");
            Vector column = new Vector();
            column.addElement("");
            column.addElement("");
            column.addElement("");
            DefaultTableModel model = new DefaultTableModel(inParameters,
                    columnName);
            JSelectionTablePane pane = new JSelectionTablePane(model, column);

            // set the combo box and cell editor
            JComboBox combo = new JComboBox(JDBCDataProvider.javaTypeNames);
            // A non-editable combo limits the data type to the names in
            // JDBCDataProvider.javaTypeNames.
            combo.setEditable(false);
            DefaultCellEditor ce = new DefaultCellEditor(combo);
            JTextField text = new JTextField();
            text.setForeground(Color.blue);
            DefaultCellEditor te = new DefaultCellEditor(text);
            // Editors are matched by column header, so these names must match the headers above.
            pane.setColumnEditors(new String[] {
                    "Data type",
                    "Value"
            }, new DefaultCellEditor[] {
                    ce,
                    te
            });

            // set the text cell renderer
            DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
            dtcr.setForeground(Color.blue);
            pane.setColumnRenderers(new String[] {
                "Value"
            }, new DefaultTableCellRenderer[] {
                dtcr
            });

            pane.setButtonPaneLayout("East", false);
            // The unnamed first column is capped at 10 pixels wide.
            pane.setColumnMaxWidths(new String[] {
                " "
            }, new int[] {
                10
            });

            return pane;
        }
    }

    /*************************************************************************
     * Page for users to maintain the final data schema used by this data
     * source. It may be generated automatically through QueryPage
     */
    final class SchemaPage extends JPanel implements IDataSourceWizardPage {
        private JDBCDataSource dataSource;

        private DetailPanel schemaPanel;

        private DetailTableModel dataSchema;

        public SchemaPage(JDBCDataSource ds) {
            this.dataSource = ds;
            // The model comes from the data source's getDataSchema(), the same getter whose result
            // the Validate button hands to SchemaGenerator.
            dataSchema = dataSource.getDataSchema();
            buildLayout();
        }

        /**
         * @see IDataSourceWizardPage#init()
         */
        public void init() {
        }

        /**
         * @see IDataSourceWizardPage#activate()
         */
        public void activate() {
        }

        /**
         * @see IDataSourceWizardPage#deactivate()
         */
        public void deactivate() {
        }

        /**
         * @see IDataSourceWizardPage#end()
         */
        public void end() {
        }

        /**
         * @see IDataSourceWizardPage#updateContent()
         */
        public void updateContent() {
        }

        /**
         * @see IDataSourceWizardPage#refresh()
         */
        public void refresh() {
            // Redraws the panel, so details added by SchemaGenerator become visible.
            schemaPanel.refresh();
        }

        private void buildLayout() {
            setPreferredSize(IDataSourceConstant.PAGE_SIZE);
            setLayout(new BorderLayout());
            schemaPanel = new DetailPanel(dataSchema);
            add(schemaPanel, BorderLayout.CENTER);
        }
    }

    /*************************************************************************
     * Handle events raised when buttons in the dialog is clicked. 1. OK
     * button: make sure all the field value is legible 2. Cancel button
     */
    final class DialogButtonListener implements ActionListener {
        /**
         * OK flushes all three pages into dataSource, then rejects an empty name or a changed name
         * that DataSourceManager already knows; in both cases the dialog stays open. Only after
         * both checks is confirmed set and the dialog closed. Cancel sets confirmed false and
         * closes without calling updateContent; other commands are ignored.
         */
        public void actionPerformed(ActionEvent evt) {
            String cmd = evt.getActionCommand();
            if (cmd.equals("OK")) {
                // flush the modified values from the GUI to the data source
                detailsPage.updateContent();
                queryPage.updateContent();
                schemaPage.updateContent();

                // Names were trimmed by updateContent, so blank input fails here.
                if (dataSource.getName().trim().length() == 0) {
                    JOptionPane.showMessageDialog(dialog,
                            "Datasource name does not accept a zero length "
                                    + "string, please key in a unique name.",
                            "JDBC Data Source", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // For a new data source originalName is empty, so any non-empty name is looked up;
                // editing "Sales" and keeping "Sales" skips the lookup.
                if (!originalName.equals(dataSource.getName())
                        && DataSourceManager.current().userDSNNameExist(
                                dataSource.getName())) {
                    JOptionPane.showMessageDialog(dialog,
                            "Datasource name already exist, please key in a "
                                    + "unique name.", "JDBC Data Source",
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                confirmed = true;
                dialog.setVisible(false);
                dialog.dispose();
            } else if (cmd.equals("Cancel")) {
                confirmed = false;
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }
}
