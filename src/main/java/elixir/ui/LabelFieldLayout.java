/*
 * Lays out children as label/field pairs in add order, one pair per row. Labels are right-aligned
 * in a column as wide as the widest label, and fields fill the remaining width. Preferred size
 * equals minimum size, and both are computed row by row from the children's preferred sizes. An
 * unpaired last child gets no row.
 */
package elixir.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class LabelFieldLayout implements LayoutManager {
  private int hgap, vgap;

  public LabelFieldLayout() {
    this(5, 5);
  }

  public LabelFieldLayout(int hgap, int vgap) {
    this.hgap = hgap;
    this.vgap = vgap;
    }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    return minimumLayoutSize(parent);
    }

  public Dimension minimumLayoutSize(Container parent) {
    Component[] children = parent.getComponents();
    Insets insets = parent.getInsets();

    int maxWidth = 0;
    // Only the top and bottom get vgap, so rows sit flush against each other; e.g. zero insets,
    // vgap 5 and two 20-pixel rows give a height of 50.
    int totalHeight = insets.top + insets.bottom + vgap * 2;

    int numRows = children.length / 2;

    for (int i = 0; i < numRows; i++) {
      Dimension rowSize = rowSize(parent, i);
      if (maxWidth < rowSize.width)
        maxWidth = rowSize.width;
      totalHeight += rowSize.height;
      }

    return new Dimension(maxWidth, totalHeight);
    }

  private Dimension rowSize(Container parent, int index) {
    Component[] children = parent.getComponents();

    Component labl = children[index * 2];
    Component edit = children[index * 2 + 1];

    Dimension dlabl = labl.getPreferredSize();
    Dimension dedit = edit.getPreferredSize();

    return new Dimension(dlabl.width + dedit.width + hgap,
                         Math.max(dlabl.height, dedit.height));
    }

  public void layoutContainer(Container parent) {
    Component[] children = parent.getComponents();
    Dimension size = parent.getSize();

    // Skips layout until the container has been given a real size.
    if (size.width == 0 || size.height == 0)
      return;

    Insets insets = parent.getInsets();

    int maxWidth = 0;
    int numLabels = children.length;
    for (int i = 0; i < numLabels; i+=2) {
      Dimension size2 = children[i].getPreferredSize();
      if (size2.width > maxWidth)
        maxWidth = size2.width;
      }

    int y = insets.top + vgap;
    int leftx = insets.left + hgap + maxWidth;
    // Field width is whatever is left after the label column; e.g. width 300, no insets, hgap 5
    // and a widest label of 60 put each field at x 65 with width 235.
    int rightx = size.width - insets.left - insets.right - leftx;

    int numRows = numLabels / 2;
    for (int i = 0; i < numRows; i++) {
      Component labl = children[i * 2];
      Component edit = children[i * 2 + 1];

      Dimension dlabl = labl.getPreferredSize();
      Dimension dedit = edit.getPreferredSize();

      labl.setBounds(leftx - hgap - dlabl.width, y,
                     dlabl.width, dlabl.height);
      edit.setBounds(leftx, y, rightx, dedit.height);

      y += Math.max(dlabl.height, dedit.height);

      }
    }
  }
