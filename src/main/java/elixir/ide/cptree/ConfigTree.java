package elixir.ide.cptree;

import elixir.tree.ContainerNode;
import elixir.tree.NodeTreeModel;
import elixir.tree.TreeNode2;
import elixir.ui.MenuAction;
import elixir.workspace.FileType;
import elixir.workspace.FrameManager;
import elixir.workspace.TreePanel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

/**
 * A tree panel showing the settings of a configuration file, one "key = value" node each. The
 * last panel made is the current one.
 */
public class ConfigTree extends TreePanel
{
    private static ConfigTree instance;
    private String filename;

    public static ConfigTree current()
    {
        return instance;
    }

    public ConfigTree()
    {
        super("Configuration");
        instance = this;
    }

    /**
     * Opens a file of a type the frame knows in a view of its own; any other file is taken for a
     * configuration file, whose settings are shown with the panel brought to the front.
     */
    public void open(String filename)
    {
        FileType type = FrameManager.current().getDocManager(filename.substring(filename.lastIndexOf('.') + 1));
        if (type != null && type.isValidFilename(filename)) {
            FrameManager.current().getViewSite().addViewManager(type.getViewManager(filename));
            return;
        }
        this.filename = filename;
        refresh();
        FrameManager.current().showPanel(getName());
    }

    /** Reads the open file again; with no file open the tree is empty. */
    public void refresh()
    {
        ContainerNode root = new ContainerNode(null, filename == null ? "" : filename);
        if (filename != null) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream(filename)) {
                settings.load(in);
            } catch (IOException e) {
                System.err.println("Configuration " + filename + ": " + e);
            }
            for (Object key : new TreeSet(settings.keySet())) {
                root.addChild(new Setting(root, key + " = " + settings.getProperty((String) key)));
            }
        }
        tree.setModel(new NodeTreeModel(root));
    }

    public MenuAction[] getActions()
    {
        return new MenuAction[0];
    }

    /** One setting: a node without children. */
    static class Setting extends ContainerNode
    {
        Setting(TreeNode2 parent, String text)
        {
            super(parent, text);
        }

        public boolean getAllowsChildren()
        {
            return false;
        }

        public boolean isLeaf()
        {
            return true;
        }
    }
}
