package sg.com.telmezo.reportwriter.project;

import elixir.tree.NodeTreeModel;

import java.io.File;

/** The model of a project's tree: its root is the current project panel's tree of the project file. */
public class ProjectTreeModel extends NodeTreeModel {

    public ProjectTreeModel(File projectFile) {
        super(ReportProjectManager.current().createProjectTree(projectFile));
    }
}
