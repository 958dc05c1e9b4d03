package elixir.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a TreeNode2 by its name, with the node's own icon where it has one.
 */
public class TreeCellRenderer2 extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof TreeNode2) {
            TreeNode2 node = (TreeNode2) value;
            setText(node.getName());
            Icon icon = node.getIcon(expanded);
            if (icon != null) {
                setIcon(icon);
            }
        }
        return this;
    }
}
