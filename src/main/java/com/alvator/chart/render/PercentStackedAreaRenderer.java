/*
 * Converts each series to its percentage of the category's absolute total, then reuses the stacked
 * area drawing. recalculateValues rebuilds values from rawValues first, so axis ranges and
 * polygons use percentages and raw data stays untouched.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;

public class PercentStackedAreaRenderer extends StackedAreaRenderer
{
	public PercentStackedAreaRenderer (ChartModel model, Number values[][])
	{	
		super (model, values);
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
				// E.g. 15 in a column whose absolute values sum to 60 becomes 25.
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
