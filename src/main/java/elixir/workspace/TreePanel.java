/*
 * Base for panels that show their data in a JTree. buildPanel creates a tree with no model, hands
 * it to a TreeBinder, sets a TreeCellRenderer2 and places the tree in a scroll pane in the center.
 * Double clicks are passed on to the selected path's last node.
 */
package elixir.workspace;

import elixir.tree.TreeBinder;
import elixir.tree.TreeCellRenderer2;
import elixir.tree.TreeNode2;
import elixir.ui.MenuAction;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

// A view panel that shows its data in a tree.

public abstract class TreePanel extends ViewPanel {

	public JTree tree;

	protected String name; // Name of view.

	public abstract void refresh();
	public abstract MenuAction[] getActions();

	// member methods.

	public TreePanel(String name) {

		this.name = name;
 	}

	public void buildPanel() {

		// The tree stays null until buildPanel runs, which is why updateUI checks it.
		tree = new JTree((TreeModel)null); // We will bind the model
		new TreeBinder(tree);
		tree.setCellRenderer(new TreeCellRenderer2());
		add(new JScrollPane(tree), BorderLayout.CENTER);
 	}

   	public String getName() {return name;}

	public void updateUI() {

		super.updateUI();
		// A new renderer is set after each look-and-feel change so that it uses the new defaults.
		if(tree != null) tree.setCellRenderer(new TreeCellRenderer2());
	}

	/**
	 * The last path component is the clicked node; every node must be a TreeNode2 or the cast
	 * fails.
	 */
	public void doDoubleClick(TreePath path) {

		((TreeNode2)path.getPathComponent(path.getPathCount() - 1)).doDoubleClick();

    }
}
