package sg.com.telmezo.reportwriter.script;

import gnu.lists.LList;

import silk.Y9;

import sg.com.telmezo.reportwriter.engine.ContentContainer;
import sg.com.telmezo.reportwriter.script.util.DataCache;
import sg.com.telmezo.reportwriter.script.util.DateEx;
import sg.com.telmezo.reportwriter.script.util.VariablePlaceHolder;

/**
 * The evaluator of report expressions: a Scheme interpreter with the report functions
 * (obj "Field"), (get-running-sum-overgroup "Field"), (get-running-sum-overall "Field"),
 * (format-locale value "format" "reportLocale" "elementLocale") and (dcursor-lookup "Field"),
 * which read the rows of the current ContentContainer and data cache. The script.util libraries
 * are reached by their class names, as in (MathEx:PI) or (DateEx:year (obj "Date")).
 */
public class Script {

	private static final String FUNCTIONS =
		"(define-alias Script sg.com.telmezo.reportwriter.script.Script)"
		+ "(define (obj field) (Script:obj field))"
		+ "(define (get-running-sum-overgroup field) (Script:runningSum field #t))"
		+ "(define (get-running-sum-overall field) (Script:runningSum field #f))"
		+ "(define (format-locale value format report-locale element-locale)"
		+ " (Script:formatLocale value format report-locale element-locale))"
		+ "(define (dcursor-lookup field) (Script:dcursorLookup field))"
		+ "(define-alias Conversion sg.com.telmezo.reportwriter.script.util.Conversion)"
		+ "(define-alias DataCache sg.com.telmezo.reportwriter.script.util.DataCache)"
		+ "(define-alias DateEx sg.com.telmezo.reportwriter.script.util.DateEx)"
		+ "(define-alias MathEx sg.com.telmezo.reportwriter.script.util.MathEx)"
		+ "(define-alias VariablePlaceHolder"
		+ " sg.com.telmezo.reportwriter.script.util.VariablePlaceHolder)";

	private final Y9 interpreter = new Y9(new String[0]);

	Script() {
		// The caches and variables that expressions fill are ready before the first expression.
		DataCache.createDataCache();
		VariablePlaceHolder.create();
		interpreter.evaluate(FUNCTIONS);
	}

	/**
	 * Runs a script, as a script menu item does, and returns what a Scheme listener prints.
	 */
	public String evaluate(String script) {
		return interpreter.evaluate(script);
	}

	/**
	 * The written value of an expression: "()" for no value, a string in plain quotes, #t or #f,
	 * or a number. An expression that fails gives "()", and the failure is printed.
	 */
	public String evaluateValue(String expression) {
		try {
			String value = interpreter.evaluate(expression).trim();
			return value.startsWith("\"") ? "\"" + unescape(value) + "\"" : value;
		} catch (RuntimeException ex) {
			System.err.println("Script error in " + expression + ": " + ex);
			return "()";
		}
	}

	/** The text of a string as Scheme writes it, quotes and escapes taken off. */
	private static String unescape(String written) {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < written.length() - 1; i++) {
			char c = written.charAt(i);
			if (c == '\\') {
				c = written.charAt(++i);
				if (c == 'x') {
					int end = written.indexOf(';', i);
					c = (char) Integer.parseInt(written.substring(i + 1, end), 16);
					i = end;
				} else if (c == 'n')
					c = '\n';
				else if (c == 't')
					c = '\t';
				else if (c == 'r')
					c = '\r';
			}
			text.append(c);
		}
		return text.toString();
	}

	public static Object obj(String field) {
		ContentContainer contents = ContentContainer.current();
		return orEmpty(contents == null ? null : contents.getObject(field));
	}

	public static Object runningSum(String field, boolean overGroup) {
		ContentContainer contents = ContentContainer.current();
		return orEmpty(contents == null ? null : contents.getRunningSum(field, overGroup));
	}

	public static Object formatLocale(Object value, String format, String reportLocale,
			String elementLocale) {
		return orEmpty(DateEx.format(value == LList.Empty ? null : value, format, reportLocale,
				elementLocale));
	}

	public static Object dcursorLookup(String field) {
		DataCache.CacheTable cache = DataCache.getCurrentCache();
		return orEmpty(cache == null ? null : cache.getValueFromCurrentRow(field));
	}

	/** No value is the empty list, which the report shows as nothing. */
	private static Object orEmpty(Object value) {
		return value == null ? LList.Empty : value;
	}
}
