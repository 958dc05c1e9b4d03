/*
 * Main report-writer frame built on the workspace FrameManager. The constructor adds a fixed-width
 * vertical tool bar on the east side and registers listeners for view and tab changes. Each
 * setVisible call rebuilds a name-to-action table from ToolBoxManager's actions. When the frame is
 * shown, it also fills the tool bar with one toggle button per configured name and hands the bar
 * back to ToolBoxManager. Tool bar buttons are enabled for "Report Template" views or when no view
 * is selected, disabled for other views, and every view event resets PropertyManager.
 */
package sg.com.telmezo.reportwriter.ui;

import elixir.workspace.ConsolePanel;
import elixir.workspace.FileType;
import elixir.workspace.FrameManager;
import elixir.workspace.ViewManager;
import elixir.workspace.ViewSiteListener;
import elixir.ui.MenuAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import sg.com.telmezo.reportwriter.report.PropertyManager;
import sg.com.telmezo.reportwriter.report.ReportViewManager;

public final class ReportFrameManager extends FrameManager {

    private Hashtable actionsByName;
    JToolBar toolBar;
    /**
     * Names of actions to show, set by addToolBoxItems; the starting empty array gives an empty
     * tool bar.
     */
    private String[] toolBoxItems = new String[0];
    
    public static ReportFrameManager currentFrame() {
        // The cast expects the current FrameManager to be a ReportFrameManager.
        return (ReportFrameManager)FrameManager.current();
    }
    
    public ReportFrameManager(String frameName, String configFileName) {
        
        super(frameName, sg.com.telmezo.reportwriter.FileLocator.findUserFile(configFileName));
        
        Container contentPane = getFrame().getContentPane();
        
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // Y_AXIS stacks the buttons vertically, and the width is fixed at 32 while the natural
        // height is kept.
        toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.Y_AXIS));
        Dimension preferred = toolBar.getPreferredSize();
        preferred.setSize(32, preferred.height);
        toolBar.setPreferredSize(preferred);
        contentPane.add(toolBar, BorderLayout.EAST);
        
        addViewSiteListeners();
    }
    
    public void addViewSiteListeners() {
        
        getViewSite().addViewSiteListener(new ViewManagerListener());
        getLeftPanelSite().addTabChangeListener(PropertyManager.getPropertyTabListener());
    }
  
    public void setStatusText(String statusText) {
        ConsolePanel.current().println(statusText);
    }

    public void setVisible(boolean b) {
        
        // loadActions runs first because populateToolBar looks up actions by name in
        // actionsByName.
        loadActions();

        // Hiding the frame leaves the existing buttons in place; only showing it rebuilds them.
        if (b) populateToolBar();

        super.setVisible(b);
    }
    
    public void setToolBoxEnabled(boolean flag) {

        // Each child is cast to AbstractButton; in this class, populateToolBar adds only
        // JToggleButtons to the bar.
        Component[] component = toolBar.getComponents();

        for (int i = 0; i < component.length; i++) {
            AbstractButton button = (AbstractButton)component[i];
            ToolBoxManager.current().getActions();
            button.setEnabled(flag);
        }
    }
    
    public void addToolBoxItems(String[] buttonNameStringArray) {
        // Stores the array reference, which takes effect on the next setVisible(true).
        toolBoxItems = buttonNameStringArray;
    }
    
    private void loadActions() {
        
        actionsByName = new Hashtable();
        MenuAction[] actions = ToolBoxManager.current().getActions();
        
        for (int i = 0; i < actions.length; i++) {
            // Keyed by each action's ELXMENUNAME value; when two actions share a name,
            // Hashtable.put keeps the later one.
            actionsByName.put(actions[i].getValue("ELXMENUNAME"), actions[i]);
        }
    }
    
    private String[] getToolBoxItems() {
        
        return toolBoxItems;
    }
    
    private void populateToolBar() {
        
        // Clearing first keeps repeated shows from duplicating buttons.
        toolBar.removeAll();
        
        String[] buttonNameString = getToolBoxItems();
        
        for (int i = 0; i < buttonNameString.length; i++) {
            
            // A "-" entry produces no button, and a name with no matching action is skipped as
            // well.
            if (buttonNameString[i].equals("-")) continue;
                    
            MenuAction action = (MenuAction)actionsByName.get(buttonNameString[i]);
            if (action != null) {
                
                JToggleButton button = new JToggleButton((Icon)action.getValue("SmallIcon"));
            
                button.setPreferredSize(new Dimension(20, 20));
                button.setToolTipText((String)(action.getValue("Name")));
            
                // The enabled state is read once here; a disabled action gets a gray button with
                // no listener, so pressing it triggers nothing.
                if (action.isEnabled()) {
                    button.addActionListener(action);
                } else {
                    button.setBackground(Color.gray);
                }
                toolBar.add(button);
            }
        }
        
        toolBar.repaint();
        // Registers the finished bar with ToolBoxManager.
        ToolBoxManager.current().setToolBox(toolBar);
    }

    final class ViewManagerListener implements ViewSiteListener {
        
        public void viewManagerAdded(ViewManager viewManager) {
            
            PropertyManager.current().reset();
        }
        

        public void viewManagerRemoved(ViewManager viewManager) {
            
            PropertyManager.current().reset();
        }

        public void viewManagerSelected(ViewManager viewManager) {
            
            if (viewManager != null) {

                FileType docManager = viewManager.getDocManager();
                // The FileType name decides the case, and the casts that follow expect "Report
                // Template" views to be ReportViewManager instances.
                if (docManager != null && docManager.getName().equals("Report Template")) {
                    ReportFrameManager.currentFrame().setToolBoxEnabled(true);
                    ((ReportViewManager) viewManager).setAsCurrentReport();
                    ((ReportViewManager) viewManager).getReportView().setCurrent();
                } else {
                    ReportFrameManager.currentFrame().setToolBoxEnabled(false);
                }
                
            } else {
                // With no view selected, the buttons are enabled.
                ReportFrameManager.currentFrame().setToolBoxEnabled(true);
            }
            
            PropertyManager.current().reset();
        }
        
        public void viewManagerChanged(ViewManager viewManager) {

            PropertyManager.current().reset();
        }

    }
}
