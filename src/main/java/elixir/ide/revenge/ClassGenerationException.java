package elixir.ide.revenge;

/**
 * Thrown upon any exception during class generation.
 */
public class ClassGenerationException extends Exception
{
	/**
	 * Only a message is kept; the causing exception's stack is lost.
	 */
	public ClassGenerationException(String s) 
	{ 
		super(s); 
	}		
}
