/*
 * Shows the details of a DetailTableModel as a table. Above the table is a read-only object class
 * field, and below it are Add and Delete buttons. Both buttons share one DetailActionListener.
 * That listener changes the model, then fires a full data change so the table reads every row
 * again. After an add, it also selects the new last row and starts editing it. The package-level
 * static getters give the inner listeners, which keep an owner reference, access to the panel's
 * private fields. refresh and refreshObjectClassName bring the view back in line after the model
 * has been changed elsewhere.
 */
package sg.com.telmezo.reportwriter.datasource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import sg.com.telmezo.reportwriter.ui.GridBagPanel;

public class DetailPanel extends JPanel {
	private JTextField objectClassField;
	private JTextField spareField;
	private JTable detailTable;
	GridBagPanel topPanel;
	private DetailTableModel tableModel;
	JButton addButton;

	static JTextField getObjectClassField(DetailPanel dp) {
		return dp.objectClassField;
	}

	static DetailTableModel getTableModel(DetailPanel dp) {
		return dp.tableModel;
	}

	static JTable getDetailTable(DetailPanel dp) {
		return dp.detailTable;
	}

	/**
	 * When an action fires, copies the object class field's current text into the model's Object
	 * Class property.
	 */
	public class ObjectClassActionListener implements ActionListener {
		private final DetailPanel owner;

		public ObjectClassActionListener() {
			super();
			owner = DetailPanel.this;
		}

		public void actionPerformed(ActionEvent e) {
			getTableModel(owner).setObjectClassName(getObjectClassField(owner).getText());
		}
	}

	public class DetailActionListener implements ActionListener {
		private final DetailPanel owner;

		public DetailActionListener() {
			super();
			owner = DetailPanel.this;
		}

		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			// The full data change has to fire before the selection is set, so the table knows the
			// new row count. For example, 3 rows become 4, and then row 3 is selected and its
			// Field Name cell opens for editing.
			if (cmd.equals("Add")) {
				getTableModel(owner).addDetail();
				getTableModel(owner).fireTableDataChanged();
				int i = getTableModel(owner).getRowCount() - 1;
				getDetailTable(owner).setRowSelectionInterval(i, i);
				getDetailTable(owner).editCellAt(i, 0);
			} else if (cmd.equals("Delete")) {
				// getSelectedRow returns -1 when no row is selected, and the bounds check below
				// then skips the delete.
				int i = getDetailTable(owner).getSelectedRow();
				if (i > -1 && i < getDetailTable(owner).getRowCount()) {
					getTableModel(owner).removeDetail(i);
					getTableModel(owner).fireTableDataChanged();
				}
			}
		}
	}

	public DetailPanel(DetailTableModel tableModel) {
		super();
		this.tableModel = tableModel;
		buildLayout();
	}

	public void refresh() {
		tableModel.fireTableDataChanged();
	}

	public void refreshObjectClassName() {
		objectClassField.setText(tableModel.getObjectClassName());
	}

	private void buildLayout() {
		setLayout(new BorderLayout());

		objectClassField = new JTextField(30);
		objectClassField.setText(tableModel.getObjectClassName());
		// The field is disabled so the user cannot type in it; its text changes only through
		// refreshObjectClassName.
		objectClassField.setEnabled(false);

		topPanel = new GridBagPanel();
		topPanel.add(new JLabel("Object Class Name:"), 0, 0, 1, 1);
		topPanel.add(objectClassField, 1, 0, 4, 1);

		detailTable = new JTable(tableModel);
		tableModel.addTableModelListener(detailTable);
		detailTable.setShowHorizontalLines(false);
		// Single selection ensures that Delete always acts on exactly one row.
		detailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		detailTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane detailTableScroller = new JScrollPane(detailTable);

		add(topPanel, BorderLayout.NORTH);
		add(detailTableScroller, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel innerPanel = new JPanel(new GridLayout(1, 3));
		DetailActionListener al = new DetailActionListener();

		JButton button = new JButton("Add");
		// The Add button is kept in a field so setTopVisible can hide it; the Delete button stays
		// visible.
		this.addButton = button;
		button.addActionListener(al);
		innerPanel.add(button);

		button = new JButton("Delete");
		button.addActionListener(al);
		innerPanel.add(button);

		buttonPanel.add(innerPanel);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Shows or hides the object class header and the Add button together, leaving the table and
	 * Delete in place.
	 */
	public void setTopVisible(boolean value) {
		topPanel.setVisible(value);
		addButton.setVisible(value);
	}
}
