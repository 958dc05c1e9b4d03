/*
 * A modal dialog for editing rich text that a ReportComponentModel stores as an RTF string. show
 * reads the model's string into a JEditorPane driven by an RTFEditorKit, and OK or the Save menu
 * item writes the whole document back to the model as RTF. Inner listener classes send menu
 * commands, toolbar changes and caret moves to the dialog's private methods. The toolbar widgets
 * and the cached style fields are shared between updateToolBar and FontControlListener. The
 * constructor has to run indexActions before it builds the menu bar, because the Edit menu looks
 * up the pane's cut, copy and paste actions by name.
 */
package com.alvator.report.customplugin.rtf;

import com.alvator.awt.FontManager;
import com.alvator.report.customplugin.ReportComponentModel;
import com.alvator.report.ui.IconLoader;
import com.alvator.report.util.UIResourceFactory;
import com.alvator.ui.ColorComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

public final class RtfEditorDialog extends JDialog
{

	//Action commands
	private final String openCommand = "Open";
	/**
	 * Together with openCommand above, these strings are passed to uiFactory when menus and
	 * buttons are built, and the listeners compare incoming action commands against them.
	 */
	private final String insertCommand = "Insert";
	private final String saveCommand = "Save";
	private final String cutCommand = "Cut";
	private final String copyCommand = "Copy";
	private final String pasteCommand = "Paste";
	private final String saveToFileCommand = "SaveToFile";
	private final String exitCommand = "Exit";
	private final String okCommand = "Ok";
	private final String cancelCommand = "Cancel";
	private final String propertiesCommand = "Properties";
	private final String boldCommand = "Bold";
	private final String italicCommand = "Italic";
	private final String underlineCommand = "Underline";
	private final String fontCommand = "Font";
	private final String fontSizeCommand = "Font Size";
	private final String fontColorCommand = "Font Color";


	private boolean modified;
	
	private Frame owner;
	private ReportComponentModel model;
	private RTFEditorKit editorKit;
	private JEditorPane editorPane;
	private Document document;
	/**
	 * Maps each Action's NAME value to that Action, for every action the editor pane exposes;
	 * indexActions fills it.
	 */
	private Hashtable actionsByName;
	private UIResourceFactory uiFactory = new UIResourceFactory("com/alvator/report/customplugin/rtf/resources/rtf");
	
	//ToolBar components.
	private JComboBox fontComboBox;
	private JComboBox fontSizeComboBox;
	private ColorComboBox colorComboBox;
	private JToggleButton boldButton;
	private JToggleButton italicButton;
	private JToggleButton underlineButton;
	
	/**
	 * Cached copy of the style that updateToolBar last read at the caret or that the toolbar last
	 * applied.
	 */
	private String fontFamily;
	private int fontSize;
	private Color foreground = Color.black;
	private boolean bold = false;
	private boolean italic = false;
	private boolean underline = false;
	
	private SimpleAttributeSet attributeSet = new SimpleAttributeSet();
	private FontControlListener fontListener;
	private boolean updating;
	
	//Constructor
	public RtfEditorDialog(Frame owner, ReportComponentModel model)
	{
		// The true flag makes the dialog modal, so show blocks until close disposes it.
		super(owner, true);
		
		this.owner = owner;
		this.model = model;
		
		
		//Build the GUI - Swing editor object. 
		setTitle(uiFactory.getTitle("Dialog"));
		
		this.editorPane = new JEditorPane();
		JScrollPane jsp = new JScrollPane(editorPane);
		
		this.editorKit = new RTFEditorKit();
		this.editorPane.setEditorKit(this.editorKit);
		// Fetched after setEditorKit, because installing a kit gives the pane a new document
		// created by that kit; a reference taken earlier would point at a document the pane no
		// longer shows.
		this.document = editorPane.getDocument();
		
		//Setup the DialogBox menu bar.
		this.indexActions();
		// RtfMenuBar calls getActionByName, so actionsByName must already be filled.
		setJMenuBar(new RtfMenuBar());
		
		//Setup the Format Toolbar
		JToolBar tb = new FormatToolBar();
		tb.setPreferredSize(new Dimension(500, 36));


		this.getContentPane().add(BorderLayout.NORTH, tb);
		this.getContentPane().add(BorderLayout.CENTER, jsp);
		this.getContentPane().add(BorderLayout.SOUTH, new DialogButtonPanel());
		
		//Keep the toolbar in sync with the style at the caret
		CaretTracker tracker = new CaretTracker();
		// Every caret move re-reads the style at the caret through updateToolBar.
		this.editorPane.addCaretListener(new CaretTracker());
	}
	
	public void show()
	{
		// pack lays out the components first; setSize then replaces the packed size with a fixed
		// 480 by 500.
		this.pack();
		this.loadFromModel();
		this.setSize(new Dimension(480, 500));
		this.setLocationRelativeTo(this.owner);
		super.show();
	}
	
	//Load from the model
	private void loadFromModel()
	{
		try {
			String storage = this.model.getStorageFromModel();
			// A null or empty storage string is replaced by a built-in sample RTF document, so a
			// new component opens with example content.
			if (storage == null || storage.length() == 0)
				storage = "{\\rtf1\\ansi\\ansicpg1252\\deff0\\deflang1033{\\fonttbl{\\f0\\fmodern\\fprq1\\fcharset0 Courier;}{\\f1\\fswiss\\fcharset0 Arial;}}{\\colortbl ;\\red255\\green0\\blue0;\\red0\\green128\\blue128;\\red0\\green0\\blue255;}\\viewkind4\\uc1\\pard\\cf1\\b\\f0\\fs36 R\\fs28 ich\\cf0\\b0\\fs20  \\cf2\\i\\fs32 Text\\cf0\\i0  \\cf3\\ul\\b\\fs36 Component\\cf0\\ulnone\\b0\\f1\\fs20\\par}";
			StringReader rtfText = new StringReader(storage);
			// The parsed text is inserted at offset 0 of the current document.
			this.editorKit.read(rtfText, document, 0);
			
		}
		catch (Exception e) {
			// Read failures are only printed; the dialog still opens with whatever text was
			// inserted before the error.
			System.err.println("RTFEditorDialog load exception: " + e);
		}
	}
	
	//Open an existing document and replace the current document with its contents.
	private void openDocument()
	{
		openFile(true);
	}
	
	//Open an existing document, either replacing the current contents or inserting it at the start of the document.
	private void openFile(boolean replace)
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			if (file != null) {
				try {
					if (replace)
						this.document.remove(0, this.document.getLength());
					FileReader fr = new FileReader(file);
					this.editorKit.read(fr, this.document, 0);
					fr.close();

				}
				catch (Exception e) {
					System.err.println("RTFEditorDialog openFile exception: " + e);
				}
			}
		}
	}
	
	//Save the current document contents to a file as RTF text file
	private void saveToFile()
	{
		JFileChooser chooser = new JFileChooser();
		if (JFileChooser.APPROVE_OPTION == chooser.showSaveDialog(this)) {
			try {
				File file = chooser.getSelectedFile();
				FileOutputStream fos = new FileOutputStream(file);
				// Writes from offset 0 through getLength, so the entire document is saved, not
				// just a selection.
				this.editorKit.write(fos, this.document, 0, this.document.getLength());
				fos.close();
			}
			catch (Exception e) {
				System.err.println("Exception: " + e);
			}
		}
	}
	
	//Save contents to the model
	private void saveToModel()
	{
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			this.editorKit.write(bos, this.document, 0, this.document.getLength());
			bos.close();
			// toString converts the buffered RTF bytes with the platform default charset before
			// handing the string to the model.
			this.model.saveStorageToModel(bos.toString());
		}
		catch(Exception e) {
			System.err.println("Save exception: " + e);
		}
	}
	
	//Close the Dialog box.
	private void close()
	{
		if (this.modified) {
		}
		// Nothing is saved here, so Cancel and Exit drop any edits not already written by Save or
		// OK.
		this.dispose();
	}
	
	//Create a table of action objects indexed by name.
	private void indexActions()
	{
		this.actionsByName = new Hashtable();
		Action[] actions = editorPane.getActions();
		for (int i = 0; i < actions.length; i++) {
			Action a = actions[i];
			// When two actions share a name, the one that comes later in the array overwrites the
			// earlier one.
			actionsByName.put(a.getValue(Action.NAME), a); 
		}
	}
	
	
	//Method to get actions by name
	public Action getActionByName(String name) {
		// Returns null when no action has that name.
		return (Action)(actionsByName.get(name));
	}
	
	/**
	 * Reads the kit's input attributes, which the styled kit updates from the character run at the
	 * caret, and copies them into the toolbar. If the set is empty the toolbar is left as it is.
	 */
	public void updateToolBar()
	{
		AttributeSet attr = this.editorKit.getInputAttributes();

		if (attr.getAttributeCount() > 0) {
			// The item listeners are detached while the widgets are set in code; otherwise each
			// setSelectedItem would fire FontControlListener and apply the style back to the text.
			this.fontComboBox.removeItemListener(fontListener);
			this.colorComboBox.removeItemListener(fontListener);
			this.fontSizeComboBox.removeItemListener(fontListener);

			this.fontFamily = StyleConstants.getFontFamily(attr);
			this.fontComboBox.setSelectedItem(this.fontFamily);

			this.fontSize = StyleConstants.getFontSize(attr);
			this.fontSizeComboBox.getSelectedItem().toString();
			this.fontSize = StyleConstants.getFontSize(attr);
			// The size list holds strings, so a size of 14 is selected as "14". For a non-editable
			// combo box, a value that is not in the list leaves the current selection unchanged.
			this.fontSizeComboBox.setSelectedItem(new Integer(this.fontSize).toString());
			
			this.foreground = StyleConstants.getForeground(attr);
			this.colorComboBox.setColor(this.foreground);
			
			this.bold = StyleConstants.isBold(attr);
			// The toggle buttons only have action listeners, and setSelected fires no action
			// event, so they do not have to be detached.
			this.boldButton.setSelected(this.bold);
			
			this.italic = StyleConstants.isItalic(attr);
			this.italicButton.setSelected(this.italic);

			this.underline = StyleConstants.isUnderline(attr);
			this.underlineButton.setSelected(this.underline);

			this.fontComboBox.addItemListener(fontListener);
			this.fontSizeComboBox.addItemListener(fontListener);
			this.colorComboBox.addItemListener(fontListener);
		}
	}
	
	/**
	 * Both buttons close the dialog; only OK saves to the model first.
	 */
	final class DialogButtonPanel extends JPanel implements ActionListener
	{
		private JButton okButton;
		private JButton cancelButton;
		
		public DialogButtonPanel()
		{
			this.setLayout(new FlowLayout(FlowLayout.CENTER));
			okButton = uiFactory.makeButton(okCommand);
			cancelButton = uiFactory.makeButton(cancelCommand);
			
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			
			JPanel panel = new JPanel();
			panel.add(okButton);
			panel.add(cancelButton);
			this.add(panel);
		}
		
		public void actionPerformed(ActionEvent ae)
		{
			// Any other command, which here is Cancel, goes straight to close without saving.
			if (ae.getActionCommand().equals(okCommand)) {
				//Save and quit.
				saveToModel();
			}
			close();
		}
	}
	
	//Updates the toolbar from the style at the caret position
	final class CaretTracker implements CaretListener
	{
		public void caretUpdate(CaretEvent e)
		{
			updateToolBar();
		}
	}
	
	final class PropertiesActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			if (ae.getActionCommand().equals(propertiesCommand)) {
			}
			else
				;//ignore.
		}
	}
	
	final class FontControlListener implements ActionListener, ItemListener
	{
		/**
		 * Builds a one-off StyledEditorKit action for whichever combo box changed and runs it.
		 * Because the event source is a combo box and not a text component, Swing's text actions
		 * fall back to the most recently focused text component, which is the editor pane. Item
		 * events arrive for both deselection and selection, so the action can run twice for a
		 * single change.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			updating = true;
			Object rsrc = e.getSource();
			Action action = null;
			ActionEvent ae = null;
			
			if (rsrc == fontComboBox) {
				fontFamily = fontComboBox.getSelectedItem().toString();
				action = new StyledEditorKit.FontFamilyAction(fontFamily, fontFamily);
				ae = new ActionEvent(fontComboBox, ActionEvent.ACTION_PERFORMED, fontCommand);
			}
			else if (rsrc == fontSizeComboBox) {
				try {
					String size = fontSizeComboBox.getSelectedItem().toString();
					// A non-numeric entry throws here; the error is printed and action stays null,
					// so nothing is applied.
					fontSize = Integer.parseInt(size);
					action = new StyledEditorKit.FontSizeAction(size, fontSize);
					ae = new ActionEvent(fontSizeComboBox, ActionEvent.ACTION_PERFORMED, fontSizeCommand);
				}
				catch (Exception ex) {
					System.err.println("Not a valid value!" + ex);
				}
			}
			else if (rsrc == colorComboBox) {
				foreground = colorComboBox.getColor();
				action = new StyledEditorKit.ForegroundAction("color", foreground);
				ae = new ActionEvent(fontSizeComboBox, ActionEvent.ACTION_PERFORMED, fontColorCommand);
			}
			
			if (action != null)
				action.actionPerformed(ae);
			
			// Returns focus to the editor so typing resumes with the new style.
			editorPane.grabFocus();
		}
		
		/**
		 * Bold, italic and underline buttons already carry their own StyledEditorKit actions; this
		 * listener only hands focus back to the editor.
		 */
		public void actionPerformed(ActionEvent e)
		{
			editorPane.grabFocus();
		}
	}
	
	final class FormatToolBar extends JToolBar
	{
		public FormatToolBar()
		{
			this.buildToolBar();
		}
		
		/**
		 * Keeps Tab from moving focus out of the text into the toolbar.
		 */
		public boolean isFocusTraversable()
		{
			return false;
		}
		
		private void buildToolBar()
		{
			this.setFloatable(false);
			this.setBorder(BorderFactory.createEtchedBorder());
			
			Icon bIcon = IconLoader.getIconResource("com/alvator/report/customplugin/rtf/resources/bold.gif");
			Icon iIcon = IconLoader.getIconResource("com/alvator/report/customplugin/rtf/resources/italic.gif");
			Icon uIcon = IconLoader.getIconResource("com/alvator/report/customplugin/rtf/resources/underline.gif");
			
			fontComboBox = new JComboBox(FontManager.current().getFontList());
			fontSizeComboBox = new JComboBox(FontManager.getSizes());
			colorComboBox = new ColorComboBox();
			JLabel colorViewLabel = new JLabel();
			// The same 32 by 32 size is used for the colour label and the three style toggle
			// buttons.
			Dimension size = new Dimension(32, 32);
			colorViewLabel.setSize(size);
			colorViewLabel.setIcon(colorComboBox.getViewIcon(colorViewLabel));
			fontListener = new FontControlListener();
		

			//Create the Bold, Italic and Underline Action objects;
			Action a = new StyledEditorKit.BoldAction();
			// The action's NAME is replaced with the command string that is also passed to
			// makeIconizedToggleButton.
			a.putValue(Action.NAME, boldCommand);
			boldButton = uiFactory.makeIconizedToggleButton(bIcon, boldCommand, boldCommand, size, a);
			
			a = new StyledEditorKit.ItalicAction();
			a.putValue(Action.NAME, italicCommand);
			italicButton = uiFactory.makeIconizedToggleButton(iIcon, italicCommand, italicCommand, size, a);
			
			a = new StyledEditorKit.UnderlineAction();
			a.putValue(Action.NAME, underlineCommand);
			underlineButton = uiFactory.makeIconizedToggleButton(uIcon, underlineCommand, underlineCommand, size, a);

			fontComboBox.setPreferredSize(new Dimension(120, 32));
			
			this.add(fontComboBox);
			this.add(fontSizeComboBox);
			this.addSeparator();
			this.add(boldButton);
			this.add(italicButton);
			this.add(underlineButton);
			this.addSeparator();
			this.add(colorViewLabel);
			this.add(colorComboBox);

			// The defaults are selected before the listeners are attached further down, so
			// building the toolbar does not apply any style to the document.
			fontSizeComboBox.setSelectedItem("10");
			fontComboBox.setSelectedItem("Arial");
			
			fontComboBox.addItemListener(fontListener);
			fontSizeComboBox.addItemListener(fontListener);
			colorComboBox.addItemListener(fontListener);
			boldButton.addActionListener(fontListener);
			italicButton.addActionListener(fontListener);
			underlineButton.addActionListener(fontListener);
		}
	}
	
	final class RtfMenuBar extends JMenuBar
	{
		public RtfMenuBar()
		{
			this.buildView();
		}
		
		public void buildView()
		{
			// File items are all sent to CommandActionListener; Edit items are bound straight to
			// the pane's own cut, copy and paste actions.
			JMenu fileMenu = uiFactory.getMenu("File", 
												new String[] { openCommand, insertCommand, saveCommand, saveToFileCommand,  "MiSep", exitCommand }, 
												new String[] { openCommand, insertCommand, saveCommand, saveToFileCommand, "", exitCommand }, 
												new CommandActionListener());
			
			JMenu editMenu = uiFactory.getMenu("Edit", 
													 new String[] { cutCommand, copyCommand, pasteCommand }, 
													 new String[] { cutCommand, copyCommand, pasteCommand },
													 new Action[] { getActionByName(DefaultEditorKit.cutAction), 
																	getActionByName(DefaultEditorKit.copyAction), 
																	getActionByName(DefaultEditorKit.pasteAction) });
			//Add menus
			this.add(fileMenu);
			this.add(editMenu);
		}
	}
	
	final class CommandActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			String ac = ae.getActionCommand();
			// Open replaces the document, Insert puts a file's text at the start, Save writes to
			// the model without closing, and Exit closes without saving; any other command is
			// ignored.
			if (ac.equals(openCommand))
				openDocument();
			else if (ac.equals(saveCommand))
				saveToModel();
			else if (ac.equals(saveToFileCommand))
				saveToFile();
			else if(ac.equals(insertCommand)) 
				openFile(false);
			else if (ac.equals(exitCommand))
				close();
		}
	}
	
	
	
}
