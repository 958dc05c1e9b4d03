package elixir.ide.revenge;

/**
 * Checked exception for a rename that cannot be carried out.
 */
public class RenameException extends Exception
{
	public	RenameException( String msg )
	{
		super( msg );
	}
}
