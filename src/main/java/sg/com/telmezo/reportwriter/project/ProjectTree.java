package sg.com.telmezo.reportwriter.project;

import elixir.ide.cptree.ConfigTree;
import elixir.tree.ContainerNode;
import elixir.tree.TreeNode2;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * The root node of a project's tree, named after the project file. Its children are the files
 * and subdirectories of the project file's folder; a double-click on a file opens it.
 */
public class ProjectTree extends ContainerNode {

    private final File folder;

    public ProjectTree(File root) {
        this(null, root.getName(), root.getAbsoluteFile().getParentFile());
    }

    private ProjectTree(TreeNode2 parent, String name, File folder) {
        super(parent, name);
        this.folder = folder;
    }

    public String getFullName() {
        return folder.getPath();
    }

    /** Lists the folder when its children are first asked for, sorted by name. */
    protected void ensureLoaded() {
        if (children == null) {
            File[] files = folder.listFiles();
            files = (files == null) ? new File[0] : files;
            Arrays.sort(files);
            children = new TreeNode2[files.length];
            for (int i = 0; i < files.length; i++) {
                children[i] = files[i].isDirectory() ? new ProjectTree(this, files[i].getName(), files[i])
                        : new FileNode(this, files[i]);
            }
        }
    }

    /** The menu of the project's tree: reading the folder again. */
    public JPopupMenu getPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction("Refresh") {
            public void actionPerformed(ActionEvent e) {
                children = null;
                if (getTreeModel() != null) {
                    getTreeModel().fireChangedEvent(getTreePath());
                }
            }
        });
        return menu;
    }

    /** A file of the project. */
    public static final class FileNode extends ContainerNode {
        private final File file;

        public FileNode(TreeNode2 parent, File file) {
            super(parent, file.getName());
            this.file = file;
        }

        public String getFullName() {
            return file.getPath();
        }

        public boolean getAllowsChildren() {
            return false;
        }

        public boolean isLeaf() {
            return true;
        }

        public void doDoubleClick() {
            ConfigTree.current().open(file.getPath());
        }
    }
}
