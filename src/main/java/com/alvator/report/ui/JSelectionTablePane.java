package com.alvator.report.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * An editable table over a DefaultTableModel with buttons that add a row, insert one before the
 * selected row and delete the selected rows. New rows are copies of the given template row.
 */
public class JSelectionTablePane extends JPanel {
	private final DefaultTableModel model;
	private final Vector newRowTemplate;
	private final JTable table;
	private final JButton[] buttons = { new JButton("Add"), new JButton("Insert"), new JButton("Delete") };
	private JPanel buttonPane;

	public JSelectionTablePane(DefaultTableModel model, Vector newRowTemplate) {
		super(new BorderLayout());
		this.model = model;
		this.newRowTemplate = newRowTemplate;
		table = new JTable(model);
		// An entry still being typed is kept when the user goes on to another control.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		add(new JScrollPane(table), BorderLayout.CENTER);
		ActionListener rowAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editRows(e.getActionCommand());
			}
		};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(rowAction);
		}
		setButtonPaneLayout(BorderLayout.EAST, true);
	}

	/**
	 * Places the buttons on the given side (a BorderLayout position); stretched to one size when
	 * fill is set, else at their own sizes.
	 */
	public void setButtonPaneLayout(String borderPosition, boolean fill) {
		if (buttonPane != null) {
			remove(buttonPane);
		}
		boolean across = BorderLayout.NORTH.equals(borderPosition) || BorderLayout.SOUTH.equals(borderPosition);
		JPanel inner = new JPanel();
		if (fill) {
			inner.setLayout(across ? new GridLayout(1, 0, 2, 2) : new GridLayout(0, 1, 2, 2));
		} else {
			inner.setLayout(new BoxLayout(inner, across ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
		}
		for (int i = 0; i < buttons.length; i++) {
			inner.add(buttons[i]);
			if (!fill) {
				inner.add(Box.createRigidArea(new java.awt.Dimension(2, 2)));
			}
		}
		buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPane.add(inner);
		add(buttonPane, borderPosition);
		revalidate();
	}

	public void setColumnEditors(String[] columnNames, DefaultCellEditor[] editors) {
		for (int i = 0; i < columnNames.length; i++) {
			table.getColumn(columnNames[i]).setCellEditor(editors[i]);
		}
	}

	public void setColumnRenderers(String[] columnNames, DefaultTableCellRenderer[] renderers) {
		for (int i = 0; i < columnNames.length; i++) {
			table.getColumn(columnNames[i]).setCellRenderer(renderers[i]);
		}
	}

	public void setColumnMaxWidths(String[] columnNames, int[] widths) {
		for (int i = 0; i < columnNames.length; i++) {
			table.getColumn(columnNames[i]).setMaxWidth(widths[i]);
		}
	}

	/** Removes every row. */
	public void clearTableModel() {
		stopEditing();
		model.setRowCount(0);
	}

	private void editRows(String command) {
		stopEditing();
		int selected = table.getSelectedRow();
		if (command.equals("Add") || command.equals("Insert") && selected < 0) {
			model.addRow(new Vector(newRowTemplate));
		} else if (command.equals("Insert")) {
			model.insertRow(selected, new Vector(newRowTemplate));
		} else {
			int[] rows = table.getSelectedRows();
			for (int i = rows.length - 1; i >= 0; i--) {
				model.removeRow(rows[i]);
			}
		}
	}

	private void stopEditing() {
		if (table.getCellEditor() != null) {
			table.getCellEditor().stopCellEditing();
		}
	}
}
