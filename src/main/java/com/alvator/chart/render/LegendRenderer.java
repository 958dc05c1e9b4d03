package com.alvator.chart.render;

import com.alvator.chart.ChartElement;
import com.alvator.chart.ChartModel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * LegendRenderer -- Draws a legend to the left or right of all the charts.
 */

public class LegendRenderer extends ChartRenderer {

  /**
   * Draws a boxed list of category swatches with their titles.
   */
  int swatchWidth;
  int swatchHeight;
  int boxX;
  int boxY;
  int lineHeight;
  TextRenderer titleRenderer;
  ChartModel.ChartLegend legend;

  public LegendRenderer(ChartModel.ChartLegend theLegend,
                        ChartElement theChart) {

    super.padding = new Insets(2, 2, 2, 2);
    legend = theLegend;
    chart = theChart;
    titleRenderer = new TextRenderer(legend.legendTitle, this);
  }

  public void recalculateValues() { }

  // Delegate recalculations to the method that takes an additional physicalArea
  // parameter.
  public void recalculateDrawingParameters(Graphics g) {
    // Uses an empty scratch rectangle, so any space this method takes away is discarded.
    Rectangle physicalArea = new Rectangle();
    recalculateDrawingParameters(g, physicalArea);
  }

  // Sizes and positions the legend from its font and the size of the chart,
  // and takes the legend's width out of the physical area.
  public void recalculateDrawingParameters(Graphics g,
                                           Rectangle physicalArea) {
    // Get font height (used to lay out the legend lines).
    Toolkit tk = Toolkit.getDefaultToolkit();
    FontMetrics metrics = tk.getFontMetrics(legend.font);
    lineHeight = metrics.getAscent() + metrics.getDescent();

    // The legend width is 18% of the chart width, for example 90 pixels on a 500 pixel wide chart.
    width = (int) (chart.getWidth() * 0.18);

    //Positions the legend on the left or right side of chart
    if (legend.position.equals("West")) {
      offsetX = 0; //starts on left outside leftaxis
      physicalArea.x = physicalArea.x + width;
      physicalArea.width = physicalArea.width - width;
    } else if (legend.position.equals("East")) {
      offsetX = (int) (chart.getWidth() * .85); // starts on right outside
      physicalArea.width = physicalArea.width - width; //right axis
    }

    titleRenderer.recalculateDrawingParameters(g);

    swatchWidth = (int) (width * .25);
    swatchHeight = lineHeight - 2;

    // Positions the legend towards center,top and bottom of chart
    int categoryCount = legend.getCategoryTitles().length;

    // The height is the title height plus one line per category, for example 12 + 3 * 14 = 54.
    height = titleRenderer.getHeight() + categoryCount * lineHeight;

    // This is compared with "Center", "North" and "South", but the model default "Center" is the
    // only value set. Any other value leaves offsetY unchanged.
    if (legend.alignment.equals("Center")) {
      offsetY = chart.getHeight() / 2 - height / 2; // starts center but can extend past chart height.
    } else if (legend.alignment.equals("North")) {
      offsetY = 0; //starts at top of chart
    } else if (legend.alignment.equals("South")) {
      offsetY = chart.getHeight() - height; //starts above bottom of chart
    }


    //Stores box offset from top-left corner of chart.
    boxX = chart.getOffsetX() + offsetX;
    boxY = chart.getOffsetY() + offsetY;

    // The title is laid out again once the final offsets are known.
    titleRenderer.recalculateDrawingParameters(g);
  }

  public void paint(Graphics g) {

    // Draw Title.
    titleRenderer.paint(g);
    // Draw box.
    g.setColor(Color.black);
    g.drawRect(boxX, boxY, width, height);
    // List of the series' names.
    String[] categoryNames = legend.getCategoryTitles();
    Color[] colors = legend.getCategoryColors();

    // Move down below title.
    int y = boxY + this.titleRenderer.getHeight();
    int x = boxX + super.padding.left;

    // Colors are indexed by category, so categoryColors must be at least as long as
    // categoryTitles.
    for (int i = 0; i < categoryNames.length; i++) {
      g.setColor(colors[i]);
      g.fillRect(x, y, swatchWidth, swatchHeight);
      g.setColor(colors[i].darker());
      g.drawRect(x, y, swatchWidth, swatchHeight);
      g.setColor(legend.textColor);
      g.setFont(legend.font);
      // The text x position starts at boxX and not at the swatch x, so it is not shifted by the
      // padding.
      g.drawString(categoryNames[i], boxX + swatchWidth + 3, y + swatchHeight);
      y += lineHeight;
    }
  }

}
