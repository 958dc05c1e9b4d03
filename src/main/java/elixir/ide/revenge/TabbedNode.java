package elixir.ide.revenge;

import javax.swing.JComponent;

/**
 * A tree node that shows one or more property tabs when selected.
 */
interface	TabbedNode
{
	public	int			getTabCount();
	public	String		getTabName( int index );
	public	JComponent	getTabPanel( int index );
}
