/*
 * Builds chart renderers from a ChartModel by grouping series indices by their chart type string.
 * getChartRegions wraps each group in its own CompositeRenderer with fresh X and Y axes, getCharts
 * returns bare elements that share the caller's axes, and both rely on getChartElement to map a
 * type string to a concrete renderer. Pie series never share: each one becomes a separate element
 * fed only with its own column of data.
 */
package com.alvator.chart;

import com.alvator.chart.render.AreaRenderer;
import com.alvator.chart.render.AxisRenderer;
import com.alvator.chart.render.CompositeRenderer;
import com.alvator.chart.render.HorizontalBarPlot;
import com.alvator.chart.render.HorizontalStackedBarRenderer;
import com.alvator.chart.render.LabeledBarRenderer;
import com.alvator.chart.render.LineRenderer;
import com.alvator.chart.render.PercentHorizontalStackedBarRenderer;
import com.alvator.chart.render.PercentLabeledBarRenderer;
import com.alvator.chart.render.PercentStackedAreaRenderer;
import com.alvator.chart.render.PercentVerticalStackedBarRenderer;
import com.alvator.chart.render.PieRenderer;
import com.alvator.chart.render.StackedAreaRenderer;
import com.alvator.chart.render.VerticalBarPlot;
import com.alvator.chart.render.VerticalStackedBarRenderer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ChartFactory implements ChartConstants {
    /**
     * The series count comes from model.xLabels.length while the types come from
     * model.seriesChartTypes, so seriesChartTypes needs at least that many entries.
     */
    public static CompositeRenderer[]  getChartRegions(ChartModel model) {
        Vector regions = new Vector();
        int seriesCount = model.xLabels.length;
        Hashtable table = new Hashtable();
        String label = null;
        Object labelSeries = null;
        // Builds a map from each type to the ascending indices of its series, growing the array by
        // one copy each time. For example, types {"Line","Pie","Line"} give Line -> [0,2] and Pie
        // -> [1].
        for (int i=0; i<seriesCount; i++) {
            label = model.seriesChartTypes[i];

            labelSeries = table.get(label);
            if (labelSeries != null) {
                Integer[] labelSeriesIndices = (Integer[]) labelSeries;
                int currentCount = labelSeriesIndices.length;
                Integer[] newSeries = new Integer[currentCount+1];
                int j=0;
                for (j=0; j<currentCount; j++) {
                    newSeries[j] = labelSeriesIndices[j];
                }
                newSeries[j] = new Integer(i);
                table.put(label, newSeries);
            }
            else {
                table.put(label, new Integer[]{new Integer(i)});
            }
        }
       // Hashtable key enumeration follows hash order, not insertion order, so the order of the
       // regions is not tied to the order of the series.
       Enumeration iter = table.keys();
       Integer[] chartTypeSeries = null;
       while (iter.hasMoreElements()) {
            label = (String) iter.nextElement();

            System.out.println(" chartTypes " + label);
            // Each pie series gets its own region with no axes: column i of model.values, taken as
            // the series data, is wrapped as a one-row matrix and passed with its single index.
            if (label.equals(ChartConstants.PIE_TYPE)) {
                chartTypeSeries = (Integer[])table.get(label);
                for (int j=0; j<chartTypeSeries.length; j++) {
                    int[] seriesIndices = new int[]{chartTypeSeries[j].intValue()};
                    Number[] data = MathFn.getColumn(model.values, chartTypeSeries[j].intValue());
                    CompositeRenderer r = new CompositeRenderer(new ChartElement[]{ChartFactory.getChartElement(label, model,
                             new Number[][]{data}, null, seriesIndices)}, model);
                    regions.addElement(r);
                }
            } else {
                int seriesSize =  ((Integer[])table.get(label)).length;
                // Each non-pie type gets a new X and Y axis, and its element receives the whole
                // model.values matrix rather than only the columns of that type.
                ChartAxis[] axisList = new ChartAxis[]{
                    getChartAxis(X_AXIS_NAME, model),
                    getChartAxis(Y_AXIS_NAME, model),
                };
                ChartElement[] elements = new ChartElement[] {
                    ChartFactory.getChartElement(label, model,
                             model.values, axisList, null)
                };
                // The same axis objects go to both the element, through setAxis, and the
                // CompositeRenderer, so both work on one axis state.
                CompositeRenderer r = new CompositeRenderer(axisList, elements, model);
                regions.addElement(r);
            }
        }
        CompositeRenderer[] regionList = new CompositeRenderer[regions.size()];
        regions.copyInto(regionList);

        return regionList;
    }

    public static ChartAxis getChartAxis(String axisType, ChartModel model) {
        return new AxisRenderer(axisType, model);
    }

    /**
     * Uses the same grouping as getChartRegions but returns a flat element list. Every non-pie
     * element is bound to the caller's axisList, so those elements share two axes, while pie
     * series still get one element each with no axes.
     */
    public static ChartElement[] getCharts(ChartModel model, ChartAxis[] axisList) {
        Vector series = new Vector();
        int seriesCount = model.xLabels.length;
        Hashtable table = new Hashtable();
        String label = null;
        Object labelSeries = null;
        for (int i=0; i<seriesCount; i++) {
            label = model.seriesChartTypes[i];

            labelSeries = table.get(label);
            if (labelSeries != null) {
                Integer[] labelSeriesIndices = (Integer[]) labelSeries;
                int currentCount = labelSeriesIndices.length;
                Integer[] newSeries = new Integer[currentCount+1];
                int j=0;
                for (j=0; j<currentCount; j++) {
                    newSeries[j] = labelSeriesIndices[j];
                }
                newSeries[j] = new Integer(i);
                table.put(label, newSeries);
            }
            else {
                table.put(label, new Integer[]{new Integer(i)});
            }
        }
       Enumeration iter = table.keys();
       Integer[] chartTypeSeries = null;
       while (iter.hasMoreElements()) {
            label = (String) iter.nextElement();

            System.out.println(" chartTypes " + label);
            if (label.equals(ChartConstants.PIE_TYPE)) {
                chartTypeSeries = (Integer[])table.get(label);
                for (int j=0; j<chartTypeSeries.length; j++) {
                    int[] seriesIndices = new int[]{chartTypeSeries[j].intValue()};
                    Number[] data = MathFn.getColumn(model.values, chartTypeSeries[j].intValue());
                    series.addElement(ChartFactory.getChartElement(label, model,
                             new Number[][]{data}, null, seriesIndices));
                }
            } else {
                int seriesSize =  ((Integer[])table.get(label)).length;
                series.addElement(ChartFactory.getChartElement(label, model,
                             model.values, axisList, null));
            }
        }

        ChartElement[] seriesList = new ChartElement[series.size()];
        series.copyInto(seriesList);

        return seriesList;
    }

    /**
     * Pie ignores axisList and uses indices. Every other branch reads axisList[0] as the first
     * axis and axisList[1] as the second, so it needs at least two axes. An unrecognised label
     * returns null, and the callers above store that null as it is.
     */
    public static ChartElement getChartElement(String label, ChartModel model, Number[][] data, ChartAxis[] axisList, int[] indices) {
        if (label.equals(ChartConstants.PIE_TYPE)) {
            return new PieRenderer(model, data, indices);
        }
        else if (label.equals(ChartConstants.COLUMN_TYPE)) {
            VerticalBarPlot r = new VerticalBarPlot(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.STACKED_COLUMN_TYPE)) {
            VerticalStackedBarRenderer r = new VerticalStackedBarRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else  if (label.equals(ChartConstants.PERCENTILE_STACKED_COLUMN_TYPE)) {
            // The percentile variant is held in a variable of the base type, which compiles
            // because PercentVerticalStackedBarRenderer is assignable to
            // VerticalStackedBarRenderer; the same pattern is used for the area, line and bar
            // percentile types.
            VerticalStackedBarRenderer r = new PercentVerticalStackedBarRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
            
        }
        else if (label.equals(ChartConstants.AREA_TYPE)) {
            AreaRenderer r = new AreaRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.STACKED_AREA_TYPE)) {
            StackedAreaRenderer r = new StackedAreaRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.PERCENTILE_STACKED_AREA_TYPE)) {
            StackedAreaRenderer r = new PercentStackedAreaRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.LINE_TYPE)) {
            LineRenderer r = new LineRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.STACKED_LINE_TYPE)) {
            // The stacked and percentile stacked line types are built with the LabeledBarRenderer
            // family, not with LineRenderer.
            LabeledBarRenderer r = new LabeledBarRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.PERCENTILE_STACKED_LINE_TYPE)) {
            LabeledBarRenderer r = new PercentLabeledBarRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.POINT_TYPE)) {
            // The point types reuse the line renderers and pass false as an extra constructor
            // argument.
            LineRenderer r = new LineRenderer(model, data, false);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.STACKED_POINT_TYPE)) {
            LabeledBarRenderer r = new LabeledBarRenderer(model, data, false);
            r.setAxis(axisList[0], axisList[1]);
            return r;
        }
        else if (label.equals(ChartConstants.PERCENTILE_STACKED_POINT_TYPE)) {
            LabeledBarRenderer r = new PercentLabeledBarRenderer(model, data, false);
            r.setAxis(axisList[0], axisList[1]);
            return r;
            
        } else if (label.equals(ChartConstants.BAR_TYPE)) {
            HorizontalBarPlot r = new HorizontalBarPlot(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
            
        } else if (label.equals(ChartConstants.STACKED_BAR_TYPE)) {
            HorizontalStackedBarRenderer r = new HorizontalStackedBarRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
            
        } else if (label.equals(ChartConstants.PERCENTILE_STACKED_BAR_TYPE)) {
            HorizontalStackedBarRenderer r = new PercentHorizontalStackedBarRenderer(model, data);
            r.setAxis(axisList[0], axisList[1]);
            return r;
            
        } else {
            return null;
        }
    }
}
