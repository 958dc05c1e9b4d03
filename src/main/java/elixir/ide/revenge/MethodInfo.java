package elixir.ide.revenge;

import elixir.tree.TreeNode2;
import elixir.ui.LabelFieldLayout;
import elixir.ui.LabelListPanel;
import elixir.util.Assert;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A method of a class node; its attribute children are ByteAttribute or CodeAttribute, and
 * renaming goes through the shared MemberPool when one is set.
 */
public class MethodInfo extends elixir.tree.ContainerNode
	implements TabbedNode, ClassFileConstants
{
	private	static	final	String[]	tabNames	= { "Properties" };

	private	String			type;
	private	short			access;
	private	MemberPool		pool;
	private	String			newName;
	private	String			newType;

	public	MethodInfo( TreeNode2 parent, String name, String type, short access )
	{
		super( parent, name );
		this.type		= type;
		// The new type starts equal to the descriptor, so the "New type" row only appears once
		// renameTypes has changed it.
		this.newType	= this.type;
		this.access		= access;
		children		= new TreeNode2[0];
		this.newName	= this.name;
	}

	public	void	addAttribute( String name, byte[] data )
		throws		IOException
	{
		// Only the "Code" attribute gets its own node type; every other attribute is kept as raw
		// bytes.
		if( name.equals( "Code" ) )
			addChild( new CodeAttribute( this, data ) );
		else
			addChild( new ByteAttribute( this, name, data ) );
	}

	public String getType()
	{
		return this.type;
	}

	public void setNewType(String newType)
	{
		this.newType = newType;
	}

	public String getNewType()
	{
		return this.newType;
	}

	public	short	getAccess()
	{
		return	access;
	}

	public	String	getClassName()
	{
		// Assumes the parent's parent is the ClassNode; calling this before the method is attached
		// throws.
		return	((ClassNode)getParent().getParent()).getFullName();
	}

	public	String	getClassNewFullName()
	{
		return	(	(ClassNode)getParent().getParent()
						).getNewFullName();
	}

	public	ClassNode	getRClass()
	{
		return	(ClassNode)getParent().getParent();
	}

	public	boolean	isEligible()
	{
		// Names starting with '<' (constructors and static initialisers) are never renamed.
		if	( name.charAt( 0 ) == '<' )
			return	false;
		// A main taking a String array and returning void stays callable by its name, so it is
		// kept.
		if	(		name.equals( "main" )
				&&	type.equals( "([Ljava/lang/String;)V" ) )
			return	false;
		// With no pool, only the owning class's project membership decides; with a pool, every
		// definer's class must be a project member.
		if	( pool == null )
			return	getRClass().isProjectMember();
		return	pool.isEligible();
	}

	public	void	setNewName( String newName )
	{
		// When pooled, the name is stored in the pool so all overriding methods share it and this
		// field is left untouched.
		if	( pool != null )
			pool.setNewName( newName );
		else
			this.newName = newName;
	}

	public	String	getNewName()
	{
		if	( pool != null )
			return	pool.getNewName();
		return	newName;
	}

	public	ByteAttribute[]	getAttributes()
	{
		// The cast of each element assumes every child is a ByteAttribute.
		ByteAttribute[]	r = new ByteAttribute[ children.length ];
		System.arraycopy( children, 0, r, 0, children.length );
		return	r;
	}

	public	ByteAttribute	getAttribute( String name )
	{
		for	( int i = 0; i < children.length; i++ )
		{
			ByteAttribute	attribute =
									(ByteAttribute)children[ i ];
			if	( attribute.getName().equals( name ) )
				return	attribute;
		}

		return	null;
	}

	public	int	getTabCount()
	{
		return	tabNames.length;
	}

	public	String	getTabName( int index )
	{
		return	tabNames[ index ];
	}

	public	JComponent	getTabPanel( int index )
	{
		return	createInfoPanel();
	}

	public	void	setPool( MemberPool pool )
	{
		// A pool may only be set over a null one or cleared; switching directly between two pools
		// fails the assertion, which is why mergeInto clears first.
		Assert.isTrue(		this.pool == null
						||	pool == null );
		this.pool = pool;
	}

	public	MemberPool	getPool()
	{
		return	pool;
	}

	private	JComponent	createInfoPanel()
	{
		JPanel	panel = new JPanel( new LabelFieldLayout() );

		panel.add( new JLabel( "Name : " ) );
		panel.add( new JLabel( name ) );

		panel.add( new JLabel( "Access flags : " ) );
		panel.add( new JLabel( describeAccess() ) );

		panel.add( new JLabel( "Descriptor : " ) );
		panel.add( new JLabel( type ) );

		if	( pool != null )
		{
			MethodInfo[]	definers = pool.getDefiners();
			String[]	classNames = new String[ definers.length ];

			for	( int i = 0; i < classNames.length; i++ )
				classNames[ i ] = definers[ i ].getClassName();

			panel.add( new JLabel( "Member of Pool : " ) );
			panel.add( new LabelListPanel( classNames ) );
		}

		panel.add( new JLabel( "Eligible : " ) );
		panel.add( isEligible() ? new JLabel( "yes" ) : new JLabel( "no" ) );

		// isEligible is evaluated a second time here, so pool membership is walked again.
		if	( isEligible() )
		{
			panel.add( new JLabel( "New name : " ) );
			panel.add( new JLabel( getNewName() ) );
		}

		if	( !type.equals( newType ) )
		{
			panel.add( new JLabel( "New type : " ) );
			panel.add( new JLabel( getNewType() ) );
		}

		return	panel;
	}

	// Class file access flag bits
	private	String	describeAccess()
	{
		StringBuffer	buf = new StringBuffer();

		if	( ( access & 1 ) != 0 )
			buf.append( "public " );
		if	( ( access & 2 ) != 0 )
			buf.append( "private " );
		if	( ( access & 4 ) != 0 )
			buf.append( "protected " );
		if	( ( access & 0x10 ) != 0 )
			buf.append( "final " );
		if	( ( access & 8 ) != 0 )
			buf.append( "static " );
		if	( ( access & 0x20 ) != 0 )
			buf.append( "synchronized " );
		if	( ( access & 0x100 ) != 0 )
			buf.append( "native " );
		if	( ( access & 0x400 ) != 0 )
			buf.append( "abstract " );

		// The raw flags follow the names padded to four hex digits, so 0x9 shows as "public static
		// (0x0009)".
		buf.append( "(0x" );

		String	s = Integer.toHexString( access );
		while( s.length() < 4 )
			s = '0' + s;
		buf.append( s );

		buf.append( ')' );

		return	buf.toString();
	}
}
