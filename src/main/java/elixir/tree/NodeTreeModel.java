package elixir.tree;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree model over TreeNode2 nodes. The nodes report their own changes through the fire
 * methods; a root that is a ChangeNotifier is told which model shows it.
 */
public class NodeTreeModel implements TreeModel
{
    private TreeNode root;
    private Vector listeners = new Vector();

    public NodeTreeModel(TreeNode root)
    {
        this.root = root;
        if (root instanceof ChangeNotifier) {
            ((ChangeNotifier) root).setModel(this);
        }
    }

    public Object getRoot()
    {
        return root;
    }

    public Object getChild(Object parent, int index)
    {
        return ((TreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent)
    {
        return ((TreeNode) parent).getChildCount();
    }

    public boolean isLeaf(Object node)
    {
        return !((TreeNode) node).getAllowsChildren();
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    /** Editing in the tree is not supported: a path's value stays as it is. */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public void addTreeModelListener(TreeModelListener l)
    {
        listeners.addElement(l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
        listeners.removeElement(l);
    }

    public void fireInsertedEvent(TreePath parent, int[] indices, Object[] children)
    {
        TreeModelEvent e = new TreeModelEvent(this, parent, indices, children);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((TreeModelListener) listeners.elementAt(i)).treeNodesInserted(e);
        }
    }

    public void fireRemovedEvent(TreePath parent, int[] indices, Object[] children)
    {
        TreeModelEvent e = new TreeModelEvent(this, parent, indices, children);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((TreeModelListener) listeners.elementAt(i)).treeNodesRemoved(e);
        }
    }

    public void fireChangedEvent(TreePath parent, int[] indices, Object[] children)
    {
        TreeModelEvent e = new TreeModelEvent(this, parent, indices, children);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((TreeModelListener) listeners.elementAt(i)).treeNodesChanged(e);
        }
    }

    /** The whole subtree under the path has changed. */
    public void fireChangedEvent(TreePath path)
    {
        TreeModelEvent e = new TreeModelEvent(this, path);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
        }
    }
}
