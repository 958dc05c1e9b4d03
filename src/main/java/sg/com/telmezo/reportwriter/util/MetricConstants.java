package sg.com.telmezo.reportwriter.util;

/**
 * Unit settings set by the current metric converter
 */
public class MetricConstants
{
    /**
     * Static and global, overwritten whenever any TwipConverter converter is constructed; the
     * values are zero until then.
     */
    public static int pointsPerUnit;
    public static int metricPrecision;
    public static int displayWidth;
    public static int minorDigits;
    public static int maxDigits;
}
