package elixir.tree;

import javax.swing.tree.TreePath;

/**
 * A node that knows the tree model showing it and tells that model when it changes. The root
 * of a tree is given its model by NodeTreeModel.
 */
public interface ChangeNotifier
{
    public void fireChanged();

    public void setModel(NodeTreeModel model);

    public NodeTreeModel getTreeModel();

    public TreePath getTreePath();
}
