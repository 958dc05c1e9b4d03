package com.alvator.report.ui;

import com.alvator.ui.TwoColumnLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Lays out the label and field pairs of the report dialogs, on com.alvator.ui.TwoColumnLayout.
 */
public final class LayoutUtil
{
    public static JPanel setEmptyBorder(JPanel panel, Insets insets)
    {
        panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        return panel;
    }

    /**
     * Puts the components in two columns: even indexes on the left, odd ones on the right, each
     * right one added with the constraint ("FIXED" keeps its preferred width; "" or null fills).
     */
    public static void arrangeAsPairs(Container container, Component[] pairs, String rightConstraint, int hgap, int vgap)
    {
        container.setLayout(new TwoColumnLayout(hgap, vgap));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            container.add(pairs[i], "");
            container.add(pairs[i + 1], rightConstraint);
        }
    }
}
