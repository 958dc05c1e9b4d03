/*
 * Runs a three-page wizard dialog that creates or edits a delimited, fixed-width or row-based text
 * data source and its field schema. editDataSource and newDataSource store the target in
 * dataSource, then buildDialog builds the general, preview and type pages over that same object
 * and shows the dialog. The caller gets the result from confirmed, which only the OK path sets to
 * true. The general page copies its widgets into the data source in updateContent and, on
 * Generate, parses the file to rebuild the schema's detail rows. The preview page shows that
 * schema, and the type page edits each row's return type, accessor and date parameter. OK first
 * pulls the widget values in, then checks the name before closing.
 */
package sg.com.telmezo.reportwriter.datasource.text;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.w3c.dom.Element;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.DetailPanel;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.GridBagPanel;
import sg.com.telmezo.reportwriter.ui.ParameterPrompt;
import sg.com.telmezo.reportwriter.wizard.WizardDialog;
import sg.com.telmezo.reportwriter.xml.IModel;

public class TextDataSourceWizard implements IDataSourceWizard
{
	/**
	 * Shared target of all three pages; replaced on each editDataSource or newDataSource call
	 * before the pages are built.
	 */
	private TextDataSource dataSource;
	/**
	 * Result flag read by the public entry points once buildDialog returns; set true only after OK
	 * passes both name checks, and set false on Cancel.
	 */
	private boolean confirmed = false;
	private WizardDialog dialog;
	private IDataSourceWizardPage generalPage, previewPage, typePage;
	/**
	 * Name the data source had when editing began, so OK can skip the duplicate check when the
	 * name is unchanged; starts as the empty string and only editDataSource sets it.
	 */
	private String originalName = "";
	/**
	 * Card names for the general page's CardPanel; delimiterCard and fixedWidthCard are also the
	 * titles of their bordered panels, and blankCard names the empty card shown for the Row
	 * format.
	 */
	static String delimiterCard = "Delimiter";
	static String fixedWidthCard = "Fixwidth";
	static String blankCard = " ";

	/**
	 * Edits the passed object in place, since the pages write to it directly. Generate also calls
	 * updateContent, so values copied in by Generate stay on the object even if the dialog is then
	 * cancelled. Passing anything other than a TextDataSource fails at the cast.
	 */
	public boolean editDataSource(IDataSourceInfor infor)
	{
		dataSource = (TextDataSource) infor;
		originalName = dataSource.getName();
		buildDialog();
		return confirmed;
	}

	/**
	 * Builds a fresh TextDataSource and returns it only when OK was confirmed; on Cancel the
	 * instance is dropped and null is returned.
	 */
	public IDataSourceInfor newDataSource()
	{
		dataSource =  new TextDataSource();
		buildDialog();
		if (confirmed)
			return dataSource;
		else
			return null;
	}

	/**
	 * Pages are created before the dialog so each is bound to the current dataSource, and they are
	 * added in the order general, preview, type. The dialog is sized, packed, centred on the owner
	 * frame and shown last; the callers read confirmed only after setVisible returns.
	 */
	private void buildDialog()
	{
		generalPage = new GeneralPage(dataSource);
		previewPage = new PreviewPage(dataSource);
		typePage = new TypePage(dataSource);
		Frame owner = sg.com.telmezo.reportwriter.ui.WindowOwner.current().getFrame();
		dialog = new WizardDialog(owner, "Text Datasource Wizard", new DialogButtonListener());
		dialog.addPage((JPanel) generalPage);
		dialog.addPage((JPanel) previewPage);
		dialog.addPage((JPanel) typePage);
		dialog.setSize(400, 350);
		dialog.pack();
		sg.com.telmezo.reportwriter.ui.WindowOwner.current().centerDialog(dialog);
		dialog.setVisible(true);
	}

	/**
	 * Handles the dialog buttons by action command: OK validates and closes with confirmed set,
	 * Cancel closes with confirmed cleared, and any other command is ignored.
	 */
	final class DialogButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			String buttonName = ae.getActionCommand();
			if (buttonName.equals("OK"))
			{
				// Both pages must push their widget values first so the name checks below see what
				// the user typed.
				generalPage.updateContent();
				previewPage.updateContent();
				Frame frm = sg.com.telmezo.reportwriter.ui.WindowOwner.current().getFrame();
				// A blank or whitespace-only name, such as three spaces, is rejected and the
				// dialog stays open for correction.
				if (dataSource.getName().trim().length() == 0)
				{
					JOptionPane.showMessageDialog(dialog, "Datasource name does not accept a zero length string, please key in a unique name.", "Text Data Source", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				else if (!originalName.equals(dataSource.getName())
					&& DataSourceManager.current().userDSNNameExist(dataSource.getName()))
				{
					// Reached when the name differs from originalName and the manager already
					// holds it. For example, renaming Sales to an existing Orders is refused,
					// while keeping Sales unchanged skips the lookup.
					JOptionPane.showMessageDialog(dialog, "Datasource name already exist, please key in a unique name.", "Text Data Source", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Only reached when both checks pass.
				confirmed = true;
				dialog.setVisible(false);
				dialog.dispose();
			}
			else if (buttonName.equals("Cancel"))
			{
				confirmed = false;
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}

	public static void main(String[] args)
	{

	}

	/**
	 * Maps a return-type name chosen on the type page to the accessor method name stored in the
	 * schema, e.g. double gives getDoubleAt and java.util.Date gives getDateAt; java.lang.String
	 * and any name not listed give getItemAt.
	 */
	private static String accessorForType(String s)
	{
		String accessType = "getItemAt";
		if (s.equals("int"))
			accessType = "getIntAt";
		else if (s.equals("double"))
			accessType = "getDoubleAt";
		else if (s.equals("byte"))
			accessType = "getByteAt";
		else if (s.equals("float"))
			accessType = "getFloatAt";
		else if (s.equals("short"))
			accessType = "getShortAt";
		else if (s.equals("long"))
			accessType = "getLongAt";
		else if (s.equals("java.util.Date"))
			accessType = "getDateAt";
		else if (s.equals("java.lang.String"))
			accessType = "getItemAt";
		return accessType;
	}
	/**
	 * First page of the wizard: name, encoding, file, format and delimiter options, a plain-text
	 * preview of the file's first lines, and the Generate button that rebuilds the schema.
	 */
	final class GeneralPage extends JPanel implements IDataSourceWizardPage, IDataSourceConstant
	{
		private JComboBox qualifierBox, encodingBox;
		private JTextField nameField, descriptionField, typeField, fileNameField;
		private ButtonGroup formatGroup, delimiterGroup;
		private JCheckBox fieldNameCheck;
		private JTextField delimiterField;
		private TextDataSource dataSource;
		private JTextArea previewArea;
		private JScrollPane previewScroll;
		private JButton openButton;
		private JRadioButton delimitedRadio, fixedWidthRadio, rowRadio;
		private JRadioButton tabRadio, semicolonRadio, commaRadio, spaceRadio, otherRadio;
		/**
		 * Comma-separated character offsets for fixed-width columns, either typed directly or
		 * built up by clicks on the preview.
		 */
		private JTextField columnBreakField = new JTextField();
		/**
		 * Holds the Delimiter, Fixwidth and blank option cards; one is shown at a time, chosen by
		 * the selected format.
		 */
		private CardPanel cardPanel = new CardPanel();

		/*------ Constructor ------*/
		public GeneralPage(TextDataSource dSource)
		{
			dataSource	= dSource;
			buildLayout();
		}

		public void init(){}

		public void activate(){}

		public void deactivate(){}

		public void end(){}

		/**
		 * Copies the widgets into the data source. The format and delimiter groups always have a
		 * selection because buildLayout selects one button in each. The encoding saved is the key
		 * attribute of the selected encoding element, not its displayed text.
		 */
		public void updateContent()
		{
			dataSource.setTextQualifier((String) qualifierBox.getSelectedItem());
			dataSource.setName(nameField.getText());
			dataSource.setDescription(descriptionField.getText());
			dataSource.setFileName(fileNameField.getText());
			dataSource.setFormat(formatGroup.getSelection().getActionCommand());
			dataSource.setIsFieldName(fieldNameCheck.isSelected() ? "true" : "false");
			dataSource.setDelimiterType(delimiterGroup.getSelection().getActionCommand());
			dataSource.setEncoding(((Element) encodingBox.getSelectedItem()).getAttribute("key"));
			// The typed delimiter is stored only for Other; for the named delimiter types the
			// delimiter is not written.
			if (dataSource.getDelimiterType().equals("Other"))
				dataSource.setDelimiter(delimiterField.getText());
			// Column breaks are written only in Fixed Width format, so with any other format the
			// last saved breaks stay on the data source.
			if (dataSource.getFormat().equals("Fixed Width"))
				dataSource.setColumnBreak(columnBreakField.getText());
		}

		public void refresh()
		{
		}

		/**
		 * Creates the widgets, lays them out on a five-column grid and wires the listeners, then
		 * loads the data source's current values. The loading comes after all three cards are
		 * added so that flipTo can find the card it names.
		 */
		private void buildLayout()
		{
			setPreferredSize(PREFERRED_SIZE);
			setLayout(new BorderLayout());
			GridBagPanel mainPanel;

			nameField = new JTextField(30);
			descriptionField = new JTextField(30);
      typeField = new JTextField(30);
      typeField.setEnabled(false);
      typeField.setBackground(Color.lightGray);
			fileNameField = new JTextField(30);
			fileNameField.setForeground(Color.blue);
			delimitedRadio = new JRadioButton("Delimited");
			delimitedRadio.setActionCommand("Delimited");
			fixedWidthRadio = new JRadioButton("Fixed Width");
			fixedWidthRadio.setActionCommand("Fixed Width");
			rowRadio = new JRadioButton("Row");
			rowRadio.setActionCommand("Row");
			formatGroup = new ButtonGroup();
			formatGroup.add(delimitedRadio);
			formatGroup.add(fixedWidthRadio);
			formatGroup.add(rowRadio);
			fieldNameCheck = new JCheckBox("First row is field name");
			String[] qualifiers = {"none", "\"", "'"};
			qualifierBox = new JComboBox(qualifiers);
			// A qualifier not among the three choices cannot be selected in this non-editable box,
			// so it stays on its first item.
			qualifierBox.setSelectedItem(dataSource.getTextQualifier());
			encodingBox = new JComboBox(new DefaultComboBoxModel(TextDataSource.getEncodingList()));
			encodingBox.setRenderer(new EncodingCellRenderer());
			// The data source keeps only the encoding key, so the matching list element is fetched
			// through getEncodingItem before selecting it.
			encodingBox.setSelectedItem(TextDataSource.getEncodingItem(dataSource.getEncoding()));
			tabRadio = new JRadioButton("Tab");
			tabRadio.setActionCommand("Tab");
			semicolonRadio = new JRadioButton("Semicolon");
			semicolonRadio.setActionCommand("Semicolon");
			commaRadio = new JRadioButton("Comma");
			commaRadio.setActionCommand("Comma");
			spaceRadio = new JRadioButton("Space");
			spaceRadio.setActionCommand("Space");
			otherRadio = new JRadioButton("Other");
			otherRadio.setActionCommand("Other");
			delimiterGroup = new ButtonGroup();
			delimiterGroup.add(tabRadio);
			delimiterGroup.add(semicolonRadio);
			delimiterGroup.add(commaRadio);
			delimiterGroup.add(spaceRadio);
			delimiterGroup.add(otherRadio);
			delimiterField = new JTextField(3);

			// Grid row counter; each ++paramRow starts the next line of labels and fields.
			int paramRow = 0;
			/*------ Create the Grid Bag panel to store all the label and text field ------*/
			mainPanel = new GridBagPanel();
			mainPanel.setConstraintParm(1, 100, 10);
			mainPanel.add(new JLabel("Datasource Name: "), 0, paramRow, 1, 1);
			mainPanel.add(nameField, 1, paramRow, 4, 1);
			mainPanel.add(new JLabel("Description: "), 0, ++paramRow, 1, 1);
			mainPanel.add(descriptionField, 1, paramRow, 4, 1);
			mainPanel.add(new JLabel("Datasource Type: "), 0, ++paramRow, 1, 1);
			mainPanel.add(typeField, 1, paramRow, 4, 1);
			mainPanel.add(new JLabel("Encoding: "), 0, ++paramRow, 1, 1);
			mainPanel.add(encodingBox, 1, paramRow, 4, 1);
			mainPanel.add(new JLabel("Filename: "), 0, ++paramRow, 1, 1);
			// The filename field spans three columns so the Open button fits in column four.
			mainPanel.add(fileNameField, 1, paramRow, 3, 1);
			openButton = new JButton("Open");
			mainPanel.add(openButton, 4, paramRow, 1, 1);
			openButton.addActionListener(new OpenFileListener());
			// Pressing Enter in the filename field refreshes the preview, the same as choosing a
			// file with Open.
			fileNameField.addActionListener(new FileNameListener());

			/*------ Create the panel for the Delimited, Fixed Width and Row radio ------*/
			JPanel formatRadioPanel = new JPanel(new GridLayout(1, 3));
			formatRadioPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Format"));
			formatRadioPanel.add(delimitedRadio);
			formatRadioPanel.add(fixedWidthRadio);
			formatRadioPanel.add(rowRadio);
			// One listener serves all three format buttons; it reads the radio states rather than
			// the event source.
			FormatListener formatListener = new FormatListener();
			fixedWidthRadio.addActionListener(formatListener);
			delimitedRadio.addActionListener(formatListener);
			rowRadio.addActionListener(formatListener);

			/*------ Add the panel into the main Grid Bag panel */
			++paramRow;
			mainPanel.add(formatRadioPanel, 0, paramRow, 5, 1);

			/*------ Add the field name check box and the text qualifier selection ------*/
			mainPanel.setConstraintParm(1, 0, 0);
			// The checkbox and qualifier row uses different constraint parameters, and the earlier
			// ones are set again just after for the delimiter card.
			mainPanel.add(fieldNameCheck, 0, ++paramRow, 2, 1);
			mainPanel.add(new JLabel("                                   "), 2, paramRow, 1, 1);
			mainPanel.add(new JLabel("Trims text qualifier: "), 3, paramRow, 1, 1);
			mainPanel.add(qualifierBox, 4, paramRow, 1, 1);

			/*------ Create the delimiter panel ------*/
			mainPanel.setConstraintParm(1, 100, 10);
			// Six cells: five delimiter radios and the text field for the Other delimiter.
			JPanel delimitedRadioPanel = new JPanel(new GridLayout(1, 6));
			delimitedRadioPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), delimiterCard));
			delimitedRadioPanel.add(tabRadio);
			delimitedRadioPanel.add(semicolonRadio);
			delimitedRadioPanel.add(commaRadio);
			delimitedRadioPanel.add(spaceRadio);
			delimitedRadioPanel.add(otherRadio);
			delimitedRadioPanel.add(delimiterField);

			/*------ Create the Fixed Width panel ------*/
			JPanel blankPanel = new JPanel();
			JPanel fixedWidthPanel = new JPanel();
			fixedWidthPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), fixedWidthCard));
			fixedWidthPanel.setLayout(new BorderLayout());
			fixedWidthPanel.add(BorderLayout.CENTER, columnBreakField);
			// These card names must match the strings later passed to flipTo.
			cardPanel.add(delimiterCard, delimitedRadioPanel);
			cardPanel.add(fixedWidthCard, fixedWidthPanel);
			cardPanel.add(blankCard, blankPanel);
			mainPanel.add(cardPanel, 0, ++paramRow, 5, 1);

			/*------ Add the grid bag panel into the page ------*/
			add(mainPanel, BorderLayout.NORTH);

			/*------ Create the text area for the preview ------*/
			previewArea = new JTextArea();
			// A monospaced font keeps one character per column, so a click's x position maps to a
			// character offset for column breaks.
			previewArea.setFont(new Font("Monospaced", Font.PLAIN, 11));
			// Clicks on the preview add column breaks while Fixed Width is selected.
			previewArea.addMouseListener(new ColumnClickListener());
			previewScroll = new JScrollPane(previewArea);
			add(previewScroll, BorderLayout.CENTER);

			/*------ Create and add the button panel into the page ------*/
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JPanel btnPanel = new JPanel(new GridLayout(1, 1));
			JButton generateBtn = new JButton("Generate");
			generateBtn.addActionListener(new GenerateListener());
			btnPanel.add(generateBtn);
			buttonPanel.add(btnPanel);
			add(buttonPanel, BorderLayout.SOUTH);

			/*------ Assign value to the text field if any ------*/
			nameField.setText(dataSource.getName());
			descriptionField.setText(dataSource.getDescription());
			typeField.setText(dataSource.getType());
			fileNameField.setText(dataSource.getFileName());
			// Any format value other than Delimited or Fixed Width falls to Row and shows the
			// blank card.
			if (dataSource.getFormat().equals("Delimited"))
			{
				formatGroup.setSelected(delimitedRadio.getModel(), true);
				cardPanel.flipTo(delimiterCard);
			}
			else if (dataSource.getFormat().equals("Fixed Width"))
			{
				formatGroup.setSelected(fixedWidthRadio.getModel(), true);
				cardPanel.flipTo(fixedWidthCard);
				// Saved breaks are shown only for Fixed Width; other formats start with an empty
				// break field.
				columnBreakField.setText(dataSource.getColumnBreak());
			}
			else
			{
				formatGroup.setSelected(rowRadio.getModel(), true);
				cardPanel.flipTo(blankCard);
			}
			fieldNameCheck.setSelected(dataSource.getIsFieldName().equals("true"));
			// Unknown delimiter types fall through to Other, which also shows the saved custom
			// delimiter.
			if (dataSource.getDelimiterType().equals("Tab"))
				delimiterGroup.setSelected(tabRadio.getModel(), true);
			else if (dataSource.getDelimiterType().equals("Semicolon"))
				delimiterGroup.setSelected(semicolonRadio.getModel(), true);
			else if (dataSource.getDelimiterType().equals("Comma"))
				delimiterGroup.setSelected(commaRadio.getModel(), true);
			else if (dataSource.getDelimiterType().equals("Space"))
				delimiterGroup.setSelected(spaceRadio.getModel(), true);
			else
			{
				delimiterGroup.setSelected(otherRadio.getModel(), true);
				delimiterField.setText(dataSource.getDelimiter());
			}
		}

		/**
		 * JPanel using a CardLayout so that a card can be shown by name through flipTo.
		 */
		final class CardPanel extends JPanel
		{
			CardLayout layout = new CardLayout();

			public CardPanel()
			{
				setLayout(layout);
			}

			public void flipTo(String cardName)
			{
				layout.show(this, cardName);
			}
		}

		/**
		 * Switches the option card to the chosen format. Fixed Width also reloads the preview when
		 * a filename is set, so there is text to click on, and returns early to keep any breaks
		 * already typed; Delimited and Row clear the break field.
		 */
		final class FormatListener implements ActionListener
		{
			public void actionPerformed(ActionEvent ae)
			{
				boolean isFixedWidth = fixedWidthRadio.isSelected();
				if (fixedWidthRadio.isSelected())
				{
					String fileName = fileNameField.getText();
					if (fileName.length() > 0)
						updatePreview(fileName);
					cardPanel.flipTo(fixedWidthCard);
					return;
				}
				else if (delimitedRadio.isSelected())
				{
					cardPanel.flipTo(delimiterCard);
				}
				else
				{
					cardPanel.flipTo(blankCard);
				}
				columnBreakField.setText("");
			}
		}

		/**
		 * Saves the page into the data source, then rebuilds the schema by calling
		 * SchemaLoader.run directly, so parsing and any prompt happen on the current thread before
		 * the listener returns.
		 */
		final class GenerateListener implements ActionListener
		{
			public void actionPerformed(ActionEvent ae)
			{
				updateContent();
				Runnable schemaLoader = new SchemaLoader(GeneralPage.this.dataSource);
				schemaLoader.run();
			}
		}

		/**
		 * Draws each encoding element as its key attribute followed by its value attribute in
		 * brackets, with colours following the list's selection state.
		 */
		final class EncodingCellRenderer extends JLabel implements ListCellRenderer
		{
			public EncodingCellRenderer()
			{
				setOpaque(true);
				setBorder(new EmptyBorder(1, 1, 1, 1));
			}

			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
			{
				if (isSelected)
				{
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
				else
				{
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
				setFont(list.getFont());
				// With a null value the text is not changed, so the reused label keeps whatever it
				// last drew.
				if (value != null)
				{
					Element codeElement = (Element) value;
					setText(codeElement.getAttribute("key") + " (" + codeElement.getAttribute("value") + ")");
				}
				return this;
			}
		}

		/**
		 * Opens a file chooser and, on approval, writes the absolute path into the filename field
		 * and refreshes the preview; any other chooser result returns without changes.
		 */
		final class OpenFileListener implements ActionListener
		{
			/**
			 * Starts in the working directory; after each approved choice it becomes the chooser's
			 * last folder, so the next open resumes there.
			 */
			File directory = new File("." + System.getProperty("file.separator"));

			public void actionPerformed(ActionEvent ae)
			{
				JFileChooser fd = new JFileChooser(directory);
				int result = fd.showOpenDialog(GeneralPage.this);
				if (result == JFileChooser.APPROVE_OPTION)
				{
						directory = fd.getCurrentDirectory();
						File selFile = fd.getSelectedFile();
						fileNameField.setText(selFile.getAbsolutePath());
				}
				else
					return;
				updatePreview(fileNameField.getText());
			}
		}

		final class FileNameListener implements ActionListener
		{
			public void actionPerformed(ActionEvent ae)
			{
				updatePreview(fileNameField.getText());
			}
		}

		/**
		 * Rebuilds the schema's detail rows from the parsed text file. It resolves the file name
		 * and encoding through ParameterPrompt, parses with settings derived from the data
		 * source's format, then adds one String detail per column.
		 */
		final class SchemaLoader implements Runnable, IDataSourceConstant
		{
			private DetailTableModel schema;
			private TextDataSource dataSource;

			public SchemaLoader(TextDataSource dataSource)
			{
				this.dataSource = dataSource;
				// The schema is fetched at construction, so run writes into the model the data
				// source held when Generate was pressed.
				this.schema = dataSource.getDataSchema();
			}

			public void run()
			{
				try
				{
					String dataFormat = dataSource.getFormat();
					String delimiterType = dataSource.getDelimiterType();
					String delimiterStr = "";
					// Stays 0 when the format matches none of the three names.
					int fileType = 0;

					/*------ Decide the type of the file : Delimited, Row, or Fixed Width ------*/
					if (dataFormat.equals("Delimited"))
					{
						fileType = TextParser.FORMAT_DELIMITED;
						// Space gets its own parser format instead of plain delimited.
						if (delimiterType.equals("Space"))
							fileType = TextParser.FORMAT_SPACE_DELIMITED;

						delimiterStr = dataSource.getDelimiter();
					}
					else if (dataFormat.equals("Fixed Width"))
					{
						// For fixed width, the column break list is passed in the delimiter slot.
						delimiterStr = dataSource.getColumnBreak();
						fileType = TextParser.FORMAT_FIXED_WIDTH;
					}
					else if (dataFormat.equals("Row"))
					{
						fileType = TextParser.FORMAT_ROW;
					}

					String[] textFileName = new String[2];
					textFileName[0] = dataSource.getFileName();
					textFileName[1] = dataSource.getEncoding();
					// Both path and encoding pass through the parameter prompt. If the user
					// cancels it, run returns before parsing, leaving the schema untouched and
					// firing no table event.
					textFileName = ParameterPrompt.replaceStringUsingUI(textFileName);
					if (ParameterPrompt.getCancelStatus())
						return;
					TextParser parser = new TextParser(
						textFileName[0],
						fileType,
						delimiterStr,
						true,
						false,
						dataSource.getTextQualifier(),
						dataSource.getEncoding());
					TextRow[] rows = parser.getRows();
					// An empty parse aborts before the schema is cleared, so the previous columns
					// survive.
					if (rows == null || rows.length == 0)
						throw new Exception("Return row is zero or null, it cannot be process further");
					// Old detail rows are removed only after rows were read.
					schema.removeAllDetails();
					// The column count is taken from the second parsed row, rows[1].
					int colCounter = rows[1].getSize();
					String fieldName = "";
					// With the first row as field names, names come from row 0's cells; otherwise
					// they are Field0, Field1 and so on, e.g. three columns give Field0, Field1,
					// Field2. Each detail is added with getItemAt, int, the column index as a
					// string and java.lang.String, matching accessorForType's default.
					for (int i = 0; i < colCounter; i++)
					{
						if (dataSource.getIsFieldName().equals("true"))
							fieldName = new String(rows[0].getItemAt(i));
						else
							fieldName = (new StringBuffer("Field")).append(Integer.toString(i)).toString();
						schema.addDetail(fieldName, "getItemAt", "int", String.valueOf(i), "java.lang.String");
					}
				}
				catch (Exception e)
				{
					// Errors are logged to stderr and shown in a dialog over the wizard.
					System.err.println(e);
					e.printStackTrace(System.err);
					JOptionPane.showMessageDialog(dialog, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				// Fired after both success and failure, so views on the schema repaint whatever
				// state it was left in.
				schema.fireTableDataChanged();
			}
		}

		/**
		 * In Fixed Width mode, each click on the preview appends the clicked character offset to
		 * the column break list.
		 */
		public final class ColumnClickListener implements MouseListener
		{
			public void mouseEntered(MouseEvent me){}
			public void mouseExited(MouseEvent me){}
			public void mousePressed(MouseEvent me){}
			public void mouseReleased(MouseEvent me){}
			public void mouseClicked(MouseEvent e)
			{
				if (!fixedWidthRadio.isSelected())
					return;
				if ((e.getClickCount() >= 2) && !fixedWidthRadio.isSelected())
					return;
				// y is fixed near the top so viewToModel resolves the offset on the first preview
				// line, where the model offset equals the column number.
				Point clickPoint = new Point(e.getPoint().x, 5);
				int columnPosition = previewArea.viewToModel(clickPoint);
				String breakList = columnBreakField.getText();
				String currentBreakList = "";
				// Breaks accumulate in click order, e.g. an existing 5 followed by a click at
				// column 12 gives 5,12.
				if (breakList.length() == 0)
					currentBreakList = Integer.toString(columnPosition);
				else
					currentBreakList = (new StringBuffer(breakList)).append(",").append(Integer.toString(columnPosition)).toString();
				columnBreakField.setText(currentBreakList);
			}
		}

		/**
		 * Shows at most the first four lines of the file, read with the encoding currently
		 * selected in the box rather than the one saved on the data source. Format 0 and an empty
		 * delimiter are passed because only getLines is used.
		 */
		protected void updatePreview(String fileName)
		{
			fileName = fileName.trim();
			try
			{
				TextParser parser = new TextParser(fileName, 0, "", true, false, "", ((Element) encodingBox.getSelectedItem()).getAttribute("key"));
				String[] strings = parser.getLines();
				// Three or fewer lines are shown as they are; longer files are cut to four, e.g.
				// 10 lines give 4.
				int rowCount = strings.length <= 3 ? strings.length : 4;
				StringBuffer previewBuffer = new StringBuffer();
				for (int i = 0; i < rowCount; i++)
				{
					previewBuffer.append(strings[i]).append('\n');
				}
				previewArea.setText(previewBuffer.toString());
				// Scrolls back to the top-left so the first line sits where column clicks are
				// read.
				previewScroll.getViewport().setViewPosition(new Point(0, 0));
				previewScroll.validate();
			}
			catch (Exception exception)
			{
				// Any failure to read the file shows the exception in an error dialog and leaves
				// the old preview text.
				JOptionPane.showMessageDialog(this, exception, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Second page: shows the data source's schema in a DetailPanel. It has no inputs of its own,
	 * so updateContent does nothing and refresh hands off to the panel.
	 */
	final class PreviewPage extends JPanel implements IDataSourceWizardPage
	{
		private TextDataSource dataSource;
		private DetailPanel previewPanel;
		private DetailTableModel schema;

		/*
		* Constructor
		*/
		public PreviewPage(TextDataSource dataSource)
		{
			this.dataSource = dataSource;
			schema = dataSource.getDataSchema();
			buildLayout();
		}

		public void init(){}

		public void activate(){}

		public void deactivate(){}

		public void end(){}

		public void updateContent(){}

		public void refresh()
		{
			previewPanel.refresh();
		}

		private void buildLayout()
		{
			setPreferredSize(IDataSourceConstant.PREFERRED_SIZE);
			setLayout(new BorderLayout());
			previewPanel = new DetailPanel(schema);
			add(previewPanel, BorderLayout.CENTER);
		}
	}

	/**
	 * Third page: lists each schema detail with its field name, access method and return type. The
	 * return type is picked from a combo, and for java.util.Date a format parameter can be set and
	 * applied.
	 */
	final class TypePage extends JPanel implements IDataSourceWizardPage
	{
		private JButton applyButton;
		private JTextField parameterField;
		private JPanel parameterPanel;
		private JTable columnTable;
		private TextDataSource dataSource;
		private DetailTableModel schema;
		/**
		 * Row last selected in the table, where ApplyListener writes the parameter; 0 before any
		 * selection.
		 */
		private int selectedRow;

		/*
		* Constructor
		*/
		public TypePage(TextDataSource dataSource)
		{
			this.dataSource = dataSource;
			schema = dataSource.getDataSchema();
			buildLayout();
		}

		public void init(){}

		public void activate(){}

		/**
		 * Leaving the page clears the parameter text.
		 */
		public void deactivate()
		{
			parameterField.setText("");
		}

		public void end(){}

		public void updateContent(){}

		public void refresh(){}

		private void buildLayout()
		{
			setPreferredSize(IDataSourceConstant.PREFERRED_SIZE);
			setLayout(new BorderLayout());

			/*------ Create a header for the page ------*/
			JLabel resultTypeLabel = new JLabel("Set the return type");
			add(resultTypeLabel, BorderLayout.NORTH);

			/*------ Create a table to show the column's return value type ------*/
			columnTable = new JTable(new TypeTableModel());
			// Single selection keeps selectedRow pointing at one detail.
			columnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			columnTable.getSelectionModel().addListSelectionListener(new SelectionListener());
			String cellValues[] =
				{
					"java.lang.String",
					"int",
					"double",
					"byte",
					"float",
					"long",
					"java.util.Date"};
			// Only the third table column, Return Type, gets this editor; its choices feed
			// accessorForType when edited.
			JComboBox cbox = new JComboBox(cellValues);
			TableCellEditor colEditor = new DefaultCellEditor(cbox);
			columnTable.getColumnModel().getColumn(2).setCellEditor(colEditor);
			add(new JScrollPane(columnTable), BorderLayout.CENTER);

			/*------ Create the panel for parameter set up ------*/
			parameterPanel = new JPanel();
			parameterPanel.setEnabled(false);
			parameterPanel.add(new JLabel("Set Parameter: "));
			parameterField = new JTextField(25);
			parameterPanel.add(parameterField);
			applyButton = new JButton("Apply Value");
			applyButton.addActionListener(new ApplyListener());
			parameterPanel.add(applyButton);
			add(parameterPanel, BorderLayout.SOUTH);
		}

		/**
		 * On each selection change the parameter builder is disabled and cleared. It is then
		 * re-enabled and filled from Parameter1's Parameter Value only when the selected row
		 * returns java.util.Date. A cleared selection (-1) keeps the previous selectedRow.
		 */
		final class SelectionListener implements ListSelectionListener
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int selRow = columnTable.getSelectedRow();

				// Disable the parameter builder
				applyButton.setEnabled(false);
				parameterField.setEnabled(false);
				parameterField.setText("");

				if (selRow > -1)
				{
					selectedRow = selRow;
					Object returnType = schema.getValueAt(selRow, 4);
					if (returnType.equals("java.util.Date"))
					{
						IModel detailData = schema.getDetailModel(selRow);
						IModel parameter1 = detailData.getModel("Parameter1");
						parameterField.setText(parameter1.getPropertyValue("Parameter Value"));
						applyButton.setEnabled(true);
						parameterField.setEnabled(true);
					}
				}
			}
		}

		/**
		 * Three-column view over the schema: columns 0 and 1 read the same schema columns, while
		 * column 2 reads schema column 4.
		 */
		final class TypeTableModel extends AbstractTableModel
		{
			public int getRowCount()
			{
				return schema.getRowCount();
			}

			public int getColumnCount()
			{
				return 3;
			}

			public String getColumnName(int columnIndex)
			{
				String colName = "";
				switch (columnIndex)
				{
					case 0:
						colName = "Field Name";
						break;
					case 1:
						colName = "Access Method";
						break;
					case 2:
						colName = "Return Type";
						break;
				}
				return colName;
			}

			/**
			 * Only the return type is editable; the access method follows from it in setValueAt.
			 */
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				if (columnIndex == 2)
					return true;
				else
					return false;
			}

			public Object getValueAt(int rowIndex, int columnIndex)
			{
				parameterPanel.setEnabled(false);
				// The return type column is stored as column 4 of the schema
				if (columnIndex == 2)
					columnIndex = 4;

				return schema.getValueAt(rowIndex, columnIndex);
			}

			/**
			 * Editing the return type first derives the accessor with accessorForType and stores
			 * it in schema column 1. java.util.Date adds Parameter1 as a String holding a format
			 * hint and enables the parameter builder. Any other type removes Parameter1, sets the
			 * hidden Parameter Counter to 1 and disables the builder. The type name is then
			 * written to schema column 4 and the table repainted.
			 */
			public void setValueAt(Object value, int rowIndex, int columnIndex)
			{
				if (columnIndex == 2)
				{
					columnIndex = 4;
					String accessMethod = accessorForType((String)value);
					String defaultFormat = "";
					schema.setValueAt(accessMethod, rowIndex, 1);

					if (accessMethod.equals("getDateAt"))
					{
						// The default text is an example pattern shown in the field for the user
						// to edit before applying.
						defaultFormat = "extract example - dd-MM-yyyy HH:mm:ss";
						IModel detail = schema.getDetailModel(rowIndex);
						schema.setParameter(detail, "Parameter1", "java.lang.String", defaultFormat);
						// The parameter builder is enabled for date
						applyButton.setEnabled(true);

						parameterField.setEnabled(true);
						applyButton.setEnabled(true);
						parameterField.setText(defaultFormat);
					}
					else
					{
						IModel detail = schema.getDetailModel(rowIndex);
						detail.removeModel("Parameter1");
						detail.setHiddenPropertyValue("Parameter Counter","1");
						// Disable the parameter builder
						parameterField.setEnabled(false);
						applyButton.setEnabled(false);
						parameterField.setText("");
					}
				}
				if (columnIndex != 2 || columnIndex != 3)
					schema.setValueAt(value, rowIndex, columnIndex);
				columnTable.repaint();
			}
		}

		/**
		 * Writes the parameter field's text as Parameter1, typed java.lang.String, on the last
		 * selected row.
		 */
		final class ApplyListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				IModel selectDetail = schema.getDetailModel(selectedRow);
				schema.setParameter(selectDetail, "Parameter1", "java.lang.String", parameterField.getText());
			}
		}
	}
}
