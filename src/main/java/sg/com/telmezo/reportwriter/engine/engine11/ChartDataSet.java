/*
 * Builds the category-by-series value grid that a chart draws, from the rows of a
 * ContentContainer. computeChartData is the only way to create one, and it runs computeData once,
 * so the getters always see filled results; they hand out the internal arrays themselves.
 */
package sg.com.telmezo.reportwriter.engine.engine11;

import java.util.Hashtable;
import java.util.Vector;

import sg.com.telmezo.reportwriter.engine.ContentContainer;
import sg.com.telmezo.reportwriter.util.CrossTab;

public final class ChartDataSet {

  private ContentContainer container;
  private String categoryField;
  private String seriesField;
  private String dataField;
  private String aggregateFunction;

  // filled in by computeData()
  private String[] categories;
  private String[] series;
  private Number[][] values;

  /**
   * Creation and computation happen together, so a data set reflects the container as it was at
   * this call.
   */
  public final static ChartDataSet computeChartData(ContentContainer cc, String categoryField,
                                                    String seriesField, String dataField,
                                                    String aggregateFunction) {
    ChartDataSet dataSet = new ChartDataSet(cc, categoryField, seriesField, dataField, aggregateFunction);
    dataSet.computeData();
    return dataSet;
  }

  private ChartDataSet(ContentContainer cc, String categoryField, String seriesField,
                       String dataField, String aggregateFunction) {
    this.container = cc;
    this.categoryField = categoryField;
    this.seriesField = seriesField;
    this.dataField = dataField;
    this.aggregateFunction = aggregateFunction;
  }

  public String[] getCategories() {
    return categories;
  }

  public String[] getSeries() {
    return series;
  }

  public Number[][] getValues() {
    return values;
  }

  /**
   * Categories are the category field's values and series the series field's values, both in row
   * order; without a series field there is one series, named after the data field. Each value is
   * the aggregate function over the data field of the rows in that category and series, and 0
   * where it gives no number.
   */
  private void computeData() {
    Object[] rowCategories = container.getValues(categoryField);
    Object[] rowSeries = container.getValues(seriesField);
    Object[] data = container.getValues(dataField);
    // Each value array that is present is read at indexes 0 to size()-1.
    int rows = container.size();

    Vector categoryNames = new Vector();
    Vector seriesNames = new Vector();
    Hashtable cells = new Hashtable();
    for (int row = 0; row < rows; row++) {
      // Without a category field all rows share one category, the empty string.
      String category = rowCategories == null ? "" : String.valueOf(rowCategories[row]);
      String serie = rowSeries == null ? dataField : String.valueOf(rowSeries[row]);
      if (!categoryNames.contains(category))
        categoryNames.addElement(category);
      if (!seriesNames.contains(serie))
        seriesNames.addElement(serie);
      // Rows are grouped under their category and series joined by a newline, and each group keeps
      // its data values in row order, or nulls when there is no data field.
      String key = category + "\n" + serie;
      if (!cells.containsKey(key))
        cells.put(key, new Vector());
      ((Vector) cells.get(key)).addElement(data == null ? null : data[row]);
    }

    categories = new String[categoryNames.size()];
    categoryNames.copyInto(categories);
    series = new String[seriesNames.size()];
    seriesNames.copyInto(series);
    values = new Number[categories.length][series.length];
    for (int cat = 0; cat < categories.length; cat++) {
      for (int s = 0; s < series.length; s++) {
        // A pair that never occurs together has no cell and gets 0: rows (A,x,1), (A,y,2) and
        // (B,x,3) give categories A,B and series x,y, and B/y is 0.
        Vector cell = (Vector) cells.get(categories[cat] + "\n" + series[s]);
        Object value = cell == null ? null : CrossTab.aggregate(cell, aggregateFunction);
        values[cat][s] = value instanceof Number ? (Number) value : Integer.valueOf(0);
      }
    }
  }

}
