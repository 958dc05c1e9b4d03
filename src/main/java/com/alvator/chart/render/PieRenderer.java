/*
 * Draws a pie for one row of values, with a slice for each positive value and an x label as the
 * caption. The constructor keeps only the first values row, and the first entry of series serves
 * as the caption index. recalculateValues does nothing. recalculateDrawingParameters computes the
 * slice angles and the caption height, and paint then fills the slices within the renderer's
 * bounds and draws the caption at the top left.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Vector;

public class PieRenderer extends ChartRenderer {

    Font titleFont = new Font("SansSerif", Font.BOLD, 10);
    String title;
    int titleHeight;
    Number[] values;
    ChartModel data;
    PieSlice[] slices;
    int seriesIndex;

    public PieRenderer(ChartModel newData, Number[][] newValues, int[] series) {
        seriesIndex = series[0];
        data = newData;
        // Only row 0 supplies the slices; seriesIndex picks the caption label and not the data
        // row.
        values = newValues[0];

    }

    public void paint(Graphics g) {

        for (int i = 0; i < slices.length; i++) {
            slices[i].paint(g);
        }

        // With no slices the caption is drawn in blue instead of black.
        if (slices.length == 0) {
            g.setColor(Color.blue);
        } else {
            g.setColor(Color.black);
        }

        g.setFont(this.titleFont);
        g.drawString(title, offsetX + 1, offsetY + this.titleHeight + 1);
    }

    public void recalculateValues() {
    }

    public void recalculateDrawingParameters(Graphics g) {

        String[] categories = data.categoryTitles;
        float sum = MathFn.sum(values);
        float value;
        Vector list = new Vector();
        int startAngle = 0;
        int arcAngle = 0;

        for (int i = 0; i < values.length; i++) {
            arcAngle = 0;
            value = values[i].floatValue();

            if (value > 0) { // NEED TO check if previous value is allowable because of -ve values
                // The angle is the value's share of 360 degrees, truncated, so 50, 30 and 20 give
                // 180, 108 and 72. Values of zero or less get no slice and leave startAngle
                // unchanged.
                arcAngle = Math.abs((int) ((value / sum) * 360));

                if (i == values.length - 1) {
                    // A positive last value takes whatever remains of 360, closing gaps left by
                    // truncation: seven equal values give six slices of 51 and a last one of 360 -
                    // 306 = 54.
                    arcAngle = 360 - startAngle;
                }

                list.addElement(new PieSlice(data.categoryColors[i], startAngle,
                                             arcAngle));
            }

            startAngle = startAngle + arcAngle;
        }

        slices = new PieSlice[list.size()];
        list.copyInto(slices);

        // The caption is the x label at seriesIndex, and its height is measured with the title
        // font for placement in paint.
        this.title = data.xLabels[seriesIndex];
        Toolkit tk = Toolkit.getDefaultToolkit();
        FontMetrics metrics = tk.getFontMetrics(titleFont);

        this.titleHeight = (metrics.getAscent() + metrics.getDescent());

    }

    /**
     * Slices are non-static inner objects, so they read the renderer's current offset and size
     * when painted.
     */
    final class PieSlice {
        Color color;
        Color outlineColor;
        int startAngle;
        int arcAngle;

        public PieSlice(Color color, int startAngle, int arcAngle) {
            this.color = color;
            this.outlineColor = color.darker();
            this.startAngle = startAngle;
            this.arcAngle = arcAngle;
        }

        public void paint(Graphics g) {
            g.setColor(color);
            // Every slice uses the renderer's whole bounds as the pie's ellipse, so a non-square
            // area gives an oval pie.
            g.fillArc(offsetX, offsetY, width, height, startAngle, arcAngle);

            g.setColor(outlineColor);
            g.drawArc(offsetX, offsetY, width, height, startAngle, arcAngle);
        }
    }

}
