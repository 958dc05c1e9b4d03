/*
 * Checked exception that carries only a message text, passed to Exception.
 */
package elixir.ide.revenge;

public class ProcessingException extends Exception {
	public ProcessingException(String err){
		super(err);
	}
}
