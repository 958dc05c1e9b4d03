/*
 * Draws each series as a filled area polygon against shared x and y axes. setAxis must come first.
 * recalculateValues then sets the axis ranges from the overall max and min of the constructor's
 * values and records the counts. recalculateDrawingParameters reads the pixel scales from the axes
 * and builds one AreaPolygon per series from data.values. paint then fills and outlines the
 * polygons in series order, so later series cover earlier ones.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class AreaRenderer extends ChartRenderer {

  ChartModel data;
  Number[][] values;
  AreaPolygon[] areas;                        // Area series to display in chart region.

	int yPixelsPerUnit;
	int  xStep;
	float unit;
	int padding2;
	int originX;
	int originY;
  	int categoryCount ;
  	int seriesCount;
 	int pointCount;

 	ChartAxis xAxis;
	ChartAxis yAxis;


	public AreaRenderer(ChartModel newData, Number[][] newValues) {

		data = newData;
		values = newValues;

	}

	public void setAxis(ChartAxis xAxis, ChartAxis yAxis) {
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}


 	public void recalculateValues() {
	  // Calculate boundaries using all series combined. Use the largest magnitude of both min and max values.
    	 Float maxPositive = new Float(MathFn.max(values));
    	 // The minimum is negated so both arguments are magnitudes: for values from -20 to 80,
    	 // yAxis receives 80 and 20.
    	 Float maxNegative =  new Float((-1) * (MathFn.min(values)));
    	 xAxis.setRanges(data.xLabels);
    	 yAxis.setRanges(maxPositive, maxNegative);

		this.categoryCount = data.xLabels.length;
		this.seriesCount = data.categoryTitles.length;

	}

	public void recalculateDrawingParameters(Graphics g) {
	   originX = xAxis.getOriginPos();				   // This is still required to layout Category labels.
	   originY = yAxis.getOriginPos();
	   xAxis.setOffset(0f);
	   yPixelsPerUnit = yAxis.getPixelPerUnit();
	   unit = yAxis.getUnit();
	   xStep = xAxis.getPixelPerUnit();

   	   areas = new AreaPolygon[seriesCount];

		for(int s = 0; s < seriesCount;s++ ) {

	    	// The array holds two baseline corners followed by one point per category.
	    	Point[] points = new Point[categoryCount + 2];
		   // The outline runs from the baseline under the last category back to the baseline under
		   // the first, then rises through the data points left to right. Polygon then closes it
		   // from the last data point down to the first corner.
		   points[0] =  new Point(originX + (xStep * (categoryCount - 1)) + offsetX ,offsetY + originY);  // Move Origin to last column.
		   points[1] =  new Point(originX + offsetX ,offsetY + originY) ;
	 	   int  x = originX  + offsetX; 
		
			for(int i = 0; i < categoryCount ; i++){
				float value = data.values[s][i].floatValue();
				// Pixels equal value divided by unit times pixels per unit, truncated: 50 with a
				// unit of 10 and 20 pixels per unit lies 100 pixels above originY. Negative values
				// fall below it.
				int y = (int)(value / unit * yPixelsPerUnit );
				int yHeight = Math.abs(y);
				points[i + 2] =  new Point(x, (offsetY + originY) - y);
				x = x + xStep;
			}
			// Colors are indexed by series, so categoryColors needs at least seriesCount entries.
			areas[s] = new AreaPolygon(data.categoryColors[s], points);

		}
	}

	public void paint(Graphics g) {
   		int length = areas.length;
    	for (int i = 0; i < length; i++) {
    	 	areas[i].paint(g);
    	}
    }

	public static final class AreaPolygon {

		Color fillColor;
		Color outlineColor;
		java.awt.Polygon polygon;

		public AreaPolygon(Color c, Point[] points) {
			fillColor = c;
			// The outline uses a darker shade of the fill color.
			outlineColor = c.darker();
			setPoints(points);
   		}

   		public void setPoints(Point[] points) {
   			polygon = new Polygon();

   			for (int i = 0; i < points.length; i++) {
  				polygon.addPoint(points[i].x,points[i].y);
   			}
   		}

   		public void paint(Graphics g){
			g.setColor(fillColor);
			g.fillPolygon(polygon);
			g.setColor(outlineColor);
			g.drawPolygon(polygon);
		}

		public Rectangle getBounds() {
			return polygon.getBounds();
		}

	}
}
