/*
 * File tree node for a Scheme file, whose popup menu offers open, install, delete and the current
 * version-control submenu. Installing passes the file's full name to the registered script engine.
 */
package elixir.ide.scheme;

import elixir.ide.edit.FileNode;
import elixir.ide.version.VersionControl;
import elixir.script.ScriptEngine;
import elixir.script.ScriptEngineRegistry;
import elixir.tree.TreeNode2;
import elixir.ui.MenuAction;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JPopupMenu;

class SchemeTreeNode
   extends FileNode
{
   public SchemeTreeNode(TreeNode2 parent, File file)
   {
      super(parent, file);
   }
   
   /**
    * A new popup with new action objects is built on every call.
    */
   public JPopupMenu getPopupMenu()
   {
      JPopupMenu popup = new JPopupMenu();
      popup.add(new OpenAction(this));
      popup.add(new InstallAction());
      popup.add(new DeleteAction(this));
      popup.add(VersionControl.current().getMenu(this));
      
      return popup;
   }
   
   class InstallAction
      extends MenuAction
   {
      public InstallAction()
      {
         super("Install", null);
      }
      
      public void actionPerformed(ActionEvent event)
      {
         ScriptEngineRegistry.getScriptEngine().install(getFullName());
      }
      
      /**
       * Return true if this action should be enabled.
       */
      public boolean isEnabled()
      {
         // The action is enabled only when a script engine is registered and its name is exactly
         // "Scheme".
         ScriptEngine engine = ScriptEngineRegistry.getScriptEngine();
         if (engine == null)
         {
            return false;
         }
         return engine.getName().equals("Scheme");
      }
   }
}
