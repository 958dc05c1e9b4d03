/*
 * Shared twip and point conversion factors and unit names; one inch is 1440 twips, which is 72
 * points of 20 twips each.
 */
package sg.com.telmezo.reportwriter.util;

public
interface UnitConstants
{
    public final static int TWIPS_PER_POINT = 20;
    public final static int TWIPS_PER_INCH = 1440;
    public final static int TWIPS_PER_CENTIMETER = 567;
    public final static int POINTS_PER_INCH = 72;

    public static final String UNIT_CENTIMETER = "Centimeter";
    public static final String UNIT_INCH       = "Inch";
    public static final String UNIT_POINT      = "Point";

}
