/*
 * Shared string constants for layout positions, component and value-kind names, axis names and the
 * chart type identifiers used to pick a renderer.
 */
package com.alvator.chart;

/**
 * ChartFactory implements this interface, so it uses these names without qualification.
 */
public interface ChartConstants {
    public static final String NORTH_POSITION  = "North";
    public static final String SOUTH_POSITION  = "South";
    public static final String EAST_POSITION   = "East";
    public static final String WEST_POSITION   = "West";
    public static final String LEFT_POSITION   = "Left";
    public static final String CENTER_POSITION = "Center";
    public static final String RIGHT_POSITION  = "Right";

    public static final String CHART_CANVAS_NAME           = "ChartCanvas";

    public static final String DISCRETE_VALUES_NAME           = "Discrete values";
    public static final String CONTINUOUS_VALUES_NAME           = "Continuous values";

    /**
     * ChartFactory passes X_AXIS_NAME and Y_AXIS_NAME to getChartAxis when it builds the two axes
     * of each non-pie chart.
     */
    public static final String X_AXIS_NAME      = "X";
    public static final String Y_AXIS_NAME      = "Y";
    public static final String Z_AXIS_NAME      = "Z";

    /**
     * Each series names its type with one of these strings. ChartFactory.getChartElement matches
     * them with equals, so the case must match exactly, and PIE_TYPE gets separate handling that
     * gives each pie series its own element.
     */
    public static final String LINE_TYPE                = "Line";
    public static final String STACKED_LINE_TYPE        = "StackedLine";
    public static final String PERCENTILE_STACKED_LINE_TYPE    = "PercentileStackedLine";
    public static final String PIE_TYPE                 = "Pie";
    public static final String COLUMN_TYPE              = "Column";
    public static final String STACKED_COLUMN_TYPE      = "StackedColumn";
    public static final String PERCENTILE_STACKED_COLUMN_TYPE  = "PercentileStackedColumn";
    public static final String BAR_TYPE                 = "Bar";
    public static final String STACKED_BAR_TYPE         = "StackedBar";
    public static final String PERCENTILE_STACKED_BAR_TYPE     = "PercentileStackedBar";
    public static final String AREA_TYPE                = "Area";
    public static final String STACKED_AREA_TYPE        = "StackedArea";
    public static final String PERCENTILE_STACKED_AREA_TYPE    = "PercentileStackedArea";
    public static final String POINT_TYPE               ="Point";
    public static final String STACKED_POINT_TYPE       ="StackedPoint";
    public static final String PERCENTILE_STACKED_POINT_TYPE   ="PercentileStackedPoint";

    /**
     * Lists all sixteen type identifiers: the line, pie, column, bar, area and point families,
     * with their stacked and percentile variants next to the base type.
     */
    public static final String[] CHART_TYPE_NAMES = {
        LINE_TYPE,
        STACKED_LINE_TYPE,
        PERCENTILE_STACKED_LINE_TYPE,
        PIE_TYPE,
        COLUMN_TYPE,
        STACKED_COLUMN_TYPE,
        PERCENTILE_STACKED_COLUMN_TYPE,
        BAR_TYPE,
        STACKED_BAR_TYPE,
        PERCENTILE_STACKED_BAR_TYPE,
        AREA_TYPE,
        STACKED_AREA_TYPE,
        PERCENTILE_STACKED_AREA_TYPE,
        POINT_TYPE,
        STACKED_POINT_TYPE,
        PERCENTILE_STACKED_POINT_TYPE,
    };
}
