/*
 * Subclasses keep their position in offsetX and offsetY and their size in width and height, set
 * through setOffset, setSize or setBounds. They must supply three stages called in order:
 * recalculateValues for data-derived state, recalculateDrawingParameters for pixel layout, then
 * paint. The two-argument recalculateDrawingParameters ignores its rectangle and forwards to the
 * one-argument form unless a subclass overrides it.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartElement;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Base for a section of a chart that is laid out by an offset, a size and
 * padding, and drawn as a self-contained unit.
 */

public abstract class ChartRenderer implements ChartElement {

    protected ChartElement chart;
    protected int offsetX;
    protected int offsetY;
    protected int width;
    protected int height;
    protected Insets padding = new Insets(0, 0, 0, 0);

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBounds(int x, int y, int width, int height) {
        setOffset(x, y);
        setSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void paint(Graphics g);

    public abstract void recalculateValues();

    public abstract void recalculateDrawingParameters(Graphics g);

    public void recalculateDrawingParameters(Graphics g, Rectangle physicalArea) {
        recalculateDrawingParameters(g);
    }
}
