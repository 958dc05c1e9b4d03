package sg.com.telmezo.reportwriter.ui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

import elixir.ui.MenuAction;

public final class ToolBoxManager {

    private JToolBar toolBar;
    /**
     * Starts as an empty array so getActions never returns null before setActions.
     */
    private MenuAction[] actions = new MenuAction[0];
    private int defaultIndex = 0;
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Holds the most recently constructed manager; current returns null until one is created.
     */
    static ToolBoxManager instance;
    
    public static ToolBoxManager current() {
        return instance; 
    }
    
    /** Creates a new instance of ToolBoxManager */
    public ToolBoxManager(MenuAction[] actions, int defaultIndex) {
        instance=this;
        this.actions = actions;
        this.defaultIndex=defaultIndex;
    }
    
    /*
     * Sets the tool bar and puts all of its buttons into one button group.
     */
    public void setToolBox(JToolBar toolbar) {
    
        this.toolBar = toolbar;
        
        // Every toolbar component is cast to AbstractButton, so the toolbar must contain only
        // buttons, not separators or other components.
        Component[] comps = this.toolBar.getComponents();
        for(int i = 0; i<comps.length; i++) {
            
            buttonGroup.add((AbstractButton)comps[i]);
            
       }
       
    }
    
  
   
   private void selectDefaultAction() {
        AbstractButton b;
        // The default index counts toolbar components and must be within range.
        b = (AbstractButton)toolBar.getComponentAtIndex(defaultIndex);
        if(b==null) return;
        buttonGroup.setSelected(b.getModel(),true);
        // Clicking runs the button's action as well as marking it selected in the group.
        b.doClick();
    }
    
    public void setDefaultAction(int index) {
        defaultIndex = index;
        selectDefaultAction();
    }
    
    /*
     * This method will set the inner  MenuAction[] actions variable;
     *@param actions MenuAction[]
     */
     public void setActions(elixir.ui.MenuAction[] actions) {
        this.actions = actions;
    }
   
   /*
    * This method will return a MenuAction[]
    *@return MenuAction[] ;
    */
    public MenuAction[] getActions() {
        
        return this.actions;
    }
}
