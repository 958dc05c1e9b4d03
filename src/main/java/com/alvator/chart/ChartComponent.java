/*
 * Wraps a chart renderer in a Swing component. The constructor builds a ChartModel from the given
 * arrays and hands it to a ChartCanvas. Size changes go to that renderer, and painting draws the
 * component first and the renderer over it.
 */
package com.alvator.chart;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import com.alvator.chart.render.ChartCanvas;

public class ChartComponent extends JComponent {

  protected ChartElement renderer;

   public ChartComponent(String[] xLabels, String[] categoryTitles,
                         Number[][] values, String[] seriesChartTypes) {

     ChartModel model = new ChartModel("Chart Title", xLabels,
                                       categoryTitles,
                                       values, seriesChartTypes);
     renderer = new ChartCanvas(model);
   }

   public void setBounds(int x, int y, int width, int height) {
	    super.setBounds(x,y,width,height);
      // This calls the overridden setSize below, so the new size reaches the renderer; only
      // super.setBounds sets the component's own size.
      setSize(width, height);
   }

   public void setSize(Dimension d) {
     renderer.setSize(d.width, d.height);
   }

   public void setSize(int width, int height) {
     renderer.setSize(width, height);
   }

   public void paint(Graphics g) {
     super.paint(g);
     renderer.paint(g);
   }



  }
