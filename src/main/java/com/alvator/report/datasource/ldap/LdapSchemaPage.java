/*
 * A wizard page where the user picks LDAP object classes and builds the list of attributes that
 * become report fields. At construction loadOC reads an oc.xml schema, copying it from the
 * classpath to a user file on first use. It indexes each objectclass element by its name attribute
 * and collects the names for the combo editor. Object class rows and attribute rows are Vectors
 * that back the two table models directly; each row holds a marker and a value, and only the value
 * in column 1 is read. The ">" button expands the listed classes into attribute rows, optionally
 * without duplicates, and "Generate Fields" rebuilds the data source's detail schema from those
 * rows. init loads saved classes and attributes, and end stores both lists.
 */
package com.alvator.report.datasource.ldap;

import com.alvator.report.ui.JSelectionTablePane;
import com.alvator.xml.XmlUtil;
import com.sun.xml.parser.Resolver;
import com.sun.xml.tree.XmlDocumentBuilder;

import elixir.util.FileUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserFactory;

import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;

public final class LdapSchemaPage
	extends JPanel implements IDataSourceWizardPage
{

    private JButton addButton = new JButton(">");
    private JButton generateButton = new JButton("Generate Fields");
    private JCheckBox uniqueCheckBox;
    /**
     * Filled by loadOC and handed to the combo cell editor, so it must be populated before
     * ObjectClassPanel is built.
     */
    private Vector objectClassNames = new Vector();
    /**
     * Both row vectors are the data vectors of their DefaultTableModels, so adding or removing
     * elements changes what the tables hold.
     */
    private Vector objectClassRows;
    private Vector attributeRows;
    private ObjectClassTableModel objectClassModel;
    private FieldsTableModel fieldsModel;
    /**
     * Maps a class name to its objectclass node. A repeated name keeps the last node, while
     * objectClassNames lists it twice.
     */
    private Hashtable objectClassNodes = new Hashtable();
    private Document schemaDocument;
    private LDAPDataSource dataSource;
    private DetailTableModel dataSchema;
    /**
     * Assigned by FieldsPanel. The local variable of the same name in buildLayout is a different
     * component and shadows this field.
     */
    JSelectionTablePane fieldsPane;

    public LdapSchemaPage(LDAPDataSource dataSource)
    {
	buildLayout();
	this.dataSource = dataSource;
    }

    public void init()
    {
	// Each row vector starts with one blank row from its panel. That row is removed only when
	// saved values exist, so a new data source keeps an empty row to edit.
	if (dataSource.getObjectClasses().length > 0)
	    objectClassRows.removeAllElements();
	if (dataSource.getAttributes().length > 0)
	    attributeRows.removeAllElements();
	addRows(objectClassRows, dataSource.getObjectClasses());
	addRows(attributeRows, dataSource.getAttributes());
    }

    public void activate() {}

    public void deactivate() {}

    public void end()
    {
	saveObjectClasses();
	saveAttributes();
    }

    public void updateContent() {}

    public void refresh() {}

    private void buildLayout()
    {
	// Must run first: ObjectClassPanel builds its combo from objectClassNames.
	loadOC();
	setPreferredSize(IDataSourceConstant.PAGE_SIZE);
	setLayout(new BorderLayout());
	JComponent ocPane = new ObjectClassPanel();
	JComponent fieldsPane = new FieldsPanel();
	// One third of the page width plus 20, so a 600-pixel-wide page gives a 220-pixel class list.
	ocPane.setPreferredSize(
		new Dimension( IDataSourceConstant.PAGE_SIZE.width / 3 + 20,
			       IDataSourceConstant.PAGE_SIZE.height / 3));
	add("West", ocPane);
	add("Center", fieldsPane);
    }

    public void loadOC()
    {
	String ocFileName =
	    sg.com.telmezo.reportwriter.FileLocator.findUserFile("oc.xml");
	File ocFile = new File(ocFileName);
	boolean useResource = false;

	// Copy the bundled object class definitions to the user file on first use
	if (ocFile.exists() == false) {
	    try {
		InputStream ocInputStream = ClassLoader.getSystemResourceAsStream("com/alvator/report/datasource/ldap/oc.xml");

		// When the bundled resource is absent nothing is copied. Opening the file below then fails
		// and the code falls back to the resource again.
		if (ocInputStream != null) {
		    FileOutputStream ocOutputStream =
			new FileOutputStream(ocFile);

		    FileUtil.copyStream(ocInputStream, ocOutputStream);
		    ocInputStream.close();
		    ocOutputStream.close();
		}
	    } catch (IOException ioe) {
		System.err.println(ioe);
		// After a failed copy the definitions are read straight from the classpath instead of the
		// user file.
		ocFileName = "com/alvator/report/datasource/ldap/oc.xml";
		useResource = true;
	    }
	}

	InputStream ocInputStream = null;

	// The stream comes from one of three sources: the resource after a failed copy, the user file,
	// or the resource when the file cannot be opened.
	if (useResource) {
	    ocInputStream = ClassLoader.getSystemResourceAsStream(ocFileName);
	} else {
	    try {
		ocInputStream = new FileInputStream(ocFile);
	    } catch (Exception e) {
		System.err.println("Exception: " + e);
		ocInputStream = ClassLoader.getSystemResourceAsStream("com/alvator/report/datasource/ldap/oc.xml");
	    }
	}

	InputSource ocXml = new InputSource(ocInputStream);
	Parser parser = null;

	try {
	    parser = ParserFactory.makeParser(
		    "com.sun.xml.parser.ValidatingParser");
	} catch (Exception e) {
	    System.err.println("Exception: " + e);
	}
	XmlDocumentBuilder documentBuilder = new XmlDocumentBuilder();

	try {
	    parser.setEntityResolver(new Resolver());
	    documentBuilder.setDisableNamespaces(true);
	    documentBuilder.setParser(parser);
	    parser.parse(ocXml);
	} catch (Exception e) {
	}
	schemaDocument = documentBuilder.getDocument();
	Node[] objectClassNodeArray =
	    XmlUtil.filter(schemaDocument.getDocumentElement(),
			   "ldapobjectclasses|objectclass");

	for (int index = 0; index < objectClassNodeArray.length; index++) {
	    // Every objectclass element needs a name attribute; without one getNamedItem returns null
	    // and this line throws.
	    String name =
		objectClassNodeArray[index].getAttributes().getNamedItem(
		    "name").getNodeValue();

	    objectClassNodes.put(name, objectClassNodeArray[index]);
	    objectClassNames.addElement(name);
	}
    }

    /**
     * Returns the text of the first child of each attribute element, in document order; an
     * attribute element with no child would make item(0) null.
     */
    public Vector getAttributeName(Node oc)
    {
	Node attributeNodes[] = XmlUtil.filter(oc, "attribute");
	Vector attrLabel = new Vector();

	for (int i = 0; i < attributeNodes.length; i++) {
	    attrLabel.addElement((attributeNodes[i]
		    .getChildNodes()).item(0).getNodeValue());
	}
	return attrLabel;

    }

    /**
     * Reads column 1 of every row, trimmed, and ignores the marker column. A blank placeholder row
     * becomes an empty string.
     */
    private String[] extractValues(Vector rows)
    {
	int rowCount = rows.size();
	String[] attributeArray = new String[rowCount];

	for (int i = 0; i < rowCount; i++) {
	    Vector row = (Vector) rows.elementAt(i);

	    attributeArray[i] = ((String) row.elementAt(1)).trim();
	}
	return attributeArray;
    }

    /**
     * Appends rows in the marker-plus-value shape the tables use, without clearing what is already
     * there.
     */
    private void addRows(Vector appendRows, String[] rows)
    {
	int rowCount = rows.length;

	for (int i = 0; i < rowCount; i++) {
	    Vector row = new Vector();

	    row.addElement(" ");
	    row.addElement(rows[i]);
	    appendRows.addElement(row);
	}
    }

    /**
     * With Unique checked, one seenHash is shared across all classes in a click. So if two classes
     * both list cn, only one cn row is added. Unchecked, every listed attribute is appended.
     */
    private void addNodeAttributes(Node node, Hashtable seenHash)
    {
	Vector attributes = getAttributeName(node);
	int attrCount = attributes.size();

	for (int i = 0; i < attrCount; i++) {
	    Vector attributeRow = new Vector();
	    Object nextNode = attributes.elementAt(i);

	    attributeRow.addElement(" ");
	    attributeRow.addElement(nextNode);
	    if (uniqueCheckBox.isSelected()) {
		Object previousNode = seenHash.get( nextNode);

		if (null == previousNode) {
		    seenHash.put(nextNode,nextNode);
		    attributeRows.addElement(attributeRow);
		}
	    } else
		attributeRows.addElement(attributeRow);
	}
	// The rows were appended straight into the backing vector, so the table must be told its data
	// changed.
	fieldsModel.fireTableDataChanged();
    }

    private void saveObjectClasses()
    {
	String[] ocArray = extractValues(objectClassRows);

	dataSource.setObjectClasses(ocArray);
    }

    private void saveAttributes()
    {
	String[] attrArray = extractValues(attributeRows);

	dataSource.setAttributes(attrArray);
    }



    /**
     * Column 0 holds only the marker and is locked; other cells defer to DefaultTableModel, which
     * allows editing.
     */
    final class ObjectClassTableModel
	 extends DefaultTableModel
    {
	public ObjectClassTableModel(Vector rowParm, Vector nameParm)
	{
	    super(rowParm, nameParm);
	}

	public boolean isCellEditable(int row, int col)
	{
	    if (col == 0) return false;
	    return super.isCellEditable(row, col);
	}
    }

    /**
     * Same rule as the object class model: the marker column is read-only.
     */
    final class FieldsTableModel
	 extends DefaultTableModel
    {
	public FieldsTableModel(
		Vector rowParm, Vector nameParm)
	{
	    super(rowParm, nameParm);
	}

	public boolean isCellEditable(int row, int col)
	{

	    if (col == 0) return false;
	    return super.isCellEditable(row, col);
	}
    }



    final class ObjectClassPanel
	 extends JPanel
    {

	public ObjectClassPanel()
	{
	    setLayout(new BorderLayout());
	    Vector columnNames = new Vector();

	    columnNames.addElement("");
	    columnNames.addElement("");

	    Vector ocHeader = new Vector();

	    ocHeader.addElement(" ");
	    ocHeader.addElement("  Object classes  ");
	    objectClassRows = new Vector();
	    // A clone gives the blank starting row its own vector, so editing it leaves columnNames
	    // untouched.
	    objectClassRows.addElement(columnNames.clone());
	    objectClassModel = new ObjectClassTableModel(objectClassRows,
		    ocHeader);

	    JSelectionTablePane ocPane = new JSelectionTablePane(objectClassModel,
		    columnNames);

	    String[] ocNameArr = new String[2];

	    ocNameArr[0] = " ";
	    // These names repeat the ocHeader strings exactly, spaces included.
	    ocNameArr[1] = "  Object classes  ";
	    int[] ocWidthArr = new int[2];

	    ocWidthArr[0] = 10;
	    ocWidthArr[1] = IDataSourceConstant.PAGE_SIZE.width / 3 + 50;
	    ocPane.setColumnMaxWidths(ocNameArr, ocWidthArr);
	    JComboBox comboEditor = new JComboBox(objectClassNames);

	    // Editable, so a class not in oc.xml can be typed. It is saved, but GenerateFieldsListener
	    // finds no node for it and adds no attributes.
	    comboEditor.setEditable(true);
	    DefaultCellEditor cellEditor = new DefaultCellEditor(comboEditor);
	    String[] comboColumnArr = new String[1];

	    comboColumnArr[0] = "  Object classes  ";
	    DefaultCellEditor[] editorArr = new DefaultCellEditor[1];

	    editorArr[0] = cellEditor;
	    ocPane.setColumnEditors(comboColumnArr, editorArr);
	    ocPane.setButtonPaneLayout("South", true);
	    add("Center", ocPane);

	    JPanel buttonPanel = new JPanel();

	    buttonPanel.setLayout(new GridLayout(2,
						 1));
	    add("East", buttonPanel);
	    buttonPanel.add(addButton);
	    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
	    uniqueCheckBox = new JCheckBox("Unique", true);
	    buttonPanel.add(uniqueCheckBox);
	    uniqueCheckBox.setVerticalTextPosition(SwingConstants.TOP);
	    uniqueCheckBox.setHorizontalTextPosition(SwingConstants.CENTER);
	}
    }

    final class FieldsPanel
	 extends JPanel
    {

	public FieldsPanel()
	{
	    setLayout(new BorderLayout());
	    Vector columnNames = new Vector();

	    columnNames.addElement("");
	    columnNames.addElement("");

	    Vector fieldsHeader = new Vector();

	    fieldsHeader.addElement(" ");
	    fieldsHeader.addElement("  Report Data Fields        ");
	    attributeRows = new Vector();
	    attributeRows.addElement(columnNames.clone());
	    fieldsModel = new FieldsTableModel(attributeRows, fieldsHeader);
	    fieldsPane = new JSelectionTablePane(fieldsModel, columnNames);
	    fieldsPane.setButtonPaneLayout("East", true);
	    // The ">" button sits in ObjectClassPanel, but its listener is attached here, after
	    // attributeRows and fieldsModel exist, because the listener appends to them.
	    addButton.addActionListener(new GenerateFieldsListener());
	    String[] attrNameArr = new String[1];

	    attrNameArr[0] = " ";
	    int[] attrWidthArr = new int[1];

	    attrWidthArr[0] = 10;
	    fieldsPane.setColumnMaxWidths(attrNameArr, attrWidthArr);
	    add("Center", fieldsPane);
	    JPanel buttonPanel = new JPanel();

	    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    buttonPanel.add(generateButton);
	    generateButton.addActionListener(new GenerateButtonListener());
	    add("South", buttonPanel);
	}
    }

    final class GenerateFieldsListener
	 implements ActionListener
    {
	Hashtable seenAttributes = new Hashtable();

	public void actionPerformed(ActionEvent event)
	{
	    fieldsPane.clearTableModel();
	    // Clearing per click makes uniqueness apply only within one expansion. The listed classes
	    // are also stored on the data source right away.
	    seenAttributes.clear();
	    String[] ocArray = extractValues(objectClassRows);

	    dataSource.setObjectClasses(ocArray);
	    int ocCount = ocArray.length;

	    for (int i = 0; i < ocCount; i++) {
		Object node = objectClassNodes.get(ocArray[i]);

		if (node != null) {
		    addNodeAttributes((Node) node, seenAttributes);
		}
	    }
	}
    }

    final class GenerateButtonListener
	 implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    // run is called directly on the event thread, not started on a separate thread.
	    FieldGenerator fieldGenerator = new FieldGenerator();

	    fieldGenerator.run();
	}
    }

    final class FieldGenerator
	 implements Runnable, IDataSourceConstant
    {
	public FieldGenerator()
	{
	    // Fetches the data source's schema into the outer dataSchema field, which run then
	    // rebuilds.
	    dataSchema = dataSource.getDataSchema();
	}

	public void run()
	{
	    // The schema is rebuilt from scratch, and saveAttributes runs first so getAttributes
	    // reflects the table as edited.
	    dataSchema.removeAllDetails();
	    saveAttributes();
	    String attributes[] = dataSource.getAttributes();
	    int pos = 0;
	    Hashtable attrList = new Hashtable();
	    Object attrPos;
	    String attrName;

	    // Iterates until the index runs past the end of the array; duplicate names get a numeric suffix
	    try {
		for (; ; ) {
		    // For attributes cn, mail, cn, cn this gives cn and mail at count 0, then cn1 and cn2
		    // as the count rises to 1 and 2. The positions are 0 to 3.
		    attrName = attributes[pos];
		    attrPos = attrList.get(attrName);
		    if (attrPos == null)
			attrList.put(attrName, new Integer(0));
		    else {
			Integer previousPos = (Integer) attrPos, nextPos;
			int nextInt;

			nextInt = previousPos.intValue() + 1;
			nextPos = new Integer(nextInt);
			attrList.put(attrName, nextPos);
			attrName = new String(attrName + nextInt);
		    }
		    // Each detail records the attribute's array position as the int argument text, so the
		    // field reads item pos as a String.
		    dataSchema.addDetail(attrName,
					   "getItemAt",
					   "int",
					   String.valueOf(pos),
					   "java.lang.String");
		    pos++;
		}
	    } catch (ArrayIndexOutOfBoundsException exception) {

	    } catch (Exception exception) {
		System.err.println("Array Exception: " + exception);
		exception.printStackTrace(System.err);
	    }
	    // Fired once after all details are added, so the schema table redraws with the full list.
	    dataSchema.fireTableDataChanged();
	}
    }
}
