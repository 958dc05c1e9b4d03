package elixir.regexp;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The abstract base class for RegExp classes. See ORORegExp for an example of
 * using an OROMatcher engine.
 */
public abstract class RegExp {

	/**
	 * The default type of RegExp engine; defaults to "ORO".
	 */
	public static String defaultType = "ORO";

	/** The RegExp constructor */
	public static RegExp create(String regExp) {
		// Makes sure the default engine is registered even if ORORegExp has not been initialised
		// yet.
		if (registry.get(defaultType) == null)
			registry.put(defaultType, (oroClass == null) ? (oroClass = loadClassByName("elixir.regexp.ORORegExp")) : oroClass);
		return create(defaultType, regExp);
	}

	/**
	 * Returns null for an unknown type, a pattern that fails to compile, or any instantiation
	 * error.
	 */
	public static RegExp create(String type, String regExp) {
		Class cls = (Class) registry.get(type);
		if (cls == null)
			return null;
		try {
			// Registered classes need a public no-argument constructor.
			RegExp result = (RegExp) cls.newInstance();
			if (!result.compile(regExp))
				return null;
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	public abstract boolean compile(String str);

	public abstract Enumeration matches(String str);

	/** Facility for switching over to a different RegExp engine */
	protected static Hashtable registry = new Hashtable();

	static Class oroClass;

	static Class loadClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
