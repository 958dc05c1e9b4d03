/*
 * Holds the data and styling a chart is drawn from, all in public fields that renderers read
 * directly. Values form a table whose rows follow categoryTitles and whose columns follow xLabels,
 * and categoryColors gets one color per category title. ChartTitle, ChartLegend and AxisStyle are
 * non-static inner classes, so each instance belongs to a model, and ChartLegend hands back the
 * enclosing model's own arrays. One constructor takes the caller's data; the other fills a
 * three-by-three sample with every series set to Column.
 */
package com.alvator.chart;

import java.awt.Color;
import java.awt.Font;

public class ChartModel implements ChartConstants {
    public Font font = new Font("SansSerif", Font.PLAIN, 9);
    public Color background = Color.white;

    public String[] seriesChartTypes;
    public String[] xLabels;
    public String[] categoryTitles;
    public Number[][] values;
    public Color[] categoryColors;
    /**
     * title, legend and axisStyle get their defaults at field initialization, before either
     * constructor body runs, so a constructor can then overwrite title.text.
     */
    public ChartTitle title = new ChartTitle();
    public ChartLegend legend = new ChartLegend();
    public AxisStyle axisStyle = new AxisStyle();

    public class ChartTitle {
        public String text;
        public Font font;
        public String alignment;
        public String position;
        public Color color;

        public ChartTitle() {
            text = "Chart Title";
            font = new Font("SansSerif", Font.BOLD, 14);
            alignment = "Center";
            position = "South";
            color = Color.black;
        }
    }

    public class ChartLegend {
        /**
         * The legend title starts with ChartTitle defaults, and the legend constructor then
         * overrides its text, alignment, position and font.
         */
        public ChartTitle legendTitle = new ChartTitle();
        public Color textColor = Color.black;
        public String alignment = "Center";
        public String position = "West";
        public Font font = new Font("SansSerif", Font.PLAIN, 10);

        public ChartLegend() {
            legendTitle.text = "Legend";
            legendTitle.alignment = "Left";
            legendTitle.position = "North";
            legendTitle.font = new Font("SansSerif", Font.BOLD, 11);
        }

        /**
         * Returns the enclosing model's array reference, so a later reassignment of the model's
         * categoryTitles shows up here.
         */
        public final String[] getCategoryTitles() {
            return categoryTitles;
        }

        public final Color[] getCategoryColors() {
            return categoryColors;
        }
    }

    public class AxisStyle {
        public float gap = .15f;
        public Color axisColor = Color.black;
        public Color gridColor = Color.black;
        public Color highlightColor = Color.red;
        public Color labelColor = Color.black;
        public Color tickColor = Color.black;
        public Font titleFont = new Font("SansSerif", Font.BOLD, 10);
        public Font labelFont = new Font("SansSerif", Font.BOLD, 10);
    }

    /**
     * Only the title text is replaced; the title's font, alignment, position and color keep their
     * defaults. The arrays are stored by reference.
     */
    public ChartModel(String title, String[] xLabels, String[] categoryTitles,
                      Number[][] values, String[] theSeriesCharts) {

        this.title.text = title;
        this.xLabels = xLabels;
        this.categoryTitles = categoryTitles;
        // categoryTitles must be non-null here, and one color is generated per category title.
        this.categoryColors = ColorGenerator.getColors(this.categoryTitles.length);
        this.values = values;
        seriesChartTypes = theSeriesCharts;

    }

    public ChartModel() {
        title.text = "Sample Chart";
        xLabels =
            new String[] {
                "1998",
                "1999",
                "2000"
            };

        categoryTitles =
            new String[] {
                "Apple", "Orange", "Grape"
            };
        values =
            new Integer[][] {
                {
                    new Integer(50),
                    new Integer(60),
                    new Integer(70)
                },

                {
                    new Integer(70),
                    new Integer(50),
                    new Integer(80)
                },
                {
                    new Integer(60),
                    new Integer(60),
                    new Integer(80)
                }
            };

        // One chart type per x label, all Column, so the three sample labels give {Column, Column,
        // Column}.
        seriesChartTypes = new String[xLabels.length];
        for (int i = 0; i < seriesChartTypes.length; i++) {
            seriesChartTypes[i] = "Column";

        }
        categoryColors = ColorGenerator.getColors(categoryTitles.length);

    }

    /**
     * A fresh array sized to xLabels replaces any earlier per-entry types and gives every entry
     * the same type, so xLabels must already be set.
     */
    public void setSeriesChartType(String theSeriesChart) {
        seriesChartTypes = new String[xLabels.length];
        for (int i = 0; i < seriesChartTypes.length; i++) {
            seriesChartTypes[i] = theSeriesChart;
        }

    }
}
