package com.alvator.report.datasource.ldap;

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

/**
 * Both entry points read ok right after buildDialog returns. They therefore rely on
 * setVisible(true) not returning until the listener has closed the dialog.
 */
public final class LDAPDataSourceWizard implements IDataSourceWizard {

	protected LDAPDataSource ds;
	protected boolean ok;
	private WizardDialog dialog;
	private IDataSourceWizardPage firstPage;
	private IDataSourceWizardPage securityPage;
	private IDataSourceWizardPage thirdPage;
	private IDataSourceWizardPage fourthPage;
	private IDataSourceWizardPage fifthPage;
	/**
	 * Empty for a new source. Since a blank name is rejected, any name is then checked for
	 * uniqueness.
	 */
	private String oldDSNName = ""; // used in edit mode, used when the user
									// changes datasource name

	public LDAPDataSourceWizard() {
		super();
	}

	public static void main(String[] args) {
	}

	/**
	 * New Data source wizard method.
	 * 
	 * @return sg.com.telmezo.reportwriter.datasource.IDataSourceInfor
	 */
	public IDataSourceInfor newDataSource() {
		// Each run starts from a fresh source with default properties.
		ds = new LDAPDataSource();

		// Launch the wizard.
		buildDialog();

		// See if the dialog was confirmed then return the data source.
		if (ok) {
			return ds;
		} else {
			// Null when the dialog was cancelled.
			return null;
		}
	}

	/**
	 * Edit a data source.
	 * 
	 * @return boolean
	 * @param infor
	 *            sg.com.telmezo.reportwriter.datasource.IDataSourceInfor
	 */
	public boolean editDataSource(IDataSourceInfor infor) {
		// The passed object itself is edited, not a copy made here.
		ds = (LDAPDataSource) infor;
		oldDSNName = ds.getName();

		// Launch the wizard.
		buildDialog();

		return ok;
	}// end of method

	/**
	 * Build the wizard dialog.
	 */
	private void buildDialog() {

		// Create all the pages.
		firstPage = new LdapDataSourcePage(ds);
		securityPage = new LDAPPanel2(ds);
		thirdPage = new LdapSchemaPage(ds);
		fourthPage = new LDAPSchemaPage(ds);
		fifthPage = new LDAPReturnTypePage(ds);

		// With no current FrameManager the owner is null and the dialog is not centered.
		JFrame owner = FrameManager.current() == null ? null : FrameManager
				.current().getFrame();
		dialog = new WizardDialog(owner, "LDAP Datasource Wizard",
				new WizardButtonListener());
		// Pages are added in wizard order.
		dialog.addPage((JPanel) firstPage);
		dialog.addPage((JPanel) securityPage);
		dialog.addPage((JPanel) thirdPage);
		dialog.addPage((JPanel) fourthPage);
		dialog.addPage((JPanel) fifthPage);
		dialog.pack();
		dialog.setResizable(false);

		if (owner != null) {
			FrameManager.current().centerDialog(dialog);
		}
		dialog.setVisible(true);

	}// end of method

	/*
	 * ----------------- class WizardButtonListener
	 * ---------------------------------- Handle button action.
	 */
	final class WizardButtonListener implements ActionListener {

		// Parent container, this object.
		private final LDAPDataSourceWizard container = LDAPDataSourceWizard.this;

		WizardButtonListener() {
			super();

		}// end of constructor

		public void actionPerformed(ActionEvent actionEvent) {
			String cmd = actionEvent.getActionCommand();

			if (cmd.equals("OK")) {
				// Only these two pages are asked to update. LDAPPanel2.updateContent is empty;
				// that page saves its fields in deactivate.
				container.firstPage.updateContent();
				container.securityPage.updateContent();

				JFrame owner = FrameManager.current() == null ? null
						: FrameManager.current().getFrame();
				// A blank name keeps the dialog open so the user can correct it.
				if (container.ds.getName().trim().length() == 0) {
					JOptionPane
							.showMessageDialog(
									owner,
									"Datasource name does not accept a zero length string, please key in a unique name.",
									"LDAP Data Source",
									JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Uniqueness is checked only when the name changed, so saving an edited source
				// under its own name is not rejected.
				if (!container.oldDSNName.equals(container.ds.getName())) { // and
																			// dsn
																			// name
																			// changed
					if (DataSourceManager.current().userDSNNameExist(
							container.ds.getName())) {
						JOptionPane
								.showMessageDialog(
										owner,
										"Datasource name already exist, please key in a unique name.",
										"LDAP Data Source",
										JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}

				container.ok = true;
				dialog.setVisible(false);
				dialog.dispose();
			} else if (cmd.equals("Cancel")) {
				container.ok = false;
				dialog.setVisible(false);
				dialog.dispose();
			}

		}// end of method
	}// end of class WizardButtonListener
}// end of class LDAPDataSourceWizard
