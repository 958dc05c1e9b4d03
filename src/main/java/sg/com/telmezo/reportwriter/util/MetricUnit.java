package sg.com.telmezo.reportwriter.util;

public
interface MetricUnit
{
    /**
     * The same values as in UnitConstants; a change to one must be made in the other.
     */
    public static final int TWIPS_PER_POINT = 20;
    public final static int TWIPS_PER_INCH = 1440;
    /**
     * 567 is 1440/2.54 rounded, so a centimetre round trip can drift slightly.
     */
    public final static int TWIPS_PER_CENTIMETER = 567;

    /**
     * return the metric name. e.g., Inch,
     * Centimeter, Point.
     */
    public String getMetricName();

    /**
     * Set number of dots (pixel) per metric unit.
     */
    public void setDotPerMetricUnit(int dotperUnit);

    /**
     * Get number of dots (pixel) per metric unit.
     */
    public int getDotPerMetricUnit();


    /**
     * The argument is an index into a set of precisions, not a count of decimals.
     */
    public void setPrecision(int precisionIndex);


    public int getPrecision();

    /**
     * Converts pixels to the metric unit.
     */
    public double pixelToMetric(int pixels);


    /**
     * Converts pixels to the metric unit in string form.
     */
    public String pixelToMetricString(int pixels);

    /**
     * To pixels.
     */
    public int metricStringToPixel(String metric);


    /**
     * To pixels.
     */
    public int metricToPixel(double metric);



    /**
     * Major scale between 2 major units.
     */
    public int getMajorScale();


    /**
     * Minor scale.
     */
    public int getMinorScale();

    /**
     * Upper bound of the grid size for this unit.
     */
    public int getMaxGridSize();

}
