package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for JBuilder's VerticalFlowLayout (com.borland.jbcl.layout): stacks the visible
 * components from the top down at their preferred heights, the full width of the container less
 * the gaps, with a vertical gap (setVgap) between them and at the top.
 */
public class VerticalFlowLayout implements LayoutManager {

	private int hgap = 5, vgap = 5;

	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right - 2 * hgap;
		int y = insets.top + vgap;
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				int height = component.getPreferredSize().height;
				component.setBounds(insets.left + hgap, y, width, height);
				y += height + vgap;
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0, height = vgap;
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				Dimension preferred = component.getPreferredSize();
				width = Math.max(width, preferred.width);
				height += preferred.height + vgap;
			}
		}
		return new Dimension(width + 2 * hgap + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
}
