/*
 * Draws horizontal stacked bars, one bar per category and one segment per series. setAxis must
 * come first, since the later steps read both axes. recalculateValues sets the value axis range
 * from the per-column positive and negative totals and takes the category and series counts from
 * the model. recalculateDrawingParameters caches origins, scales and bar thickness from the axes,
 * and paint uses only those cached numbers.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;

public class HorizontalStackedBarRenderer extends ChartRenderer
{
	public HorizontalStackedBarRenderer (ChartModel model, Number values[][])
	{
		this.model = model;
		this.values = values;
	}

	public void setAxis (ChartAxis valueAxis, ChartAxis categoryAxis)
	{
		this.valueAxis = valueAxis;
		this.categoryAxis = categoryAxis;
	}

	public void recalculateValues ()
	{
		Float positiveSum = new Float (MathFn.sumPostiveValueByColumn (values));
		Float negativeSum = new Float (MathFn.sumNegativeValueByColumn (values));

		valueAxis.setRanges (positiveSum, negativeSum);

		categoryAxis.setRanges (model.xLabels);

		categoryCount = model.xLabels.length;
		seriesCount = model.categoryTitles.length;
	}

	public void recalculateDrawingParameters (Graphics g)
	{
		valueOrigin = valueAxis.getOriginPos ();
		valueAxis.setOffset (0.5f);

		categoryOrigin = categoryAxis.getOriginPos ();

		categoryPixelsPerUnit = categoryAxis.getPixelPerUnit (); 
		valuePixelsPerUnit = valueAxis.getPixelPerUnit ();

		valueUnit = valueAxis.getUnit ();

		// Each category slot is categoryPixelsPerUnit tall; subtracting barGap leaves space
		// between neighbouring bars, e.g. 30 pixels per unit gives 26-pixel bars.
		barThickness = categoryPixelsPerUnit - barGap;
	}

	public void paint (Graphics g)
	{
		// The first bar's top edge sits one bar thickness plus half a gap above the category
		// origin; later bars step upward from there.
		int yHook = categoryOrigin + offsetY - barThickness - barGap / 2;
		for (int cate = 0; cate < categoryCount; cate++)
		{
			int xPositiveHook = valueOrigin + offsetX;	// Left X coord of bar
			int xNegativeHook = valueOrigin + offsetX;
			int cateTotalHeight = 0;

			for (int series = 0; series < seriesCount; series++)
			{
				// Converts the data value to pixels: 50 with a unit of 10 and 20 pixels per unit
				// gives 100, and the int cast truncates toward zero.
				int value = (int) ((values[series][cate].floatValue() / valueUnit) *
													valuePixelsPerUnit);
				int width = Math.abs (value);
				// Positive segments grow rightward from the origin and negative ones leftward,
				// each side keeping its own running hook, so mixed signs never overlap.
				if (value >= 0)
				{
					g.setColor(model.categoryColors[series]);
					g.fillRect (xPositiveHook, yHook, width, barThickness);
					g.setColor(model.categoryColors[series].darker());
					g.drawRect (xPositiveHook, yHook, width, barThickness);
					xPositiveHook += value;
				}
				else
				{
					// The negative hook moves before drawing because fillRect needs the left edge
					// and a positive width.
					xNegativeHook += value;
					g.setColor(model.categoryColors[series]);
					g.fillRect (xNegativeHook, yHook, width, barThickness);
					g.setColor(model.categoryColors[series].darker());
					g.drawRect (xNegativeHook, yHook, width, barThickness);
				}
			}

			// Moves up one full slot, bar plus gap, for the next category.
			yHook -= barThickness + barGap;
		}
	}

	int barGap = 4;

	ChartModel model;
	Number values[][];
	ChartAxis valueAxis;
	ChartAxis categoryAxis;

	int valueOrigin;
	int categoryOrigin;
	int categoryCount;
	int seriesCount;
	int reserved;

	int barThickness;
	float valueUnit;
	int categoryPixelsPerUnit;
	int valuePixelsPerUnit;

}
