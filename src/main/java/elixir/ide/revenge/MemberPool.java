package elixir.ide.revenge;

import java.util.Vector;

/**
 * A set of methods that must all receive the same new name, typically one method and its overrides
 * across related classes.
 */
public class MemberPool
{
	private	MethodInfo[]		definers;
	private	String				newName;

	public	MemberPool( String newName, MethodInfo[] definers )
	{
		this.newName = newName;
		this.definers = new MethodInfo[ 0 ];
		addDefiners( definers );
	}

	/**
	 * Methods already in another pool pull that whole pool in, so merging is transitive and no
	 * method ends up in two pools.
	 */
	public	void	addDefiners( MethodInfo[] definers )
	{
		Vector	v = new Vector();

		// Existing definers are kept first; duplicates of this pool's members are skipped because
		// their pool is already this one.
		for	( int i = 0; i < this.definers.length; i++ )
			v.addElement( this.definers[ i ] );
		for	( int i = 0; i < definers.length; i++ )
		{
			MemberPool	pool = definers[ i ].getPool();
			if	( pool == null )
			{
				v.addElement( definers[ i ] );
				definers[ i ].setPool( this );
			}
			else if	( pool != this )
				pool.mergeInto( this );
		}

		this.definers = new MethodInfo[ v.size() ];
		v.copyInto( this.definers );
	}

	public	MethodInfo[]	getDefiners()
	{
		return	definers;
	}

	public	boolean	isEligible()
	{
		for	( int i = 0; i < definers.length; i++ )
			if	( !definers[ i ].getRClass().isProjectMember() )
				return	false;

		return	true;
	}

	public	void	setNewName( String newName )
	{
		this.newName = newName;
	}

	public	String	getNewName()
	{
		return	newName;
	}

	// Moves all definers of this pool over to the given pool and empties this one
	private	void	mergeInto( MemberPool pool )
	{
		for	( int i = 0; i < definers.length; i++ )
			definers[ i ].setPool( null );

		// Clearing each definer's pool beforehand lets addDefiners adopt them without tripping the
		// setPool assertion.
		pool.addDefiners( definers );
		this.definers = new MethodInfo[ 0 ];
	}
}
