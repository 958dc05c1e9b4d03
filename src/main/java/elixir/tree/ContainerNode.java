package elixir.tree;

import elixir.util.Sorter;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A named tree node holding an array of child nodes. Subclasses may load their children lazily
 * by overriding childArray. The tree model is found through the root, which NodeTreeModel gives
 * it, and changes travel up to the model through the parents.
 */
public class ContainerNode implements TreeNode2, ChangeNotifier
{
    protected TreeNode2 parent;
    protected String name;
    protected TreeNode2[] children;
    private NodeTreeModel treeModel;

    public ContainerNode(TreeNode2 parent, String name)
    {
        this.parent = parent;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getFullName()
    {
        return name;
    }

    public String toString()
    {
        return getName();
    }

    public Icon getIcon(boolean open)
    {
        return null;
    }

    public JPopupMenu getPopupMenu()
    {
        return null;
    }

    /** A container has no action of its own on a double-click; the tree expands it. */
    public void doDoubleClick()
    {
    }

    /** Loads the children; a subclass that reads them from somewhere overrides this. */
    protected void ensureLoaded()
    {
        if (children == null) {
            children = new TreeNode2[0];
        }
    }

    protected TreeNode2[] childArray()
    {
        ensureLoaded();
        return children;
    }

    public void addChild(TreeNode2 child)
    {
        TreeNode2[] old = childArray();
        TreeNode2[] now = new TreeNode2[old.length + 1];
        System.arraycopy(old, 0, now, 0, old.length);
        now[old.length] = child;
        children = now;
    }

    public void removeChild(TreeNode2 child)
    {
        int i = getIndex(child);
        if (i < 0) {
            return;
        }
        TreeNode2[] now = new TreeNode2[children.length - 1];
        System.arraycopy(children, 0, now, 0, i);
        System.arraycopy(children, i + 1, now, i, now.length - i);
        children = now;
    }

    /** Sorts the children, and those of every loaded container below, with the comparison. */
    public void sortChildren(Sorter.Comparison comparison)
    {
        if (children == null) {
            return;
        }
        Sorter.sort(children, comparison);
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof ContainerNode) {
                ((ContainerNode) children[i]).sortChildren(comparison);
            }
        }
    }

    // TreeNode

    public TreeNode getChildAt(int index)
    {
        return childArray()[index];
    }

    public int getChildCount()
    {
        return childArray().length;
    }

    public TreeNode getParent()
    {
        return parent;
    }

    public int getIndex(TreeNode node)
    {
        TreeNode2[] nodes = childArray();
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == node) {
                return i;
            }
        }
        return -1;
    }

    public boolean getAllowsChildren()
    {
        return true;
    }

    public boolean isLeaf()
    {
        return false;
    }

    public Enumeration children()
    {
        Vector v = new Vector();
        TreeNode2[] nodes = childArray();
        for (int i = 0; i < nodes.length; i++) {
            v.addElement(nodes[i]);
        }
        return v.elements();
    }

    // ChangeNotifier

    public void setModel(NodeTreeModel model)
    {
        treeModel = model;
    }

    public NodeTreeModel getTreeModel()
    {
        if (treeModel == null && parent instanceof ChangeNotifier) {
            return ((ChangeNotifier) parent).getTreeModel();
        }
        return treeModel;
    }

    public TreePath getTreePath()
    {
        if (parent instanceof ChangeNotifier) {
            return ((ChangeNotifier) parent).getTreePath().pathByAddingChild(this);
        }
        return new TreePath(this);
    }

    /** Tells the parent, or at the root the model, that this node has changed. */
    public void fireChanged()
    {
        if (parent instanceof ContainerNode) {
            ((ContainerNode) parent).childChanged(this);
        }
        else if (getTreeModel() != null) {
            getTreeModel().fireChangedEvent(getTreePath());
        }
    }

    public void childChanged(TreeNode2 child)
    {
        int index = getIndex(child);
        if (index >= 0 && getTreeModel() != null) {
            getTreeModel().fireChangedEvent(getTreePath(), new int[] {index}, new Object[] {child});
        }
    }
}
