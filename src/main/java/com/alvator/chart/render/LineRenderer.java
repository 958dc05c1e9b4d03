/*
 * Draws each series as a line of data points with markers and value labels, scaled by shared x and
 * y axes. Calls go in order: setAxis, recalculateValues to set the axis ranges and counts,
 * recalculateDrawingParameters to turn each value into a pixel point and build one LineSeries per
 * series, then paint. Marker shapes rotate from series to series. With drawLines false, the
 * segments between points are left out and only markers and labels are drawn.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;

public class LineRenderer extends ChartRenderer {

    ChartModel data;

    Number[][] values;
    LineSeries[] lines;                        // Line series to display in chart region.

    int yPixelsPerUnit;
    int xStep;
    float unit;
    int pointSpacing;
    int originX;
    int originY;
    int categoryCount;
    int seriesCount;
    int valueCount;

    ChartAxis xAxis;
    ChartAxis yAxis;
  

    private boolean drawLines = true;

    public LineRenderer(ChartModel newData, Number[][] newValues) {
        this.data = newData;
        this.values = newValues;
        drawLines = true;
    }
    public LineRenderer(ChartModel newData, Number[][] newValues, boolean drawLines) {
        this.data = newData;
        this.values = newValues;
        this.drawLines = drawLines;
    }
    public void setAxis(ChartAxis x, ChartAxis y) {
        this.xAxis = x;
        this.yAxis = y;
    }

    public void recalculateValues() {
        // Calculate boundaries using all series combined. Use the largest
        // magnitude of both min and max values.
        Float maxPositive = new Float(MathFn.max(values));
        // The negated minimum is a magnitude, so for values from -5 to 40 yAxis receives 40 and 5.
        Float maxNegative = new Float((-1) * (MathFn.min(values)));
        xAxis.setRanges(data.xLabels);
        yAxis.setRanges(maxPositive, maxNegative);

        // Counts come from the label arrays, so values needs at least seriesCount rows, each with
        // at least categoryCount entries.
        this.categoryCount = data.xLabels.length;
        this.seriesCount = data.categoryTitles.length;

    }

    public void recalculateDrawingParameters(Graphics g) {

        originX = xAxis.getOriginPos(); // This is still required to layout
        // Category labels.
        originY = yAxis.getOriginPos();
        xAxis.setOffset(0f);
        yPixelsPerUnit = yAxis.getPixelPerUnit();
        unit = yAxis.getUnit();
        // Prints the y scale to standard output on every layout pass.
        System.out.println("pix" + yPixelsPerUnit + " , unit" + unit);
        xStep = xAxis.getPixelPerUnit();
        lines = new LineSeries[seriesCount];

        // The first series gets a circle marker.
        int markerType = LineSeries.MARKER_CIRCLE;

        for (int s = 0; s < seriesCount; s++) {
            Point[] points = new Point[categoryCount];
            int x = originX + offsetX;
            String[] labels = new String[categoryCount];
            float xf = 0;
            int y = 0;
            int yHeight = 0;

            for (int i = 0; i < categoryCount; i++) {
                float value =values[s][i].floatValue();
                // Pixel height is value / unit * yPixelsPerUnit, truncated: 25 with a unit of 5
                // and 10 pixels per unit is 50. Screen y grows downward, so the height is
                // subtracted from the baseline.
                y = (int) (value / unit * yPixelsPerUnit);
                yHeight = Math.abs(y);
                points[i] = new Point(x, originY + offsetY - y);
                x = x + xStep;
                // Float.toString formats the label, so a value of 50 shows as 50.0.
                labels[i] = Float.toString(value);
            }

            // Colors are indexed by series, and the model's font is used for the point labels.
            lines[s] = new LineSeries(data.categoryColors[s], points,
                                      markerType,  labels,  data.font, drawLines);

            // Set next marker type.

            if (markerType == 6) {
                // Marker types cycle 1 through 6 and then back to 1. Type 6 matches no case in
                // drawMarker, so the sixth series draws no markers.
                markerType = LineSeries.MARKER_CIRCLE;
            } else {
                markerType++;
            }
        }
    }

    public void paint(Graphics g) {
        int length = lines.length;

        for (int i = 0; i < length; i++) {
            lines[i].paint(g);
        }
    }

    /**
     * Holds the precomputed pixel points for one series and draws them without any scaling of its
     * own.
     */
    public static final class LineSeries {
        /**
         * These are the marker codes drawMarker switches on.
         */
        public static final int MARKER_NONE = 0;
        public static final int MARKER_CIRCLE = 1;
        public static final int MARKER_CROSS = 2;
        public static final int MARKER_SQUARE = 3;
        public static final int MARKER_TRIANGLE = 4;
        public static final int MARKER_DIAMOND = 5;

        private Font labelFont;
        private boolean showLines = true;
        String[] labels;
        Color color;
        Color markerColor;
        int markerType = MARKER_NONE;
        Point[] points;

        /* Optional labels for each data point. */
        public LineSeries(Color c, Point[] points, int markerType, String[] newLabels, Font theFont, boolean drawLines) {

            showLines = drawLines;
            color = c;
            markerColor = c.darker();
            this.points = points;
            this.markerType = markerType;
            labels = newLabels;
            labelFont = theFont;

        }

        public void paint(Graphics g) {
            // x2 and y2 keep their values after the loop for the last label. With a single point
            // the loop never runs, so that label goes at 0, 2.
            int x1 = 0;
            int y1 = 0;
            int x2 = 0;
            int y2 = 2;
            int i = 0;

            // Each pass draws the segment from point i to point i+1, then labels and marks point
            // i; the last point is handled after the loop.
            for (; i < points.length - 1; i++) {

                g.setColor(color);
                x1 = points[i].x;
                y1 = points[i].y;
                x2 = x1;
                y2 = 2;

                if (i + 1 < points.length) {
                	x2 = points[i + 1].x;
                	y2 = points[i + 1].y;
				}

                
                if (showLines) {
                	g.drawLine(x1, y1, x2, y2);
                }

                paintDataValue(g, x1, y1, labels[i]);
                drawMarker(g, x1, y1);
            }

            // After the loop i equals points.length - 1, so this labels the last point at the end
            // of the final segment.
            paintDataValue(g, x2, y2, labels[i]);

            if (points.length > 0) {
                drawMarker(g, points[i].x, points[i].y);
            }
        }

        public final void drawMarker(Graphics g, int x, int y) {
            g.setColor(markerColor);

            switch (markerType) {
                case MARKER_NONE:
                    break;

                case MARKER_CIRCLE:
                    // The circle is centered 4 pixels right of and below the point, while the
                    // other shapes are centered on it.
                    g.fillOval(x + 2, y + 2, 4, 4);

                    break;

                case MARKER_CROSS:
                    g.drawLine(x - 2, y - 2, x + 2, y + 2);
                    g.drawLine(x + 2, y - 2, x - 2, y + 2);

                    break;

                case MARKER_SQUARE:
                    g.fillRect(x - 2, y - 2, 4, 4);

                    break;

                case MARKER_TRIANGLE:
                    g.drawLine(x, y - 2, x + 2, y + 2);
                    g.drawLine(x + 2, y + 2, x - 2, y + 2);
                    g.drawLine(x - 2, y + 2, x, y - 2);

                    break;

                case MARKER_DIAMOND:
                    g.drawLine(x, y - 2, x + 2, y);
                    g.drawLine(x + 2, y, x, y + 2);
                    g.drawLine(x, y + 2, x - 2, y);
                    g.drawLine(x - 2, y, x, y - 2);

                    break;
            }
        }

        // Labels a data point on line charts with its value.
        public final void paintDataValue(Graphics g, int x, int y, String s) {
            g.setFont(labelFont);
            // The text starts 4 pixels right of the point, with its baseline one full font height
            // above it.
            g.drawString(s, x + 4,
                         y - Toolkit.getDefaultToolkit().getFontMetrics(labelFont).getHeight());
        }

    }

}
