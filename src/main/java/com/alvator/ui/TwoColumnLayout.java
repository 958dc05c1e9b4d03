/*
 * Lays out a container's children in pairs, one pair per row, with each even-indexed child in the
 * left column and the following child beside it on the right. The left column is as wide as the
 * widest left child. Right children stretch to the remaining width unless they were added under
 * the name FIXED, which is remembered in the labels table. Rows stack downward with verticalGap
 * between them, and within a row the shorter child is shifted according to the vertical alignment.
 * Preferred and minimum sizes come from the same computation.
 */
package com.alvator.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Places components in two columns. The column width depends on the preferred
 * size of the left column components.
 */
public class TwoColumnLayout implements LayoutManager, Serializable
{
    public static final int ALIGN_TOP = 1;

    public static final int ALIGN_CENTER = 2;

    public static final int ALIGN_BOTTOM = 3;

    private int horizontalGap;

    private int verticalGap;

    private int verticalAlignment;

    /**
     * Maps each component to the name it was added with; a null name is stored as an empty string
     * because Hashtable rejects null values.
     */
    private Hashtable labels = new Hashtable();


    public TwoColumnLayout()
    {
	this(5, 0);
    }


    public TwoColumnLayout(int hg, int vg)
    {
	this(hg, vg, ALIGN_TOP);
    }


    public TwoColumnLayout(int hg, int vg, int align)
    {
	horizontalGap = hg;
	verticalGap = vg;
	verticalAlignment = align;
    }


    public void setVerticalAlignment(int align)
    {
	verticalAlignment = align;
    }


    public void addLayoutComponent(String name, Component c)
    {
	if (name == null)
	    name = "";
	labels.put(c, name);
    }


    public void removeLayoutComponent(Component c)
    {
	labels.remove(c);
    }


    public Dimension preferredLayoutSize(Container parent)
    {
	return minimumLayoutSize(parent);
    }


    public Dimension minimumLayoutSize(Container parent)
    {
	Component c[] = parent.getComponents();
	Insets insets = parent.getInsets();
	int i, n = c.length;
	int width = 0, height = 0;

	// There are n / 2 rows, so 5 children give 2 rows; the gap is added only between rows, not
	// after the last one.
	for (i = 0; i < n / 2; i++) {
	    Dimension d = getRowSize(parent, i);
	    if (width < d.width)
		width = d.width;
	    height += d.height;
	    if (i + 1 < n / 2)
		height += verticalGap;
	}
	return new Dimension(insets.left + width + insets.right,
			     insets.top + height + insets.bottom);
    }


    private Dimension getRowSize(Container parent, int i)
    {
	Component c[] = parent.getComponents();
	Component label = c[i * 2];
	Component component = c[i * 2 + 1];
	Dimension labelSize = label.getPreferredSize();
	Dimension componentSize = component.getPreferredSize();

	return new Dimension(labelSize.width + horizontalGap +
			     componentSize.width,
			     Math.max(labelSize.height, componentSize.height));
    }


    public void layoutContainer(Container parent)
    {
	Component c[] = parent.getComponents();
	Dimension size = parent.getSize();

	// Nothing is placed while the container has no area.
	if (size.width == 0 || size.height == 0)
	    return;

	Insets insets = parent.getInsets();
	int i, n = c.length;
	int col1Width = 0;

	for (i = 0; i < n; i += 2) {
	    Dimension prefSize = c[i].getPreferredSize();
	    if (prefSize.width > col1Width)
		col1Width = prefSize.width;
	}

	int y = insets.top;
	int col2X = insets.left + horizontalGap + col1Width;
	int col2Width = size.width - insets.right - col2X;
	for (i = 0; i < n / 2; i++) {
	    Component left = c[i * 2];
	    Component right = c[i * 2 + 1];
	    Dimension leftSize = left.getPreferredSize();
	    Dimension rightSize = right.getPreferredSize();
	    int diff = 0;

	    // The offset is relative to the taller child: with heights 20 and 30, ALIGN_CENTER gives 5
	    // and ALIGN_BOTTOM gives 10, while ALIGN_TOP leaves it at 0.
	    if (verticalAlignment == ALIGN_CENTER) {
		diff = leftSize.height > rightSize.height ?
			(leftSize.height - rightSize.height) / 2 :
			(rightSize.height - leftSize.height) / 2;
	    }
	    else if (verticalAlignment == ALIGN_BOTTOM) {
		diff = leftSize.height > rightSize.height ?
			leftSize.height - rightSize.height :
			rightSize.height - leftSize.height;
	    }

	    // Right column components added with the name "FIXED" keep their preferred width.
	    String name = (String) labels.get(right);
	    // The offset moves only the shorter child. When the right child is taller the left child
	    // moves; otherwise the right one does, and equal heights give an offset of 0.
	    if (rightSize.height > leftSize.height) {
		left.setBounds(insets.left, y + diff, col1Width, leftSize.height);
		if (name != null && name.equals("FIXED")) {
		    right.setBounds(col2X, y, rightSize.width, rightSize.height);
		}
		else {
		    right.setBounds(col2X, y, col2Width, rightSize.height);
		}
	    }
	    else {
		left.setBounds(insets.left, y, col1Width, leftSize.height);
		if (name != null && name.equals("FIXED")) {
		    right.setBounds(col2X, y + diff, rightSize.width, rightSize.height);
		}
		else {
		    right.setBounds(col2X, y + diff, col2Width, rightSize.height);
		}
	    }

	    // Each row advances by its taller child plus the vertical gap.
	    y += Math.max(leftSize.height, rightSize.height) + verticalGap;
	}
    }
}
