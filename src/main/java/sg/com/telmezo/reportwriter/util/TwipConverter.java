package sg.com.telmezo.reportwriter.util;

import java.math.BigDecimal;

/**
 *  This static class has methods that do conversion between 2 different measurement systems:
 *  the unit of measurement selected for this report writer (inch, centimeter or point) and
 *  twips (where about 567 twips = 1 centimeter, 1440 twips = 1 inch and 20 twips = 1 point).
 */
public final class TwipConverter
    implements UnitConstants
{
    /**
     * @label Metric based conversion
     */
    public static UnitConverter converter;

//The number of decimal places used for conversion
    static int decimalPlaces = 4;

    /**
     * Selects the converter used by all the static twip/metric methods below; the names are
     * matched case-sensitively, and any other value (including an empty string) throws. A null
     * type throws a NullPointerException before any converter is changed.
     */
    public static void setMetricConversionType(String type)
        throws Exception
    {
        if (type.equals("Inch"))
            converter = new InchConversion();
        else if (type.equals("Centimeter"))
            converter = new CentimeterConversion();
        else if (type.equals("Point"))
            converter = new PointConversion();
        else
            throw new Exception("Metric not support " + type);
    }

    /** Converts twips to points (20 twips to a point) */
    public static int twipToPoint(int twips)
    {
        // Integer division truncates toward zero, so 39 twips gives 1 point and -39 gives -1; the
        // remainder is lost.
        return twips / 20;
    }

    public static int twipToPoint(String twips)
    {
        // Parses a decimal string, so "30.5" gives 1 (30.5 / 20 = 1.525, truncated); an
        // unparseable string throws NumberFormatException.
        return (int)(Double.valueOf(twips).doubleValue() / 20);
    }

    public static int pointToTwip(int points)
    {
        return points * 20;
    }

    public static int pointToTwip(String points)
    {
        // The product is truncated toward zero, so "1.57" points gives 31 twips, not 31.4.
        return (int)(Double.valueOf(points).doubleValue() * 20);
    }

    public static String pointToTwipString(int points)
    {
        // No overflow check: points above Integer.MAX_VALUE / 20 wrap around.
        return Integer.toString(points * 20);
    }

    public static String twipToMetric(String twips, int scale)
    {
        // Delegates to the converter chosen by setMetricConversionType; until that has been called
        // converter is null and every metric method here throws NullPointerException.
        return converter.twipToMetric(twips, scale);
    }

    public static String twipToMetric(String twips)
    {
        return converter.twipToMetric(twips);
    }

    public static double twipToMetric(int twips)
    {
        return converter.twipToMetric(twips);
    }

    public static String metricToTwip(String metric)
    {
        return converter.metricToTwip(metric);
    }

    public static int metricToTwip(double metric)
    {
        return converter.metricToTwip(metric);
    }

    /**
     * Base class of the converters. A twip value is divided by the number of twips per unit
     * and rounded half up to the requested number of decimal places.
     *
     */
    static abstract class AbstractMetricConversion
        implements UnitConverter
    {
        /**
         * Use the given number as the number of decimal places
         *
         * @param decimalPlaces int
         */
        public final void setDecimalPlaces(int decimalPlaces)
        {
            // Writes the shared static field, so the new precision applies to every converter
            // instance, not just this one.
            TwipConverter.decimalPlaces = decimalPlaces;
        }

        /**
         * Find out the number of decimal places used for conversion
         *
         * @return int
         */
        public final int getDecimalPlaces()
        {
            return TwipConverter.decimalPlaces;
        }

        /** 
* Called by all the downstream converter classes
         */
        final String convertToMetric(String twips, int metricRatio, int decimalPlaces)
        {
            try
            {
                // For example "1440" twips with a ratio of 1440 gives 1.0 inch.
                double metricValue = Double.valueOf(twips).doubleValue() / (double)metricRatio;
                // new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that
                // value rather than the decimal text; 850 twips / 567 = 1.49911... becomes
                // "1.4991" at 4 places.
                BigDecimal bd = (new BigDecimal(metricValue)).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
                return bd.toString();
            }
            catch (Exception e)
            {
//We get here if the value cannot be converted
                System.err.println("conversion metric  " + metricRatio + ",twips " + twips);
                System.err.println(e);
                e.printStackTrace(System.err);
            }

            // Parse failures (including null input) fall back to "0.0" after logging, so callers
            // never see an exception from this method.
            return "0.0";
        }

        /** 
* Converts a metric value to twips using the given number of twips per unit
         */
        public String metricToTwip(String value, int metricFactor)
        {
            try
            {
                // The result is a double rendered as text, e.g. "2" inches gives "2880.0", not
                // "2880".
                return String.valueOf(Double.valueOf(value).doubleValue() * (double)metricFactor);
            }
            catch (Exception e)
            {
//We get here if the value cannot be converted
                System.err.println("conversion metric  " + metricFactor + ",twips " + value);
                System.err.println(e);
                e.printStackTrace(System.err);
            }

            // An unparseable value yields "0", which differs in form from the "0.0" of
            // convertToMetric.
            return "0";
        }

//Force each downstream converter classes to implement these methods
        public abstract double twipToMetric(int twips);
        public abstract String twipToMetric(String twips, int decimalPlaces);
        public abstract String twipToMetric(String twips);
        public abstract String metricToTwip(String value);
        public abstract int metricToTwip(double value);
    }

    /**
     * Conversion between twips and inches
     *
     */
    static final class InchConversion
        extends AbstractMetricConversion
    {
        public InchConversion()
        {
            // Constructing a converter overwrites the global MetricConstants, so creating one has
            // a side effect even if it is not installed as the converter.
            MetricConstants.pointsPerUnit = 72;
            MetricConstants.metricPrecision = 3;
            MetricConstants.displayWidth = 24;
            MetricConstants.minorDigits = 2;
            MetricConstants.maxDigits = 4;
        }

        public double twipToMetric(int twips)
        {
            return twips / 1440.0;
        }

        /** Call the super method with the correct ratio of inch and precision */
        public String twipToMetric(String twips, int decimalPlaces)
        {
            return super.convertToMetric(twips, 1440, decimalPlaces);
        }

        public String twipToMetric(String twips)
        {
            // Uses the shared decimalPlaces field, which defaults to 4.
            return super.convertToMetric(twips, 1440, decimalPlaces);
        }

        public String metricToTwip(String value)
        {
            return super.metricToTwip(value, 1440);
        }

        public int metricToTwip(double value)
        {
            // Truncates toward zero, so 0.5 inch gives 720 but 0.0007 inch gives 1 twip (1.008
            // truncated).
            return (int)(value * 1440.0);
        }
    }

    /**
     * Conversion between twips and centimeters
     *
     */
    static final class CentimeterConversion
        extends AbstractMetricConversion
    {
        public CentimeterConversion()
        {
            MetricConstants.pointsPerUnit = 28;
            MetricConstants.metricPrecision = 4;
            MetricConstants.displayWidth = 7;
            MetricConstants.minorDigits = 2;
            MetricConstants.maxDigits = 2;
        }

        public double twipToMetric(int twips)
        {
            // 567 twips per centimeter is the rounded figure, so 1 cm converted back and forth is
            // exact while 1440 twips gives 2.5397 cm, not 2.54.
            return twips / 567.0;
        }

        /** Call the super method with the correct ratio of centimeter and precision */
        public String twipToMetric(String twips, int decimalPlaces)
        {
            return super.convertToMetric(twips, 567, decimalPlaces);
        }

        public String twipToMetric(String twips)
        {
            return super.convertToMetric(twips, 567, decimalPlaces);
        }

        public String metricToTwip(String value)
        {
            return super.metricToTwip(value, 567);
        }

        public int metricToTwip(double value)
        {
            // Truncates, so 1.0 cm gives 567 twips and 0.001 cm gives 0.
            return (int)(value * 567.0);
        }
    }

    /**
     * Conversion between twips and points at 20 twips per point; the display settings are all
     * zeroed.
     */
    static final class PointConversion
        extends AbstractMetricConversion
    {
        public PointConversion()
        {
            MetricConstants.pointsPerUnit = 1;
            MetricConstants.metricPrecision = 0;
            MetricConstants.displayWidth = 0;
            MetricConstants.minorDigits = 0;
            MetricConstants.maxDigits = 0;
        }

        public double twipToMetric(int twips)
        {
            return twips / 20.0;
        }

        public String twipToMetric(String twips, int decimalPlaces)
        {
            return super.convertToMetric(twips, 20, decimalPlaces);
        }

        public String twipToMetric(String twips)
        {
            return super.convertToMetric(twips, 20, decimalPlaces);
        }

        public String metricToTwip(String value)
        {
            return super.metricToTwip(value, 20);
        }

        public int metricToTwip(double value)
        {
            return (int)(value * 20.0);
        }
    }
}
