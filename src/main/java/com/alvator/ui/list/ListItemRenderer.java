/*
 * Renders list cells by setting up one reused opaque label per call, with colours and the focus
 * border read from the look and feel at construction. A value that is itself a JLabel is styled
 * and returned in place of the renderer. A LabeledIcon supplies the text and icon. Any other value
 * is shown as its toString text with no icon.
 */
package com.alvator.ui.list;

import com.alvator.ui.LabeledIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

//
// A simple CellRenderer class suitable for both JList and
// JComboBox objects.
//
public class ListItemRenderer extends JLabel implements ListCellRenderer
{
    /**
     * Cached by loadUiDefaults, so a look-and-feel change after construction is not seen until
     * loadUiDefaults runs again.
     */
    private Color selectionBackground;
    private Color textBackground;
    private Color selectionForeground;
    private Color textForeground;
    private Border focusCellBorder;
    private Border emptyBorder;

    public ListItemRenderer()
    {
        // JLabel is not opaque by default, and without this the per-cell background colours would
        // not be painted.
        setOpaque(true);
        loadUiDefaults();
        // Every cell without focus gets this one-pixel inset on each side.
        this.emptyBorder = new EmptyBorder(1, 1, 1, 1);
        setBorder(emptyBorder);
    }

    // read the colours and focus border from the current look and feel
    protected void loadUiDefaults()
    {
        selectionBackground = UIManager.getColor("List.selectionBackground");
        textBackground = UIManager.getColor("List.textBackground");
        selectionForeground = UIManager.getColor("List.selectionForeground");
        textForeground = UIManager.getColor("List.textForeground");
        focusCellBorder = UIManager.getBorder("List.focusCellHighlightBorder");
    }

    // a JLabel value is styled and shown as it is; other values are rendered by this label
    public Component getListCellRendererComponent
        (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        setComponentOrientation(list.getComponentOrientation());
        // The same renderer serves every cell, so each call must reset the text and icon; a JLabel
        // value is styled instead, and its own text and icon are kept.
        JLabel label = this;
        if (value instanceof JLabel) {
            label = (JLabel) value;
        }
        label.setBackground(isSelected ? selectionBackground : textBackground);
        label.setForeground(isSelected ? selectionForeground : textForeground);
        label.setFont(list.getFont());
        label.setEnabled(list.isEnabled());
        label.setBorder(cellHasFocus ? focusCellBorder : emptyBorder);
        // A JLabel value keeps the text and icon it already carries.
        if (value instanceof JLabel) return label;
        if (value instanceof LabeledIcon)
        {
            LabeledIcon item = (LabeledIcon) value;
            label.setText(item.getName());
            label.setIcon(item.getIcon());
        }
        else
        {
            // A null value gives empty text, and the icon is cleared so that a previous cell's
            // icon does not carry over.
            label.setText(value == null ? "" : value.toString());
            label.setIcon(null);
        }
        return label;
    }
}
