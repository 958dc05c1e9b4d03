package elixir.workspace;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel site that shows each view panel in its own tab, titled by the panel's name. The panel
 * of the tab left is told it is deactivated, and the one chosen that it is activated.
 */
public class TabSite extends JTabbedPane implements PanelSite
{
    private ViewPanel active;

    public TabSite(int tabPlacement)
    {
        super(tabPlacement);
        addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                Component selected = getSelectedComponent();
                if (selected == active) {
                    return;
                }
                if (active != null) {
                    active.deactivated();
                }
                active = (selected instanceof ViewPanel) ? (ViewPanel) selected : null;
                if (active != null) {
                    active.activated();
                }
            }
        });
    }

    public void addPanel(ViewPanel panel)
    {
        addTab(panel.getName(), panel);
    }

    public ViewPanel getPanel(String name)
    {
        int i = indexOfTab(name);
        return (i >= 0) ? (ViewPanel) getComponentAt(i) : null;
    }

    /** The view panels, in tab order. */
    public Enumeration getPanels()
    {
        Vector panels = new Vector();
        for (int i = 0; i < getTabCount(); i++) {
            if (getComponentAt(i) instanceof ViewPanel) {
                panels.addElement(getComponentAt(i));
            }
        }
        return panels.elements();
    }

    public void addTabChangeListener(ChangeListener l)
    {
        addChangeListener(l);
    }

    /** True when every panel agrees to close; the first refusal stops the asking. */
    public boolean okToClose()
    {
        Enumeration e = getPanels();
        while (e.hasMoreElements()) {
            if (!((ViewPanel) e.nextElement()).okToClose()) {
                return false;
            }
        }
        return true;
    }
}
