/*
 * Edits an XML data source's name, description, encoding and location in a Swing wizard page. The
 * constructor builds every widget before it stores the data source. init copies the data source's
 * values into the widgets, and end, which deactivate also calls, writes the edits back. The
 * encoding combo holds DOM elements from XmlUtils.getEncodingList, shows them as "key (value)" and
 * saves only the key attribute. The Open File button puts the chosen file's absolute path into the
 * location area.
 */
package com.alvator.report.datasource.xml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;

import com.alvator.report.util.XmlUtils;

import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.GridBagPanel;

final class XMLDataSourceEditPage extends JPanel implements IDataSourceWizardPage
{
	JTextField nameField;
	JTextField descriptionField;
	JTextField typeField;

	JComboBox encodingCombo;
	JButton openButton;

	JTextArea locationArea;

	/**
	 * Stored after buildUI has run; init and end both dereference it, so neither may run before
	 * the constructor has finished.
	 */
	XMLDataSource dataSource;


	public XMLDataSourceEditPage(XMLDataSource ds)
	{
		buildUI();
		dataSource = ds;
	}


	public void init() 
	{
		nameField.setText(dataSource.getName());
		descriptionField.setText(dataSource.getDescription());
		typeField.setText(dataSource.getType());

		locationArea.setText(dataSource.getLocationName());
		// The location comes from the data source, unlike a value the user typed, and is drawn in
		// blue.
		locationArea.setForeground(Color.blue);

		// XmlUtils.getEncodingItem maps the stored encoding key to the matching list element, so
		// the combo selects an item from its own model.
		encodingCombo.setSelectedItem(XmlUtils.getEncodingItem(dataSource.getEncoding()));
	}


	public void activate() 
	{
	}


	public void deactivate()
	{
		// Leaving the page commits the edits, so the next page sees the current values without an
		// explicit save.
		end();
	}


	public void end() 
	{
		dataSource.setName(nameField.getText());
		dataSource.setDescription(descriptionField.getText());
		// The type field is never written back; it is a disabled, display-only copy of the data
		// source's type.
		dataSource.setLocationName(locationArea.getText());
		// An encoding must be selected: the item is cast to an Element, and only its key attribute
		// is saved, not the displayed text.
		dataSource.setEncoding(((Element)encodingCombo.getSelectedItem()).getAttribute("key"));
	}


	public void updateContent()
	{
	}


	public void refresh()
	{
	}


	private void buildUI()
	{
		this.setPreferredSize(IDataSourceConstant.PAGE_SIZE);
		this.setLayout(new BorderLayout());

		nameField = new JTextField(30);
		descriptionField = new JTextField(30);

		typeField = new JTextField(30);
		// Disabled and greyed, so the user can see the type but cannot edit it.
		typeField.setEnabled(false);
		typeField.setBackground(Color.lightGray);

		encodingCombo = new JComboBox(new DefaultComboBoxModel(XmlUtils.getEncodingList()));
		encodingCombo.setRenderer(new EncodingCellRenderer());

		GridBagPanel gp1;
		gp1 = new GridBagPanel();

		gp1.setConstraintParm(1,100,10);
		gp1.add(new JLabel("Datasource Name:"), 0, 0, 1, 1);
		// Labels sit in grid column 0 and each input spans columns 1 to 4, one grid row per
		// property.
		gp1.add(nameField, 1, 0, 4, 1);
		gp1.add(new JLabel("Description:"), 0, 1, 1, 1);
		gp1.add(descriptionField, 1, 1, 4, 1);
		gp1.add(new JLabel("Datasource Type:"), 0, 2, 1, 1);
		gp1.add(typeField, 1, 2, 4, 1);

		gp1.add(new JLabel("Encoding Type:"), 0, 3, 1, 1);
		gp1.add(encodingCombo, 1, 3, 4, 1);

		gp1.add(new JLabel("Location:"), 0, 4, 1, 1);

		openButton = new JButton("Open File");
		openButton.addActionListener(new FileOpenListener());
		// Row 4 holds only the label and the button; the location text area itself goes in the
		// Center region below the grid.
		gp1.add(openButton, 3, 4, 1, 1);

		locationArea = new JTextArea();
		locationArea.setLineWrap(true);

		add("North", gp1);
		add("Center", new JScrollPane(locationArea));
	}


	final class EncodingCellRenderer extends JLabel implements ListCellRenderer
	{
		public EncodingCellRenderer()
		{
			// A JLabel is not opaque by default, so without this the selection background colours
			// would not be painted.
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus)
		{

			if(isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setFont(list.getFont());

			// The same label is reused for every cell, so a null value keeps whatever text the
			// previous cell set.
			if(value != null) {
				Element encoding = (Element) value;
				// For an element with key "a" and value "b", the cell reads "a (b)".
				setText(encoding.getAttribute("key")+" ("+encoding.getAttribute("value")+")");
			}

			return this;
		}
	}


    /**
     * A single instance is attached to the button, so the remembered directory persists across
     * clicks.
     */
    final class FileOpenListener implements ActionListener
    {
		File currentDirectory;

		FileOpenListener()
		{
			// The first dialog opens in the process's working directory.
			currentDirectory = new File("."+System.getProperty("file.separator"));
		}


        public void actionPerformed(ActionEvent e)
		{
            JFileChooser filechooser = new JFileChooser(
				currentDirectory);

            int r = filechooser.showOpenDialog(XMLDataSourceEditPage.this);
            if (r == JFileChooser.APPROVE_OPTION) {
				// The directory is remembered only when the user approves a file; after a cancel
				// the next dialog opens where the last approved one did.
				currentDirectory = filechooser.getCurrentDirectory();
                File f = filechooser.getSelectedFile();
				locationArea.setText(f.getAbsolutePath());
            }
        }
    }
}
