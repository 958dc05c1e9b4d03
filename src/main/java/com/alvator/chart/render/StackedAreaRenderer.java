/*
 * Builds a stacked area chart as one filled polygon per series. Each polygon reaches from the
 * value origin to that series' running total in every category. The polygons are stored in reverse
 * series order, so earlier, shorter stacks are painted over later, taller ones and the layers
 * appear stacked. recalculateValues sets axis ranges and counts, recalculateDrawingParameters
 * builds the polygons, and paint needs that pass done first.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class StackedAreaRenderer extends ChartRenderer
{

	public StackedAreaRenderer (ChartModel model, Number values[][])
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
		valueOrigin = valueAxis.getOriginPos ();

		categoryAxis.setOffset (0.0f);

		valuePixelsPerUnit = valueAxis.getPixelPerUnit ();
		valueUnit = valueAxis.getUnit ();
		categoryPixelsPerUnit = categoryAxis.getPixelPerUnit ();

		polygons = new AreaRenderer.AreaPolygon[seriesCount];
		// Running positive and negative pixel heights per category persist across series; the two
		// point arrays are overwritten for every series.
		int previousCatePositivePixels[] = new int[categoryCount];
		int previousCateNegtivePixels[] = new int[categoryCount];
		Point previousPoints[] = new Point[categoryCount];
		Point currentPoints[] = new Point[categoryCount];
		// Each polygon has an upper and a lower point per category, so there are twice as many
		// points as categories.
		int nPoints = categoryCount * 2;
		int polygonIndex = seriesCount;

		for (int series = 0; series < seriesCount; series++)
		{
			Point polyPoints[] = new Point[nPoints];

			int xHook = categoryOrigin + offsetX;		// x base
			int yHook = valueOrigin + offsetY;		// y base

			for (int cate = 0; cate < categoryCount; cate++)
			{
				int value = (int) ((values[series][cate].floatValue() / valueUnit) *
													valuePixelsPerUnit);
				int height = Math.abs (value);

				// A positive value keeps the lower edge at the origin and lifts the upper edge to
				// the running total. E.g. heights 40 then 30 give tops 40 and 70 pixels above the
				// origin, each filled down to it.
				if (value >= 0)
				{
					currentPoints[cate] = new Point (xHook, yHook);
					previousCatePositivePixels[cate] += height;
					previousPoints[cate] = new Point (xHook, yHook - previousCatePositivePixels[cate]);
				}
				else
				{
					System.out.println ("m_NegtivePoints[cate]" + previousCateNegtivePixels[cate]);
					previousPoints[cate] = new Point (xHook, yHook);
					previousCateNegtivePixels[cate] += height;
					currentPoints[cate] = new Point (xHook, yHook + previousCateNegtivePixels[cate]);
				}
					
				xHook += categoryPixelsPerUnit;
			}

			// this is a closing polygon
			Vector polyPointsVector = new Vector ();

			// Walking forward along the upper points and back along the lower ones lists the
			// outline in order, so the closed polygon does not cross itself.
			for (int cate = 0; cate < categoryCount; cate++)
				polyPointsVector.addElement (previousPoints[cate]);
			for (int cate = categoryCount - 1; cate >= 0; cate--)
				polyPointsVector.addElement (currentPoints[cate]);

			polyPointsVector.copyInto (polyPoints);

			// earlier series are stored from the end, so they are painted last
			polygonIndex--;
			polygons[polygonIndex] = new AreaRenderer.AreaPolygon (model.categoryColors[series], polyPoints);
		}
	}

	public void paint (Graphics g)
	{
		// draw polygons
		int size = polygons.length;
		for (int i = 0; i < size; i++)
			polygons[i].paint (g);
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
	AreaRenderer.AreaPolygon polygons[];
	int spacing;
	int reserved;
}
