/*
 * Paints a background rectangle in the model's background colour, then delegates to a list of
 * child elements and, optionally, a pair of axes. recalculateValues reaches only the elements.
 * recalculateDrawingParameters lays out the axes first, then gives every element this renderer's
 * own bounds, so all children share one plot area.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartElement;
import com.alvator.chart.ChartModel;

import java.awt.Graphics;

public class CompositeRenderer extends ChartRenderer
{

	public CompositeRenderer (ChartElement elements[], ChartModel model)
	{
		this.elements = elements;
		this.model = model;
		// An empty array lets paint and recalculateDrawingParameters skip the axis branch without
		// a null check.
		axes = new ChartAxis[0];
	}
	
	public CompositeRenderer (ChartAxis axes[], ChartElement elements[], ChartModel model)
	{
		this.elements = elements;
		this.axes = axes;
		this.model = model;
	}
	
	public void paint (Graphics g)
	{	
		g.setColor (model.background);	
		g.fillRect (offsetX, offsetY, width, height); 
		
		for (int i = 0; i < elements.length; i++)
			elements[i].paint (g);
	
		// Axes are painted after the elements, so they are drawn over the filled shapes.
		if (axes.length > 0)
		{
			axes[0].paint (g);
			axes[1].paint (g);
		}
	}

	public void recalculateValues ()
	{
		for (int i = 0; i < elements.length; i++)
			elements[i].recalculateValues ();
	}

	public void recalculateDrawingParameters (Graphics g)
	{
		if (axes.length > 0)
		{
			axes[0].setBounds (offsetX, offsetY, width, height);
			axes[1].setBounds (offsetX, offsetY, width, height);
			axes[0].recalculateDrawingParameters (g);
			axes[1].recalculateDrawingParameters (g);
			// Each axis is anchored at the other's origin, which is only known once both have
			// computed their drawing parameters, hence the separate pass.
			axes[0].setAnchorPos (axes[1].getOriginPos());
			axes[1].setAnchorPos (axes[0].getOriginPos());
		}

		for (int i = 0; i < elements.length; i++)
		{
			elements[i].setBounds (offsetX, offsetY, width, height);
			elements[i].recalculateDrawingParameters (g);
		}
	}

	ChartModel model;
	ChartElement elements[];
	ChartAxis axes[];
}
