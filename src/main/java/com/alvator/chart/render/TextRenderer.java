/*
 * Positions a single title string relative to a chart element and draws it.
 * recalculateDrawingParameters measures the text in the title's font, picks a vertical offset from
 * the position and a horizontal one from the alignment, and shrinks the given boundary to leave
 * room. It stores the absolute point that paint draws at.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartElement;
import com.alvator.chart.ChartModel;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class TextRenderer extends ChartRenderer
{

	public TextRenderer (ChartModel.ChartTitle textStyle, ChartElement chart)
	{
		this.textStyle = textStyle;
		this.chart = chart;
	}

	public void recalculateValues ()
	{
	}

	public void recalculateDrawingParameters (Graphics g)
	{
		// Passing a throwaway rectangle computes the position without reporting the space the
		// title takes.
		recalculateDrawingParameters (g, new Rectangle ());
	}

	public void recalculateDrawingParameters (Graphics g, Rectangle boundary)
	{
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics (textStyle.font);
		height = fm.getAscent () + fm.getDescent();
		width = fm.stringWidth (textStyle.text);

		int margin = 0;

		if (textStyle.position.equals ("North"))
		{
			// North moves the boundary's top down by the text height and shortens it by the same
			// amount.
			offsetY = height;
			boundary.y +=offsetY;	
			boundary.height -= height;
		}
		else if (textStyle.position.equals ("South"))
		{
			offsetY = chart.getHeight ();
			boundary.height -= height; 
		}

		if (textStyle.alignment.equals ("Center"))
		{
			// E.g. a chart 400 wide and text 100 wide give offsetX 150.
			offsetX = (chart.getWidth () /2 - width / 2);	
		}
		else if (textStyle.alignment.equals ("Left"))
		{
			offsetX = 0;
		}

		else if (textStyle.alignment.equals ("Right"))
		{
			offsetX = (chart.getWidth () - width);
		}

		// Offsets are relative to the chart; adding the chart's own offset gives the coordinates
		// paint uses.
		textX = offsetX + chart.getOffsetX ();
		textY = offsetY + chart.getOffsetY ();
	}


	public void paint (Graphics g)
	{
		g.setColor (textStyle.color);
		g.setFont (textStyle.font);
		g.drawString (textStyle.text, textX, textY);
	}

	int textX;
	int textY;
	ChartModel.ChartTitle textStyle;
}
