package elixir.ide.revenge;

import elixir.tree.TreeNode2;
import elixir.ui.LabelFieldLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PackageNode extends elixir.tree.ContainerNode
	implements TabbedNode, ClassFileConstants
{
	private	static	final	String[]	tabNames	= { "Properties" };

	public	PackageNode( TreeNode2 parent, String name )
	{
		super( parent, name );
		children = new TreeNode2[ 0 ];
	}

	/**
	 * Returns the existing subpackage of that name or creates and attaches one, so repeated calls
	 * never duplicate packages.
	 */
	public PackageNode getChildPackage( String name )
	{
		for	( int i = 0; i < children.length; i++ )
			if	(		children[ i ].getName().equals( name )
					&&	children[ i ] instanceof PackageNode )
				return	(PackageNode)children[ i ];

		PackageNode	node = new PackageNode( this, name );
		addChild( node );

		return	node;
	}

	/**
	 * Returns null rather than creating a class when none matches.
	 */
	public ClassNode getChildClass( String name )
	{
		for	( int i = 0; i < children.length; i++ )
			if	(		children[ i ].getName().equals( name )
					&&	children[ i ] instanceof ClassNode )
				return	(ClassNode)children[ i ];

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

	private	JComponent	createInfoPanel()
	{
		JPanel	panel = new JPanel( new LabelFieldLayout() );

		panel.add( new JLabel( "Name : " ) );
		panel.add( new JLabel( name ) );

		return	panel;
	}
}
