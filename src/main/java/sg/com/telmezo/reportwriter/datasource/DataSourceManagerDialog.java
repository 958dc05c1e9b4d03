package sg.com.telmezo.reportwriter.datasource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/**
 * The data-source manager window: a table of the named sources and their types. When editable, it
 * adds a source of the kind chosen, and edits or deletes the selected one, through the kind's
 * wizard (an IDataSourceWizard named by the definition's "DataSource Wizard Class"), and saves the
 * definitions back to the path DataSourceManager.setSavePath set. Otherwise it only shows them.
 */
public class DataSourceManagerDialog extends JDialog {
	static final String WIZARD_CLASS = "DataSource Wizard Class";

	private final DataSourceManager manager;
	private final DefaultTableModel rows = new DefaultTableModel(new String[] { "Name", "Type" }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(rows);
	private final JComboBox kinds = new JComboBox();

	/** The designer's form: the current manager's sources, editable. */
	public static void showView() {
		showView(DataSourceManager.current(), true);
	}

	public static void showView(DataSourceManager manager, boolean editable) {
		DataSourceManagerDialog dialog = new DataSourceManagerDialog(manager, editable);
		WindowOwner.current().centerDialog(dialog);
		dialog.setVisible(true);
	}

	public DataSourceManagerDialog(DataSourceManager manager, boolean editable) {
		super(WindowOwner.current().getFrame(), "DataSource Manager", true);
		this.manager = manager;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (editable) {
			for (int i = 0; i < DataSourceManager.KINDS.length; i++) {
				kinds.addItem(DataSourceManager.KINDS[i][0]);
			}
			buttons.add(kinds);
			buttons.add(button("New", () -> newSource()));
			buttons.add(button("Edit", () -> editSource()));
			buttons.add(button("Delete", () -> deleteSource()));
		}
		buttons.add(button("Close", () -> dispose()));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		refresh();
		pack();
	}

	private static JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		return button;
	}

	private void refresh() {
		rows.setRowCount(0);
		String[] names = manager.getUserDSNNames();
		for (int i = 0; i < names.length; i++) {
			IModel definition = manager.getDataSourceModel().getModel(names[i]);
			rows.addRow(new Object[] { names[i], definition.getPropertyValue("Type") });
		}
	}

	private String selectedName() {
		int row = table.getSelectedRow();
		return row < 0 ? null : (String) rows.getValueAt(row, 0);
	}

	/** Runs the chosen kind's wizard on a blank source and keeps what it returns under its name. */
	void newSource() {
		try {
			for (int i = 0; i < DataSourceManager.KINDS.length; i++) {
				if (DataSourceManager.KINDS[i][0].equals(kinds.getSelectedItem())) {
					IDataSourceInfor blank = (IDataSourceInfor) Class.forName(DataSourceManager.KINDS[i][1])
							.getDeclaredConstructor().newInstance();
					Object wizard = wizard(blank);
					IDataSourceInfor created = (IDataSourceInfor) wizard.getClass().getMethod("newDataSource").invoke(wizard);
					if (created != null) {
						manager.getDataSourceModel().addModel(created.getName(), created.getModel());
						changed();
					}
				}
			}
		} catch (Exception e) {
			fail(e);
		}
	}

	/** The wizard edits the definition in place; a new name moves it under that name. */
	void editSource() {
		String name = selectedName();
		if (name == null) {
			return;
		}
		try {
			IDataSourceInfor dataSource = manager.getUserDSN(name);
			if (dataSource == null) {
				throw new IllegalArgumentException("Unknown data source type of " + name);
			}
			Object wizard = wizard(dataSource);
			Object edited = wizard.getClass().getMethod("editDataSource", IDataSourceInfor.class).invoke(wizard, dataSource);
			if (Boolean.TRUE.equals(edited)) {
				if (!name.equals(dataSource.getName())) {
					manager.getDataSourceModel().removeModel(name);
					manager.getDataSourceModel().addModel(dataSource.getName(), dataSource.getModel());
				}
				changed();
			}
		} catch (Exception e) {
			fail(e);
		}
	}

	void deleteSource() {
		String name = selectedName();
		if (name != null) {
			manager.getDataSourceModel().removeModel(name);
			changed();
		}
	}

	/**
	 * The wizard named by the definition; a definition stored without one takes the one a new
	 * source of its kind names.
	 */
	private static Object wizard(IDataSourceInfor dataSource) throws Exception {
		String className = dataSource.getModel().getPropertyValue(WIZARD_CLASS);
		if (className == null || className.length() == 0) {
			className = ((IDataSourceInfor) dataSource.getClass().getDeclaredConstructor().newInstance())
					.getModel().getPropertyValue(WIZARD_CLASS);
		}
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	private void changed() {
		refresh();
		String path = DataSourceManager.getSavePath();
		if (path == null) {
			return;
		}
		try (PrintWriter out = new PrintWriter(path, "UTF-8")) {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			ModelFactory.writeModel(manager.getDataSourceModel(), out, "");
			if (out.checkError()) {
				throw new IOException("Could not write " + path);
			}
		} catch (IOException e) {
			fail(e);
		}
	}

	private void fail(Exception e) {
		Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
		System.err.println("Exception: " + cause);
		JOptionPane.showMessageDialog(this, String.valueOf(cause), getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
