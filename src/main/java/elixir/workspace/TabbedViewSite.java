package elixir.workspace;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A view site that shows each view manager's view in its own tab, the tabbed counterpart of
 * ViewManagerDesktop, and tells ViewSiteListeners when views are added, removed, selected or
 * changed. Views without a title of their own are called "New File N".
 */
public class TabbedViewSite extends JTabbedPane implements ViewManagerContainer
{
    private Vector viewSiteListeners = new Vector();
    private Vector viewManagers = new Vector();
    private Vector untitledViewManagers = new Vector();
    private ViewManager currentViewManager;

    public TabbedViewSite()
    {
        addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                int i = getSelectedIndex();
                ViewManager selected = (i >= 0 && i < viewManagers.size())
                        ? (ViewManager) viewManagers.elementAt(i) : null;
                if (selected != currentViewManager) {
                    currentViewManager = selected;
                    fireViewManagerSelected(selected);
                }
            }
        });
    }

    public void addViewSiteListener(ViewSiteListener l)
    {
        viewSiteListeners.addElement(l);
    }

    public void removeViewSiteListener(ViewSiteListener l)
    {
        viewSiteListeners.removeElement(l);
    }

    public void addViewManager(ViewManager vm)
    {
        viewManagers.addElement(vm);
        JComponent view = vm.getView();
        view.setVisible(true);
        addTab(getTitle(vm), view);
        fireViewManagerAdded(vm);
        setSelectedComponent(view);
    }

    public boolean removeViewManager(ViewManager vm)
    {
        if (!vm.okToClose()) {
            return false;
        }
        remove(vm);
        return true;
    }

    private void remove(ViewManager vm)
    {
        int i = viewManagers.indexOf(vm);
        if (i < 0) {
            return;
        }
        viewManagers.removeElementAt(i);
        removeTabAt(i);
        int ui = untitledViewManagers.indexOf(vm);
        if (ui >= 0) {
            untitledViewManagers.setElementAt(null, ui);
        }
        fireViewManagerRemoved(vm);
        if (viewManagers.size() == 0 && currentViewManager != null) {
            currentViewManager = null;
            fireViewManagerSelected(null);
        }
    }

    public ViewManager getCurrentViewManager()
    {
        return currentViewManager;
    }

    public ViewManager getViewManager(String title)
    {
        for (int i = 0; i < viewManagers.size(); i++) {
            ViewManager vm = (ViewManager) viewManagers.elementAt(i);
            if (getTitle(vm).equals(title)) {
                return vm;
            }
        }
        return null;
    }

    public void setCurrentViewManager(ViewManager vm)
    {
        int i = viewManagers.indexOf(vm);
        if (i >= 0) {
            setSelectedIndex(i);
        }
    }

    public void selectNextViewManager()
    {
        int i = viewManagers.indexOf(currentViewManager);
        if (i >= 0) {
            setSelectedIndex((i + 1) % viewManagers.size());
        }
    }

    public void selectPreviousViewManager()
    {
        int i = viewManagers.indexOf(currentViewManager);
        if (i >= 0) {
            setSelectedIndex((i + viewManagers.size() - 1) % viewManagers.size());
        }
    }

    public boolean saveAllViews()
    {
        boolean allSaved = true;
        ViewManager[] vms = getViewManagers();
        for (int i = 0; i < vms.length; i++) {
            if (!vms[i].save()) {
                allSaved = false;
            }
        }
        return allSaved;
    }

    /** Stops at the first view that refuses to close; the views before it stay closed. */
    public boolean closeAllViews()
    {
        ViewManager[] vms = getViewManagers();
        for (int i = 0; i < vms.length; i++) {
            if (!removeViewManager(vms[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean okToClose()
    {
        ViewManager[] vms = getViewManagers();
        for (int i = 0; i < vms.length; i++) {
            if (!vms[i].okToClose()) {
                return false;
            }
        }
        return true;
    }

    public ViewManager[] getViewManagers()
    {
        ViewManager[] vms = new ViewManager[viewManagers.size()];
        viewManagers.copyInto(vms);
        return vms;
    }

    public void refreshViewManager(ViewManager vm)
    {
        int i = viewManagers.indexOf(vm);
        if (i >= 0) {
            setTitleAt(i, getTitle(vm));
        }
        fireViewManagerChanged(vm);
    }

    public String getTitle(ViewManager vm)
    {
        String title = vm.getTitle();
        if (title != null) {
            return title;
        }
        int i = untitledViewManagers.indexOf(vm);
        if (i < 0) {
            untitledViewManagers.addElement(vm);
            i = untitledViewManagers.size() - 1;
        }
        return "New File " + i;
    }

    /** Takes every view off the site without asking them, and hands them back. */
    public ViewManager[] disconnectViewManagers()
    {
        ViewManager[] vms = getViewManagers();
        viewManagers.removeAllElements();
        currentViewManager = null;
        removeAll();
        return vms;
    }

    private void fireViewManagerAdded(ViewManager vm)
    {
        Enumeration e = ((Vector) viewSiteListeners.clone()).elements();
        while (e.hasMoreElements()) {
            ((ViewSiteListener) e.nextElement()).viewManagerAdded(vm);
        }
    }

    private void fireViewManagerRemoved(ViewManager vm)
    {
        Enumeration e = ((Vector) viewSiteListeners.clone()).elements();
        while (e.hasMoreElements()) {
            ((ViewSiteListener) e.nextElement()).viewManagerRemoved(vm);
        }
    }

    private void fireViewManagerSelected(ViewManager vm)
    {
        Enumeration e = ((Vector) viewSiteListeners.clone()).elements();
        while (e.hasMoreElements()) {
            ((ViewSiteListener) e.nextElement()).viewManagerSelected(vm);
        }
    }

    private void fireViewManagerChanged(ViewManager vm)
    {
        Enumeration e = ((Vector) viewSiteListeners.clone()).elements();
        while (e.hasMoreElements()) {
            ((ViewSiteListener) e.nextElement()).viewManagerChanged(vm);
        }
    }
}
