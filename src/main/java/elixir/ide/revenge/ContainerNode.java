package elixir.ide.revenge;

import elixir.tree.TreeNode2;

/**
 * Only passes the parent and name through to the tree's base node.
 */
public class ContainerNode extends elixir.tree.ContainerNode
{
	public	ContainerNode( TreeNode2 parent, String name )
	{
		super( parent, name );
	}
}
