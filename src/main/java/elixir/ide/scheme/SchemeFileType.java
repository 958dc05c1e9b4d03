/*
 * Declares the Scheme file type for the workspace: files ending in ".scm" get a SchemeTreeNode in
 * the file tree, open in a SchemeEditor, and may be created by users.
 */
package elixir.ide.scheme;

import elixir.workspace.FileType;
import elixir.workspace.ViewManager;
import elixir.tree.TreeNode2;

import java.io.File;

public class SchemeFileType
   implements FileType
{
   public String toString()
   {
      return getName();
   }
   
   public String getName()
   {
      return "Scheme File";
   }
   
   public String getExtension()
   {
      return "scm";
   }
   
   public boolean isValidFilename(String file)
   {
      // The suffix match is case-sensitive, so "lib.scm" passes while "lib.SCM" does not.
      return file.endsWith("."+getExtension());
   }
   
   public TreeNode2 getTreeNode(TreeNode2 parent, File file)
   {
      return new SchemeTreeNode(parent, file);
   }
   
   public ViewManager getViewManager(String file)
   {
      return new SchemeEditor(file, this);
   }
   
   public boolean isUserCreated()
   {
      return true;
   }
}
