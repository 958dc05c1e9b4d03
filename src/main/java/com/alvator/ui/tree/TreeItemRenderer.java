/*
 * Renders tree cells with one reused opaque label, after unwrapping a DefaultMutableTreeNode to
 * its user object. A JLabel value is recoloured and returned as it is. A LabeledIcon supplies the
 * text and, if it has one, the icon. Other values use their toString text. Where no icon is given,
 * the look and feel's leaf, open or closed icon is used, all cached at construction. Unlike the
 * list renderer, this renderer sets no focus border and no enabled state.
 */
package com.alvator.ui.tree;

import com.alvator.ui.LabeledIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeItemRenderer extends JLabel implements TreeCellRenderer
{
    private Icon openIcon;
    private Icon closedIcon;
    private Icon leafIcon;
    private Color selectionBackground;
    private Color textBackground;
    private Color selectionForeground;
    private Color textForeground;

    public TreeItemRenderer()
    {
        setOpaque(true);
        loadUiDefaults();
    }

    protected void loadUiDefaults()
    {
        openIcon = UIManager.getIcon("Tree.openIcon");
        closedIcon = UIManager.getIcon("Tree.closedIcon");
        leafIcon = UIManager.getIcon("Tree.leafIcon");
        selectionBackground = UIManager.getColor("Tree.selectionBackground");
        textBackground = UIManager.getColor("Tree.textBackground");
        selectionForeground = UIManager.getColor("Tree.selectionForeground");
        textForeground = UIManager.getColor("Tree.textForeground");
    }

    public Component getTreeCellRendererComponent
        (JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Nodes are unwrapped so that the same rules apply whether the model holds plain objects
        // or DefaultMutableTreeNode wrappers.
        if (value instanceof DefaultMutableTreeNode)
        {
            value = ((DefaultMutableTreeNode) value).getUserObject();
        }
        JLabel label = this;
        if (value instanceof JLabel) {
            label = (JLabel) value;
        }
        // Only the colours and the tree's font are applied before the early return for JLabel
        // values.
        label.setBackground(selected ? selectionBackground : textBackground);
        label.setForeground(selected ? selectionForeground : textForeground);
        label.setFont(tree.getFont());
        if (value instanceof JLabel) return label;
        if (value instanceof LabeledIcon)
        {
            LabeledIcon item = (LabeledIcon) value;
            label.setText(item.getName());
            Icon icon = item.getIcon();
            // A LabeledIcon with a null icon still gets the standard tree icon for its leaf or
            // expanded state.
            if (icon != null)
                label.setIcon(icon);
            else
                applyLeafIcon(label, leaf, expanded);
        }
        else
        {
            label.setText(value.toString());
            applyLeafIcon(label, leaf, expanded);
        }
        return label;
    }

    // falls back to the look and feel's leaf, open or closed icon
    private void applyLeafIcon(JLabel label, boolean leaf, boolean expanded)
    {
        Icon icon = null;
        // Leaf is checked first, so a node with leaf and expanded both true gets the leaf icon.
        if (leaf) icon = this.leafIcon;
        else icon = expanded ? this.openIcon : this.closedIcon;
        label.setIcon(icon);
    }
}
