/*
 * Wizard page that displays the data source's schema in a DetailPanel. The only lifecycle hook
 * with behaviour is refresh, which asks the panel to redraw. The other hooks are empty.
 */
package com.alvator.report.datasource.xml;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import sg.com.telmezo.reportwriter.datasource.DetailPanel;
import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;

final class PreviewPage extends JPanel
        implements IDataSourceWizardPage {
    XMLDataSource dataSource;
    private DetailPanel previewPanel;
    private DetailTableModel dataSchema;

    public PreviewPage(XMLDataSource source) {
        dataSource = source;
        // The schema is fetched once at construction. The panel shows whatever that model object
        // holds when it is refreshed.
        dataSchema = dataSource.getDataSchema();
        buildLayout();
    }

    public void init() {
    }

    public void activate() {
    }

    public void deactivate() {
    }

    public void end() {
    }

    public void updateContent() {
    }

    public void refresh() {
        previewPanel.refresh();
    }

    private void buildLayout() {
        this.setPreferredSize(IDataSourceConstant.PREFERRED_SIZE);
        this.setLayout(new BorderLayout());
        // The panel is built on the captured schema, so details added later by FieldGenerator to
        // the same model show up on refresh.
        previewPanel = new DetailPanel(dataSchema);
        this.add(previewPanel, "Center");
    }
}
