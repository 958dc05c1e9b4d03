package elixir.ide.helptree;

import elixir.tree.ContainerNode;
import elixir.tree.NodeTreeModel;
import elixir.tree.TreeNode2;
import elixir.ui.MenuAction;
import elixir.workspace.FrameManager;
import elixir.workspace.TreePanel;

import java.io.File;
import java.util.Arrays;

/**
 * A tree panel listing the help topics: the files of the folder that the configuration's
 * HelpPath names. The last panel made is the current one.
 */
public class HelpTree extends TreePanel
{
    private static HelpTree instance;

    public static HelpTree current()
    {
        return instance;
    }

    public HelpTree()
    {
        super("Help");
        instance = this;
    }

    /** Lists the help folder again. */
    public void refresh()
    {
        String helpPath = FrameManager.current().getConfigManager().getProperty("HelpPath");
        ContainerNode root = new ContainerNode(null, helpPath == null ? "" : helpPath);
        File[] files = (helpPath == null) ? null : new File(helpPath).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                root.addChild(new Topic(root, files[i]));
            }
        }
        tree.setModel(new NodeTreeModel(root));
    }

    public MenuAction[] getActions()
    {
        return new MenuAction[0];
    }

    /** A help file or folder. */
    static class Topic extends ContainerNode
    {
        private final File file;

        Topic(TreeNode2 parent, File file)
        {
            super(parent, file.getName());
            this.file = file;
        }

        public String getFullName()
        {
            return file.getPath();
        }

        protected void ensureLoaded()
        {
            if (children == null) {
                File[] files = file.listFiles();
                children = new TreeNode2[files == null ? 0 : files.length];
                if (files != null) {
                    Arrays.sort(files);
                    for (int i = 0; i < files.length; i++) {
                        children[i] = new Topic(this, files[i]);
                    }
                }
            }
        }

        public boolean getAllowsChildren()
        {
            return file.isDirectory();
        }

        public boolean isLeaf()
        {
            return !file.isDirectory();
        }
    }
}
