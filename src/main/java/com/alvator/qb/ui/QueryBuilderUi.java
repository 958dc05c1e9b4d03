package com.alvator.qb.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.alvator.qb.model.ModelLoader;
import com.alvator.qb.model.ModelSaver;
import com.alvator.qb.model.QueryModel;

/**
 * The query builder: lists the model's tables and the columns of the one chosen, lets the user
 * pick columns, and shows the SELECT they give. One panel serves every builder dialog.
 */
public class QueryBuilderUi extends JPanel {
	private static QueryBuilderUi singleton;

	private QueryModel model = new QueryModel();
	private final JList tableList = new JList();
	private final JList columnList = new JList();
	private final JList selectedList = new JList();
	private final JTextArea sqlArea = new JTextArea(4, 40);

	private QueryBuilderUi() {
		super(new BorderLayout());
		tableList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object table = tableList.getSelectedValue();
				columnList.setListData(table == null ? new Object[0] : model.getColumns(table.toString()).toArray());
			}
		});
		JButton add = new JButton("Add >");
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object table = tableList.getSelectedValue();
				List columns = columnList.getSelectedValuesList();
				for (int i = 0; table != null && i < columns.size(); i++) {
					model.selectColumn(table + "." + columns.get(i));
				}
				showSelection();
			}
		});
		JButton remove = new JButton("< Remove");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List columns = selectedList.getSelectedValuesList();
				for (int i = 0; i < columns.size(); i++) {
					model.unselectColumn((String) columns.get(i));
				}
				showSelection();
			}
		});
		JPanel moves = new JPanel(new GridLayout(2, 1));
		moves.add(add);
		moves.add(remove);
		JPanel lists = new JPanel(new GridLayout(1, 4, 4, 4));
		lists.add(titled(tableList, "Tables"));
		lists.add(titled(columnList, "Columns"));
		JPanel movePanel = new JPanel(new FlowLayout());
		movePanel.add(moves);
		lists.add(movePanel);
		lists.add(titled(selectedList, "Query Columns"));
		sqlArea.setEditable(false);
		sqlArea.setLineWrap(true);
		add(lists, BorderLayout.CENTER);
		add(new JScrollPane(sqlArea), BorderLayout.SOUTH);
	}

	private static JScrollPane titled(JList list, String title) {
		JScrollPane pane = new JScrollPane(list);
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}

	public static QueryBuilderUi getSingleton() {
		if (singleton == null) {
			singleton = new QueryBuilderUi();
		}
		return singleton;
	}

	/**
	 * A modal dialog holding the builder: OK hands the listener the statement, Cancel or closing
	 * tells it the query was cancelled.
	 */
	public static JDialog createDialog(Frame owner, final QueryBuilderListener listener) {
		final JDialog dialog = new JDialog(owner, "Query Builder", true);
		final QueryBuilderUi ui = getSingleton();
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				listener.queryCancelled();
				dialog.dispose();
			}
		});
		ActionListener buttons = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				if (cmd.equals("OK")) {
					listener.queryBuilt(ui.model.getSql());
					dialog.dispose();
				} else if (cmd.equals("Cancel")) {
					listener.queryCancelled();
					dialog.dispose();
				} else {
					ui.fileOperation(cmd.equals("Save Query..."));
				}
			}
		};
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] names = listener.showFileOperations() ? new String[] { "Open Query...", "Save Query...", "OK", "Cancel" }
				: new String[] { "OK", "Cancel" };
		for (int i = 0; i < names.length; i++) {
			JButton button = new JButton(names[i]);
			button.addActionListener(buttons);
			buttonPanel.add(button);
		}
		dialog.getContentPane().add(ui, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		return dialog;
	}

	/** Shows the model's tables and its picked columns. */
	public void setModel(QueryModel model) {
		this.model = model;
		tableList.setListData(model.getTableNames());
		showSelection();
	}

	private void showSelection() {
		selectedList.setListData(model.getSelectedColumns());
		sqlArea.setText(model.getSql());
	}

	private void fileOperation(boolean save) {
		JFileChooser chooser = new JFileChooser();
		int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String file = chooser.getSelectedFile().getPath();
		try {
			if (save) {
				ModelSaver.saveQuery(model, file);
			} else {
				ModelLoader.loadQuery(file, model);
				showSelection();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Query Builder", JOptionPane.ERROR_MESSAGE);
		}
	}
}
