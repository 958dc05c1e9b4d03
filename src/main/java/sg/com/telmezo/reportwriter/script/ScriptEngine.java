package sg.com.telmezo.reportwriter.script;

/**
 * Hands out the one script evaluator that report elements and script menus share.
 */
public final class ScriptEngine {

	private static Script current;

	public static synchronized Script current() {
		if (current == null)
			current = new Script();
		return current;
	}
}
