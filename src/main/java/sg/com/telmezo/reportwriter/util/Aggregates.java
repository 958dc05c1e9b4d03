package sg.com.telmezo.reportwriter.util;

import java.util.Enumeration;
import java.util.Vector;

public class Aggregates
{
    public static final String AVG = "Avg";
    public static final String COUNT = "Count";
    public static final String MAX = "Max";
    public static final String MIN = "Min";
    public static final  String SUM = "Sum";
    public static final String STD_DEV = "StdDev";
    public static final String VAR = "Var";
    public static final String[] ALL_FUNCTIONS = new String[] {
        AVG, COUNT, MAX, MIN, SUM, STD_DEV, VAR};



    /**
     * Avg() returns the average of the values as a Double.
     */
    public static Object avg(Vector results) {
        if (results == null) return null;

        int sz = results.size();
        // An empty list gives Integer 0, while a null list gives null.
        if (sz == 0)	return new Integer(0);

        Object obj = results.firstElement();
        // Only the first element is checked; a later non-Number throws ClassCastException.
        if (!(obj instanceof Number)) return null;


        double total = 0.0;
        for (Enumeration e = results.elements(); e.hasMoreElements();) {
            double subvalue = ((Number)e.nextElement()).doubleValue();
            total += subvalue;
        }

        // The mean is always a Double, even for integer input; for 1, 2 total is 3.0 and the
        // result is 1.5.
        return new Double (total/sz);
    }


    /**
     * Count() will return the total number of values in a column.
     * Resulting Object should be some Number.
     */
    public static Object count(Vector results) {
        // Null elements are counted as well.
        if (results != null)	return new Long(results.size());
        return null;
    }

    /**
     * Max() will return the largest value in a column.
     * Resulting Object should be the same kind of Number.
     */
    public static Object max(Vector results) {
        if (results == null) return null;
        if (results.size() == 0)	return new Integer(0);

        Object obj = results.firstElement();
        // Integral types are compared as long and returned as Long whatever their own type.
        if (obj instanceof Byte || obj instanceof Integer ||
            obj instanceof Long || obj instanceof Short) {

            long value = ((Number)obj).longValue();
            for (int i=1; i<results.size(); i++) {
                long subvalue = ((Number)results.elementAt(i)).longValue();
                // A later element of another Number type is read through longValue, so doubles are
                // truncated.
                value = (value > subvalue)?value:subvalue;
            }
            return new Long(value);
        } else if (obj instanceof Double || obj instanceof Float) {
            double value = ((Number)obj).doubleValue();
            for (int i=1; i<results.size(); i++) {
                double subvalue = ((java.lang.Number)results.elementAt(i)).doubleValue();
                value = (value > subvalue)?value:subvalue;
            }
            return new Double(value);
        }
        return null;
    }

    /**
     * Min() will return the smallest value in a column.
     * Resulting Object should be the same kind of Number.
     */
    public static Object min(Vector results) {
        if (results == null) return null;
        // An empty list gives Integer 0, which cannot be told apart from a real minimum of zero.
        if (results.size() == 0)	return new Integer(0);

        Object obj = results.firstElement();
        if (obj instanceof Byte || obj instanceof Integer ||
            obj instanceof Long || obj instanceof Short) {
            long value = ((Number)obj).longValue();
            for (int i=1; i<results.size(); i++) {
                long subvalue = ((Number)results.elementAt(i)).longValue();
                value = (value > subvalue)?subvalue:value;
            }
            return new Long(value);
        } else if (obj instanceof Double || obj instanceof Float) {
            double value = ((Number)obj).doubleValue();
            for (int i=1; i<results.size(); i++) {
                double subvalue = ((Number)(results.elementAt(i))).doubleValue();
                value = (value > subvalue)?subvalue:value;
            }
            return new Double(value);
        }

        return null;
    }

    /**
     * Sum() will return total value for a column.
     * Resulting Object should be the same kind of Number.
     */
    public static Object sum(Vector results) {
        if (results == null) return null;
        if (results.size() == 0)	return new Integer(0);

        Object obj = results.firstElement();
        if (obj instanceof Byte || obj instanceof Integer ||
            obj instanceof Long || obj instanceof Short) {
            // Long sum can overflow silently on very large totals.
            long total = 0L;
            for (int i=0; i<results.size(); i++) {
                total += ((Number)results.elementAt(i)).longValue();
            }
            return new Long(total);
        } else if (obj instanceof Double || obj instanceof Float) {
            double total = 0.0;
            for (int i=0; i<results.size(); i++) {
                total += ((Number)results.elementAt(i)).doubleValue();
            }
            return new Double(total);
        }

        return null;
    }

    /**
     * StdDev() calculates the sample standard deviation for a column.
     * Resulting Object should be some Number.
     */
    public static Object stdev(Vector results) {
        if (results == null) return null;
        if (results.size() == 0)	return null;

        Object obj = results.firstElement();
        // Sample deviation needs at least two values, since it divides by n-1.
        if (results.size() < 2 || obj == null || !(obj instanceof Number)) return null;

        // average
        double total = 0.0;
        for (int i=0; i<results.size(); i++) {
            total += ((Number)results.elementAt(i)).doubleValue();
        }

        double avg = total/results.size();
        total = 0.0;	// reuse
        for (int i=0; i<results.size(); i++) {
            total += Math.pow((((Number)results.elementAt(i)).doubleValue()-avg),2);
        }

        // Divides by n-1: for 2, 4 the mean is 3, squared deviations add to 2, and the result is
        // sqrt(2/1), about 1.414.
        double value = Math.sqrt(total/(results.size()-1));
        return new Double(value);
    }

    /**
     * Var() calculates the variance for a column.
     *
     * Resulting Object should be some Number.
     */
    public static Object var(Vector results) {
        // Gives the sample variance, the square of stdev; for 2, 4 this is 2.0.
        Object stDev = stdev(results);
        if (stDev == null || !(stDev instanceof Double)) return null;

        return new Double(Math.pow(((Double)stDev).doubleValue(),2));
    }

}
