package elixir.tree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Binds a JTree to the TreeNode2 nodes it shows: a double-click or Enter runs the node's
 * double-click action, and the popup trigger shows the node's popup menu.
 */
public class TreeBinder
{
    private final JTree tree;

    public TreeBinder(JTree tree)
    {
        this.tree = tree;
        tree.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
                    doubleClick(TreeBinder.this.tree.getPathForLocation(e.getX(), e.getY()));
                }
            }

            public void mousePressed(MouseEvent e)
            {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showPopup(e);
            }
        });
        tree.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    doubleClick(TreeBinder.this.tree.getSelectionPath());
                }
            }
        });
    }

    private void doubleClick(TreePath path)
    {
        if (path != null && path.getLastPathComponent() instanceof TreeNode2) {
            ((TreeNode2) path.getLastPathComponent()).doDoubleClick();
        }
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof TreeNode2)) {
            return;
        }
        tree.setSelectionPath(path);
        JPopupMenu popup = ((TreeNode2) path.getLastPathComponent()).getPopupMenu();
        if (popup != null) {
            popup.show(tree, e.getX(), e.getY());
        }
    }
}
