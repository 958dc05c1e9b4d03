package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JBuilder's XYLayout (com.borland.jbcl.layout): puts each component at the position
 * and size of its XYConstraints, inside the container's insets. The container's preferred size is
 * the width and height set here, or else what holds all its components.
 */
public class XYLayout implements LayoutManager2 {

	private final Map<Component, XYConstraints> constraints = new HashMap<>();

	private int width = -1, height = -1;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void addLayoutComponent(Component component, Object constraint) {
		if (constraint instanceof XYConstraints)
			constraints.put(component, (XYConstraints) constraint);
	}

	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
		constraints.remove(component);
	}

	private Rectangle bounds(Component component) {
		XYConstraints c = constraints.getOrDefault(component, new XYConstraints(0, 0, -1, -1));
		Dimension preferred = component.getPreferredSize();
		return new Rectangle(c.x, c.y, c.width < 0 ? preferred.width : c.width, c.height < 0 ? preferred.height : c.height);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		for (Component component : parent.getComponents()) {
			Rectangle r = bounds(component);
			component.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int w = 0, h = 0;
		for (Component component : parent.getComponents()) {
			Rectangle r = bounds(component);
			w = Math.max(w, r.x + r.width);
			h = Math.max(h, r.y + r.height);
		}
		return new Dimension((width > 0 ? width : w) + insets.left + insets.right,
				(height > 0 ? height : h) + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}
}
