/*
 * Draws vertical stacked bars, one column per category and one segment per series, with positive
 * segments stacking upward and negative ones downward from the value origin. recalculateValues
 * sets the axis ranges from per-column positive and negative totals and reads the counts from the
 * model. recalculateDrawingParameters caches origins, scales and bar width, and paint uses only
 * those cached values. So setAxis and both passes must run before paint.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;

public class VerticalStackedBarRenderer extends ChartRenderer
{
	public VerticalStackedBarRenderer (ChartModel model, Number values[][])
	{
		this.model = model;
		this.values = values;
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
		categoryAxis.setOffset (0.5f);

		valueOrigin = valueAxis.getOriginPos ();

		categoryPixelsPerUnit = categoryAxis.getPixelPerUnit (); 
		valuePixelsPerUnit = valueAxis.getPixelPerUnit ();

		valueUnit = valueAxis.getUnit ();
		// Bar width leaves barGap pixels between columns, e.g. 24 pixels per unit gives 20-pixel
		// bars.
		barThickness = categoryPixelsPerUnit - barGap;
	}

	public void paint (Graphics g)
	{
		// Half a gap before the first bar centres each bar in its category slot.
		int xHook = offsetX + categoryOrigin + barGap / 2;
		for (int cate = 0; cate < categoryCount; cate++)
		{
			int cateTotalHeight = 0;
			int yPositiveHook = offsetY + valueOrigin;
			int yNegativeHook = yPositiveHook;

			for (int series = 0; series < seriesCount; series++)
			{
				// E.g. 7.5 with a unit of 5 and 20 pixels per unit gives 30 pixels; the int cast
				// truncates toward zero.
				int value = (int) ((values[series][cate].floatValue() / valueUnit) *
											valuePixelsPerUnit);
				int height = Math.abs (value);
				if (value >= 0)
				{
					g.setColor(model.categoryColors[series]);
					// The hook moves up before drawing because fillRect takes the top edge;
					// negative segments instead draw at the hook and then move it down.
					yPositiveHook -= height;
					g.fillRect (xHook, yPositiveHook, barThickness, height);
					g.setColor(model.categoryColors[series].darker());
					g.drawRect (xHook, yPositiveHook, barThickness, height);
				}
				else
				{
					g.setColor(model.categoryColors[series]);
					g.fillRect (xHook, yNegativeHook, barThickness, height);
					g.setColor(model.categoryColors[series].darker());
					g.drawRect (xHook, yNegativeHook, barThickness, height);
					yNegativeHook += height;
				}
			}
			// Steps one full slot, bar plus gap, to the next column.
			xHook += barThickness + barGap;
                }
	}

	int barGap = 4;

	ChartModel model;
	Number values[][];
	ChartAxis valueAxis;
	ChartAxis categoryAxis;

	int categoryOrigin;
	int valueOrigin;
	int valuePixelsPerUnit;
	int barThickness;
	int categoryCount;
	int seriesCount;
	int reserved;
	float valueUnit;
	int categoryPixelsPerUnit;
}
