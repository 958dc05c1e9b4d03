/*
 * Editor window for one Scheme file that supplies Scheme documents and kits, builds its menu
 * actions, and can install the edited file into the running script engine. Installing first saves
 * unsaved changes, then passes the file's full name to the engine and brings the Scheme panel
 * forward.
 */
package elixir.ide.scheme;

import elixir.workspace.FileType;
import elixir.workspace.FrameManager;
import elixir.ide.edit.EditorFile;
import elixir.script.ScriptEngine;
import elixir.script.ScriptEngineRegistry;
import elixir.ui.MenuAction;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.EditorKit;

class SchemeEditor
   extends EditorFile
{
   public SchemeEditor(String filename, FileType type)
   {
      super(filename, type);
   }
   
   /**
    * A new array and new action objects are built on every call; the undo, redo and clipboard
    * actions come from the inherited editor.
    */
   public MenuAction[] getActions()
   {
      return new MenuAction[]
      {
         new InstallMenuAction(),
         new NewAction(),
         new OpenAction(this),
         new SaveAction(this),
         new SaveAsAction(this),
         new CloseAction(this),
         new ExitAction(),
         editor.getUndoAction(),
         editor.getRedoAction(),
         editor.getCutAction(),
         editor.getCopyAction(),
         editor.getPasteAction()
      };
   }
   
   /**
    * Each call creates a new, empty SchemeDocument.
    */
   public Document getDocument()
   {
      return new SchemeDocument();
   }
   
   public EditorKit getEditorKit()
   {
      return new SchemeEditKit();
   }
   
   public void install()
   {
      // The engine is given the file name, not the text, so unsaved changes must reach disk first;
      // a failed save stops the install.
      if (modified)
      {
         if (! save())
         {
            // Abort.
            return;
         }
      }
      
      // Install the file.
      ScriptEngineRegistry.getScriptEngine().install(fullName);
      FrameManager.current().showPanel("Scheme");
   }
   
   class InstallMenuAction
      extends MenuAction
   {
      public InstallMenuAction()
      {
         super("File|Install", null);
      }
      
      public void actionPerformed(ActionEvent ev)
      {
         install();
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
