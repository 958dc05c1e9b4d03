package elixir.workspace;

import elixir.tree.ContainerNode;
import elixir.tree.NodeComparator;
import elixir.tree.TreeNode2;
import elixir.ui.ExistingFileChooser;
import elixir.ui.MenuAction;
import elixir.ui.OverwriteConfirmChooser;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * A folder node backed by a file that lists the full names of its members.
 *
 * The folder is contained in its parent directory by name.
 * 
 */

public class BasicFolder
    extends ContainerNode
{

    /**
     * Directory holding the folder file, captured at construction; getFullName and write both
     * build paths from it.
     */
    protected String parentPath;
    /**
     * Shared by every folder, so all folders sort their children the same way.
     */
    private static NodeComparator childComparator = new NodeComparator();

    /**
     * Create a new BasicFolder instance.
     */

    public BasicFolder(TreeNode2 parent, File file)
    {
        // The node name keeps the extension; getName strips it for display and getFullName uses it
        // whole.
        super(parent, file.getName());
        parentPath= file.getParent();
    }

    /**
     * Get icon for representing this item.
     */

    public Icon getIcon(boolean open)
    {
        return null;
    }

    /**
     * Ensure that object is loaded.
     */

    protected void ensureLoaded()
    {
        read();
    }

    /**
     * Add a new child node. The child will be added to the tree under this
     * node.
     * @param child is the node to be added.
     */

    public void addChild(TreeNode2 child)
    {
        // The child is appended, then the list is re-sorted, so its index is looked up only after
        // sorting; reading it earlier would report a wrong position to the tree model.
        super.addChild(child);
        resort();
        int[] indices = {getIndex(child) };

        Object[] children = {child };

        getTreeModel().fireInsertedEvent(
            getTreePath(), indices, children);

        // Every structural change is saved straight away, so the folder file always mirrors the
        // current child list.
        write();
    }

    /**
     * Remove a child from the list of children. Notifies the tree that
     * a removal has occurred and fills in the event arrays before actually
     * removing the child.
     * @param child is the node to remove.
     */

    public void removeChild(TreeNode2 child)
    {
        // The index must be taken and the event fired before the child is removed, because
        // afterwards getIndex can no longer find it.
        int[] indices = {getIndex(child) };
        if (indices[0] == -1) {
            System.out.println("BasicFolder: Attempt to remove non-existent child");
            return;
        }
        Object[] children = {child };
        getTreeModel().fireRemovedEvent(
            getTreePath(), indices, children);
        super.removeChild(child);
        write();
    }

    /**
     * Notification that a child has changed in some way.
     */

    public void childChanged(TreeNode2 child)
    {
        // A change such as a rename can move the child, so the list is re-sorted before its new
        // index is reported.
        resort();
        int[] indices = {getIndex(child) };

        Object[] children = new Object[1];
        children[0] = child;

        getTreeModel().fireChangedEvent(
            getTreePath(), indices, children);
        write();
    }

    /**
     * Notify that something as changed.
     * This reloads the file and does a fake remove and add.
     */

    public void fireChanged()
    {
        int[] indices;
        Object[] children;

        // All current children are reported as removed before the reload, since read replaces the
        // whole array and the old indices stop being valid.
        indices = new int[getChildCount()];
        children = new Object[indices.length];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
            children[i] = getChildAt(i);
        }

        getTreeModel().fireRemovedEvent(
            getTreePath(), indices, children);

        read();

        // After the reload the new children are reported as inserted at 0..n-1, so listeners
        // rebuild this level from scratch.
        indices = new int[getChildCount()];
        children = new Object[indices.length];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
            children[i] = getChildAt(i);
        }

        getTreeModel().fireInsertedEvent(
            getTreePath(), indices, children);

        super.fireChanged();
    }

    /**
     * Re-sort child list.
     */

    private void resort()
    {
        sortChildren(childComparator);
    }

    /**
     * Get the root name of the item.
     */

    public String getName()
    {
        // Only the last dot counts, so "notes.v2.folder" gives "notes.v2"; a name with no dot is
        // returned whole.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            return name.substring(0, dot);
        }
        else {
            return name;
        }
    }

    /**
     * Get the path of the directory containing the item.
     */

    public String getPath()
    {
        return parentPath;
    }

    /**
     * Get the full name of the item.
     */

    public String getFullName()
    {
        // If the node was built from a bare file name, parentPath is null and the result begins
        // with "null".
        return parentPath + File.separator + name;
    }

    /**
     * Get the extension.
     */

    public String getExtension(String fileName)
    {
        if (fileName == null) {
            return null;
        }
        // Returns the text after the last dot, e.g. "a/b.txt" gives "txt"; with no dot it returns
        // "" and not null.
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            return fileName.substring(dot + 1);
        }
        else {
            return "";
        }
    }

    /**
     * Rename a file.
     */

    public void setName(String name)
    {
        // The old path must be taken before the name changes, since getFullName is built from the
        // current name. The renameTo result is not checked, so a failed rename still leaves the
        // new name in the node.
        File oldFile = new File(getFullName());
        this.name = name;
        oldFile.renameTo(new File(getFullName()));
    }

    /**
     * Get a popup menu linked to the node.
     *
     * @return a JPopupMenu instance or null.
     */

    public JPopupMenu getPopupMenu()
    {
        return null;
    }


    /**
     * Read an existing folder.
     */

    public void read()
    {
        // The folder file has one member path per line. Blank lines are skipped and members whose
        // extension has no registered FileType are dropped silently.
        ConsolePanel console = ConsolePanel.current();
        try {
            String workRoot = ProjectObserver.getSetting("WorkRoot");
            FileReader fis = new FileReader(getFullName());
            BufferedReader br = new BufferedReader(fis);
            String element;
            Vector childVector = new Vector();

            while ((element = br.readLine()) != null) {
                element = element.trim();
                if (element.length() > 0) {
                    // A leading '.' marks a path relative to the WorkRoot setting, e.g.
                    // "./src/A.java" with WorkRoot "/w" becomes "/w/src/A.java". With no WorkRoot
                    // the line is used as written.
                    if (element.charAt(0) == '.' && workRoot != null) {
                        element = workRoot + element.substring(1);
                    }

                    // Separators are converted to the local platform, so a file written on one
                    // system still reads on another.
                    if (File.separatorChar == '/') {
                        element = element.replace('\\', '/');
                    }
                    else {
                        // If we've been saved by unix, the file separators
                        // will be wrong. They will be re-written correctly if
                        // we get saved.

                        if (File.separatorChar == '\\') {
                            element = element.replace('/', '\\');
                        }
                    }

                    int dot = element.lastIndexOf('.');
                    String extension;
                    if (dot >= 0) {
                        extension = element.substring(dot + 1);
                    }
                    else {
                        // With no dot the whole path is used as the lookup key for the document
                        // manager.
                        extension = element;
                    }

                    FileType docManager = 
                        FrameManager.current().getDocManager(extension);
                    if (docManager != null) {
                        childVector.addElement(
                            docManager.getTreeNode(this, new File(element)));
                    }
                }
            }
            // The array is swapped in whole only after every line is read, so a failure partway
            // leaves the catch block to set an empty list.
            children = new TreeNode2[childVector.size()];
            childVector.copyInto(children);
            resort();
        }
        catch (Exception e) {
            StringBuffer msg = new StringBuffer(
                "Folder read error : ");
            msg.append(e);
            msg.append('\n');
            // This cast assumes the parent is a BasicFolder; any other parent type throws inside
            // the catch block.
            BasicFolder p = (BasicFolder)getParent();
            if (p != null) {
                msg.append("within ");
                msg.append(p.getFullName());
            }
            if (console != null) {
                console.println(msg.toString());
            }
            else {
                System.out.println(msg.toString());
            }
            // On any error the folder reads as empty rather than keeping stale children.
            children = new TreeNode2[0];
        }
    }

    /**
     * Write a new folder.
     */

    public void write()
    {
        // Loading first stops a folder that was never read from being saved as an empty file.
        if (children == null) {
            ensureLoaded();
        }

        ConsolePanel console = ConsolePanel.current();
        try {
            File f = new File(getFullName());
            String parentPath = f.getParent();
            if (parentPath != null) {
                File p = new File(parentPath);
                // Creates the missing parent directories so that the FileWriter can open the file.
                p.mkdirs();
            }
            String workRoot = ProjectObserver.getSetting("WorkRoot");
            OutputStreamWriter fos = new FileWriter(f);
            PrintWriter r = new PrintWriter(fos);

            for (int i = 0; i < children.length; i++) {
                String toWrite = children[i].getFullName();
                // Members under WorkRoot are stored as "./rest", which read expands back to full
                // paths. A separator is added only if the remainder lacks one.
                if (workRoot != null && toWrite.startsWith(workRoot)) {
                    String work_relative = toWrite.substring(workRoot.length());
                    // If a member path equals WorkRoot exactly, the remainder is empty and
                    // charAt(0) throws, which ends the write in the catch block.
                    if (work_relative.charAt(0) != File.separatorChar) {
                        toWrite = "." + File.separator + work_relative;
                    }
                    else {
                        toWrite = "." + work_relative;
                    }
                }
                r.println(toWrite);
            }
            r.close();
            fos.close();
        }
        catch (Exception e) {
            if (console != null) {
                console.println("Write error : " + e);
            }
        }
    }

    /**
     * Test if the directory be written to.
     */

    public boolean canWrite()
    {
        File f = new File(getFullName());
        return f.canWrite();
    }


    /**
     * Get a vector of all sub-folder elements defined
     * by this directory.
     */

    public Vector getAllChildNodes()
    {
        Vector ret = new Vector();
        collectChildNodes(this, ret);
        return ret;
    }

    /**
     * Depth-first, pre-order: each node is added before its descendants.
     */
    private void collectChildNodes(TreeNode2 base, Vector results)
    {
        int len = ((TreeNode) base).getChildCount();
        for (int i = 0; i < len; i++) {
            TreeNode2 n = (TreeNode2) ((TreeNode) base).getChildAt(i);
            results.addElement(n);
            collectChildNodes(n, results);
        }
    }

    /**
     * Children load lazily the first time they are asked for.
     */
    protected TreeNode2[] childArray()
    {
        if (children == null) {
            ensureLoaded();
        }
        return children;
    }

    /**
     * Get a vector of all sub-folder elements defined
     * by this directory.
     */

    public Vector getAllChildren()
    {
        // The vector of nodes is reused and each entry is replaced in place by its full path name.
        Vector children = getAllChildNodes();
        int len = children.size();
        for (int i = 0; i < len; i++) {
            TreeNode2 n = (TreeNode2) children.elementAt(i);
            children.setElementAt(n.getFullName(), i);
        }
        return children;
    }

    /**
     * Sub-folders come from the FileType registered under the key "folder"; the result is null if
     * none is registered.
     */
    protected BasicFolder createFolderNode(File file)
    {
        FileType docManager = FrameManager.current().getDocManager("folder");
        if (docManager != null) {
            return (BasicFolder)docManager.getTreeNode(this, file);
        }
        else {
            System.out.println("No document manager for folder");
            return null;
        }
    }


    /**
     * New folder action.
     */

    protected class NewFolderAction
        extends MenuAction
    {
        private final BasicFolder dir;

        public NewFolderAction()
        {
            super("New folder", null);
            dir = BasicFolder.this;
        }

        /**
         * Action to be performed.
         */

        public void actionPerformed(ActionEvent event)
        {
            OverwriteConfirmChooser dialog =
                new OverwriteConfirmChooser();
            dialog.setDialogTitle("New folder");
            dialog.setApproveButtonMnemonic('n');
            dialog.setFilter(".folder", "Folders");

            int result = dialog.showDialog(FrameManager.current().getFrame(), "New");

            if (result != JFileChooser.APPROVE_OPTION) {
                return;
            }

            String fileName = dialog.getSelectedFile().getPath();
            // Forces the ".folder" suffix, e.g. "x." becomes "x.folder" and "x" becomes
            // "x.folder".
            if (!fileName.endsWith(".folder")) {
                if (fileName.endsWith(".")) {
                    fileName = fileName + "folder";
                }
                else {
                    fileName = fileName + ".folder";
                }
            }
            try {
                // Creates an empty file so that the new folder's read finds a file with no
                // members.
                new FileWriter(fileName).close();
                BasicFolder f = dir.createFolderNode(new File(fileName));
                if (f != null) {
                    dir.addChild(f);
                }
            }
            catch (IOException err) {
                ConsolePanel.current().println("New folder " + fileName + ": " + err);
            }
        }

        /**
         * Is the action enabled.
         */

        public boolean isEnabled()
        {
            return dir.canWrite();
        }
    }


    /**
     * Add folder action.
     */
    protected class OpenFolderAction
        extends MenuAction
    {
        private final BasicFolder dir;

        /**
         * Create a new OpenFolderAction instance.
         */
        public OpenFolderAction()
        {
            super("Open folder", null);
            dir = BasicFolder.this;
        }

        /**
         * Action to be performed.
         */
        public void actionPerformed(ActionEvent event)
        {
            ExistingFileChooser dialog =
                new ExistingFileChooser();
            dialog.setDialogTitle("Open folder");
            dialog.setFilter(".folder", "Folders");
            dialog.setApproveButtonMnemonic('o');

            int result = dialog.showDialog(FrameManager.current().getFrame(), "Open");

            if (result == JFileChooser.APPROVE_OPTION) {
                BasicFolder f = dir.createFolderNode(dialog.getSelectedFile());
                if (f != null) {
                    dir.addChild(f);
                }
            }
        }

        /**
         * Is the action enabled.
         */

        public boolean isEnabled()
        {
            return dir.canWrite();
        }
    }


    /**
     * Action to add an existing file to the folder.
     */
    protected class AddFileAction
        extends MenuAction
    {
        private final BasicFolder dir;
        private Vector filters;

        /**
         * Create a new AddFileAction instance.
         */
        public AddFileAction()
        {
            super("Add file", null);
            dir = BasicFolder.this;
            filters = new Vector();
        }

        /**
         * Add a new filter.
         */
        public void addFilter(String extension, String pattern)
        {
            String[] filter = new String[2];
            filter[0] = extension;
            filter[1] = pattern;
            filters.addElement(filter);
        }

        /**
         * Action to be performed.
         * @param event is the triggering event.
         */
        public void actionPerformed(ActionEvent event)
        {
            showAddDialog();
        }

        /**
         * Actually show the add dialog box.
         */
        private void showAddDialog()
        {
            ExistingFileChooser dialog = new ExistingFileChooser();

            dialog.setDialogTitle("Add file");
            dialog.setApproveButtonMnemonic('a');
            for (int i = 0; i < filters.size(); i++) {
                String[] filter = (String[])filters.elementAt(i);
                dialog.addFilter(filter[0], filter[1]);
            }

            if (dialog.showDialog(FrameManager.current().getFrame(), "Add") != JFileChooser.APPROVE_OPTION) {
                return;
            }

            File f = dialog.getSelectedFile();
            String path = f.getPath();
            String extension = dir.getExtension(path);
            FileType docManager = FrameManager.current().getDocManager(extension);

            // Files whose extension has no registered manager are reported and not added.
            if (docManager != null) {
                TreeNode2 node = docManager.getTreeNode(dir, new File(path));
                dir.addChild(node);
            }
            else {
                ConsolePanel.current().println("Unrecognised extension: " + extension);
            }
        }

        /**
         * Is the action enabled.
         */
        public boolean isEnabled()
        {
            return dir.canWrite();
        }
    }


    /**
     * Action to rename the folder.
     */

    protected class RenameFolderAction
        extends MenuAction
    {
        private final BasicFolder dir;

        /**
         * Create a new RenameFolderAction instance.
         */

        public RenameFolderAction()
        {
            super("Rename folder", null);
            dir = BasicFolder.this;
        }

        /**
         * Action to be performed.
         */

        public void actionPerformed(ActionEvent event)
        {
            // Assumes the action was fired from a menu item inside a popup whose invoker is the
            // tree; any other source fails the casts.
            JPopupMenu pm = (JPopupMenu)((JMenuItem)event.getSource()).getParent();
            JTree tree = (JTree)pm.getInvoker();
            tree.startEditingAtPath(dir.getTreePath());
        }

        /**
         * Is the action enabled.
         */

        public boolean isEnabled()
        {
            return dir.canWrite();
        }
    }


    /**
     * Action to remove the folder from its parent.
     */

    protected class RemoveFolderAction
        extends MenuAction
    {
        private final BasicFolder f;

        public RemoveFolderAction()
        {
            super("Remove folder", null);
            f = BasicFolder.this;
        }

        /**
         * Action to be performed.
         */

        public void actionPerformed(ActionEvent event)
        {
            ContainerNode n = (ContainerNode)f.getParent();
            n.removeChild(f);
        }

        /**
         * Is the action enabled.
         */

        public boolean isEnabled()
        {
            // Removing changes the parent's file, so the parent's writability decides this, not
            // the folder's own.
            BasicFolder p = (BasicFolder)f.getParent();
            if (p == null) {
                return false;
            }
            else {
                return p.canWrite();
            }
        }
    }


}

/* ----- End of BasicFolder.java ----- */
