/*
 * Builds a chart from a title, a legend and a plot grid that all share one ChartModel, and paints
 * them in that order over a background fill. A layoutStale flag links the steps: changing offset
 * or size, or recalculating values, marks the layout stale, and the next paint reruns
 * recalculateDrawingParameters first. Values are recalculated in the constructor once all three
 * components exist.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartElement;
import com.alvator.chart.ChartModel;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class ChartCanvas extends ChartRenderer {
	
	ChartElement titleComponent;
	ChartElement legendComponent;
	ChartElement plotComponent;
	
	// actual insets
	public Insets smallInsets = new Insets(1,1,1,1);
	public Insets largeInsets = new Insets(2,2,2,2);	
	
	protected ChartModel chartModel;	
	/**
	 * Starts true so the first paint lays everything out.
	 */
	protected boolean layoutStale = true;
	
	public ChartCanvas( ChartModel aModel) {
		chartModel = aModel;
		titleComponent = new TextRenderer(chartModel.title, this);
		
		// components
		legendComponent = new LegendRenderer(chartModel.legend, this);
		plotComponent = new ChartGrid(chartModel, this);
		// initialize values
		recalculateValues();
	}
	
	public void setOffset( int aOffsetX, int aOffsetY) {
		offsetX = aOffsetX;
		offsetY = aOffsetY;
		// regenrate layout
		layoutStale = true;
	}
	
	public void setSize( int aWidth, int aHeight) {
		width = aWidth;
		height = aHeight;
		layoutStale = true;
	}
		
	// this method returns after setting range/values on axis
	public void recalculateValues () { 
		plotComponent.recalculateValues();
		//now regenerate the layout
		layoutStale = true;
	}
	
	
	// this method returns after setting drawing parameters on each component
	// like grid size, label size, height etc.
	public void recalculateDrawingParameters( Graphics g) {

		// Title, legend and grid each receive this whole canvas rectangle; no space is subtracted
		// here for title or legend.
		Rectangle componentBounds = new Rectangle( offsetX, offsetY, width, height);
		
		// title
		titleComponent.recalculateDrawingParameters( g, componentBounds);
		
		// legend
		legendComponent.recalculateDrawingParameters( g, componentBounds);
		
		// grid
		plotComponent.setBounds( componentBounds.x, componentBounds.y, componentBounds.width, componentBounds.height);
		plotComponent.recalculateDrawingParameters( g);

		// Cleared only after all three components have been laid out.
		layoutStale = false;
	}

	public void paint( Graphics aG) {
		// Layout waits for paint because it needs a Graphics.
		if (layoutStale)
			recalculateDrawingParameters( aG);
		aG.setColor(chartModel.background);
		aG.fillRect(offsetX, offsetY, width, height);
		
		// Drawn after the background fill so each component shows above it.
		titleComponent.paint(aG);
		legendComponent.paint(aG);
		plotComponent.paint( aG);
		
			
	}


}
