package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Graphics;

// see VerticalBarPlot for comments, this is the same but transposed
// i.e. x becomes y and y becomes x

public class HorizontalBarPlot extends ChartRenderer {
	ChartModel chartModel;
	Number values[][];
	/**
	 * Value axis runs horizontally and category axis vertically, the mirror of VerticalBarPlot.
	 */
	ChartAxis valueAxis, categoryAxis;
	
	int valuePixelPerUnit;
	int categoryPixelPerUnit;
	
	float valueUnit;
	
	int barGap= 4 , barThickness;

	int valueOriginPos;
	int categoryOriginPos;
	int categoryCount, seriesCount;
	int reserved;
	
	public HorizontalBarPlot( ChartModel aModel, Number aValues[][]) {
		chartModel = aModel;
		values = aValues;
	}
	
	public void setAxis(ChartAxis aValueAxis, ChartAxis aCategoryAxis) {
		valueAxis = aValueAxis;
		categoryAxis = aCategoryAxis;
	}
		
	public void recalculateValues() {
		Float maxValue = new Float( MathFn.max(values));;
		// Min is negated before setRanges; the axis adds absolute values and counts negative grids
		// from it.
		Float minValue = new Float( -1f * MathFn.min(values));
		// set range on valuex axis
		valueAxis.setRanges(maxValue, minValue);

		// set values on category axis
		categoryAxis.setRanges( chartModel.xLabels);
		
		categoryCount = chartModel.xLabels.length;
		seriesCount = chartModel.categoryTitles.length;
		
	}
	
	
	public void recalculateDrawingParameters( Graphics g) {
		
		valueOriginPos = valueAxis.getOriginPos();
		valueAxis.setOffset(0.5f);
		categoryOriginPos = categoryAxis.getOriginPos();

		categoryPixelPerUnit = categoryAxis.getPixelPerUnit();
		// valuePixelPerUnit is used while paint for each data item
		valuePixelPerUnit = valueAxis.getPixelPerUnit();
		// valueUnit is a basic unit on the value axis - not used for drawing. 
		// used to calculate actual value length
		valueUnit = valueAxis.getUnit();
		// calc bargirth
		barThickness = (categoryPixelPerUnit-barGap)/seriesCount;

	}
	
	public void paint( Graphics g) {
		// Categories are laid from the category origin toward smaller y, so bars fill each slot
		// upward.
		int xOffset = offsetY 
			+ categoryOriginPos - barGap/2 ;
		int currentx, currenty;
		int barLength;
		currentx = xOffset; currenty = offsetX + 0;
		
		for (int i=0; i < categoryCount; i++ ) {
			int barStart = currentx;
			for ( int j=0; j < seriesCount; j++) {
				float value = values[j][i].floatValue();
				// get pixel length of bar
				barLength = Math.abs((int)(value/valueUnit * valuePixelPerUnit));
				int yOffset = currenty +(int)( valueOriginPos);
				g.setColor( chartModel.categoryColors[j]);
				// Negative bars extend left of the value origin, so the rectangle starts barLength
				// before it.
				if ( value < 0) {
					yOffset -= barLength; 
				}
				// Move first so each bar occupies the strip just above the previous one.
				barStart -= barThickness;
				g.fillRect(yOffset, barStart, barLength, barThickness);
				g.setColor( chartModel.categoryColors[j].darker());
				g.drawRect(yOffset, barStart, barLength, barThickness);
			}
			currentx -= categoryPixelPerUnit;
		}
	}
}
