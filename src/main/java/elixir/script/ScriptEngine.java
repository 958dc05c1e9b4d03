/*
 * The contract for a named script engine with a history, echoed and quiet evaluation, and script
 * installation.
 */
package elixir.script;

/**
 * Basic interface for Elixir Script engines.
 */
public interface ScriptEngine {

	public String getName();

	public int getHistoryCount();

	public String getHistory(int i);

	public void evaluate(final String script);

	public void quietlyEvaluate(String script);

	public void install(String script);
}
