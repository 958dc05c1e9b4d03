/*
 * Builds and shows a five-page wizard dialog for creating or editing an XMLDataSource.
 * newDataSource and editDataSource both set dataSource, call showWizard and then answer from the
 * confirmed flag, which ButtonListener sets on OK or Cancel. One TagTableModel is shared by the
 * table page and the fields page, so both edit the same rows. OK is accepted only when the name is
 * non-blank and, if it changed, not already in use.
 */
package com.alvator.report.datasource.xml;

import elixir.workspace.FrameManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.wizard.WizardDialog;

public final class XMLDataSourceWizard
        implements IDataSourceWizard {
    private WizardDialog dialog;
    /**
     * Stays "" for a new source, so any name is checked for uniqueness. When editing "Sales" and
     * keeping that name, the check is skipped. Renaming it to "Orders" runs the check.
     */
    private String originalName = "";
    protected XMLDataSource dataSource;
    protected boolean confirmed;

    private IDataSourceWizardPage namePage;
    private IDataSourceWizardPage tablePage;
    private IDataSourceWizardPage fieldsPage;
    private IDataSourceWizardPage previewPage;
    private IDataSourceWizardPage schemaPage;

    public XMLDataSourceWizard() {
    }

    public IDataSourceInfor newDataSource() {
        dataSource = new XMLDataSource();

        showWizard();

        if (confirmed) {
            return dataSource;
        } else {
            return null;
        }
    }

    public boolean editDataSource(IDataSourceInfor ds) {
        // The cast requires an XMLDataSource, and anything else throws ClassCastException.
        dataSource = (XMLDataSource) ds;
        originalName = dataSource.getName();
        showWizard();

        return confirmed;
    }

    private void showWizard() {

        // Created once per showing and passed to both pages that edit the tag rows.
        TagTableModel fieldsPanel = new TagTableModel();

        namePage = new XMLDataSourceEditPage(dataSource);
        tablePage = new XMLDataSourceViewPage(dataSource, fieldsPanel);
        fieldsPage = new FieldsPage(dataSource, fieldsPanel);
        previewPage = new PreviewPage(dataSource);
        schemaPage = new XmlReturnTypePage(dataSource);

        // frame is null when there is no current FrameManager. The dialog then has no owner and is
        // not centred.
        JFrame frame = FrameManager.current() == null ? null : FrameManager.current().getFrame();
        dialog = new WizardDialog(frame, "XML Datasource Wizard", new ButtonListener());

        // Pages are added in this order, which is the order the wizard presents them.
        dialog.addPage((JPanel) namePage);
        dialog.addPage((JPanel) tablePage);

        dialog.addPage((JPanel) fieldsPage);
        dialog.addPage((JPanel) previewPage);
        dialog.addPage((JPanel) schemaPage);

        dialog.pack();
        dialog.setResizable(false);
        if (frame != null)
            FrameManager.current().centerDialog(dialog);
        dialog.setVisible(true);

    }

    final class ButtonListener
            implements ActionListener {
        private final XMLDataSourceWizard wizard;

        ButtonListener() {
            wizard = XMLDataSourceWizard.this;
        }

        public void actionPerformed(ActionEvent event) {
            String actionCmd = event.getActionCommand();
            if (actionCmd.equals("OK")) {
                // Pushes the name and table pages' input into the data source before the checks,
                // so the name being checked is the one the user typed.
                getNamePage(wizard).updateContent();
                getTablePage(wizard).updateContent();
                JFrame frame = FrameManager.current() == null ? null : FrameManager.current().getFrame();
                if (wizard.dataSource.getName().trim().length() == 0) {
                    // Message type 1 is JOptionPane.INFORMATION_MESSAGE. Returning here leaves the
                    // dialog open for correction.
                    JOptionPane.showMessageDialog(frame, "Datasource name does not accept a zero length string, please key in a unique name.", "Data Source", 1);
                    return;
                }
                // Uniqueness is checked only when the name differs from the one the wizard started
                // with.
                if (!getOriginalName(wizard).equals(wizard.dataSource.getName()) && DataSourceManager.current().userDSNNameExist(wizard.dataSource.getName())) {
                    JOptionPane.showMessageDialog(frame, "Datasource name already exist, please key in a unique name.", "Data Source", 1);
                    return;
                }
                wizard.confirmed = true;
                getDialog(wizard).setVisible(false);
                getDialog(wizard).dispose();
            } else if (actionCmd.equals("Cancel")) {
                wizard.confirmed = false;
                getDialog(wizard).setVisible(false);
                getDialog(wizard).dispose();
            }

        }
    }

    public static void main(String argv[]) {
    }


    /**
     * Static accessors through which ButtonListener reaches the wizard's private fields.
     */
    static WizardDialog getDialog(XMLDataSourceWizard xmldatasourcewizard) {
        return xmldatasourcewizard.dialog;
    }

    static String getOriginalName(XMLDataSourceWizard xmldatasourcewizard) {
        return xmldatasourcewizard.originalName;
    }

    static IDataSourceWizardPage getTablePage(XMLDataSourceWizard xmldatasourcewizard) {
        return xmldatasourcewizard.tablePage;
    }

    static IDataSourceWizardPage getNamePage(XMLDataSourceWizard xmldatasourcewizard) {
        return xmldatasourcewizard.namePage;
    }
}
