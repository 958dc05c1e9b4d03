/*
 * Turns script values into images, primitives, boxed numbers, radix strings and dates. The two
 * image methods turn bytes into an image with ImageManager and pass it to ImageRenderer as a side
 * effect, returning the same "<PickUp>" marker string in every case. Bad or non-byte input sets
 * the renderer's image to null instead. Date parsing reuses one static SimpleDateFormat whose
 * pattern is replaced on each call.
 */
package sg.com.telmezo.reportwriter.script.util;

import com.alvator.report.util.Base64Decoder;

import elixir.ui.ImageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import sg.com.telmezo.reportwriter.engine.engine11.ImageRenderer;

/**
 * Provides conversion methods.
 */
public class Conversion {
	private static SimpleDateFormat dateFormat;
	private static Calendar calendar;

	static {
		dateFormat = new SimpleDateFormat();
		dateFormat.setTimeZone(TimeZone.getDefault());
		calendar = new GregorianCalendar();
	}

	/**
	 * Converts a Base64-encoded String into an Image view.
	 *
	 * @param value	Base64-encoded String
	 * @return "<PickUp>"
	 */
	public static String base64ToImage(String value) {
		try {
			// This String.getBytes form copies only the low eight bits of each char, which is
			// enough because Base64 text uses ASCII characters only.
			byte[] bv = new byte[value.length()];
			value.getBytes(0, bv.length, bv, 0);
			ByteArrayInputStream is = new ByteArrayInputStream(bv);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Base64Decoder base64 = new Base64Decoder();
			base64.decode(is, os);
			is.close();
			byte[] image = os.toByteArray();
			os.close();
			ImageRenderer.setImage(ImageManager.createImage(image));
		} catch (Exception e) {
			// Any failure, including a null value failing on value.length(), is printed to stderr
			// and clears the renderer's image instead of propagating.
			System.err.println("Exception: " + e);
			ImageRenderer.setImage(null);
		}
		return "<PickUp>";
	}

	/**
	 * Converts a byte array into an Image view.
	 *
	 * @param value	Object containing byte array
	 * @return "<PickUp>"
	 */
	public static String byteArrayToImage(Object value) {
		// A null value also fails instanceof, so it clears the image too.
		if (value instanceof byte[]) {
			byte[] image = (byte[]) value;
			ImageRenderer.setImage(ImageManager.createImage(image));
		} else {
			ImageRenderer.setImage(null);
		}
		return "<PickUp>";
	}

	/**
	 * Computes size of a byte array.
	 *
	 * @param value	array value
	 * @return length of the byte array, or -1 if value is not a byte array
	 */
	public static int sizeOfArray(Object value) {
		if (value instanceof byte[]) {
			byte[] image = (byte[]) value;
			return image.length;
		} else {
			// -1 marks anything that is not a byte array, including null.
			return -1;
		}
	}

	public static boolean toboolean(Object value) {
		// These casts throw ClassCastException for the wrong type and NullPointerException for
		// null, and the narrowing getters truncate as Number defines.
		return ((Boolean) value).booleanValue();
	}

	public static short toshort(Object value) {
		return ((Number) value).shortValue();
	}

	public static int toint(Object value) {
		return ((Number) value).intValue();
	}

	public static long tolong(Object value) {
		return ((Number) value).longValue();
	}

	public static float tofloat(Object value) {
		return ((Number) value).floatValue();
	}

	public static double todouble(Object value) {
		return ((Number) value).doubleValue();
	}

	public static String toHexString(Object value) {
		// Negative values come out in two's complement, e.g. -1 gives "ffffffffffffffff".
		return Long.toHexString(((Number) value).longValue());
	}

	public static String toBinaryString(Object value) {
		return Long.toBinaryString(((Number) value).longValue());
	}

	public static String toOctalString(Object value) {
		return Long.toOctalString(((Number) value).longValue());
	}

	public static Date toDate(String value, String pattern) {
		try {
			// applyPattern changes the shared formatter, so the pattern stays in place until the
			// next call; parse reads from the start of the text, and a ParseException gives null.
			dateFormat.applyPattern(pattern);
			return dateFormat.parse(value);
		} catch	(ParseException pe) {
			return null;
		}
	}

	public static Short toShort(short value) {
		// Each call creates a new box object rather than reusing a cached instance.
		return new Short(value);
	}

	public static Integer toInteger(int value) {
		return new Integer(value);
	}

	public static Long toLong(long value) {
		return new Long(value);
	}

	public static Float toFloat(float value) {
		return new Float(value);
	}

	public static Double toDouble(double value) {
		return new Double(value);
	}

	public static void main(String[] args) {
	}
}
