/*
 * A Swing wizard page that edits the connection settings of an LDAPDataSource. init copies the
 * data source's name, description, type, location, port, base DN, filter, timeout, batch size and
 * two flags into the widgets. end, which deactivate also calls, writes the edited values back,
 * turning port and timeout text into numbers with fallbacks. The layout puts a
 * name/description/type grid at the top. Below it, an LDAP source panel in the centre and a
 * settings panel on the right place the page's own fields, because they are inner classes reading
 * the outer instance.
 */
package com.alvator.report.datasource.ldap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.GridBagPanel;

class LdapDataSourcePage
	extends JPanel implements IDataSourceWizardPage
{
    private JTextField nameField = new JTextField();
    private JTextField descriptionField = new JTextField();
    private JTextField typeField = new JTextField();
    private JTextField extraField = new JTextField();
    private JTextArea locationArea = new JTextArea();
    /**
     * Shows 389 only until init replaces it with the data source's port.
     */
    private JTextField portField = new JTextField("389");
    private JTextArea baseArea = new JTextArea();
    private JTextArea filterArea = new JTextArea();
    private JCheckBox traceBox =
	new JCheckBox ("LDAP Trace:       ", false);
    private JTextField timeoutField = new JTextField("0");
    private JTextField batchSizeField = new JTextField("0");
    private JCheckBox netscapeBugBox =
	new JCheckBox("Netscape Bug:     ", false);


    private LDAPDataSource dataSource;

    /**
     * buildLayout only builds widgets and never touches dataSource, so it can run before the field
     * is assigned; the fields stay at their defaults until init is called.
     */
    public LdapDataSourcePage(LDAPDataSource dataSource)
    {
	buildLayout();
	this.dataSource = dataSource;
    }

    public void init()
    {
	nameField.setText(dataSource.getName());
	descriptionField.setText(dataSource.getDescription());
	typeField.setText(dataSource.getType());
	locationArea.setText(dataSource.getLocation());
	// Concatenating with "" turns the int port into text for the field.
	portField.setText(new String(""+dataSource.getPort()));
	baseArea.setText(dataSource.getBase());
	filterArea.setText(dataSource.getFilter());
	traceBox.setSelected(dataSource.getTrace());
	timeoutField.setText(new String("" + dataSource.getTimeout()));
	batchSizeField.setText(new String("" + dataSource.getBatchSize()));
	netscapeBugBox.setSelected(dataSource.getNetscapeBug());
    }

    public void activate() {}

    public void deactivate()
    {
	// Saving on deactivate keeps edits when the wizard moves to another page.
	end();
    }

    public void end()
    {
	// Name and location are trimmed, but description and filter are stored exactly as typed.
	dataSource.setName(nameField.getText().trim());
	dataSource.setDescription(descriptionField.getText());
	dataSource.setLocation(locationArea.getText().trim());
	dataSource.setBase(baseArea.getText().trim());
	dataSource.setFilter(filterArea.getText());
	// Text that does not parse falls back, for example a blank or "abc" port gives 389 and a blank
	// timeout gives 0.
	dataSource.setPort(parseIntOrDefault(portField.getText(), 389));
	dataSource.setTimeout(parseIntOrDefault(timeoutField.getText(), 0));
	// Batch size is handed over as raw text with no parsing here.
	dataSource.setBatchSize(batchSizeField.getText());
	dataSource.setNetscapeBug(netscapeBugBox.isSelected());
	dataSource.setTrace(traceBox.isSelected());
    }

    /**
     * The parameter doubles as the result, so it is overwritten only when parseInt succeeds.
     * Otherwise the exception is printed to stderr and the default comes back. parseInt does not
     * trim, so " 389" with a leading space also yields the default, and null input does the same.
     */
    private int parseIntOrDefault(String input, int default_value)
    {
	try {
	    default_value = Integer.parseInt(input);
	} catch (Exception e) {
	    System.err.println("Exception: " + e);
	}
	return default_value;
    }

    public void updateContent()
    {
    }

    public void refresh()
    {
    }

    private void buildLayout()
    {
	setPreferredSize(IDataSourceConstant.PAGE_SIZE);
	setLayout(new BorderLayout());
	// These 30-column fields replace the ones created by the field initializers, because
	// buildLayout runs after them in the constructor. init and end therefore work on these
	// instances.
	nameField = new JTextField(30);
	descriptionField = new JTextField(30);
	typeField = new JTextField(30);
	// The type is display-only, and end does not write it back.
	typeField.setEnabled(false);
	typeField.setBackground(Color.lightGray);
	GridBagPanel datasetPanel = new GridBagPanel();
	datasetPanel.setBorder(BorderFactory.createEtchedBorder());
	datasetPanel.setConstraintParm(1, 100, 0);
	datasetPanel.add(new JLabel("Datasource Name:"), 0, 0, 1, 1);
	datasetPanel.add(nameField, 1, 0, 4, 1);
	datasetPanel.add(new JLabel("Description:"), 0, 1, 1, 1);
	datasetPanel.add(descriptionField, 1, 1, 4, 1);
	datasetPanel.add(new JLabel("Datasource Type:"), 0, 2, 1, 1);
	datasetPanel.add(typeField, 1, 2, 4, 1);
	JPanel ldapPanel = new JPanel();
	ldapPanel.setLayout(new BorderLayout());
	LdapSourcePanel sourcePanel = new LdapSourcePanel();
	LdapSettingsPanel settingsPanel = new LdapSettingsPanel();

	// With BorderLayout the settings panel keeps its preferred width on the right, and the source
	// panel takes the remaining space.
	ldapPanel.add("Center", sourcePanel);
	ldapPanel.add("East", settingsPanel);

        add("North", datasetPanel);
        add("North", datasetPanel);

	add("Center", ldapPanel);
	// Blue text marks the free-form LDAP query values.
	locationArea.setForeground(Color.blue);
	baseArea.setForeground(Color.blue);
	filterArea.setForeground(Color.blue);
	batchSizeField.setForeground(Color.blue);
    }


    /**
     * An inner class so it can place the outer page's locationArea, baseArea and filterArea
     * directly.
     */
    final class LdapSourcePanel
	extends GridBagPanel
    {
	public LdapSourcePanel()
	{
	    setBorder(BorderFactory.createTitledBorder(
			  BorderFactory.createEtchedBorder(),
			  "LDAP Source"));
	    setConstraintParm(1, 25, 10);
	    add(new JLabel("Location: "), 0, 0, 1, 1);
	    add(new JLabel("    "), 0, 1, 1, 1);
	    add(new JLabel("DN: "), 0, 2, 1, 1);
	    add(new JLabel("    "), 0, 3, 1, 1);
	    add(new JLabel("Filter: "), 0, 4, 1, 1);
	    add(new JLabel(" "), 0, 5, 1, 1);
	    add(new JLabel(" "), 0, 6, 1, 1);
	    add(new JLabel(" "), 0, 7, 1, 1);

	    setConstraintParm(1, 100, 0);
	    // Each area is wrapped in a scroll pane so long locations, DNs and filters stay reachable.
	    add(new JScrollPane(locationArea), 1, 0, 4, 2);
	    add(new JScrollPane(baseArea), 1, 2, 4, 2);
	    add(new JScrollPane(filterArea), 1, 4, 4, 4);

	}
    }

    /**
     * Also an inner class, placing the outer page's timeout, batch size, port and checkbox
     * widgets.
     */
    final class LdapSettingsPanel
	extends GridBagPanel
    {
	public LdapSettingsPanel()
	{
	    setBorder(BorderFactory.createTitledBorder(
			  BorderFactory.createEtchedBorder(),
			  "LDAP Source Settings"));
	    setConstraintParm(1, 25, 20);
	    add(new Label("    "), 0, 0, 1, 1);

	    add(new JLabel("Timeout: "), 0, 1, 1, 1);
	    add(new JLabel("Batch Size: "), 0, 2, 1, 1);
	    add(new JLabel("Port: "), 0, 3, 1, 1);

	    setConstraintParm(1, 100, 100);
	    add(timeoutField, 1, 1, 3, 1);
	    add(batchSizeField, 1, 2, 3, 1);
	    add(portField, 1, 3, 2, 1);

	    add(traceBox, 0, 4, 1, 1);
	    add(netscapeBugBox, 0, 5, 1, 1);
	    add(new Label("    "), 0, 6, 1, 1);
	    // Putting the text to the left of the box, together with the space-padded captions, lines
	    // the boxes up like the label column above.
	    netscapeBugBox.setHorizontalTextPosition(SwingConstants.LEFT);
	    traceBox.setHorizontalTextPosition(SwingConstants.LEFT);
	}
    }
}
