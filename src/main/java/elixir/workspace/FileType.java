package elixir.workspace;

import elixir.tree.TreeNode2;

import java.io.File;

/**
   An interface for adding documents such as scripts to the
   ViewManager.
*/

public interface FileType {

	public String getName();

	public String getExtension();

	public boolean isValidFilename(String fileName);

	public TreeNode2 getTreeNode(TreeNode2 parent, File file);

	/**
	 * Creates the view manager for a document of this type with the given title.
	 */
	public ViewManager getViewManager(String title);

	public boolean isUserCreated();
}
