/*
 * Splits the chart area into a grid of cells, one per chart region supplied by ChartFactory, and
 * drives each region through value recalculation, layout and painting. recalculateValues rebuilds
 * the regions before recomputing them, which replaces earlier region objects and their layout, so
 * recalculateDrawingParameters must follow before paint. getRectangles picks a rows-by-columns
 * grid large enough for the region count.
 */
package com.alvator.chart.render;

import com.alvator.chart.ChartElement;
import com.alvator.chart.ChartFactory;
import com.alvator.chart.ChartModel;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

public class ChartGrid extends ChartRenderer {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	ChartModel data;
	CompositeRenderer[] children;

	public ChartGrid(ChartModel data, ChartElement chart) {
		super.padding = new Insets(2, 2, 2, 2);

		this.data = data;
		rebuildCharts();
		recalculateValues();
	}

	public void rebuildCharts() {
		children = ChartFactory.getChartRegions(data);
	}

	public void recalculateValues() {

		rebuildCharts();

		int count = children.length;

		for (int i = 0; i < count; i++) {
			children[i].recalculateValues();
		}
	}

	public void recalculateDrawingParameters(Graphics g) {
		int count = children.length;
		//decompose chart area to rectangular regions
		Rectangle[] rects = getRectangles(children,
				offsetX + super.padding.left, offsetY + super.padding.right,
				width - super.padding.left - super.padding.right, height
						- super.padding.top - super.padding.bottom);
		//render each special chart within its allotted area
		for (int i = 0; i < count; i++) {
			// Cells are handed out in the order getRectangles produced them, row by row from the
			// top left.
			children[i].setBounds(rects[i].x, rects[i].y, rects[i].width,
					rects[i].height);
			children[i].recalculateDrawingParameters(g);
		}
	}

	/** Divide chart region to rectanges for each special chart */
	public Rectangle[] getRectangles(CompositeRenderer seriesList[], int x,
			int y, int width, int height) {

		// A single region takes the whole area with no grid.
		if (seriesList.length == 1) {
			return new Rectangle[] { new Rectangle(x, y, width, height) };
		}

		Vector rects = new Vector(seriesList.length);

		int numRows = 0;
		int numCol = 0;
		int area = numRows * numCol;

		boolean colIncrement = false;

		if (width < height) {
			colIncrement = true;
		}

		// Rows and columns grow alternately until their product covers the count, starting with
		// rows when the area is taller than wide. For 3 regions in a wide area the grid goes 0x1,
		// 1x1, 1x2, then 2x2, so area ends at 4.
		while (area < seriesList.length) {
			if (colIncrement) {
				numRows++;
				colIncrement = false;
			} else {
				numCol++;
				colIncrement = true;
			}
			area = numRows * numCol;
		}
		//Dividing by the number of rows and cols to get physical row and col.
		int rectWidth = width / numCol;
		// Integer division leaves any leftover pixels unused at the right and bottom edges.
		int rectHeight = height / numRows;

		int rectCol = 0;
		int rectRow = 0;
		int rectX = x;
		int rectY = y;

		// One rectangle is made for every grid cell, so 3 regions get 4 cells;
		// recalculateDrawingParameters uses only the first count of them.
		for (int i = 0; i < area; i++) {

			// Cells fill a row left to right. Once rectCol reaches numCol, the next cell starts
			// the following row at x, with rectCol set to 1 because that cell already takes column
			// 0.
			if (rectCol < numCol) {
				rectX = x + rectCol * rectWidth;
				rectCol++;
			} else if (rectRow++ < numRows) {
				rectY = y + rectRow * rectHeight;
				rectCol = 1;
				rectX = x;
			}

			rects.addElement(new Rectangle(rectX, rectY, rectWidth, rectHeight));
		}

		Rectangle[] result = new Rectangle[rects.size()];
		rects.copyInto(result);
		return result;
	}

	public void paint(Graphics g) {
		int count = children.length;

		for (int i = 0; i < count; i++) {
			children[i].paint(g);
		}
	}

}
