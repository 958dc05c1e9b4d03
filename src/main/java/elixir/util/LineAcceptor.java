package elixir.util;

/**
 * Used by FileUtil.visit to visit the lines of a text file
 */
public interface LineAcceptor
{
	/**
	 * lineNumber starts at 1; line has its terminator removed.
	 */
	void acceptLine(int lineNumber, String line);
}
