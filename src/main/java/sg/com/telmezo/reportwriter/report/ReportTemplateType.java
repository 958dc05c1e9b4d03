package sg.com.telmezo.reportwriter.report;

import elixir.tree.TreeNode2;
import elixir.workspace.FileType;
import elixir.workspace.ViewManager;

import java.io.File;

import sg.com.telmezo.reportwriter.project.ProjectTree;

/** The designer's file type of report templates ("*.template"), shown in a ReportViewManager. */
public class ReportTemplateType implements FileType {

    public String getName() {
        return "Report Template";
    }

    public String getExtension() {
        return "template";
    }

    public boolean isValidFilename(String fileName) {
        return fileName.endsWith(".template");
    }

    public TreeNode2 getTreeNode(TreeNode2 parent, File file) {
        return new ProjectTree.FileNode(parent, file);
    }

    /** The view of the template file whose path is the title. */
    public ViewManager getViewManager(String title) {
        return new ReportViewManager(title, this);
    }

    public boolean isUserCreated() {
        return true;
    }
}
