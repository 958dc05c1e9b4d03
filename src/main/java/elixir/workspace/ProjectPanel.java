/*
 * Manages the life of one project file: creating, opening, reopening and closing it, and keeping a
 * short list of recently used paths in the shared config file. The constructor builds the common
 * and recent-project menu actions and registers the panel as a project observer listener. Each of
 * the new, open and close paths first asks the current view site to close all views and stops if
 * that is refused; it then calls the subclass's loadProject, records the path and rebuilds the
 * frame's actions. Inner menu actions call these methods, change the look and feel, or move open
 * views between desktop and tabbed view sites.
 */
package elixir.workspace;

import elixir.ide.cptree.ConfigTree;
import elixir.ide.helptree.HelpTree;
import elixir.ui.ExistingFileChooser;
import elixir.ui.MenuAction;
import elixir.ui.OverwriteConfirmChooser;
import elixir.ui.RememberingFileChooser;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class ProjectPanel extends TreePanel
	implements ProjectObserver.ProjectObserverListener {

	protected MenuAction[] commonActions;
	protected MenuAction[] recentProjectActions;

	protected String projectTypeName;
	public static final String PROPERTY_KEY = "Project";
    static final String DESKTOP_VIEW_ITEM = "Look & Feel|?ViewMode?Desktop view";
    static final String TABBED_VIEW_ITEM = "Look & Feel|?ViewMode?Tabbed view";

	// member methods.

	public ProjectPanel(String name, String projectTypeName) {

		super(name);
		this.projectTypeName = projectTypeName;
		// projectTypeName must be set before this call because createCommonActions passes it to
		// ConfigurationItem. Any subclass override of these create methods runs before the
		// subclass's own field initializers.
		createCommonActions();
		createRecentActions();
		ProjectObserver.addProjectObserverListener(this);
 	}

	public abstract MenuAction[] getActions();

	public void refresh() {
	}

	public void reopenLastProject() {

		ConfigFile config = getConfigManager2();

		String lastProject = config.getProperty(PROPERTY_KEY);
		// The "Project" key holds the last opened path; the numbered keys "Project-1" and up hold
		// the recent list.
		if(lastProject == null || lastProject.length() <= 0) return; // No last project to open.

		File file = new File(lastProject);
		if(!file.exists()) { // Last open project is no longer on the file system. Remove it from recent list.
			// Storing an empty string instead of a path makes the next call stop at the length
			// check above.
			config.setProperty(PROPERTY_KEY, "");
			updateRecentMenu();
			return;
		}

		openProject(lastProject);
	}

	protected abstract void loadProject(String filename);

	protected void addCommonActions(Vector menuActions) {

		for(int i = 0; i < commonActions.length; i++)
			menuActions.addElement(commonActions[i]);

		// One LookAndFeelItem is added for each look and feel installed in the running JVM, after
		// the fixed common actions.
		UIManager.LookAndFeelInfo[] installedLAFs = UIManager.getInstalledLookAndFeels();
        for(int i = 0; i < installedLAFs.length; i++) {

        	String lafName = installedLAFs[i].getName();
        	menuActions.addElement(new LookAndFeelItem(lafName, installedLAFs[i].getClassName()));
        }
	}

	protected void addRecentProjectActions(Vector menuActions) {

		for(int i = 0; i < recentProjectActions.length; i++)
			menuActions.addElement(recentProjectActions[i]);
	}

	public void newProject() {

		OverwriteConfirmChooser fc = new OverwriteConfirmChooser();
		fc.setFilter(".project", projectTypeName + " Projects");
		fc.setDialogTitle("New Project");
        fc.setApproveButtonMnemonic('n');
		if(fc.showDialog(FrameManager.current().getFrame(), "New") == JFileChooser.APPROVE_OPTION) {

			String path = fc.getSelectedFile().getAbsolutePath();
			newProject(path);
		}
	}

	public void newProject(String path) {

		// Normalizes the extension: "demo" becomes "demo.project", "demo." becomes "demo.project",
		// and "demo.project" is kept as is.
		if(!path.endsWith(".project")) {
            if(path.endsWith("."))
                path += "project";
            else
                path += ".project";
		}
		// If closing the open views is refused, no file is written and the current project stays
		// loaded.
		if(FrameManager.current().getViewSite().closeAllViews()) {

			// Create the file before opening it.
			try {
				// FileWriter truncates an existing file to zero length, so only the chooser's
				// overwrite confirmation guards an existing project. If creation fails, the error
				// is printed and loading still goes ahead with the same path.
				new FileWriter(path).close();
			} catch(IOException ex) {

				ConsolePanel.current().println("Could not create empty project: " + ex);
			}
			loadProject(path);
			rememberProject(path);

			FrameManager.current().buildActions(); // Some items enabled only if there is a project.
		}
	}

	public void openProject() {

		ExistingFileChooser fc = new ExistingFileChooser();
		fc.setFilter(".project", projectTypeName + " Projects");
		fc.setDialogTitle("Open Project");

		if(fc.showOpenDialog(FrameManager.current().getFrame()) == JFileChooser.APPROVE_OPTION)
			openProject(fc.getSelectedFile().getAbsolutePath());
	}

	public void openRecentProject(int index) {

		ConfigFile config = getConfigManager2();
		// The slot index maps straight to a key, so index 3 reads "Project-3"; an empty slot gives
		// null and only a console message.
		String path = config.getProperty(PROPERTY_KEY + '-' + index);
		if(path != null)
			openProject(path);
		else
			ConsolePanel.current().println("Can't open recent project " + index);
	}

	public void openProject(String path) {

		if(FrameManager.current().getViewSite().closeAllViews()) {

			// Used only at the end, to make the project's parent folder the chooser default.
			File file = new File(path);
			loadProject(path);
			rememberProject(path);

			// Both trees are checked for null here, so opening a project works even when either
			// tree panel does not exist.
			HelpTree helpTree = HelpTree.current();
			if(helpTree != null)
				helpTree.refresh();

			ConfigTree configTree = ConfigTree.current();
			if(configTree != null)
				configTree.refresh();

			FrameManager.current().buildActions(); // Some items enabled only if there is a project.

			// Make the project's folder the default folder for file choosers.

			RememberingFileChooser.setLastDirectory(file.getParent());
		}
	}

	public void closeProject() {

		if(FrameManager.current().getViewSite().closeAllViews()) {

			// A null filename tells the subclass to unload, and the empty path is recorded so
			// reopenLastProject later opens nothing.
			loadProject(null);
			rememberProject("");
			ConfigTree.current().refresh();
			HelpTree.current().refresh();

			FrameManager.current().buildActions(); // Some items enabled only if there is a project.
		}
	}

	protected void rememberProject(String path) {

		ConfigFile config = getConfigManager2();
		// The number of recent slots (four) is passed along with the path, so the stored list is
		// kept in step with the recent menu items.
		config.pushProperty(PROPERTY_KEY, path, recentProjectActions.length);
		updateRecentMenu();
	}

	protected void updateRecentMenu() {

		ConfigFile config = getConfigManager2();
		MenuBarBuilder menuBarBuilder = FrameManager.current().getMenuManager();
		// Items are looked up by the same "Project|Open recent|" paths that RecentProjectItem
		// registers; a slot with no stored path shows just its number, for example "2".
		for(int i = 1; i <= recentProjectActions.length; i++) {

			AbstractButton menuItem = menuBarBuilder.getMenuItem("Project|Open recent|" + i);
			if(menuItem != null) {

				String name = config.getProperty(PROPERTY_KEY + '-' + i);
				if(name != null)
					menuItem.setText(name);
				else
					menuItem.setText(Integer.toString(i));
			}
		}
	}

    protected final ConfigFile getConfigManager2() {

    	// Every config read or write goes through whichever frame is current at call time.
    	return FrameManager.current().getConfigManager();
    }

    protected void createCommonActions() {

        commonActions = new MenuAction[] {

        	new NewProjectItem(), new OpenProjectItem(), new SaveAllItem(), new CloseAllItem(),
        		new ConfigurationItem(projectTypeName), new ExitItem(), new DesktopViewItem(), new TabbedViewItem(),
		};
    }

    protected void createRecentActions() {

    	// The length of this array sets both the count passed to pushProperty and the number of
    	// menu items relabeled, so adding an item here extends both.
    	recentProjectActions = new MenuAction[] {

    		new RecentProjectItem(1), new RecentProjectItem(2), new RecentProjectItem(3),
            new RecentProjectItem(4),
		};
    }

    public abstract String getSetting(String key);

    // Inner classes.

    protected class NewProjectItem extends MenuAction {

    	public NewProjectItem() {

			super("Project|New", null);
		}

    	public void actionPerformed(ActionEvent ev) {

			newProject();
		}
	}

    protected class OpenProjectItem extends MenuAction {

    	public OpenProjectItem() {

			super("Project|Open", null);
		}

    	public void actionPerformed(ActionEvent ev) {

			openProject();
		}
	}

    protected class CloseProjectItem extends MenuAction {

    	public CloseProjectItem() {

			super("Project|Close", null);
		}

    	public void actionPerformed(ActionEvent ev) {

			closeProject();
		}
	}

    protected class RecentProjectItem extends MenuAction {

    	private int recentIndex;

    	public RecentProjectItem(int recentIndex) {

			super("Project|Open recent|" + recentIndex, null);
			this.recentIndex = recentIndex;
		}

		public Object getValue(String property) {
			// The "Name" value is read from the config on every query, so the menu label always
			// shows the path stored in this slot; every other property comes from the superclass.
			return (property.equals("Name") ? getConfigManager2().getProperty(PROPERTY_KEY + '-' + recentIndex)
					: super.getValue(property));
		}

    	public void actionPerformed(ActionEvent ev) {

			openRecentProject(recentIndex);
		}
		public boolean isEnabled() {

			// The item is enabled only while its slot holds a path, which matches the null check
			// in openRecentProject.
			return getConfigManager2().getProperty(PROPERTY_KEY + '-' + recentIndex) != null;
		}
	}

    protected class ExitItem extends MenuAction {

    	public ExitItem() {

    		super("Project|Exit", null);
		}

    	public void actionPerformed(ActionEvent ev) {

    		FrameManager.current().exit();
    	}
    }

    protected class ConfigurationItem extends MenuAction {

        ConfigurationItem(String category) {

            super("Project|" + category + " configuration", null);
        }

        public void actionPerformed(ActionEvent ev) {
			// Opening the configuration tree is deferred until the current event has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ConfigFile cfg = FrameManager.current().getConfigManager();
					ConfigTree.current().open(cfg.getFilename());
				}
			});
        }
    }

    protected class SaveAllItem extends MenuAction {

        public SaveAllItem() {

        	super("File|Save all", FrameManager.current().getIcon("SaveAllFiles"));
        }

        public void actionPerformed(ActionEvent ev) {

        	FrameManager.current().getViewSite().saveAllViews();
        	FrameManager.current().buildActions();
    	}
    }

    protected class CloseAllItem extends MenuAction {

        public CloseAllItem() {

        	super("File|Close all", null);
        }

        public void actionPerformed(ActionEvent ev) {

        	FrameManager.current().getViewSite().closeAllViews();
        	FrameManager.current().buildActions();
    	}
    }

    protected class LookAndFeelItem extends MenuAction {

    	String lookAndFeelName;
        String lookAndFeelClass;

        public LookAndFeelItem(String lookAndFeelName, String lookAndFeelClass) {

            super("Look & Feel|?LAFMode?" + lookAndFeelName, null);
            this.lookAndFeelName = lookAndFeelName;
            this.lookAndFeelClass = lookAndFeelClass;
        }

        public void actionPerformed(ActionEvent ev) {

            try {

            	String currentLAFName = UIManager.getLookAndFeel().getName();
            	// Display names are compared, so choosing the look and feel that is already active
            	// does nothing. Any failure to load the class is reported on the console with a
            	// beep.
            	if(currentLAFName.equals(lookAndFeelName)) return;

                UIManager.setLookAndFeel(lookAndFeelClass);

                // Only the main frame's components are updated to the new look and feel.
                SwingUtilities.updateComponentTreeUI(FrameManager.current().getFrame());

            } catch(Exception ex) {

            	ConsolePanel.current().println("Unable to set desired Look and Feel");
            	Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    protected class DesktopViewItem extends MenuAction implements Runnable {

        public DesktopViewItem() {

            super(DESKTOP_VIEW_ITEM, null);
        }

        public void actionPerformed(ActionEvent ev) {

			// The switch runs later on the event dispatch thread rather than inside the menu
			// event.
			SwingUtilities.invokeLater(this);
        }

		public void run() {

			FrameManager fm = FrameManager.current();

			ViewManagerContainer oldViewSite = fm.getViewSite();
			// Already in desktop mode, so the existing views are left alone.
			if(oldViewSite instanceof ViewManagerDesktop)
				return;

			// The managers are taken from the old site and the new site is installed before they
			// are added back, so every open view ends up in the new container; focus then goes to
			// its current view, if there is one.
			ViewManager[] viewManagers = oldViewSite.disconnectViewManagers();
			ViewManagerContainer desktopViewSite = new ViewManagerDesktop();
			fm.setViewSite(desktopViewSite);

			for(int i = 0; i < viewManagers.length; i++)
				desktopViewSite.addViewManager(viewManagers[i]);

			ViewManager currentViewManager = desktopViewSite.getCurrentViewManager();
			if(currentViewManager != null)
				currentViewManager.getView().requestFocus();
		}
    }

    protected class TabbedViewItem extends MenuAction implements Runnable {

        public TabbedViewItem() {

            super(TABBED_VIEW_ITEM, null);
        }

        public void actionPerformed(ActionEvent ev) {

			SwingUtilities.invokeLater(this);
        }

		public void run() {

			FrameManager fm = FrameManager.current();

			ViewManagerContainer oldViewSite = fm.getViewSite();
			// Already tabbed, so nothing is rebuilt.
			if(oldViewSite instanceof TabbedViewSite)
				return;

			// Same sequence as the desktop switch: take the managers, install the tabbed site, add
			// each manager back, then focus the current view.
			ViewManager[] viewManagers = oldViewSite.disconnectViewManagers();
			ViewManagerContainer desktopViewSite = new TabbedViewSite();
			fm.setViewSite(desktopViewSite);

			for(int i = 0; i < viewManagers.length; i++)
				desktopViewSite.addViewManager(viewManagers[i]);

			ViewManager currentViewManager = desktopViewSite.getCurrentViewManager();
			if(currentViewManager != null)
				currentViewManager.getView().requestFocus();
		}
    }
}
