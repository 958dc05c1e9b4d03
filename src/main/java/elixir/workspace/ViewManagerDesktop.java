/*
 * Shows each ViewManager's view in its own JInternalFrame on a desktop pane and tells
 * ViewSiteListeners about additions, removals, selections and changes. addViewManager builds and
 * cascades the frame, and a ViewFrameListener per frame handles the rest of its life. Activation
 * sets currentViewManager, a close request asks the manager's okToClose, and the closed event
 * removes the manager from viewManagers and viewFrames. The methods that close views only dispose
 * frames and rely on that closed event for the bookkeeping. Untitled views are named "New File N"
 * from a slot list that never reuses numbers.
 */
package elixir.workspace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class ViewManagerDesktop extends JDesktopPane
        implements ViewManagerContainer {
    /**
     * Listeners are notified in registration order; removeViewSiteListener drops only the first
     * equal entry.
     */
    Vector viewSiteListeners = new Vector();
    /**
     * Views in the order they were added; next/previous selection cycles through this order.
     */
    Vector viewManagers = new Vector();
    Hashtable viewFrames = new Hashtable();
    /**
     * Set only by frame activation and deactivation events, and null while no frame is active.
     */
    ViewManager currentViewManager;
    /**
     * Top-left corner of the last frame placed; each new frame moves it 15 pixels down and right.
     */
    Point cascadePoint = new Point(0, 0);
    /**
     * Each untitled view's number is its slot in this list; closed views leave a null slot.
     */
    Vector untitledViewManagers = new Vector();

    public void addViewSiteListener(ViewSiteListener l) {
        viewSiteListeners.addElement(l);
    }

    public void removeViewSiteListener(ViewSiteListener l) {
        int ii = viewSiteListeners.indexOf(l);

        if (ii >= 0) {
            viewSiteListeners.removeElementAt(ii);
        }
    }

    public void addViewManager(ViewManager vm) {
        viewManagers.addElement(vm);

        // getTitle is called here, so an untitled view gets its number when it is added.
        JInternalFrame vf = new JInternalFrame(getTitle(vm),
                true, true, true, true);
        // The close button then only raises internalFrameClosing, where okToClose is asked before
        // the frame is disposed.
        vf.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        vf.addInternalFrameListener(new ViewFrameListener(vm));

        Container pc = vf.getContentPane();
        pc.add(vm.getView(), BorderLayout.CENTER);
        viewFrames.put(vm, vf);

        vm.getView()
          .setVisible(true);

        // give the view a default frame size based on the view's
        // container size
        Dimension sz = getSize();
        // On an 800x600 desktop each frame is 600x450 and the corners step 15, 30 and so on. The
        // eleventh frame would reach y 165+450=615>600, so it restarts at (0,0). A desktop with
        // size 0 gives 0x0 frames, all at (0,0).
        Dimension wSz = new Dimension((sz.width * 3) / 4, (sz.height * 3) / 4);
        cascadePoint = new Point(cascadePoint.x + 15, cascadePoint.y + 15);

        if (((cascadePoint.x + wSz.width) > sz.width) ||
                ((cascadePoint.y + wSz.height) > sz.height)) {
            cascadePoint = new Point(0, 0);
        }

        vf.setBounds(cascadePoint.x, cascadePoint.y, wSz.width, wSz.height);
        add(vf);
        moveToFront(vf);
        vf.setVisible(true);

        // A vetoed selection is ignored, and the added event is still fired.
        try {
            vf.setSelected(true);
        } catch (PropertyVetoException pve) {
        }

        fireViewManagerAdded(vm);
    }

    /**
     * Disposing the frame fires internalFrameClosed, which drops the view from the lists and
     * notifies listeners.
     */
    public boolean removeViewManager(ViewManager vm) {
        boolean removeOK = vm.okToClose();

        if (removeOK) {
            JInternalFrame vf = getViewFrame(vm);
            vf.dispose();
        }

        return removeOK;
    }

    public ViewManager getCurrentViewManager() {
        return currentViewManager;
    }

    /**
     * Matches against getTitle, so untitled views answer to names like "New File 0". Returns the
     * first match, or null.
     */
    public ViewManager getViewManager(String afName) {
        ViewManager[] vmanagers = getViewManagers();

        for (int ii = 0; ii < vmanagers.length; ii++) {
            if (getTitle(vmanagers[ii])
                      .equals(afName)) {
                return vmanagers[ii];
            }
        }

        return null;
    }

    /**
     * This does not set currentViewManager itself; selecting the frame fires
     * internalFrameActivated, which does. Unknown views are ignored and a veto is swallowed.
     */
    public void setCurrentViewManager(ViewManager vmanager) {
        JInternalFrame vf = (JInternalFrame) viewFrames.get(vmanager);

        if (vf != null) {
            try {
                if (vf.isIcon()) {
                    getDesktopManager().deiconifyFrame(vf);
                }

                moveToFront(vf);
                vf.setSelected(true);
            } catch (PropertyVetoException pve) {
            }
        }
    }

    /**
     * Every view is saved, even after a failure, and the result is false if any save failed.
     */
    public boolean saveAllViews() {
        ViewManager[] vmanagers = getViewManagers();
        boolean allSaved = true;

        for (int ii = 0; ii < vmanagers.length; ii++) {
            boolean savedOK = vmanagers[ii].save();

            if (!savedOK) {
                allSaved = false;
            }
        }

        return allSaved;
    }

    /**
     * Stops at the first view that refuses, after the views before it have already been closed.
     * The array copy keeps the loop steady while closed events shrink viewManagers.
     */
    public boolean closeAllViews() {
        ViewManager[] vmanagers = getViewManagers();

        for (int ii = 0; ii < vmanagers.length; ii++) {
            if (vmanagers[ii].okToClose()) {
                JInternalFrame vf = getViewFrame(vmanagers[ii]);

                if (vf != null) {
                    vf.dispose();
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Only asks each view and closes nothing; it stops at the first refusal.
     */
    public boolean okToClose() {
        ViewManager[] vmanagers = getViewManagers();

        for (int ii = 0; ii < vmanagers.length; ii++) {
            if (!vmanagers[ii].okToClose()) {
                return false;
            }
        }

        return true;
    }

    /**
     * A fresh array on each call, so callers may close views while walking it.
     */
    public ViewManager[] getViewManagers() {
        ViewManager[] vmanagers = new ViewManager[viewManagers.size()];
        viewManagers.copyInto(vmanagers);

        return vmanagers;
    }

    /**
     * Wraps from the last view to the first, and does nothing when no view is current, since
     * indexOf then returns -1.
     */
    public void selectNextViewManager() {
        int ii = viewManagers.indexOf(currentViewManager);

        if (ii >= 0) {
            ii = ii + 1;

            if (ii >= viewManagers.size()) {
                ii = 0;
            }

            ViewManager nextVM = (ViewManager) viewManagers.elementAt(ii);
            setCurrentViewManager(nextVM);
        }
    }

    /**
     * With three views and the first one current, this selects the third.
     */
    public void selectPreviousViewManager() {
        int ii = viewManagers.indexOf(currentViewManager);

        if (ii >= 0) {
            ii = ii - 1;

            if (ii < 0) {
                ii = viewManagers.size() - 1;
            }

            ViewManager nextVM = (ViewManager) viewManagers.elementAt(ii);
            setCurrentViewManager(nextVM);
        }
    }

    /**
     * Uses vm.getTitle() directly, not getTitle(vm), and fires the changed event even when vm has
     * no frame.
     */
    public void refreshViewManager(ViewManager vm) {
        JInternalFrame vf = (JInternalFrame) viewFrames.get(vm);

        if (vf != null) {
            vf.setTitle(vm.getTitle());
        }

        fireViewManagerChanged(vm);
    }

    /**
     * The first untitled view gets slot 0 and shows "New File 0"; the second shows "New File 1".
     */
    public String getTitle(ViewManager vm) {
        String afileName = vm.getTitle();

        if (afileName != null) {
            return afileName;
        }

        return new StringBuffer().append("New File ")
                                 .append(getUntitledIndex(vm))
                                 .toString();
    }

    /**
     * The returned views are those held before removeAll takes every child component off the
     * desktop.
     */
    public ViewManager[] disconnectViewManagers() {
        ViewManager[] callbacks = new ViewManager[viewManagers.size()];
        viewManagers.copyInto(callbacks);
        removeAll();

        return callbacks;
    }

    private void fireViewManagerAdded(ViewManager vm) {
        Enumeration e = viewSiteListeners.elements();

        while (e.hasMoreElements()) {
            ViewSiteListener vl = (ViewSiteListener) e.nextElement();
            vl.viewManagerAdded(vm);
        }
    }

    private void fireViewManagerRemoved(ViewManager vm) {
        Enumeration e = viewSiteListeners.elements();

        while (e.hasMoreElements()) {
            ViewSiteListener vl = (ViewSiteListener) e.nextElement();
            vl.viewManagerRemoved(vm);
        }
    }

    private void fireViewManagerSelected(ViewManager vm) {
        Enumeration e = viewSiteListeners.elements();

        while (e.hasMoreElements()) {
            ViewSiteListener vl = (ViewSiteListener) e.nextElement();
            vl.viewManagerSelected(vm);
        }
    }

    private void fireViewManagerChanged(ViewManager vm) {
        Enumeration e = viewSiteListeners.elements();

        while (e.hasMoreElements()) {
            ViewSiteListener vl = (ViewSiteListener) e.nextElement();
            vl.viewManagerChanged(vm);
        }
    }

    private JInternalFrame getViewFrame(ViewManager vmanager) {
        return (JInternalFrame) viewFrames.get(vmanager);
    }

    /**
     * A view that already holds a slot keeps it, and a new one is appended. If A has 0, B has 1
     * and A closes, C gets 2.
     */
    private int getUntitledIndex(ViewManager vm) {
        int ii = untitledViewManagers.indexOf(vm);

        if (ii < 0) {
            untitledViewManagers.addElement(vm);
            ii = untitledViewManagers.size() - 1;
        }

        return ii;
    }

    /**
     * The slot is set to null rather than removed, so later views keep their numbers.
     */
    private void releaseUntitledIndex(ViewManager vm) {
        int ii = untitledViewManagers.indexOf(vm);

        if (ii >= 0) {
            untitledViewManagers.setElementAt(null, ii);
        }
    }

    /**
     * These helpers pass events from ViewFrameListener to the given desktop's private methods.
     */
    static void dispatchSelected(ViewManagerDesktop desktop, ViewManager vm) {
        desktop.fireViewManagerSelected(vm);
    }

    static void dispatchReleased(ViewManagerDesktop desktop, ViewManager vm) {
        desktop.releaseUntitledIndex(vm);
    }

    static void dispatchRemoved(ViewManagerDesktop desktop, ViewManager vm) {
        desktop.fireViewManagerRemoved(vm);
    }

    class ViewFrameListener implements InternalFrameListener {
        private ViewManager viewManager;
        /**
         * Set before okToClose is asked and never cleared, so this listener acts on only one close
         * request.
         */
        private boolean closing = false;
        private final ViewManagerDesktop owner = ViewManagerDesktop.this;

        public ViewFrameListener(ViewManager vm) {
            this.viewManager = vm;
        }

        public void internalFrameActivated(InternalFrameEvent e) {
            owner.currentViewManager = viewManager;
            ViewManagerDesktop.dispatchSelected(owner, viewManager);
        }

        /**
         * Raised by dispose on every closing path. When the last view goes, listeners receive a
         * null selection.
         */
        public void internalFrameClosed(InternalFrameEvent e) {
            owner.viewFrames.remove(viewManager);
            ViewManagerDesktop.dispatchReleased(owner, viewManager);

            int ii = owner.viewManagers.indexOf(viewManager);

            if (ii >= 0) {
                owner.viewManagers.removeElementAt(ii);
                ViewManagerDesktop.dispatchRemoved(owner, viewManager);
            }

            if (owner.viewManagers.size() == 0) {
                owner.currentViewManager = null;
                ViewManagerDesktop.dispatchSelected(owner, null);
            }
        }

        public void internalFrameClosing(InternalFrameEvent e) {
            if (closing) {
                return;
            }

            closing = true;

            if (viewManager.okToClose()) {
                JInternalFrame vf = (JInternalFrame) e.getSource();
                vf.dispose();
            }
        }

        /**
         * Listeners receive a null selection between one frame's deactivation and the next frame's
         * activation.
         */
        public void internalFrameDeactivated(InternalFrameEvent e) {
            owner.currentViewManager = null;
            ViewManagerDesktop.dispatchSelected(owner, null);
        }

        public void internalFrameDeiconified(InternalFrameEvent e) {
        }

        public void internalFrameIconified(InternalFrameEvent e) {
        }

        public void internalFrameOpened(InternalFrameEvent e) {
        }
    }
}
