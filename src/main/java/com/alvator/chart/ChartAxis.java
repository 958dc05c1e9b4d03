/*
 * Contract for a chart axis: it takes label or numeric ranges, pixel bounds, a font and an offset,
 * recalculates its values and drawing parameters, and reports its origin position, unit and pixels
 * per unit so that plots can map data values onto it.
 */
package com.alvator.chart;

import java.awt.Font;
import java.awt.Graphics;

public interface ChartAxis {
    public abstract void setRanges(String[] range);
    public abstract void setRanges(Number start, Number end);
    public abstract void setBounds(int offsetX, int offsetY, int width, int height);
    public abstract int getOriginPos();
    public abstract  void setAnchorPos(int pos);
    public abstract void paint(Graphics g);
    public abstract void setFont(Font f);
    public abstract void recalculateValues();
    public abstract void recalculateDrawingParameters(Graphics g);
    public abstract float getUnit();
    public abstract int getPixelPerUnit();
    public abstract void setOffset(float offset);
}
