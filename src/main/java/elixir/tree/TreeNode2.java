package elixir.tree;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * A node of the workspace trees: it has a name, a full name (such as a file path), an icon, a
 * popup menu and an action on double-click.
 */
public interface TreeNode2 extends TreeNode, NamedItem
{
    public String getFullName();

    /** The icon shown for the node, or null for the tree's default. */
    public Icon getIcon(boolean open);

    /** The menu shown on a right click, or null for none. */
    public JPopupMenu getPopupMenu();

    public void doDoubleClick();
}
