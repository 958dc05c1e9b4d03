/*
 * Turns each series into a line of points stacked on the earlier series, labelled with the running
 * total at each point. recalculateValues sets the axis ranges and reads the counts from the model.
 * recalculateDrawingParameters builds one LineRenderer.LineSeries per series from the axis scales.
 * paint only draws those stored series, so it needs the drawing pass to have run. Positive and
 * negative values are stacked separately within each category.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;
import java.awt.Point;

 /**
  *
  *		Draws stacked line series with their cumulative value labels
  *
  */

public class LabeledBarRenderer extends ChartRenderer
{

	public LabeledBarRenderer (ChartModel model, Number values[][])
	{
		this.model = model;
		this.values = values;
		this.showLabels = true;
	}

	public LabeledBarRenderer (ChartModel model, Number values[][], boolean showLabels)
	{
		this.model = model;
		this.values = values;
		this.showLabels = showLabels;
	}

	public void setAxis (ChartAxis categoryAxis, ChartAxis valueAxis)
	{
		this.categoryAxis = categoryAxis;
		this.valueAxis = valueAxis;
	}

	public void recalculateValues ()
	{
		Float positiveSum = new Float (MathFn.sumPostiveValueByColumn (values));
		Float negativeSum = new Float (MathFn.sumNegativeValueByColumn (values));

		categoryCount = model.xLabels.length;
		seriesCount = model.categoryTitles.length;

		categoryAxis.setRanges (model.xLabels);
		valueAxis.setRanges (positiveSum, negativeSum);
	}

	public void recalculateDrawingParameters (Graphics g)
	{
		categoryOrigin = categoryAxis.getOriginPos ();
		valueOrigin = valueAxis.getOriginPos ();

		categoryAxis.setOffset (0.0f);

		valuePixelsPerUnit = valueAxis.getPixelPerUnit ();
		valueUnit = valueAxis.getUnit ();
		categoryPixelsPerUnit = categoryAxis.getPixelPerUnit ();

		bars = new LineRenderer.LineSeries [seriesCount];

		// line style, cycling from 1 to 6
		int currentStyle = 1;

		// Running pixel heights and value totals per category live outside the series loop, so
		// each series stacks on whatever earlier series put in the same category.
		int previousCatePositivePixels[] = new int[categoryCount];
		int previousCateNegtivePixels[] = new int[categoryCount];
		float previousCatePositiveValues[] = new float[categoryCount];
		float previousCateNegativeValues[] = new float[categoryCount];
		int nPoints = categoryCount;

		for (int series = 0; series < seriesCount; series++)
		{
			Point[] points = new Point[nPoints];

			// Both hooks reset for every series: x advances one category step per point, while the
			// stack height is always measured from the value origin.
			int xHook = categoryOrigin + offsetX;		// x base
			int yHook = valueOrigin + offsetY;		// y base

			String[] labels = new String [nPoints];

			float positiveSum = 0f;
			int positiveHeight = 0;
			int negativeHeight = 0;

			for (int cate = 0; cate < categoryCount; cate++)
			{
				float floatValue = values[series][cate].floatValue();
				int value = (int) ((floatValue / valueUnit) * valuePixelsPerUnit);
				int height = Math.abs (value);
				Point currentPoint = null;

				// Positive values stack upward (smaller y) and negative ones downward. E.g. series
				// 0 = 3 and series 1 = 2 in one category give labels 3.0 and 5.0, with the second
				// point higher.
				if (value >= 0)
				{
					previousCatePositivePixels[cate] += height;
					currentPoint = new Point (xHook, yHook - previousCatePositivePixels[cate]);
					previousCatePositiveValues[cate] += floatValue;
					labels[cate] = Float.toString (previousCatePositiveValues[cate]);
				}
				else
				{
					previousCateNegtivePixels[cate] += height;
					currentPoint = new Point (xHook, yHook + previousCateNegtivePixels[cate]);
					previousCateNegativeValues[cate] += floatValue;
					labels[cate] = Float.toString (previousCateNegativeValues[cate]);
				}	

				points[cate] = currentPoint;
					
				xHook += categoryPixelsPerUnit;
			}

			// The style steps from 1 to 6 and then wraps to 1, so the seventh series reuses style
			// 1.
			bars[series] = new LineRenderer.LineSeries (model.categoryColors [series], points, currentStyle, labels, model.font, showLabels);

			if (currentStyle == 6)
				currentStyle = 1;
			else
				currentStyle++;
		}
	}

	public void paint (Graphics g)
	{
		// draw line series
		int size = bars.length;
		// Series are drawn in index order, so later lines are painted over earlier ones where they
		// cross.
		for (int i = 0; i < size; i++)
			bars[i].paint (g);
	}

	ChartModel model;
	Number values[][];
	ChartAxis valueAxis;
	ChartAxis categoryAxis;
	int categoryOrigin;
	int valueOrigin;
	int categoryCount;
	int seriesCount;
	float valueUnit;
	int valuePixelsPerUnit;
	int categoryPixelsPerUnit;
	LineRenderer.LineSeries bars[];
	int spacing;
	int reserved;
	private boolean showLabels = true;
}
