/*
 * Shows each series as a percentage of its category's absolute total, then reuses the labelled
 * stacked line drawing. Percentages are recomputed from rawValues on every recalculateValues call,
 * before the parent sets axis ranges, so both the points and the labels show percentages.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;

public class PercentLabeledBarRenderer extends LabeledBarRenderer
{

	public PercentLabeledBarRenderer (ChartModel model, Number values[][])
	{	
		// Labels are shown unless the three-argument constructor turns them off.
		this (model, values, true);
	}

	public PercentLabeledBarRenderer (ChartModel model, Number values[][], boolean showLabels)
	{	
		super (model, values, showLabels);
		this.rawValues = values;
	}

	void toPercentages ()
	{
		int size = rawValues.length;
		int subSize = 0;
		
		if (size > 0)
			subSize = rawValues[0].length;

		this.values = new Number [size][subSize];
		float sumByColumn[] = MathFn.sumAbsoluteValuesByColumn (rawValues);

		for (int i = 0; i < size; i++)
			for (int j = 0; j < subSize; j++)
			{
				float value = rawValues[i][j].floatValue();
				float sum = sumByColumn[j];
				// E.g. 30 in a column with absolute values 30, -10 and 60 becomes 30.0.
				values [i][j] = new Float ((value / sum) * 100.0f);
			}
	}

	public void recalculateValues ()
	{
		toPercentages ();
		super.recalculateValues ();
	}

	public void recalculateDrawingParameters (Graphics g)
	{
		super.recalculateDrawingParameters (g);
	}

	public void paint (Graphics g)
	{
		super.paint (g);
	}
	Number rawValues[][];
}
