package sg.com.telmezo.reportwriter.engine.engine11;

import sg.com.telmezo.reportwriter.engine.ContentContainer;

public final class ChartDataSet {

  private ContentContainer container;
  private String categoryField;
  private String seriesField;
  private String dataField;
  private String aggregateFunction;

  // filled in by generateSampleData()
  private String[] categories;
  private String[] series;
  private Number[][] values;

  /**
   * Builds the set and fills categories, series and values before returning, so the getters never
   * return null for a set made here.
   */
  public final static ChartDataSet computeChartData(ContentContainer cc, String categoryField,
                                                    String seriesField, String dataField,
                                                    String aggregateFunction) {
    ChartDataSet dataSet = new ChartDataSet(cc, categoryField, seriesField, dataField, aggregateFunction);
    dataSet.generateSampleData();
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
   * Three categories by four series; each call gives new values.
   */
  private void generateSampleData() {
    categories = new String[] {"1", "2", "3"};
    series = new String[] {"A", "B", "C", "D"};

    int lower = -100;
    int upper = 500;

    // Each cell holds a random whole number from -100 up to but not including 500, indexed
    // [category][series]; the cc and field arguments are not read here.
    values = new Integer[categories.length][series.length];
    for (int cat = 0; cat < categories.length; cat++) {
      for (int s = 0; s < series.length; s++) {
        int rnd = (int)(Math.random() * (upper - lower) + lower);
        values[cat][s] = new Integer(rnd);
      }
    }
  }

}
