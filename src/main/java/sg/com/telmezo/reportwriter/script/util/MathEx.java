/*
 * Static math helpers for report scripts: NaN checks for boxed and primitive values, the constants
 * E and PI, and conversion between degrees and radians through the fraction of a full turn.
 */
package sg.com.telmezo.reportwriter.script.util;

public final class MathEx {

	public static boolean isNaN(Number number) {
		return Double.isNaN(number.doubleValue());
	}

	public static boolean isNaN(float f) {
		return Float.isNaN(f);
	}

	public static boolean isNaN(double d) {
		return Double.isNaN(d);
	}

	public static double E() {
		return Math.E;
	}

	public static double PI() {
		return Math.PI;
	}

	public static double toDegrees(double radians) {
		// Fraction of a full turn times 360; PI radians gives 0.5 × 360 = 180.
		return (radians / 2 / PI()) * 360;
	}

	public static double toRadians(double degrees) {
		return (degrees / 360) * 2 * PI();
	}

	public static void main(String args[]) {
	}

}
