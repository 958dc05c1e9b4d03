package elixir.util;

/**
 * TextOutput is an interface that hides the implementation details of where
 * generated text is sent.
 */
public interface TextOutput
{
	/**
	 * Where the text goes is up to the implementation.
	 */
	public void print(String s);
	public void println(String s);
}
