/*
 * Reads a chart element's name, fields, geometry, border and colors from its IModel, converting
 * twips to points, and keeps two chart model and canvas pairs. Here the layout pair receives only
 * background and chart type, and it is painted by paintLayout and by paint with an offset. The
 * data pair is refilled from ContentContainer.current() through ChartDataSet on every paint(g).
 * Both pairs are positioned from the shared bounds rectangle, which format replaces and the offset
 * paint moves.
 */
package sg.com.telmezo.reportwriter.engine.engine11;

import com.alvator.chart.ChartElement;
import com.alvator.chart.ChartModel;
import com.alvator.chart.render.ChartCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import sg.com.telmezo.reportwriter.engine.TextBlock;
import sg.com.telmezo.reportwriter.engine.ContentContainer;
import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.engine.RecordingGraphics;
import sg.com.telmezo.reportwriter.engine.StyleUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/** Report component that draws a chart, with sample data in layout and report data when printing. */
public class ChartReportComponent implements Renderer, PageNavigator, IModelConstant {

  private ChartElement layoutRenderer;
  private ChartModel layoutData;
  private ChartElement dataRenderer;
  private String name;
  private String chartType;
  private ChartModel dataModel;
  
  private String categoryField;
  private String seriesField;
  private String dataField;
  private String aggregateFunction;
  
  private boolean visible;
  private int left;
  private int top;
  private int width;
  private int height;
  private String borderStyle;
  private Color borderColor;
  private int borderWidth;
  private String backStyle;

  private Rectangle bounds;

  private IModel model;

  public ChartReportComponent(IModel model) {
    this.model = model;
    dataModel = new ChartModel();
    dataRenderer = new ChartCanvas(dataModel);
    
    layoutData = new ChartModel();
    layoutRenderer = new ChartCanvas(layoutData);
    // format runs last because it writes background and chart type into both chart models created
    // above.
    format();	
  }

  public String getModelName() {
    return model.getPropertyValue("Model Name");
  }

  public String getName() {
    return model.getPropertyValue("Name");
  }

  public boolean isCanGrow() {
    return false;
  }

  public boolean isCanShrink() {
   return false;
  }
  
  public Rectangle getDefaultRect() {
    return bounds;
  }

  public Rectangle getActualRect() {
    return bounds;
  }

  /**
   * The offset is stored into bounds itself, so getDefaultRect, getActualRect and later
   * paintLayout or paint(g) calls use this position until format replaces the rectangle.
   */
  public void paint(Graphics g, int left, int top) {
    bounds.x = left;
    bounds.y = top;

    renderLayoutChart(g);
    // A Transparent border is drawn here as a one-pixel light gray solid outline, while the other
    // paint methods pass the style as set.
    if (borderStyle.equals("Transparent")) {
      TextBlock.paintBorder(g, bounds, "Solid", 1, Color.lightGray);
    }
    else {
      TextBlock.paintBorder(g, bounds, borderStyle, borderWidth, borderColor);
    }
  }

  public void paintLayout(Graphics g) {
    // Nothing is drawn unless Visible is Yes.
    if (visible) {
      renderLayoutChart(g);
      TextBlock.paintBorder(g, bounds, borderStyle, borderWidth, borderColor);
    }
  }
  
  public void paint(Graphics g) {
    if (visible) {
      boolean recording = (g instanceof RecordingGraphics);
      renderDataChart(g);
      TextBlock.paintBorder(g, bounds, borderStyle, borderWidth, borderColor);
    }
  }

  public void format() {
    name = model.getPropertyValue("Name");
    chartType = model.getPropertyValue("Chart Type");
    
    categoryField = model.getPropertyValue("Category Field");
    seriesField = model.getPropertyValue("Series Field");
    dataField = model.getPropertyValue("Data Field");
    aggregateFunction = model.getPropertyValue("Aggregate Function");
    
    visible = model.getPropertyValue("Visible").equals("Yes");
    left = TwipConverter.twipToPoint( model.getPropertyValue("Left"));
    top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));
    width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
    height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));
    borderStyle = model.getPropertyValue("Border Style");
    borderColor = StyleUtil.getColor(model.getPropertyValue("Border Color"));
    borderWidth = TextBlock.getBorderWidth(model.getPropertyValue("Border Width"));
    backStyle = model.getPropertyValue("Back Style");
    
    // Each format makes a new rectangle at the model's own Left and Top.
    bounds = new Rectangle(left, top, width, height);

    Color background = StyleUtil.getColor(model.getPropertyValue("Back Color"));
    layoutData.background = background;
    layoutData.setSeriesChartType(chartType);
    dataModel.background = StyleUtil.getColor(model.getPropertyValue("Back Color"));
    dataModel.setSeriesChartType(chartType);
  }
  
  ///// private methods   /////
  
  private void renderLayoutChart(Graphics g) {
    layoutRenderer.setOffset(bounds.x, bounds.y);
    layoutRenderer.setSize(bounds.width, bounds.height);
    layoutRenderer.recalculateValues();
    layoutRenderer.paint(g);
  }
  
  private void renderDataChart(Graphics g) {
    // acquire data
    ChartDataSet dataSet;
    // Data is computed again on each paint, from whichever container is current at that moment,
    // using the field names read in format.
    dataSet = ChartDataSet.computeChartData(
      ContentContainer.current(), categoryField, seriesField, dataField, aggregateFunction);

    // fill in the model
    dataModel.categoryTitles = dataSet.getCategories();
    // Series names become the canvas's x labels and category names its category titles, with
    // values indexed by category and then series.
    dataModel.xLabels = dataSet.getSeries();
    dataModel.values = dataSet.getValues();
    dataModel.setSeriesChartType(chartType);
    
    // fill in chart renderer
    dataRenderer.setOffset(bounds.x, bounds.y);
    dataRenderer.setSize(bounds.width, bounds.height);
    // Recalculation follows setting data, offset and size and comes before painting.
    dataRenderer.recalculateValues();

    // render the chart according to the model
    dataRenderer.paint(g);
  }

}
