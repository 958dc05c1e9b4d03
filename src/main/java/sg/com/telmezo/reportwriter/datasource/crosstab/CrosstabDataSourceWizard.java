/*
 * Runs a two-page dialog that creates or edits a CrosstabDataSource. newDataSource and
 * editDataSource both call showWizard, which builds new pages and a new dialog each time. Both
 * then read confirmed, so they depend on setVisible(true) returning only after the dialog closes.
 * On OK, ButtonActionListener has both pages write their content into the data source. It then
 * rejects a blank name, and also a name already used by another user data source, unless the name
 * is unchanged. Cancel clears confirmed.
 */
package sg.com.telmezo.reportwriter.datasource.crosstab;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizard;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.wizard.WizardDialog;

public class CrosstabDataSourceWizard implements IDataSourceWizard {
	private CrosstabDataSource dataSource;
	private boolean confirmed = false;
	private WizardDialog dialog;
	private IDataSourceWizardPage dataSourcePage;
	private IDataSourceWizardPage detailPage;
	private IDataSourceWizardPage unusedPage;
	/**
	 * Stays "" for a new data source, so any name other than "" is checked against the names that
	 * already exist.
	 */
	private String originalName = "";

	public class ButtonActionListener implements ActionListener {
		private final CrosstabDataSourceWizard owner;

		public ButtonActionListener() {
			super();
			owner = CrosstabDataSourceWizard.this;
		}

		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("OK")) {
				getFirstPage(owner).updateContent();
				getSecondPage(owner).updateContent();

				// The trim means a name made only of whitespace is rejected, and the dialog stays
				// open.
				if (getDataSource(owner).getName().trim().length() == 0) {
					JOptionPane.showMessageDialog(getDialog(owner), "Datasource name does not accept a zero length string, please key in a unique name." + "", "Crosstab Data Source", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// The uniqueness check is skipped when the name is unchanged, so editing without
				// renaming does not clash with itself.
				if (getOriginalName(owner).equals(getDataSource(owner).getName()) == false && DataSourceManager.current().userDSNNameExist(getDataSource(owner).getName())) {
					JOptionPane.showMessageDialog(getDialog(owner), "Datasource name already exist, please key in a unique name." + "", "Crosstab Data Source", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// confirmed is set before the dialog closes, so the caller sees it once showWizard
				// returns.
				setConfirmed(owner, true);
				getDialog(owner).setVisible(false);
				getDialog(owner).dispose();
			} else if (cmd.equals("Cancel")) {
				setConfirmed(owner, false);
				getDialog(owner).setVisible(false);
				getDialog(owner).dispose();
			}
		}
	}

	public CrosstabDataSourceWizard() {
	}

	public boolean editDataSource(IDataSourceInfor aDataSource) {
		this.dataSource = (CrosstabDataSource) aDataSource;
		// The instance passed in is edited in place; the return value only reports whether OK was
		// accepted.
		originalName = dataSource.getName();
		showWizard();
		return confirmed;
	}

	public IDataSourceInfor newDataSource() {
		dataSource = new CrosstabDataSource();
		showWizard();
		// Cancel or closing without OK gives null, and the new source is dropped.
		return confirmed ? dataSource : null;
	}

	private void showWizard() {
		dataSourcePage = new CrosstabWizardPage(dataSource, dialog);
		detailPage = new CrosstabSchemaPage(dataSource);

		Frame owner = WindowOwner.current().getFrame();
		dialog = new WizardDialog(owner, "Crosstab Datasource Wizard", new ButtonActionListener());
		dialog.addPage((JPanel) dataSourcePage);
		dialog.addPage((JPanel) detailPage);

		dialog.pack();
		dialog.setResizable(false);
		WindowOwner.current().centerDialog(dialog);
		dialog.setVisible(true);
	}

	public static void main(String[] args) {
	}

	static IDataSourceWizardPage getFirstPage(CrosstabDataSourceWizard w) {
		return w.dataSourcePage;
	}

	static IDataSourceWizardPage getSecondPage(CrosstabDataSourceWizard w) {
		return w.detailPage;
	}

	static CrosstabDataSource getDataSource(CrosstabDataSourceWizard w) {
		return w.dataSource;
	}

	static WizardDialog getDialog(CrosstabDataSourceWizard w) {
		return w.dialog;
	}

	static String getOriginalName(CrosstabDataSourceWizard w) {
		return w.originalName;
	}

	/**
	 * Returns the value it stored.
	 */
	static boolean setConfirmed(CrosstabDataSourceWizard w, boolean value) {
		w.confirmed = value;
		return value;
	}
}
