package com.alvator.report.datasource.ldap;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import sg.com.telmezo.reportwriter.datasource.DetailPanel;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;

/**
 * <p>
 * This class shows the schema of an LDAP data source.
 * </p>
 */
public class LDAPSchemaPage extends JPanel implements IDataSourceWizardPage
{
    /** the LDAP data source */
    LDAPDataSource dataSource;
    /** panel showing the schema */
    private DetailPanel schemaPanel;

    /// used for store data schema
    private DetailTableModel dataSchema;

    /**
     * Constructor of the class
     * @param dataSource_i LDAP data source
     */
    public LDAPSchemaPage(LDAPDataSource dataSource_i)
    {
        // The schema model is read once from the data source; the panel keeps showing that model
        // object, so replacing the data source's model later is not reflected here.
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
    }

    public void end()
    {
    }

    public void updateContent()
    {
    }

    /**
     * The method is used to refresh "Schema Page".
     */
    public void refresh()
    {
        // Only the panel is refreshed; the model it displays is the one captured at construction.
        schemaPanel.refresh();
    }

    /**
     * This method builds the page layout around the schema panel.
     */
    private void buildLayout()
    {
        setPreferredSize(IDataSourceConstant.WIZARD_PAGE_SIZE);
        setLayout(new BorderLayout());
        schemaPanel = new DetailPanel(dataSchema);
        add(schemaPanel, BorderLayout.CENTER);
    }
}
