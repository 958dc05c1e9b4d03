/*
 * Holds script variables in one static Hashtable, which create must build before any put, get,
 * remove or clear call; after destroy those calls throw NullPointerException, and calling create
 * again discards earlier entries.
 */
package sg.com.telmezo.reportwriter.script.util;

import java.util.Hashtable;

public final class VariablePlaceHolder {

	private static Hashtable variables = null;

	public static void create() {
		variables = new Hashtable();
	}

	public static void destroy() {
		variables = null;
	}

	/**
	 * Hashtable rejects null keys and values with NullPointerException; val is returned so a
	 * script can use the assignment as a value.
	 */
	public static Object putVariable(String key, Object val) {
		variables.put(key.toString(), val);
		return val;
	}

	public static Object getVariable(String key) {
		return variables.get(key.toString());
	}

	public static Object removeVariable(String key) {
		return variables.remove(key);
	}

	public static void clearAll() {
		variables.clear();
	}

	public static void main(String args[]) {
	}

}
