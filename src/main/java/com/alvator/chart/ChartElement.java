/*
 * Contract for a drawable chart piece: it has an offset and a size inside its container, paints
 * itself, and recalculates its data-derived values and its drawing parameters, optionally against
 * a given rectangle.
 */
package com.alvator.chart;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface ChartElement {
    public int getOffsetX();
    public int getOffsetY();

    public int getWidth();
    public int getHeight();

    public void setOffset(int x, int y);
    public void setSize(int width, int height);
    public void setBounds(int offsetX, int offsetY, int width, int height);

    public void paint(Graphics g);

    public void recalculateValues();
    public void recalculateDrawingParameters(Graphics g);
    public void recalculateDrawingParameters(Graphics g, Rectangle context);
}
