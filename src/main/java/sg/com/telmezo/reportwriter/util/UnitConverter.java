package sg.com.telmezo.reportwriter.util;

/**
 * Converts between twips and the default metric unit; string forms carry the decimal setting.
 */
public
interface UnitConverter
extends UnitConstants
{
    /**
     * Convert twip integer value to metric value with the
     * specified number of decimals.
     */
    public String
    twipToMetric(String twipValue, int specifiedDecimals);


    /**
     * Convert twip integer value to metric value in object 
     * default metric unit.
     */
    public String
    twipToMetric(String twipValue);

    /**
     * Convert twips to metric value.
     */
    public double
    twipToMetric(int twips);


    /**
     * Convert a metric value in object default metric
     * unit (e.g., inch) to twip value.
     */
    public String
    metricToTwip(String metric);


    /**
     * Converts a metric number value in default metric unit to twip value.
     */
    public int
    metricToTwip(double metric);


    /**
     * Set the decimals used in metric value.
     */
    public void
    setDecimalPlaces(int n);

    public int
    getDecimalPlaces();

}
