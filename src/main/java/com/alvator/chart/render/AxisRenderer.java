/*
 * Lays out and draws one chart axis, either as a row of category labels or as a numeric scale cut
 * into half-unit grid steps around zero. Callers set the range through one of the setRanges
 * overloads and the pixel box through setBounds. recalculateDrawingParameters then builds a
 * horizontal or vertical painter from the orientation, and that painter writes originPos,
 * pixelPerUnit, the grids and the font metrics back into this renderer. paint hands off to that
 * painter, so it must follow recalculateDrawingParameters, and plots read getOriginPos,
 * getPixelPerUnit and getUnit afterwards to share the scale.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartAxis;
import com.alvator.chart.ChartModel;
import com.alvator.chart.MathFn;
import com.alvator.chart.SplitNumber;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * Holds the axis state that both inner painters read and overwrite through AxisRenderer.this.
 */
public class AxisRenderer extends ChartRenderer implements ChartAxis {
	// used to specify offset while plotting
	static final float HALF_UNIT = 0.5f;
	static final float FULL_UNIT = 1.0f;
	/**
	 * Positive grid loops start at ZERO_VALUE so the zero line is drawn once, while negative loops
	 * start at HALF_UNIT to skip it.
	 */
	static final float ZERO_VALUE = 0.0f;
	
	/**
	 * Fraction of a category slot at which the horizontal painter centres each label; 0.5 puts it
	 * midway across the slot.
	 */
	float offset = HALF_UNIT;	
		
	ChartModel chartModel;
	
	ChartModel.AxisStyle style; // set by chart
	
	//orientation chosen from either X,Y,Z
	String orientation; 
	
	/**
	 * Both painters compare this against "Discrete values" and treat any other value as
	 * continuous.
	 */
	String rangeType; // type of range chosen from a list in this class
	
	/**
	 * On the vertical axis this counts down from the top of the box, on the horizontal axis
	 * rightward from its left edge.
	 */
	int originPos=0; // final pos of 0 in scale expressed in pixels from origin of drawing area
	
	/**
	 * The vertical painter adds this to x to place its axis line, the horizontal painter adds it
	 * to y.
	 */
	int anchorPos =0; // anchor pos of this axis relative to drawing origin
	
	int length; // length of this axis in pixels
	
	protected AxisPainter axisPainter;
	
	// when user passes labels
	
	String []labels;
	
	float maxValue;
	/**
	 * Feeds the negative grid count, so it is used as the extent of the scale below zero.
	 */
	float minValue;
	
	/**
	 * Value of one grid step: 1 for category labels, or the scale unit chosen from the span for
	 * numbers.
	 */
	float unit;
	int pixelPerUnit;
	
	/**
	 * Read through value() as a count of steps; for category labels it is the label count.
	 */
	SplitNumber positiveGrid;
	SplitNumber negativeGrid;
	FontMetrics fontMetrics;
	
	int labelHeight;
	
	/**
	 * The style reference is taken once, so assigning a new chartModel.axisStyle later does not
	 * reach this axis.
	 */
	public AxisRenderer ( String aOrientation, ChartModel aModel){
		setOrientation( aOrientation);
		chartModel = aModel;
		style = chartModel.axisStyle;
	}
	
	public void setBounds( int aOffsetX, int aOffsetY, int aWidth, int aHeight){
		super.setBounds( aOffsetX, aOffsetY, aWidth, aHeight);
		// The axis length follows the box side it runs along; Z gets 0, and any other orientation
		// leaves length unchanged.
		if ("X".equals(orientation))
			setLength( aWidth);
		else 
		if ("Y".equals( orientation))
			setLength( aHeight);
		else 
		if ("Z".equals( orientation))
			setLength(0);
	}
	
	/**
	 *  orientation to one of X,Y,Z
	 */
	
	public void setOrientation(String string) {
		orientation = string;
	}
	
	/**
	 * Sets categorical values
	 */
	public void setRanges( String aLabels[]) {
		// Each label occupies exactly one unit of the axis.
		unit = 1;
		labels = aLabels;
		rangeType = "Discrete values";
	}
	
	/** 
	 * Sets a range of values for scale
	 */
	public void setRanges(Number aMax, Number aMin) {
		maxValue = aMax.floatValue();
		minValue = aMin.floatValue();
		// The unit is chosen from the whole span, e.g. max 80 and min 20 pass 100, so both sides
		// share one step size.
		unit = MathFn.nextBestScaleUnit(Math.abs(maxValue) + Math.abs(minValue));		
		rangeType = "Continuous values";
	}
	
	/**
	 *  length of axis in pixels
	 */
	
	public void setLength( int aLength) {
		length = aLength;
	}


	/**
	 * Stays 0 until a painter has run recalculateDrawingParameters.
	 */
	public int getOriginPos() {
		return originPos;
	}

	/**
	 * Anchor position is the pixel position to anchor the axis within bounding box
	 */
	public void setAnchorPos(int aPos) {
		anchorPos = aPos;
	}


	public void setFont( Font aF) {
		System.out.println("setFont not implemented");
		return;
	}


	public void recalculateValues() {
		return;
	}


	public void recalculateDrawingParameters(Graphics g) {
		// A fresh painter is built on each call, matching the current orientation.
		if ("X".equals(orientation))
			axisPainter = new HorizontalAxisPainter();
		else 
		if ("Y".equals( orientation))
			axisPainter = new VerticalAxisPainter();
		else 
		if ("Z".equals( orientation)) {}; // not implemented
		axisPainter.recalculateDrawingParameters( g);
	}

	public void paint(Graphics aG) {
		axisPainter.paint(aG, offsetX, offsetY);
	}

	public float getUnit(){
		return unit;
	}
		
	public int getPixelPerUnit(){
		return pixelPerUnit;
	}
	
	/**
	 * Only the horizontal painter reads this, and only when placing category labels.
	 */
	public void setOffset( float aOff) {
		offset = aOff;
	}

	
	/**
	 * Implementations store their results in the enclosing renderer rather than returning them.
	 */
	interface AxisPainter {
		void recalculateDrawingParameters(Graphics g);
		void paint( Graphics aG, int aOffsetX, int aOffsetY);
	}
	
	final class VerticalAxisPainter implements AxisPainter {
		private final AxisRenderer owner = AxisRenderer.this;

		public void recalculateDrawingParameters(Graphics g) {
			// Metrics come from the default toolkit for labelFont, not from the Graphics passed
			// in.
			owner.fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(owner.style.labelFont);
			owner.labelHeight = owner.fontMetrics.getAscent() + owner.fontMetrics.getDescent();
			
			if ( owner.rangeType.equals( "Discrete values")) {
				// Category labels stack upward from originPos: length 200 and gap 0.1 give
				// originPos 180, and 4 labels then get 45 pixels each.
				owner.originPos = (int) (owner.length * (1f - owner.style.gap));
				owner.pixelPerUnit = (int)((float)owner.originPos/owner.labels.length);
				owner.positiveGrid = new SplitNumber( owner.labels.length, 0f);
				owner.negativeGrid = new SplitNumber();
			}
			else {
				// Continuous values
				owner.positiveGrid = MathFn.gridCount( owner.maxValue, (int)owner.unit); 
				owner.negativeGrid = MathFn.gridCount( owner.minValue, (int)owner.unit); 
				// With 4 positive and 1 negative steps over 200 pixels, pixelPerUnit is 40 and
				// zero sits 160 pixels below the top.
				float totalGrids = owner.positiveGrid.value() + owner.negativeGrid.value();
				owner.pixelPerUnit = (int) (owner.length/totalGrids);
				owner.originPos = (int) (owner.positiveGrid.value() * owner.pixelPerUnit);
			}

		}
		
		public void paint( Graphics aG, int aOffsetX, int aOffsetY) {
			int x1,y1,x2,y2;
			x1 = aOffsetX; y1 = aOffsetY;
			x2 = x1 + owner.anchorPos; y2=y1;
			
			// The axis line runs the full box height at the anchor x.
			aG.drawLine( x2, y2, x2, y2 + owner.height); // axis line
			
			aG.setFont(owner.style.labelFont);
			
			if ( owner.rangeType.equals("Discrete values")) {
				int l = owner.labels.length;
				int xTick1,xTick2;	//for tick marks
				int labelXPos;
				String label;
				for (int i=0; i < l; i += 1 ) {
					label = owner.labels[i];
					int labelWidth = owner.fontMetrics.stringWidth(label);
					// The tick marks the upper edge of slot i and the label baseline sits half a
					// slot lower; origin 180 and 45 per slot put label 0's tick at 135 and its
					// text at 157.
					xTick1 = y2 + owner.originPos - ( i+1)*owner.pixelPerUnit;
					xTick2 = y2 + owner.originPos - (i+1)*owner.pixelPerUnit + owner.pixelPerUnit/2;
					aG.setColor( owner.style.highlightColor);
					aG.drawLine(x2, xTick1, x2-6, xTick1);	// tick
					aG.setColor(owner.style.tickColor);
					aG.setFont(owner.style.labelFont);
					// Labels are right-aligned to the axis line.
					aG.drawString(label, x2 - labelWidth, xTick2);
				}
			}
			else {
				// ContinuousValues
				float positiveGridCount = owner.positiveGrid.value();
				// Stepping by halves draws a line every half unit: 4 steps of unit 25 give 9 lines
				// labelled 0.0, 12.5 … 100.0.
				for (float i = ZERO_VALUE; i <= positiveGridCount; i+=HALF_UNIT ) {		
					y1 = y2 + owner.originPos - (int)(i * owner.pixelPerUnit);
					String numberToDraw = Float.toString(i*owner.unit);
					aG.setColor(owner.style.gridColor);
					// Grid lines start at the box's left edge, not at the axis, and span its full
					// width.
					aG.drawLine( x1, y1, x1 + owner.width, y1);
					aG.setColor(owner.style.tickColor);
					aG.drawString( numberToDraw, 
							x2 - owner.fontMetrics.stringWidth(numberToDraw),
							y1 + owner.labelHeight);
				}
	
				
				float negativeGridCount = owner.negativeGrid.value();
				// Negative lines go downward from zero with negated labels.
				for (float i = HALF_UNIT; i <= negativeGridCount; i+=HALF_UNIT ) {		
					y1 = y2 + owner.originPos + (int)(i * owner.pixelPerUnit);
					String numberToDraw = Float.toString(-i*owner.unit);
					aG.setColor(owner.style.gridColor);
					aG.drawLine( x1, y1, x1 + owner.width, y1);
					aG.setColor(owner.style.tickColor);
					// Negative labels sit half a label height above their line, positive ones a
					// full height below.
					aG.drawString(numberToDraw, x2 - owner.fontMetrics.stringWidth(numberToDraw), y1 - owner.labelHeight/2);
				}
			}		
		}
	}

	final class HorizontalAxisPainter implements AxisPainter {
		private final AxisRenderer owner = AxisRenderer.this;

		public void recalculateDrawingParameters(Graphics g) {
			// titleFont is measured here because paint draws category labels in titleFont too,
			// keeping widths consistent.
			owner.fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(owner.style.titleFont);
			owner.labelHeight = owner.fontMetrics.getAscent() + owner.fontMetrics.getDescent();
			
			if ( owner.rangeType.equals( "Discrete values")) {
				// Length 300 and gap 0.1 give originPos 30, and 3 labels then get 90 pixels each.
				owner.originPos = (int) (owner.length * owner.style.gap);
				owner.pixelPerUnit = (int)( owner.length * (1f-owner.style.gap)/owner.labels.length);
				owner.positiveGrid = new SplitNumber( owner.labels.length, 0f);
				owner.negativeGrid = new SplitNumber();
			}
			else {
				// Continuous values
				owner.positiveGrid = MathFn.gridCount( owner.maxValue, (int)owner.unit); 
				owner.negativeGrid = MathFn.gridCount( owner.minValue, (int)owner.unit); 
				System.out.println( "-ve " + owner.negativeGrid.value() +"+ve " + owner.positiveGrid.value());
				float totalGrids = owner.positiveGrid.value() + owner.negativeGrid.value();
				owner.pixelPerUnit = (int) (owner.length/totalGrids);
				// Zero sits right of the negative steps: 1 negative and 4 positive over 300 pixels
				// give 60 per step and originPos 60.
				owner.originPos = (int) (owner.negativeGrid.value() * owner.pixelPerUnit);
			}

		}
		
		public void paint( Graphics aG, int aOffsetX, int aOffsetY) {
			int x1,y1,x2,y2;
			x1 = aOffsetX; y1 = aOffsetY + owner.anchorPos;
			x2 = x1 + owner.originPos;
			
			
			aG.setColor(owner.style.axisColor);
			aG.drawLine( x1, y1, x1 + owner.width, y1); // axis line
			
			// Labels hang one label height below the axis line.
			y2 = y1 + owner.labelHeight;			
			int xTick1,xTick2;
			String label;
			if ( owner.rangeType.equals("Discrete values")) {
				int l = owner.labels.length;
				for (int i=0; i < l; i += 1 ) {
					label = owner.labels[i];
					int labelWidth = owner.fontMetrics.stringWidth(label);
					// The tick marks the right edge of slot i; with x2 at 30, 90 per slot and
					// offset 0.5, label 0 centres at 75 and its tick is at 120.
					xTick1 = x2 + ( i+1)*owner.pixelPerUnit;
					xTick2 = x2 + i*owner.pixelPerUnit + (int)(owner.pixelPerUnit * owner.offset);
					aG.setColor(owner.style.highlightColor);
					aG.drawLine(xTick1, y1, xTick1, y1+6); //tickline
					aG.setColor(owner.style.labelColor);
					aG.setFont(owner.style.titleFont);
					aG.drawString(label, xTick2 - labelWidth/2, y2);
				}
			}
			else {
				//ContinuousValues
				// negative grid
				float negativeGridCount = owner.negativeGrid.value();
				// Negative ticks run leftward from zero, each label starting at its tick.
				for (float i = HALF_UNIT; i <= negativeGridCount; i+=HALF_UNIT ) {		
					xTick1 = x2 - (int)(i * owner.pixelPerUnit);
					String numberToDraw = Float.toString(-i*owner.unit);
					aG.setColor(owner.style.axisColor);
					aG.drawLine(xTick1, y1, xTick1, y1+6); //tickline
					aG.setColor(owner.style.tickColor);
					aG.drawString(numberToDraw, xTick1, y2);
				}
				// positive grid
				float positiveGridCount = owner.positiveGrid.value();
				for (float i = ZERO_VALUE; i <= positiveGridCount; i+=HALF_UNIT ) {		
					xTick1 = x2 + (int)(i * owner.pixelPerUnit);
					String numberToDraw = Float.toString(i*owner.unit);
					aG.setColor(owner.style.axisColor);
					aG.drawLine( xTick1, y1, xTick1, y1 + 6);
					aG.setColor(owner.style.tickColor);
					// Positive labels end at their tick, so text sits left of each mark.
					aG.drawString( numberToDraw, 
							xTick1 - owner.fontMetrics.stringWidth(numberToDraw),
							y2);
				}
			}		
		}
	}
}
