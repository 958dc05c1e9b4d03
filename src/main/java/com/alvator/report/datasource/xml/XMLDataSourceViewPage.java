/*
 * Previews an XML data source and turns its element structure into tag fields in a wizard page.
 * Both buttons read a line limit from linesField and load the document through loadDocument.
 * loadDocument lets ParameterPrompt substitute values, shows a dialog on each load error and
 * returns null then. Each button then walks the elements in document order with TreeWalker. View
 * appends each element's text form to the output area; Generate Tag refills the shared
 * TagTableModel with parent/child tag pairs. The data source's location and encoding are read on
 * every button press, so edits made on the edit page apply at once.
 */
package com.alvator.report.datasource.xml;

import com.alvator.xml.XmlLoader;
import com.sun.xml.tree.TreeWalker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.ParameterPrompt;

final class XMLDataSourceViewPage extends JPanel implements IDataSourceWizardPage, XmlDataSourceMessages 
{
	JTextField linesField;

	JButton viewButton;
	JButton generateButton;

	JTextArea outputArea;

	TagTableModel tagTableModel;

	XMLDataSource dataSource;

	public XMLDataSourceViewPage(XMLDataSource data, TagTableModel tagModel)
    {
		// Created before buildUI because buildUI places this field in the bottom box; 50 is the
		// starting limit.
		linesField = new JTextField("50");
		dataSource = data;
		tagTableModel = tagModel;
		buildUI();
    }


	public void init()
	{
	}


	public void activate()
	{
	}


	public void deactivate()
	{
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


	private void buildUI()
	{
		this.setPreferredSize(IDataSourceConstant.PAGE_SIZE);
		this.setLayout(new BorderLayout());

		this.add("North", new JLabel("View Data and generate Tags"));

		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());

		viewButton = new JButton("View");
		generateButton = new JButton("Generate Tag");

		outputArea = new JTextArea();

		JPanel p2 = new JPanel();
		p2.add(viewButton);
		p2.add(generateButton);
		generateButton.addActionListener(new GenerateTagListener());

		p1.add("North", p2);
		p1.add("Center", new JScrollPane(outputArea));

		Box b = Box.createHorizontalBox();
		b.add(linesField);
		b.add(new JLabel("lines"));
		
		p1.add("South", b);

		viewButton.addActionListener(new ViewDataListener());

		this.add("Center", p1);

	}


   final class ViewDataListener implements ActionListener 
   {
		public void actionPerformed(ActionEvent event) 
		{
			int ln = 0; // current line.
			int el = 50;
			try {
				// Text that is not a number leaves the limit at 50; a limit of 0 or less stops the
				// loop before anything is shown.
				el = Integer.parseInt(linesField.getText());
			}
			catch(Exception e) {}

			outputArea.setText("");
			Document doc = null;
			doc = loadDocument();
			// A null document means the user cancelled the parameter prompt or an error dialog has
			// already been shown.
			if(doc == null) return;

			TreeWalker tw = new TreeWalker(doc.getDocumentElement());
			Node n=null;
			// Only element nodes count toward the limit; with a limit of 3, the first three
			// elements met in document order are shown.
			while(((n= tw.getNext()) != null) && (ln < el)) {
				if(n instanceof Element) {
					outputArea.append(n.toString()+"\n");
					ln++;
				}
			}
		}
	}


   final class GenerateTagListener implements ActionListener 
   {
		public void actionPerformed(ActionEvent event) 
		{
			Hashtable usedTags = new Hashtable();
			// Clearing first means a repeated click replaces the generated tags instead of
			// appending duplicates to the table.
			tagTableModel.clearTableModel();

			int ln = 0; // current line.
			int el = 50;
			try {
				el = Integer.parseInt(linesField.getText());
			}
			catch(Exception e) {}

			Document doc = null;
			doc = loadDocument();
			if(doc == null) return;
			// normalize merges adjacent text nodes, so the whitespace check below sees each run of
			// text as one node.
			doc.getDocumentElement().normalize();

			TreeWalker tw = new TreeWalker(doc.getDocumentElement());
			Node n=null;
			while(((n=tw.getNext()) != null) && (ln < el)) {
				if(n instanceof Element) {
					String tag = ((Element)n).getTagName();
					String parentTag = ((Element)n.getParentNode()).getTagName();

					// Tags are keyed by parent plus child name, so the parent "order" with the
					// child "item" gives "orderitem", and the same pair is added once.
					String tagKey = parentTag+tag;
					if (!usedTags.containsKey(tagKey)) {
						// Scans the element's whole subtree; a whitespace-only text node, such as
						// indentation between child elements, marks the element as a container and
						// it is not added.
						TreeWalker twe = new TreeWalker(n);
						Node ne=null;
						boolean hasEmptyText = false;
						while(((ne=twe.getNext()) != null)) {
							if (Node.TEXT_NODE == ne.getNodeType()) {
								if (ne.getNodeValue().trim().length() == 0) {
									hasEmptyText = true;
									break;
								}
							}
						}
						// No whitespace-only text below this element, add it to the tagTableModel.
						if (!hasEmptyText) {
							// The key is recorded only when the tag is added, so a skipped pair is
							// checked again when it next occurs.
							usedTags.put(tagKey, tag);
							tagTableModel.addMarkField(parentTag, tag);
						}
						
					}
					// Every element counts toward the limit, whether or not it was added as a tag.
					ln++;
				}
			}
			// A single change event after the walk makes the table redraw once with all the added
			// rows.
			tagTableModel.fireTableDataChanged();

		}
	}


	private Document loadDocument()
	{
		// load the document.
		String[] data = new String[XmlDataProvider.PROPERTY_COUNT];
		// The array is indexed by XmlDataProvider's constants, so its layout must match what
		// ParameterPrompt and XmlLoader read.
		data[XmlDataProvider.URL_INDEX] = dataSource.getLocationName();
		data[XmlDataProvider.ENCODING_INDEX] = dataSource.getEncoding();

		data = ParameterPrompt.replaceStringUsingUI(data);

		// The cancel status must be checked after replaceStringUsingUI; a cancelled prompt aborts
		// the load with no error dialog.
		if(ParameterPrompt.getCancelStatus()) return null;

		Document doc = null;
		// The catch order matters: SAXParseException comes before SAXException, and
		// MalformedURLException and FileNotFoundException come before IOException, because each is
		// a subclass of the later type.
		try {
			doc = XmlLoader.getXMLDocument(data[XmlDataProvider.URL_INDEX], data[XmlDataProvider.ENCODING_INDEX]);
		}
		catch(SAXParseException e) 
		{
			JOptionPane.showMessageDialog(this, 
				"There is problem loading the source, the encoding might be incorrect.",
				"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		catch(SAXException e) 
		{
			JOptionPane.showMessageDialog(this, 
				"There is problem loading the source, the encoding might be incorrect.",
				"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		catch(MalformedURLException e) 
		{
			JOptionPane.showMessageDialog(this, 
				data[XmlDataProvider.URL_INDEX]+" is not a valid url.", 
				"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		catch(FileNotFoundException e) 
		{
			JOptionPane.showMessageDialog(this, 
				data[XmlDataProvider.URL_INDEX]+" could not be found.", 
				"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		catch(IOException e) 
		{
			JOptionPane.showMessageDialog(this, 
				e.toString(), 
				"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		return doc;
	}
}
