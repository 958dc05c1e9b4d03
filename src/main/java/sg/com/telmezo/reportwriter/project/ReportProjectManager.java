package sg.com.telmezo.reportwriter.project;

import elixir.ui.MenuAction;
import elixir.workspace.ConfigFile;
import elixir.workspace.ConsolePanel;
import elixir.workspace.FrameManager;
import elixir.workspace.TreePanel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

/**
 * The designer's project panel: a tree of the open report project's folder, with the project
 * menu actions (new, open, and while a project is open, close and settings). The last one made
 * is the current one. Subclasses say how projects are made, opened and closed.
 */
public abstract class ReportProjectManager extends TreePanel {

    private static ReportProjectManager instance;

    /** The menu actions offered whether or not a project is open. */
    protected MenuAction[] menuActions;

    /** The open project, or null. */
    protected ReportProject project;

    public static ReportProjectManager current() {
        return instance;
    }

    public ReportProjectManager() {
        super("Project");
        menuActions = new MenuAction[] { new NewProjectAction(), new OpenProjectAction() };
        instance = this;
    }

    public abstract void newProject();

    public abstract void openProject();

    public abstract void closeProject();

    public void refresh() {
    }

    /** Adds the actions offered whether or not a project is open. */
    protected void addBaseActions(Vector actions) {
        for (int i = 0; i < menuActions.length; i++) {
            actions.addElement(menuActions[i]);
        }
    }

    /** The designer's settings, where the open project is remembered. */
    public ConfigFile getProperties() {
        return FrameManager.current().getConfigManager();
    }

    /** The settings of the open project, or null when none is open. */
    public ReportProject getSettings() {
        return project;
    }

    /**
     * Writes the open project's settings to its file. Answers 1 when they are saved, or the given
     * answer when the file cannot be written, which is told on the console.
     */
    protected int confirmSave(int failed) {
        if (project == null || project.save()) {
            return 1;
        }
        ConsolePanel.current().println("Cannot save the project " + project.getFilename());
        return failed;
    }

    /** The root of the tree showing a project file's folder. */
    protected ProjectTree createProjectTree(File root) {
        return new ProjectTree(root);
    }

    final class NewProjectAction extends MenuAction {
        NewProjectAction() {
            super("Project|New", null);
        }

        public void actionPerformed(ActionEvent e) {
            newProject();
        }
    }

    final class OpenProjectAction extends MenuAction {
        OpenProjectAction() {
            super("Project|Open", null);
        }

        public void actionPerformed(ActionEvent e) {
            openProject();
        }
    }

    /** Closes the open project. */
    protected static class ProjectFirstAction extends MenuAction {
        private final ReportProjectManager manager;

        public ProjectFirstAction(ReportProjectManager manager) {
            super("Project|Close", null);
            this.manager = manager;
        }

        public void actionPerformed(ActionEvent e) {
            manager.closeProject();
        }
    }

    /** Edits the open project's settings. */
    protected static class ProjectSecondAction extends MenuAction {
        private final ReportProjectManager manager;

        public ProjectSecondAction(ReportProjectManager manager) {
            super("Project|Settings", null);
            this.manager = manager;
        }

        public void actionPerformed(ActionEvent e) {
            manager.getSettings().edit();
        }
    }
}
