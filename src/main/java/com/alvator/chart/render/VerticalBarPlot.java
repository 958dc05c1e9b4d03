package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;

public class VerticalBarPlot extends ChartRenderer {
	
	ChartModel chartModel;
	Number values[][];
	ChartAxis categoryAxis;
	ChartAxis valueAxis;
	
	int valuePixelPerUnit; // length of data item
	int categoryPixelPerUnit; //length of category

	
	float valueUnit; // value on axis
	
	int barGap= 4 ; // gap each side a split category value
	int barWidth; // width of an element

	int categoryOriginPos; // start position on axis of first item
	int valueOriginPos;  // zero point on value axis
	
	int categoryCount, seriesCount; // shortcut
	int reserved;
	
	public VerticalBarPlot( ChartModel aModel, Number aValues[][]) {
		chartModel = aModel;
		values = aValues;
	}
	
	public void setAxis(ChartAxis aCategoryAxis, ChartAxis aValueAxis) {
		categoryAxis = aCategoryAxis;
		valueAxis = aValueAxis;
	}
	
	public void recalculateValues() {
				
		Float maxValue = new Float( MathFn.max(values));;
		// Negated so the axis receives a positive magnitude for the lowest value.
		Float minValue = new Float( -1f * MathFn.min(values));
		
		// set values on category axis
		categoryAxis.setRanges( chartModel.xLabels);
		
		// set range on value axis
		valueAxis.setRanges(maxValue, minValue);
		
		categoryCount = chartModel.xLabels.length;
		seriesCount = chartModel.categoryTitles.length;		
	}
		
	public void recalculateDrawingParameters( Graphics g) {
				
		
		categoryOriginPos = categoryAxis.getOriginPos();
		// Category labels are centred in their slots, at 0.5 of the slot width.
		categoryAxis.setOffset(0.5f);
		
		valueOriginPos = valueAxis.getOriginPos();

		categoryPixelPerUnit = categoryAxis.getPixelPerUnit();
		// valuePixelPerUnit is used while plotting for each item
		valuePixelPerUnit = valueAxis.getPixelPerUnit( );

		// valueUnit is a basic unit on the value axis - not used for drawing - used to calc
		// actual value of length

		valueUnit = valueAxis.getUnit();
		
		// calc bargirth
		barWidth = (categoryPixelPerUnit-barGap)/seriesCount;		
		
	}
	
	public void paint( Graphics g) {
		
		g.setColor(chartModel.background);
		g.fillRect(offsetX, offsetY, width, height);

		int xOffset = offsetX 
			+ categoryOriginPos + barGap/2 ;
		int currentx, currenty;
		int barHeight;
		currentx = xOffset; currenty = offsetY + 0;
		
		for (int i=0; i < categoryCount; i++ ) {
			int barStart = currentx;
			for ( int j=0; j < seriesCount; j++) {
				float value = values[j][i].floatValue();
				// get pixel length of bar
				barHeight = (int)(value/valueUnit * valuePixelPerUnit);
				int xHeight = Math.abs( barHeight);
				int yOffset = currenty +(int)valueOriginPos;
				g.setColor( chartModel.categoryColors[j]);
				
				// Positive bars rise above the zero line, negative ones hang below from it, both
				// drawn with the absolute height.
				if ( barHeight >= 0) {
					yOffset -= barHeight; 
				}

				g.fillRect(barStart, yOffset,  barWidth,  xHeight);
				g.setColor( chartModel.categoryColors[j].darker());
				g.drawRect(barStart, yOffset,  barWidth,  xHeight);
				g.setFont(chartModel.font);
				// The value is drawn at the bar's top edge, or at the zero line for a negative
				// bar.
				g.drawString(Float.toString(value), 
						barStart, yOffset);
				barStart += barWidth;
			}
			currentx += categoryPixelPerUnit;
		}
	}
}
