package sg.com.telmezo.reportwriter.ui;

import elixir.workspace.ConsolePanel;
import elixir.workspace.FrameManager;
import elixir.workspace.ProjectObserver;
import elixir.workspace.SplashScreen;
import elixir.ide.cptree.ConfigTree;
import elixir.ide.helptree.HelpTree;
import elixir.ui.ExistingFileChooser;
import elixir.ui.ImageManager;
import elixir.ui.MenuAction;
import elixir.ui.OverwriteConfirmChooser;
import elixir.ui.RememberingFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import sg.com.telmezo.reportwriter.datasource.DataSourceManagerDialog;
import sg.com.telmezo.reportwriter.project.ProjectTree;
import sg.com.telmezo.reportwriter.project.ProjectTreeModel;
import sg.com.telmezo.reportwriter.project.ReportProject;
import sg.com.telmezo.reportwriter.project.ReportProjectManager;
import sg.com.telmezo.reportwriter.report.wizard.ReportWizard;
import sg.com.telmezo.reportwriter.tool.Packager;

/**
 * This class adds specific menu actions to the frame for handling 
 * projects. It also adds project-specific actions for the default
 * project tree that is displayed. 
 *
 */
public class ReportProjectActions extends ReportProjectManager implements ProjectObserver.ProjectObserverListener {
  /**
   * Populates the array of menu actions for this frame by appending the
   * report actions to the inherited ones.
   */
  public ReportProjectActions() { 
    MenuAction[] actions;
    int         i, count;
    
    // The nine report actions are appended after the inherited ones, so inherited menu entries
    // keep their positions; the array size must match the number of actions added below.
    count   = super.menuActions.length;
    actions = new MenuAction[count + 9];
    for(i = 0; i < count; i++) {
      actions[i] = super.menuActions[i];
    }
    i = count;
    actions[i++] = new NewReportAction();
    actions[i++] = new OpenFileAction();
    actions[i++] = new DataSourceManagerAction();
    actions[i++] = new PackAction();
    actions[i++] = new UnpackAction();
    actions[i++] = new SaveAllAction();
    actions[i++] = new CloseAllAction();
    actions[i++] = new HelpContentsAction();
    actions[i++] = new AboutAction();
    // Replacing the inherited array here is what makes the report actions visible to anything that
    // reads menuActions later.
    super.menuActions = actions;
    ProjectObserver.addProjectObserverListener(this);
  }

  /**
   * The designer's project trees offer the project settings in their popup menu.
   */
  protected ProjectTree createProjectTree(File root) {
    return new ProjectTreeView(root);
  }

  /**
   * Return the array of actions supported by this frame. Subclasses should
   * override this and add their own specific actions as required.
   */
  public MenuAction[] getActions() {
    Vector      actions = new Vector();
    ProjectTreeModel model;
    MenuAction  tree_actions[];

    //  Add the base platform actions first, then the actions of the
    //  project tree if a project is open.
    this.addBaseActions(actions);

    // The model is null while no project is open, since closeProject sets it to null; only then
    // are the tree actions left out.
    model = (ProjectTreeModel)tree.getModel();
    if(model != null) {
      addTreeActions(actions, model);
    }

    // Copying into a sized array gives callers a fresh MenuAction[] each time, built from the
    // current project state.
    tree_actions = new MenuAction[actions.size()];
    actions.copyInto(tree_actions);

    return tree_actions;
  }

  /**
   * Adds the default actions for the project tree. This is a convenience
   * method to allow main frame constructors to set the actions for the default
   * view easily.
   *
   * @param actions The vector of menu actions for this panel, to which
   * the tree actions will be added.
   * @param model The tree model for which the actions will apply.
   */
protected void addTreeActions(Vector actions, ProjectTreeModel model) {
    
    ProjectTree tree = (ProjectTree)model.getRoot();
    
    actions.addElement(new ProjectFirstAction(this));
    actions.addElement(new ProjectSecondAction(this));
  }

  /**
   * Prompts the user for a file name, then invokes <TT>newProject(String)</TT>.
   */
public void newProject() {
    OverwriteConfirmChooser chooser = new OverwriteConfirmChooser();
    
    chooser.setFilter(".project", "Report Projects");
    chooser.setDialogTitle("New Project");
    chooser.setApproveButtonMnemonic('n');
    
    if(chooser.showDialog(WindowOwner.current().getFrame(), "New") == JFileChooser.APPROVE_OPTION) {
      newProject(chooser.getSelectedFile().getAbsolutePath());
    }
  }

  /**
   * Creates a new project, with the specified project file name. The
   * ".report.project" extension is appended if the name lacks it.
   *
   * @param name The name of the project (file) to open
   */
public void newProject(String name) {
  StringBuffer buf = null;
    
  // The suffix is added only when missing; a name ending in "." gets "report.project" so no double
  // dot results, e.g. "sales." becomes "sales.report.project".
  if (!name.endsWith(".report.project"))
  {
    if (name.endsWith("."))
    {
      buf = new StringBuffer(name);
      buf.append("report.project");
      name = buf.toString();
    }
    else
    {
      buf = new StringBuffer(name);
      buf.append(".report.project");
      name = buf.toString();
    }
  }
    
    // make sure open project is closed ...
    if(FrameManager.current().getViewSite().closeAllViews()) {   
      //  Create the empty project file.
      try {
        (new FileWriter(name)).close();
      } catch(IOException e) {
        // Creation failure is only reported; the project is still set up below with the same name.
        ConsolePanel.current().println("Could not create empty project: " + e);
      }
  
      //  Setup the project
      project = new ReportProject(name);
      // The tree model, the stored "Project" property and the menus must all be updated together
      // so the title and actions reflect the new project.
      tree.setModel(new ProjectTreeModel(new File(name)));
      getProperties().setProperty("Project", name);
  
      //  Update the title etc
      ConfigTree.current().refresh();
      //  Update the menus
      FrameManager.current().buildActions();
    }
  }

  /**
   * Prompts the user to select a .report.project file for
   * the current project. If selected, then <TT>openProject(String)</TT>
   * is called.
   */
public void openProject() {
    ExistingFileChooser chooser = new ExistingFileChooser();
    
    chooser.setFilter(".report.project", "Report Projects");
    chooser.setDialogTitle("Open Project");
    
    if(chooser.showOpenDialog(WindowOwner.current().getFrame()) == JFileChooser.APPROVE_OPTION) {
      openProject(chooser.getSelectedFile().getAbsolutePath());
    }
  }

  /**
   * Opens the specified project file.
   *
   * @param name The name of the project (file) to open
   */
public void openProject(String name) {
    // make sure open project is closed ...
    if(FrameManager.current().getViewSite().closeAllViews()) {
      // Any failure while opening is caught and printed, leaving whatever state was set before the
      // failing step.
      try {
        File file;
        file = new File(name);
        project = new ReportProject(name);
        tree.setModel(new ProjectTreeModel(file));
        getProperties().setProperty("Project", name);
        ConfigTree  ct;
        
        ct = ConfigTree.current();
        // ConfigTree may not exist yet, so refresh is skipped when it is null.
        if(ct != null) {
          ct.refresh();
        }

        FrameManager.current().buildActions();

        // Remembers the project folder so later file choosers start there.
        RememberingFileChooser.setLastDirectory(file.getParent());  

        // When confirmSave returns 0, the project just opened is closed again.
        if(confirmSave(0) == 0) {
            closeProject();
        }

      } catch(Exception e) {
        System.out.println("openProject exception: " + e);
      }
    }
  }

  /**
   * Closes the current project.
   */
public void closeProject() {
    // make sure open project is closed ...
    if(FrameManager.current().getViewSite().closeAllViews()) {   
      // Clearing the model is what getActions checks to drop the tree actions.
      tree.setModel(null);
      project = null;
      // An empty "Project" value, rather than removal, marks that no project is open.
      getProperties().setProperty("Project", "");
      ConfigTree  ct;
      
      //  Update the titles and icons
      ct = ConfigTree.current();
      ct.refresh();
      
      HelpTree.current().refresh();

      //  Update the menus
      FrameManager.current().buildActions();
    }
  }

  /**
   * Sets the named setting for the current project to the specified value.
   *
   * @param name The property (setting) name.
   * @param value The value for the setting.
   */
public void setProperty(String name, String value) {
    // Without an open project the setting is silently dropped.
    if(project != null) {
      project.setProperty(name, value);
    }
  }

  /**
   * Returns the value for the named property in the current project, or null
   * if no project is open.
   *
   * @param name The name of the project property.
   */
public String getSetting(String name) {
    // Null means no project is open, not only that the property is absent.
    if(project != null) {
      return(project.getProperty(name));
    }

    return(null);
  }

  /**
   * A project tree whose popup menu also offers the project settings.
   */
public final class ProjectTreeView extends ProjectTree {
    /**
     * Creates and configures the tree.
     *
     * @param root The root of a project to show in the tree. The children of
     * this file are the files and subdirectories that will be shown in the
     * tree.
     */
public ProjectTreeView(File root) {
      super(root);
    }

    /**
     * Returns the popup menu for the default view
     */
public JPopupMenu getPopupMenu() {
      JPopupMenu menu;

      // The settings entry is appended after a separator to the inherited menu rather than
      // replacing it.
      menu = super.getPopupMenu();
      menu.addSeparator();
      menu.add(new SettingsAction());
      return(menu);
    }

    /**
     * Allows the settings for this project to be edited.
     */
class SettingsAction extends MenuAction {
      /**
       * Sets the title and icon.
       */
public SettingsAction() {
        super("Settings", null);
      }

      /**
       * Performs the action.
       */
public void actionPerformed(ActionEvent evt) {
        // Edits the settings of whichever project manager is current, not necessarily this tree's
        // owner.
        ReportProjectManager.current().getSettings().edit();
      }
    }
  }

  /**
   * Shows the splash screen as the about dialog for the application.
   */
protected final class AboutAction extends MenuAction {
    /**
     * Sets the title etc for this action.
     */
public AboutAction() {
      super("Help|About", null);
    }

    /**
     * Performs the action.
     */
public void actionPerformed(ActionEvent evt) {
     new SplashScreen("sg/com/telmezo/reportwriter/images/splash.jpg");
    }
  }

  /**
   * Opens the help window for the application.
   */
protected final class HelpContentsAction extends MenuAction {
    /**
     * Sets the title etc.
     */
public HelpContentsAction() {
      super("Help|Contents and Index", null);
    }

    /**
     * Performs the action.
     */
public void actionPerformed(ActionEvent evt) {
      new HelpWindow();
    }
  }

  /**
   * Closes all views. This is a convenience action added to the current
   * implementation to enable easily closing all views.
   */
protected class CloseAllAction extends MenuAction {
      /**
       * Sets the title etc for this action.
       */
    public CloseAllAction() {
      super("Report|Close all", null);
    }

    /**
     * Performs the action.
     */
public void actionPerformed(ActionEvent e) {
      // The menus are rebuilt even if closing was cancelled, so enabled states follow the actual
      // views.
      FrameManager.current().getViewSite().closeAllViews();

      //  Update the menus
      FrameManager.current().buildActions();
    }
  }

  protected class SaveAllAction extends MenuAction {
    /**
     * Sets the title etc.
     */
    public SaveAllAction() {
      super("Report|Save all", FrameManager.current().getIcon("SaveAllFiles"));
    }

    /**
     * Performs the action.
     */
public void actionPerformed(ActionEvent e) {
      FrameManager.current().getViewSite().saveAllViews();
            
      // Update the menus
      FrameManager.current().buildActions();
    }
  }
  
  final class OpenFileAction extends MenuAction {
  public OpenFileAction() {
      super("Report|Open", ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/open.gif"));
     
  }
  public void actionPerformed(ActionEvent e) {
      JFileChooser fc = new ExistingFileChooser();
      fc.setDialogTitle("Open File");
      int r = fc.showOpenDialog(WindowOwner.current().getFrame());
      if (r != JFileChooser.APPROVE_OPTION) {
        return;
      }
      ConfigTree.current().open(fc.getSelectedFile().getAbsolutePath());
     }
  
  
 }

  final class NewReportAction extends MenuAction {
  public NewReportAction() {
      super("Report|New",ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/new.gif"));
      
    }
    public void actionPerformed(ActionEvent e) {
       
      // The wizard is started on a later event-queue turn so the menu action finishes first.
      SwingUtilities.invokeLater(new Runnable() {
         public void run()  {
                ReportWizard.newReportTemplate();
            }  });
      
}
}

     final class DataSourceManagerAction extends MenuAction {
  public DataSourceManagerAction() {
      super("DataSource|DataSource Manager",null );
      
    }
    public void actionPerformed(ActionEvent e) {
        DataSourceManagerDialog.showView();
  }
}

    final class PackAction extends MenuAction {
  public PackAction() {
      super("Tools|Packager|Pack", null);
      
    }
    public void actionPerformed(ActionEvent e) {
      new Packager().showPackUI(); 
  }
}
    final class UnpackAction extends MenuAction {
  public UnpackAction() {
      super("Tools|Packager|Unpack", null);
      
    }
    public void actionPerformed(ActionEvent e) {
      new Packager().showUnpackUI(); 
  }
}

}
