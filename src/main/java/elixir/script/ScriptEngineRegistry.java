package elixir.script;

/**
 * A global registry for installing the current script engine. This is basically
 * a glorified global.
 */
public class ScriptEngineRegistry {

	static ScriptEngine engine;

	public static boolean initScriptEngine(String scriptClassName) {
		try {
			// The named class needs a public no-argument constructor and must implement
			// ScriptEngine; on failure engine keeps its previous value.
			engine = (ScriptEngine) Class.forName(scriptClassName).newInstance();
		} catch (Exception ex) {
			System.out.println("Failed to initialise ScriptEngine " + scriptClassName);
			System.out.println(ex);
			return false;

		}
		return true;
	}

	public static ScriptEngine getScriptEngine() {
		return engine;
	}
}
