/*
 * Shows the crosstab data source's schema table as a wizard page. The constructor takes the table
 * from dataSource.getDataSchema() once and hands it to a DetailPanel that fills the page. Later
 * changes to that table appear only after refresh() redraws the panel. Every other lifecycle hook
 * does nothing.
 */
package sg.com.telmezo.reportwriter.datasource.crosstab;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import sg.com.telmezo.reportwriter.datasource.DetailPanel;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;

public class CrosstabSchemaPage extends JPanel
    implements IDataSourceWizardPage {

    private CrosstabDataSource dataSource;
    private DetailPanel schemaPanel;
    private DetailTableModel dataSchema;
    
    public CrosstabSchemaPage(CrosstabDataSource dataSource) {
        this.dataSource = dataSource;
        this.dataSchema = dataSource.getDataSchema();
        buildUI();
    }

    public void init(){}
    public void activate(){}
    public void deactivate(){}
    public void end(){}
    public void updateContent(){}
    /**
     * This is the only hook with an effect. schemaPanel is set by buildUI during construction, so
     * it is never null here.
     */
    public void refresh(){ 
        schemaPanel.refresh();
    }

    private void buildUI() {
        this.setPreferredSize(IDataSourceConstant.WIZARD_PAGE_SIZE);
        this.setLayout(new BorderLayout());
        
        schemaPanel = new DetailPanel(dataSchema);
        this.add(schemaPanel, BorderLayout.CENTER);
    }
}
