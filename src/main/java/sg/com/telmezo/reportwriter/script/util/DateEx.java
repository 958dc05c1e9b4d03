/*
 * Formats dates and numbers for report scripts from "|"-separated pattern descriptions, and
 * computes date differences, date arithmetic and calendar fields. The four-argument format and
 * getFormatSample split the description with StringTokenizer and resolve a Locale from the
 * template and page locale names. They then fetch a DateFormat or NumberFormat from a per-kind
 * Hashtable cache keyed by locale and style, or fall back to the static default formats when no
 * locale resolves. The cached formats, the custom formats and the shared calendar are static
 * objects that each call reconfigures in place, so settings applied by one call stay on the object
 * for the next caller.
 */
package sg.com.telmezo.reportwriter.script.util;

import com.alvator.report.util.ReportLocale;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import sg.com.telmezo.reportwriter.xml.IModelConstant;

public final class DateEx {

	/**
	 * One cache per format kind. Each maps a key built from the locale name, plus either "|true"
	 * for custom patterns or, for the date kinds, the style codes, to the format object created
	 * for it.
	 */
	private static Hashtable currencyCache = new Hashtable();
	private static Hashtable percentCache = new Hashtable();
	private static Hashtable numberCache = new Hashtable();
	private static Hashtable dateCache = new Hashtable();
	private static Hashtable timeCache = new Hashtable();
	private static Hashtable dateTimeCache = new Hashtable();

	/**
	 * Returned by the format lookups when resolveLocale yields null; created once in the static
	 * block with the JVM default locale.
	 */
	private static NumberFormat defaultCurrencyFormat = null;
	private static NumberFormat defaultPercentFormat = null;
	private static NumberFormat defaultNumberFormat = null;
	private static DateFormat defaultDateFormat = null;
	private static DateFormat defaultTimeFormat = null;
	private static DateFormat defaultDateTimeFormat = null;

	/**
	 * Shared by add and getTimeField, which each set its time from their argument before using it.
	 */
	private static Calendar calendar = null;

	/**
	 * Used only by the three-argument format, which applies a new pattern on every call.
	 */
	private static SimpleDateFormat customDateFormat =
		(SimpleDateFormat) DateFormat.getDateTimeInstance();

	private static DecimalFormat customNumberFormat = null;

	/**
	 * Separates both the tokens of the pattern descriptions parsed here and the parts of the cache
	 * keys built by the lookups.
	 */
	public static final String DELIMITER = "|";

	static {

		// TimeZone.getDefault() is read here once, so the default formats keep the zone in force
		// at class load; formats created later by the lookups read it when they are first cached.
		customDateFormat.setTimeZone(TimeZone.getDefault());
		customNumberFormat = (DecimalFormat) NumberFormat.getInstance();

		defaultCurrencyFormat = NumberFormat.getCurrencyInstance();
		defaultPercentFormat = NumberFormat.getPercentInstance();
		defaultNumberFormat = NumberFormat.getInstance();

		defaultDateFormat = DateFormat.getDateInstance();
		defaultDateFormat.setTimeZone(TimeZone.getDefault());

		defaultTimeFormat = DateFormat.getTimeInstance();
		defaultTimeFormat.setTimeZone(TimeZone.getDefault());

		defaultDateTimeFormat = DateFormat.getDateTimeInstance();
		defaultDateTimeFormat.setTimeZone(TimeZone.getDefault());

		calendar = new GregorianCalendar();

	}

	public static void main(String[] args) {
	}

	/**
	 * Formats a Date with customPattern as a SimpleDateFormat pattern, or a Number with it as a
	 * DecimalFormat pattern; any other value, null included, comes back unchanged, and a bad
	 * pattern throws IllegalArgumentException from applyPattern.
	 */
	public static Object format(Object val, String customPattern, int precision) {

		if (val instanceof Date) {
			customDateFormat.applyPattern(customPattern);
			return customDateFormat.format(val);

		} else if (val instanceof Number) {
			customNumberFormat.applyPattern(customPattern);
			// Setting both bounds after applyPattern overrides the pattern's own fraction digits;
			// with "#,##0.00" and precision 3, 1234.5 prints as 1,234.500 in an English locale.
			customNumberFormat.setMinimumFractionDigits(precision);
			customNumberFormat.setMaximumFractionDigits(precision);
			return customNumberFormat.format(val);
		}

		return val;
	}

	/**
	 * Formats a value using a "|"-separated pattern description: the type,
	 * a custom-pattern flag, then either the custom pattern or the style settings.
	 */
	public static Object format(
		Object val,
		String formatPattern,
		String templateLocale,
		String pageLocale) {

		// "None" returns the value as is, whatever its type.
		if (formatPattern.equals("None"))
			return val;

		if (val instanceof Date) {

			// Only the leading type is checked here; "Date/Time" already starts with "Date", so it
			// passes and is told apart below by the exact first token.
			if (!formatPattern.startsWith("Date")
				&& !formatPattern.startsWith("Time")
				&& !formatPattern.startsWith("Date/Time"))
				return "Invalid Format Pattern, expect Date, Time or Date/Time!";

			else {

				// Date layouts are Type|false|style, where Date/Time takes a date style then a
				// time style, or Type|true|pattern; nextToken throws NoSuchElementException when
				// the description is shorter than its type needs.
				StringTokenizer st =
					new StringTokenizer(formatPattern, DELIMITER);

				String dateType = st.nextToken();
				boolean customPatternFlag =
					st.nextToken().equals("true") ? true : false;

				DateFormat df = null;
				// With a custom pattern SHORT is passed and no style token is read, so the token
				// after the flag is left for the pattern applied below.
				if (dateType.equals("Date"))
					df = dateFormat(
						templateLocale,
						pageLocale,
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag);

				else if (dateType.equals("Time"))
					df = timeFormat(
						templateLocale,
						pageLocale,
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag);

				else if (dateType.equals("Date/Time"))
					df = dateTimeFormat(
						templateLocale,
						pageLocale,
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag);

				// The pattern is read with the locale's localized pattern letters and replaces the
				// style on the cached object itself.
				if (customPatternFlag)
					((SimpleDateFormat) df).applyLocalizedPattern(
						st.nextToken());

				return df.format(val);
			}

		} else if (val instanceof Number) {

			// NaN prints as an empty string rather than the locale's NaN symbol.
			if (MathEx.isNaN((Number) val))
				return "";

			if (!formatPattern.startsWith("Currency")
				&& !formatPattern.startsWith("Percent")
				&& !formatPattern.startsWith("Number"))
				return "Invalid Format Pattern, expect Currency, Percent or Number!";

			else {

				// Number layouts are Type|true|pattern, or Type|false followed by minimum and
				// maximum integer digits, minimum and maximum fraction digits, grouping flag,
				// grouping size and decimal-separator flag.
				StringTokenizer st =
					new StringTokenizer(formatPattern, DELIMITER);

				String type = st.nextToken();
				boolean customPatternFlag =
					st.nextToken().equals("true") ? true : false;

				NumberFormat nf = null;
				if (type.equals("Currency"))
					nf =
						currencyFormat(
							templateLocale,
							pageLocale,
							customPatternFlag);
				else if (type.equals("Percent"))
					nf =
						percentFormat(
							templateLocale,
							pageLocale,
							customPatternFlag);
				else if (type.equals("Number"))
					nf =
						numberFormat(
							templateLocale,
							pageLocale,
							customPatternFlag);

				if (customPatternFlag)
					((DecimalFormat) nf).applyLocalizedPattern(st.nextToken());
				else {
					// Settings are applied in order until a token is missing or not a number,
					// which ends the block silently; "Number|false|1|10|2" sets the integer digits
					// and minimum fraction digits and keeps the cached object's earlier values for
					// the rest.
					try {
						nf.setMinimumIntegerDigits(
							Integer.parseInt(st.nextToken()));
						nf.setMaximumIntegerDigits(
							Integer.parseInt(st.nextToken()));
						nf.setMinimumFractionDigits(
							Integer.parseInt(st.nextToken()));
						nf.setMaximumFractionDigits(
							Integer.parseInt(st.nextToken()));
						nf.setGroupingUsed(
							Boolean.valueOf(st.nextToken()).booleanValue());
						((DecimalFormat) nf).setGroupingSize(
							Integer.parseInt(st.nextToken()));
						((DecimalFormat) nf).setDecimalSeparatorAlwaysShown(
							Boolean.valueOf(st.nextToken()).booleanValue());
					} catch (Exception e) {
					}
				}

				return nf.format(val);
			}
		}

		// Anything that is neither a Date nor a Number, null included, is returned unchanged.
		return val;
	}

	/**
	 * Returns the type name followed by a sample value formatted with the
	 * described pattern, prefixed by the template and page locales.
	 */
	public static String getFormatSample(String formatPattern) {

		// Here the two locale names come first, templateLocale|pageLocale|Type|flag|..., and the
		// tokens after them follow the layouts that format reads.
		StringTokenizer st = new StringTokenizer(formatPattern, DELIMITER);
		// A known type with no flag token still throws NoSuchElementException when the flag is
		// read.
		if (st.countTokens() < 3) {
			return "";
		}

		String templateLocale = st.nextToken();
		String pageLocale = st.nextToken();
		String type = st.nextToken();

		if (type.equals("None"))
			return type;

		if (!type.equals("Date")
			&& !type.equals("Time")
			&& !type.equals("Date/Time")) {
			if (!type.equals("Currency")
				&& !type.equals("Percent")
				&& !type.equals("Number"))
				return "Error";
			else {

				boolean customPatternFlag =
					st.nextToken().equals("true") ? true : false;

				NumberFormat nf = null;
				if (type.equals("Currency"))
					nf =
						currencyFormat(
							templateLocale,
							pageLocale,
							customPatternFlag);
				else if (type.equals("Percent"))
					nf =
						percentFormat(
							templateLocale,
							pageLocale,
							customPatternFlag);
				else if (type.equals("Number"))
					nf =
						numberFormat(
							templateLocale,
							pageLocale,
							customPatternFlag);

				// Only a bad custom pattern is reported; errors in the style settings are
				// swallowed as in format.
				if (customPatternFlag) {
					try {
						((DecimalFormat) nf).applyLocalizedPattern(
							st.nextToken());
					} catch (Exception e) {
						return type + " [Invalid Pattern!]";
					}
				} else {
					try {
						nf.setMinimumIntegerDigits(
							Integer.parseInt(st.nextToken()));
						nf.setMaximumIntegerDigits(
							Integer.parseInt(st.nextToken()));
						nf.setMinimumFractionDigits(
							Integer.parseInt(st.nextToken()));
						nf.setMaximumFractionDigits(
							Integer.parseInt(st.nextToken()));
						nf.setGroupingUsed(
							Boolean.valueOf(st.nextToken()).booleanValue());
						((DecimalFormat) nf).setGroupingSize(
							Integer.parseInt(st.nextToken()));
						((DecimalFormat) nf).setDecimalSeparatorAlwaysShown(
							Boolean.valueOf(st.nextToken()).booleanValue());
					} catch (Exception e) {
					}
				}

				// With 1|3|2|2|true|3|false after the flag, in a locale using "." for decimals,
				// the three-digit integer cap keeps the low digits and prints "Number [567.12]".
				return type + " [" + nf.format(1234567.1234) + "]";
			}

		} else {

			boolean customPatternFlag =
				st.nextToken().equals("true") ? true : false;

			DateFormat df = null;
			if (type.equals("Date"))
				df =
					dateFormat(
						templateLocale,
						pageLocale,
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag);

			else if (type.equals("Time"))
				df =
					timeFormat(
						templateLocale,
						pageLocale,
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag);

			else if (type.equals("Date/Time"))
				df =
					dateTimeFormat(
						templateLocale,
						pageLocale,
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag
							? DateFormat.SHORT
							: parseStyle(st.nextToken()),
						customPatternFlag);

			if (customPatternFlag) {
				try {
					((SimpleDateFormat) df).applyLocalizedPattern(st.nextToken());
				} catch (Exception e) {
					return type + " [Invalid Pattern!]";
				}
			}

			// Date samples format the current moment.
			return type + " [" + df.format(new Date()) + "]";
		}

	}

	/**
	 * S, s, m and H divide the millisecond gap, while d, M and y compare calendar fields, so they
	 * count boundaries crossed rather than time elapsed. An unknown unit returns the message, and
	 * a null argument, when the two are not both Dates, returns null.
	 */
	public static Object diff(Object start, Object end, String unit) {

		if (((start instanceof Date) || (start instanceof java.sql.Date))
			&& ((end instanceof Date) || (end instanceof java.sql.Date))) {
			// Difference end minus start in milliseconds; integer division truncates toward zero,
			// so 90 minutes gives 1 for H and minus 90 minutes gives -1.
			long timeStart = ((Date) end).getTime() - ((Date) start).getTime();

			if (unit.equals("S"))
				return new Long(timeStart);

			else if (unit.equals("s"))
				return new Long(timeStart / 1000);

			else if (unit.equals("m"))
				return new Long(timeStart / (1000 * 60));

			else if (unit.equals("H"))
				return new Long(timeStart / (1000 * 60 * 60));

			else if (unit.equals("d")) {
				// End day-of-year minus start day-of-year plus the lengths of the whole years
				// between; day 364 of a 365-day year to day 2 of the next gives 2 - 364 + 365 = 3,
				// whatever the times of day.
				long period = 0;
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime((Date) start);
				long st = gc.get(Calendar.DAY_OF_YEAR);
				int startYear = gc.get(Calendar.YEAR);
				gc.setTime((Date) end);
				long en = gc.get(Calendar.DAY_OF_YEAR);
				int endYear = gc.get(Calendar.YEAR);

				if (endYear > startYear)
					for (int y = startYear; y < endYear; y++) {
						period += gc.isLeapYear(y) ? 366 : 365;
					}
				else if (startYear > endYear) {
					for (int y = endYear; y < startYear; y++) {
						period += gc.isLeapYear(y) ? 366 : 365;
					}
					period = period * -1;
				}
				return new Long(en - st + period);
			} else if (unit.equals("M")) {
				// Zero-based months; month 11 to month 0 of the next year gives 0 - 11 + 12 = 1,
				// whatever the days.
				int period = 0;
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime((Date) start);
				long st = gc.get(Calendar.MONTH);
				int startYear = gc.get(Calendar.YEAR);
				gc.setTime((Date) end);
				long en = gc.get(Calendar.MONTH);
				int endYear = gc.get(Calendar.YEAR);

				if (endYear > startYear)
					for (int y = startYear; y < endYear; y++)
						period += 12;

				else if (startYear > endYear) {
					for (int y = endYear; y < startYear; y++)
						period += 12;
					period = period * -1;
				}
				return new Long(en - st + period);

			} else if (unit.equals("y"))
				{

				// Years alone are compared, so the last day of one year to the first day of the
				// next gives 1.
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime((Date) start);
				long startYear = gc.get(Calendar.YEAR);
				gc.setTime((Date) end);
				long endYear = gc.get(Calendar.YEAR);

				return new Long(endYear - startYear);
			}

			return "Wrong data type for parameters.";

		} else if (start != null && end != null) {
			return "Wrong data type for parameters.";
		}

		return null;
	}

	/**
	 * Returns a new Date, the argument itself for an unknown unit, the message for a non-Date and
	 * null for null.
	 */
	public static Object add(Object date, int value, String unit) {

		if ((date instanceof Date) || (date instanceof java.sql.Date)) {
			// The shared calendar carries state between calls, so its time must be set before each
			// add.
			calendar.setTime((Date) date);

			// Calendar.add clamps the day for month and year units: adding one month to day 31,
			// when the next month has 30 days, lands on day 30.
			if (unit.equals("S"))
				calendar.add(Calendar.MILLISECOND, value);

			else if (unit.equals("s"))
				calendar.add(Calendar.SECOND, value);

			else if (unit.equals("m"))
				calendar.add(Calendar.MINUTE, value);

			else if (unit.equals("H"))
				calendar.add(Calendar.HOUR, value);

			else if (unit.equals("d"))
				calendar.add(Calendar.DAY_OF_MONTH, value);

			else if (unit.equals("M"))
				calendar.add(Calendar.MONTH, value);

			else if (unit.equals("y"))
				calendar.add(Calendar.YEAR, value);
			else
				return (Date) date;

			// getTime builds a fresh Date, so the argument is not changed.
			return calendar.getTime();

		} else if (date != null) {
			return "Wrong data type for parameters.";
		}

		return null;
	}

	public static Object year(Object date) {
		return getTimeField(date, Calendar.YEAR);
	}

	public static Object quarter(Object date) {
		// For a null date month returns null, and the unboxing throws NullPointerException; for a
		// non-Date it returns the message, and the cast throws ClassCastException; month 5 gives
		// quarter 2.
		int month = ((Number) month(date)).intValue();
		if (month >= 1 && month <= 3)
			return new Integer(1);
		else if (month >= 4 && month <= 6)
			return new Integer(2);
		else if (month >= 7 && month <= 9)
			return new Integer(3);
		else
			return new Integer(4);
	}

	/**
	 * Returns the month as 1 to 12.
	 */
	public static Object month(Object date) {
		// Calendar.MONTH counts from 0, hence the +1; the message string and null pass through.
		Object month = getTimeField(date, Calendar.MONTH);
		if (month instanceof Integer)
			return new Integer(((Integer) month).intValue() + 1);
		else
			return month;
	}

	/**
	 * Week numbers follow the default locale's first day of week and minimal days, which the
	 * shared calendar took when it was created.
	 */
	public static Object weekOfYear(Object date) {
		return getTimeField(date, Calendar.WEEK_OF_YEAR);
	}

	public static Object weekOfMonth(Object date) {
		return getTimeField(date, Calendar.WEEK_OF_MONTH);
	}

	public static Object dayOfYear(Object date) {
		return getTimeField(date, Calendar.DAY_OF_YEAR);
	}

	public static Object dayOfMonth(Object date) {
		return getTimeField(date, Calendar.DAY_OF_MONTH);
	}

	public static Object dayOfWeek(Object date) {
		// Calendar's constants: 1 for Sunday through 7 for Saturday.
		return getTimeField(date, Calendar.DAY_OF_WEEK);
	}

	public static Object hourOfDay(Object date) {
		return getTimeField(date, Calendar.HOUR_OF_DAY);
	}

	public static Object hour(Object date) {
		// Calendar.HOUR is 0 to 11, while hourOfDay gives 0 to 23.
		return getTimeField(date, Calendar.HOUR);
	}

	public static Object minute(Object date) {
		return getTimeField(date, Calendar.MINUTE);
	}

	public static Object second(Object date) {
		return getTimeField(date, Calendar.SECOND);
	}

	public static Object millisecond(Object date) {
		return getTimeField(date, Calendar.MILLISECOND);
	}

	public static Object now() {
		return new Date();
	}

	/**
	 * Reads any Calendar field constant from the shared calendar in the default time zone, boxed
	 * as an Integer.
	 */
	public static Object getTimeField(Object date, int timeField) {

		if ((date instanceof Date) || (date instanceof java.sql.Date)) {
			calendar.setTime((Date) date);
			return new Integer(calendar.get(timeField));
		} else if (date != null) {
			return "Wrong data type for parameters.";
		}

		return null;
	}

	/**
	 * With a custom pattern the key is locale|true whatever the styles, so all custom-pattern
	 * date-time calls for one locale share one object whose pattern each call resets; otherwise
	 * MEDIUM date with SHORT time gives a key like en_US|2|3.
	 */
	private static DateFormat dateTimeFormat(
		String templateLocale,
		String pageLocale,
		int dateStyle,
		int timeStyle,
		boolean customPatternFlag) {
		Locale locale = resolveLocale(templateLocale, pageLocale);
		if (locale != null) {
			StringBuffer key = new StringBuffer();
			if (customPatternFlag)
				key.append(locale.toString()).append(DELIMITER).append(
					customPatternFlag);
			else
				key
					.append(locale.toString())
					.append(DELIMITER)
					.append(String.valueOf(dateStyle))
					.append(DELIMITER)
					.append(String.valueOf(timeStyle));

			if (dateTimeCache.containsKey(key.toString()))
				return (DateFormat) dateTimeCache.get(key.toString());
			else {
				DateFormat df =
					DateFormat.getDateTimeInstance(
						dateStyle,
						timeStyle,
						locale);
				df.setTimeZone(TimeZone.getDefault());
				dateTimeCache.put(key.toString(), df);
				return df;
			}
		}

		// With no locale the shared default is returned, so a custom pattern or style applied by
		// the caller changes it for later callers.
		return defaultDateTimeFormat;
	}

	private static DateFormat timeFormat(
		String templateLocale,
		String pageLocale,
		int timeStyle,
		boolean customPatternFlag) {
		Locale locale = resolveLocale(templateLocale, pageLocale);
		if (locale != null) {
			StringBuffer key = new StringBuffer();
			if (customPatternFlag)
				key.append(locale.toString()).append(DELIMITER).append(
					customPatternFlag);
			else
				key.append(locale.toString()).append(DELIMITER).append(
					String.valueOf(timeStyle));

			if (timeCache.containsKey(key.toString()))
				return (DateFormat) timeCache.get(key.toString());
			else {
				// Key example: a SHORT time style gives locale|3.
				DateFormat df = DateFormat.getTimeInstance(timeStyle, locale);
				df.setTimeZone(TimeZone.getDefault());
				timeCache.put(key.toString(), df);
				return df;
			}
		}

		return defaultTimeFormat;
	}

	private static DateFormat dateFormat(
		String templateLocale,
		String pageLocale,
		int dateStyle,
		boolean customPatternFlag) {
		Locale locale = resolveLocale(templateLocale, pageLocale);
		if (locale != null) {
			StringBuffer key = new StringBuffer();
			if (customPatternFlag)
				key.append(locale.toString()).append(DELIMITER).append(
					customPatternFlag);
			else
				key.append(locale.toString()).append(DELIMITER).append(
					String.valueOf(dateStyle));

			if (dateCache.containsKey(key.toString()))
				return (DateFormat) dateCache.get(key.toString());
			else {
				DateFormat df = DateFormat.getDateInstance(dateStyle, locale);
				df.setTimeZone(TimeZone.getDefault());
				dateCache.put(key.toString(), df);
				return df;
			}
		}

		return defaultDateFormat;
	}

	/**
	 * Without a custom pattern the key is the locale alone, so every style-based number call for
	 * that locale reuses one object and inherits the digit settings of the previous call.
	 */
	private static NumberFormat numberFormat(
		String templateLocale,
		String pageLocale,
		boolean customPatternFlag) {
		Locale locale = resolveLocale(templateLocale, pageLocale);
		if (locale != null) {
			StringBuffer key = new StringBuffer();
			if (customPatternFlag)
				key.append(locale.toString()).append(DELIMITER).append(
					customPatternFlag);
			else
				key.append(locale.toString());

			if (numberCache.containsKey(key.toString()))
				return (NumberFormat) numberCache.get(key.toString());
			else {
				NumberFormat nf = NumberFormat.getInstance(locale);
				numberCache.put(key.toString(), nf);
				return nf;
			}
		}

		return defaultNumberFormat;
	}

	private static NumberFormat percentFormat(
		String templateLocale,
		String pageLocale,
		boolean customPatternFlag) {
		Locale locale = resolveLocale(templateLocale, pageLocale);
		if (locale != null) {
			StringBuffer key = new StringBuffer();
			if (customPatternFlag)
				key.append(locale.toString()).append(DELIMITER).append(
					customPatternFlag);
			else
				key.append(locale.toString());

			if (percentCache.containsKey(key.toString()))
				return (NumberFormat) percentCache.get(key.toString());
			else {
				NumberFormat nf = NumberFormat.getPercentInstance(locale);
				percentCache.put(key.toString(), nf);
				return nf;
			}
		}

		return defaultPercentFormat;
	}

	private static NumberFormat currencyFormat(
		String templateLocale,
		String pageLocale,
		boolean customPatternFlag) {
		Locale locale = resolveLocale(templateLocale, pageLocale);
		if (locale != null) {
			StringBuffer key = new StringBuffer();
			if (customPatternFlag)
				key.append(locale.toString()).append(DELIMITER).append(
					customPatternFlag);
			else
				key.append(locale.toString());

			if (currencyCache.containsKey(key.toString()))
				return (NumberFormat) currencyCache.get(key.toString());
			else {
				NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
				currencyCache.put(key.toString(), nf);
				return nf;
			}
		}

		return defaultCurrencyFormat;
	}

	/**
	 * Picks the page locale, or the template locale when the page defers to it,
	 * and maps the default locale name to the model's default.
	 */
	private static Locale resolveLocale(
		String templateLocale,
		String pageLocale) {
		// "Template Locale" defers to templateLocale, and "Default Locale" becomes the model's
		// constant; a null pageLocale throws NullPointerException at equals.
		String desiredLocale =
			(pageLocale.equals("Template Locale")
				? templateLocale
				: pageLocale);
		desiredLocale =
			(desiredLocale.equals("Default Locale")
				? IModelConstant.LOCALE_EN_US
				: desiredLocale);

		// When ReportLocale yields null, the callers fall back to the default formats.
		ReportLocale locale = ReportLocale.getLocale(desiredLocale);
		return locale != null ? locale.getLocale() : null;
	}

	/**
	 * Names are matched case-sensitively; "Short" and any unknown name both give SHORT.
	 */
	private static int parseStyle(String style) {
		if (style.equals("Full"))
			return DateFormat.FULL;
		else if (style.equals("Long"))
			return DateFormat.LONG;
		else if (style.equals("Medium"))
			return DateFormat.MEDIUM;
		else if (style.equals("Short"))
			return DateFormat.SHORT;
		else
			return DateFormat.SHORT;
	}

}
