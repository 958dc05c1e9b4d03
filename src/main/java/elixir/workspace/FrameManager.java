/*
 * Builds and runs the application's main window: a frame with a fixed toolbar at the top and two
 * nested split panes holding a left tab site, a central view site and a bottom tab site. The
 * constructor records the single instance returned by current(), wires window and view-site
 * listeners, and hands itself to a ConfigFile before loading it. The menu bar and toolbar are
 * rebuilt from a table mapping menu names to actions, gathered from every panel and the current
 * view manager; this happens on setVisible(true) and, through buildActions, on view-site events
 * and, once connectListeners has run, on tab changes. Closing asks each site okToClose, saves the
 * config, disposes the frame and ends the VM.
 */
package elixir.workspace;

import elixir.ui.MenuAction;
import elixir.util.Assert;
import elixir.util.ChainedEnumeration;
import elixir.util.ResultHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FrameManager implements ConfigurableComponent
{
    /**
     * Set by the constructor after Assert.isNull checks it, so a second FrameManager in the same
     * VM is checked against the first.
     */
    private static FrameManager instance = null;
    
    public static FrameManager current()
    {
      return instance;
    }
        
    
    private JFrame frame;
    private ConfigFile configManager;
    private MenuBarBuilder menuManager = new MenuBarBuilder();
    private Point origin = new Point(0, 0);
    private ViewSiteListener viewSiteListener;
    private IconProvider iconProvider;
    
    private JToolBar toolBar;
    
    private JSplitPane mainSplit;
    private JSplitPane rootSplit;
    
    private TabSite leftPanelSite;
    private JComponent viewComponent;
    private TabSite bottomPanelSite;

    /**
     * Keyed by FileType extension; the entry stored under the empty-string key is the fallback
     * used by getDocManager.
     */
    private Hashtable docManagers = new Hashtable();
    /**
     * Maps each action's "ELXMENUNAME" value to its MenuAction; collectActions replaces it
     * wholesale, and updateMenuBar and rebuildToolBar read it, so it is null until the first
     * collection.
     */
    private Hashtable actionMap;
    
    /**
     * Toolbar entries by menu name, where "-" requests a separator; empty until addToolBarItems is
     * called.
     */
    private String[] toolBarItems = new String[0];
    
    public FrameManager(String t, String configName)
    {
      Assert.isNull(instance);
      instance = this;
      
      frame = new JFrame(t);
      // Closing is routed through MainWindowListener so that exit() can refuse it when a site's
      // okToClose returns false.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(new MainWindowListener());

      // The glass pane is what invokeFuture shows to block mouse input while a background task
      // runs.
      frame.setGlassPane(new GlassPane());
      
      leftPanelSite = createLeftPanelSite();
      // Zero minimum sizes let the split-pane dividers collapse a site fully, including by the
      // one-touch arrows.
      leftPanelSite.setMinimumSize(new Dimension(0, 0));
      
      viewComponent = createViewComponent();
      viewComponent.setMinimumSize(new Dimension(0, 0));
      viewSiteListener = new ViewManagerObserver();
      // Any view-manager add, remove, select or change on the view site triggers buildActions.
      getViewSite().addViewSiteListener(viewSiteListener);
      
      bottomPanelSite = createBottomPanelSite();
      bottomPanelSite.setMinimumSize(new Dimension(0, 0));
      
      mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                 false,
                                 leftPanelSite,
                                 viewComponent);
                                 
      mainSplit.setOneTouchExpandable(true);
      
      rootSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false,
                                 mainSplit,
                                 bottomPanelSite);
      rootSplit.setOneTouchExpandable(true);

      Container contentPane = frame.getContentPane();

      // Adds the toolbar at NORTH; the split panes take CENTER below it.
      createToolBar();
                             
      contentPane.add(rootSplit, BorderLayout.CENTER);

      // Created only after the frame and split panes exist, because this object's loadConfig and
      // saveConfig read and set them.
      configManager = new ConfigFile(configName);
      configManager.addConfigHolder(this);
      configManager.loadConfig();
    }
    
    /**
     * Tab-change listeners are attached here rather than in the constructor, so tab switches do
     * not rebuild actions until this is called; it also schedules a first build.
     */
    public void connectListeners()
    {
      leftPanelSite.addTabChangeListener(new TabChangeListener());
      bottomPanelSite.addTabChangeListener(new TabChangeListener());
      
      buildActions();
    }

    public void setIconProvider(IconProvider provider)
    {
      iconProvider = provider;
    }
      
    /**
     * Returns null when no IconProvider has been set.
     */
    public Icon getIcon(String source)
    {
      if (iconProvider != null)
      {
        return iconProvider.getIcon(source);
      }
      else
      {
        return null;
      }
    }
    
    public void centerDialog(JDialog dialog)
    {
      dialog.setLocationRelativeTo(frame);
    }
    
    public void warn(String message)
    {
      JOptionPane.showMessageDialog(frame, message);
    }
    
    public static void main(String[] args)
    {
    }
    
    /**
     * Showing first rebuilds the action table, menu bar and toolbar on the calling thread, then
     * reapplies stored divider locations, so the frame appears with current actions; hiding skips
     * all of this.
     */
    public synchronized void setVisible(boolean visible)
    {
      if (visible)
      {
        collectActions();
        updateMenuBar();
        rebuildToolBar();
        
        restoreSplitPositions();
      }

      frame.setVisible(visible);
    }

    public void addToolBarButton(Action i)
    {
      toolBar.add(i);
    }
    
    public TabSite getLeftPanelSite()
    {
      return leftPanelSite;
    }

    public TabSite getBottomPanelSite()
    {
      return bottomPanelSite;
    }

    public ViewManagerContainer getViewSite()
    {
      return (ViewManagerContainer) viewComponent;
    }

    /**
     * Moves the shared listener from the old site to the new one, so only the new site's events
     * trigger rebuilds; the action table is not rebuilt here.
     */
    public void setViewSite(ViewManagerContainer component)
    {
      getViewSite().removeViewSiteListener(viewSiteListener);

      viewComponent = (JComponent) component;
      
      component.addViewSiteListener(viewSiteListener);
      viewComponent.setMinimumSize(new Dimension(0, 0));
      
      mainSplit.setRightComponent(viewComponent);
      mainSplit.validate();
    }

    public static JFrame getCurrentFrame()
    {
      if (FrameManager.current() == null)
      {
        return null;
      }
      else
      {
        return FrameManager.current().getFrame();
      }
    }

    public JFrame getFrame()
    {
      return frame;
    }

    public MenuBarBuilder getMenuManager()
    {
      return menuManager;
    }

    /**
     * The left site is searched before the bottom site, so a title in both selects the left tab;
     * an unknown title does nothing.
     */
    public void showPanel(String title)
    {
      int i = leftPanelSite.indexOfTab(title);

      if (i >= 0)
      {
        leftPanelSite.setSelectedIndex(i);
        return;
      }

      i = bottomPanelSite.indexOfTab(title);

      if (i >= 0)
      {
        bottomPanelSite.setSelectedIndex(i);
        return;
      }
    }

    /**
     * Requires the panel to sit directly inside a JTabbedPane; any other parent makes the cast
     * throw ClassCastException.
     */
    public void showPanel(ViewPanel panel)
    {
      ((JTabbedPane) panel.getParent()).setSelectedComponent(panel);
    }

    /**
     * Runs the task on a new thread and marks the holder ready once the task returns; if the task
     * throws, ready() is never reached.
     */
    public static ResultHolder invokeFutureStatic(final Runnable task)
    {
      final ResultHolder future = new ResultHolder();
      
      (new Thread(new Runnable()
      {
        public void run()
        {
          task.run();
          future.ready();
        }
      })).start();
      
      return future;
    }
      
    /**
     * Starts the task on a new thread and returns at once without waiting.
     */
    public static void invokeFutureStatic(final Runnable task, ResultHolder on)
    {
      (new Thread(new Runnable()
      {
        public void run()
        {
          task.run();
        }
      })).start();
      
      return;
    }

    /**
     * Shows a wait cursor and the input-swallowing glass pane until the task finishes, then
     * restores the default cursor, hides the pane and marks the holder ready; if the task throws,
     * the pane stays up and the holder is never marked.
     */
    public ResultHolder invokeFuture(final Runnable task)
    {
      final ResultHolder future = new ResultHolder();
      
      final Component glassPane = frame.getGlassPane();
      
      glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      glassPane.setVisible(true);
      
      (new Thread(new Runnable()
      {
        public void run()
        {
          task.run();
          
          glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          glassPane.setVisible(false);
          future.ready();
        }
      })).start();
      
      return future;
    }

    /**
     * Like the single-argument form but leaves the cursor unchanged and returns no holder.
     */
    public void invokeFuture(final Runnable task, ResultHolder ready)
    {
      final Component glassPane = frame.getGlassPane();
      
      glassPane.setVisible(true);
      
      (new Thread(new Runnable()
      {
        public void run()
        {
          task.run();
          
          glassPane.setVisible(false);
        }
      })).start();
      
      return;
    }
    
	  public void addMenuItems(String[] items)
	  {
	    menuManager.addMenuItems(items);
    }
    
    public void addMenuItem(String hierName)
    {
      menuManager.addMenuItem(hierName);
    }
    
    /**
     * doClick fires the item's listeners as if the user had chosen it; names with no item are
     * ignored.
     */
    public void invokeMenuItem(String hierName)
    {
      AbstractButton i = menuManager.getMenuItem(hierName);
      
      if (i != null)
      {
        i.doClick();
      }
    }
    
		/**
		 * An unparsable binding is reported on standard output and ignored, as is a name with no
		 * menu item.
		 */
		public void addMenuBinding(String binding, String hierName)
		{
      KeyStroke stroke = ActionRegistry.keyStrokeFromString(binding);

      if (stroke == null)
      {
        System.out.println("Keystroke " + binding + " invalid");
        return;
      }

      JMenuItem menuItem = menuManager.getMenuItem(hierName);

      if (menuItem != null)
      {
        menuItem.setAccelerator(stroke);
      }
    }
    
    /**
     * Takes effect at the next toolbar rebuild.
     */
    public synchronized void addToolBarItems(String[] items)
    {
      toolBarItems = items;
    }
    
    /**
     * Defers the rebuild to the event dispatch thread; the order matters because the menu bar and
     * toolbar both read the action table that collectActions replaces.
     */
    public void buildActions()
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          synchronized(this)
          {
            collectActionsFor(FrameManager.this);
            updateMenuBarFor(FrameManager.this);
            rebuildToolBarFor(FrameManager.this);
          }
        }
      });
    }
    
    public void addDocManager(FileType manager)
    {
      docManagers.put(manager.getExtension(), manager);
    }
    
    /**
     * For example, with no manager for "java" the one stored under "" is returned, or null if none
     * is.
     */
    public FileType getDocManager(String extension)
    {
      FileType manager = (FileType) docManagers.get(extension);
      
      if (manager != null)
      {
        return manager;
      }
      else
      {
        return (FileType) docManagers.get("");
      }
    }
    
    /**
     * Order follows the Hashtable's enumeration, which is not the order in which managers were
     * added.
     */
    public FileType[] getDocManagers()
    {
      Vector docs = new Vector();
      Enumeration enumeration = docManagers.elements();

      while (enumeration.hasMoreElements())
      {
        docs.addElement(enumeration.nextElement());
      }

      FileType[] array = new FileType[docs.size()];
      
      docs.copyInto(array);
      
      return array;
    }
    
    /**
     * Lookup falls back in three steps: for type "Editor" it tries "Font-Editor", then
     * "Font-Default", then the literal "Dialog"; Font.decode parses strings such as
     * "Dialog-BOLD-12".
     */
    public Font getFont(String type)
    {
      ConfigFile config = getConfigManager();
      String value = config.getProperty("Font-" + type);

      if (value == null)
      {
        System.out.println ("Font " + type + " not found");
        value = config.getProperty("Font-Default");
      }

      if (value == null)
      {
        System.out.println ("Font " + type + " not found");
        value = "Dialog";
      }

      return Font.decode(value);
    }
    
    public String getFileSeparator()
    {
      return File.separator;
    }
    
    public String getPathSeparator()
    {
      return File.pathSeparator;
    }

    protected void createToolBar()
    {
      toolBar = new JToolBar();
      toolBar.setFloatable(false);
      
      frame.getContentPane().add(toolBar, BorderLayout.NORTH);
    }
    
    /**
     * Overridable factory; the left and bottom sites both place their tabs at the bottom.
     */
    protected TabSite createLeftPanelSite()
    {
      return new TabSite(SwingConstants.BOTTOM);
    }
    
    protected TabSite createBottomPanelSite()
    {
      return new TabSite(SwingConstants.BOTTOM);
    }

    /**
     * An override must return a component that also implements ViewManagerContainer, because
     * getViewSite casts viewComponent to it.
     */
    protected JComponent createViewComponent()
    {
      return new TabbedViewSite();
    }
    
    private synchronized void updateMenuBar()
    {
      frame.setJMenuBar(menuManager.getMenuBar(actionMap));
    }

    /**
     * Consecutive separators are collapsed: for items {"-", "-", "Open"} the second "-" fails the
     * first test and is looked up in the action table instead, and only a found action resets
     * lastWasSep. Names with no action are skipped.
     */
    private synchronized void rebuildToolBar()
    {
      synchronized(toolBar)
      {        
        toolBar.removeAll();

        boolean lastWasSep = false;
      
        String[] items = getToolBarItems();
      
        for (int n = 0; n < items.length; ++n)
        {
          if (items[n].equals("-") && !lastWasSep)
          {
            toolBar.addSeparator();
            lastWasSep = true;
          }
          else
          {
            MenuAction i = (MenuAction) actionMap.get(items[n]);

            if (i != null)
            {
              lastWasSep = false;
              // The button copies the action's icon, name and enabled state at build time; it is
              // not bound to the Action, so later changes to the action show up only after the
              // next rebuild.
              JButton button = new JButton((Icon) i.getValue(Action.SMALL_ICON));
              button.setToolTipText((String) i.getValue(Action.NAME));
              button.setEnabled(i.isEnabled());
            
              button.addActionListener(i);

              toolBar.add(button);
            }
          }
        }
      }
    }
                
    /**
     * Gathers panels from both tab sites, then the current view manager; a later action with the
     * same menu name replaces an earlier one, so view-manager actions win over panel actions.
     */
    private synchronized void collectActions()
    {
      actionMap = new Hashtable();
      
      Enumeration enumeration = new ChainedEnumeration(leftPanelSite.getPanels(),
                                                       bottomPanelSite.getPanels());
      
      while (enumeration.hasMoreElements())
      {
        ViewPanel panel = (ViewPanel) enumeration.nextElement();
        
        registerActions(panel.getActions());
      }
      
      ViewManager viewManager = getViewSite().getCurrentViewManager();
      
      if (viewManager != null)
      {
        registerActions(viewManager.getActions());
      }
    }
    
    private void registerActions(MenuAction[] actions)
    {
      for (int n = 0; n < actions.length; ++n)
      {
        // Hashtable.put throws NullPointerException if an action has no "ELXMENUNAME" value.
        actionMap.put(actions[n].getValue("ELXMENUNAME"), actions[n]);
      }
    }
    
	  /**
	   * Sites are asked in the order left, bottom, view, stopping at the first that refuses.
	   */
	  public boolean okToClose()
	  {
      if (!getLeftPanelSite().okToClose())
      {
        return false;
      }
    
      if (!getBottomPanelSite().okToClose())
      {
        return false;
      }
    
      if (!getViewSite().okToClose())
      {
        return false;
      }
    
      return true;
	  }
	
    
    /**
     * If any site refuses, nothing is saved and the frame stays open; dispose leads to
     * windowClosed, which ends the process.
     */
    public void exit()
    {
      if (okToClose())
      {
    	  configManager.saveConfig();
    
        frame.dispose();
        
      }
    }
    
    public ConfigFile getConfigManager()
    {
      return configManager;
    }

    private String[] getToolBarItems()
    {
      return toolBarItems;
    }

    public static final String XPOS_KEY   = "xpos";
    public static final String YPOS_KEY   = "ypos";
    public static final String WIDTH_KEY  = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String HSPLIT_KEY = "hsplit";
    public static final String VSPLIT_KEY = "vsplit";
    
    /**
     * Stores frame bounds and both divider locations as decimal strings.
     */
    public void saveConfig(Properties config)
    {
      Rectangle bounds = frame.getBounds();
     
      config.put(XPOS_KEY,   Integer.toString(bounds.x));
      config.put(YPOS_KEY,   Integer.toString(bounds.y));
      config.put(WIDTH_KEY,  Integer.toString(bounds.width));
      config.put(HEIGHT_KEY, Integer.toString(bounds.height));
    
      config.put(HSPLIT_KEY, Integer.toString(mainSplit.getDividerLocation()));
      config.put(VSPLIT_KEY, Integer.toString(rootSplit.getDividerLocation()));
    }
    
	  /**
	   * Clamps stored bounds to the screen: negative positions become 0, a position past the
	   * screen edge becomes 0, and size is cut to fit. On a 1280-wide screen, x=1000 with width
	   * 800 gives width 280. Non-numeric values throw NumberFormatException.
	   */
	  public void loadConfig(Properties config)
	  {
	    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	    
      String xPosKey = config.getProperty(XPOS_KEY,   "10");
      String yPosKey = config.getProperty(YPOS_KEY,   "10");
      String wDWKey  = config.getProperty(WIDTH_KEY,  "800");
      String hDWKey  = config.getProperty(HEIGHT_KEY, "600");

	    int x = Math.max(0,      Integer.parseInt(xPosKey));
      int y = Math.max(0,      Integer.parseInt(yPosKey));
        
      if (x > screen.width)
      {
		    x = 0;
      }
      
      if (y > screen.height)
      {
		    y = 0;
      }
      
      int w = Math.min(screen.width - x, Integer.parseInt(wDWKey));
      int h = Math.min(screen.height - y, Integer.parseInt(hDWKey));
        
      frame.setBounds(x, y, w, h);
	  }
    
    /**
     * Divider locations come from configManager with defaults of 300 and 500 pixels, and are
     * reapplied each time the frame is shown.
     */
    private void restoreSplitPositions()
    {
      String k = configManager.getProperty(HSPLIT_KEY, "300");
      int n = Integer.parseInt(k);
      
      mainSplit.setDividerLocation(n);
     
      k = configManager.getProperty(VSPLIT_KEY, "500");
      n = Integer.parseInt(k);
          
      rootSplit.setDividerLocation(n);
    }
      
    /**
     * Every selection change in either tab site rebuilds the action table, menu bar and toolbar.
     */
    protected class TabChangeListener implements ChangeListener
    {
      public void stateChanged(ChangeEvent e)
      {
        buildActions();
      }
    }
    
    /**
     * All four view-site events lead to the same full rebuild.
     */
    protected class ViewManagerObserver implements ViewSiteListener
    {
      public void viewManagerAdded(ViewManager i)
      {
        buildActions();
      }
      
      public void viewManagerRemoved(ViewManager i)
      {
        buildActions();
      }
      
      public void viewManagerSelected(ViewManager i)
      {
        buildActions();
      }
      
      public void viewManagerChanged(ViewManager i)
      {
        buildActions();
      }
    }
    
    /**
     * Static forwarders that the Runnable in buildActions uses to call these private methods.
     */
    static void collectActionsFor(FrameManager it)
    {
      it.collectActions();
    }
    
    static void updateMenuBarFor(FrameManager it)
    {
      it.updateMenuBar();
    }
    
    static void rebuildToolBarFor(FrameManager it)
    {
      it.rebuildToolBar();
    }
    
    protected class MainWindowListener extends WindowAdapter
    {
      public void windowClosing(WindowEvent e)
      {
        exit();
      }
      
      /**
       * Disposing the main frame ends the whole VM.
       */
      public void windowClosed(WindowEvent e)
      {
        System.exit(0);
      }
    }
    
    // Swallows mouse input while shown; a press only beeps.
    protected class GlassPane extends JComponent
  	{
			/**
			 * The empty listeners make the pane accept mouse events, so while it is visible they
			 * do not pass to the components underneath.
			 */
			public GlassPane()
			{
      	super();
        
      	setOpaque(true);
        
      	addMouseListener(new MouseAdapter() {});
      	addMouseMotionListener(new MouseMotionAdapter() {});
			}
      
      /**
       * Only press, release, click, enter and exit events come through here; motion events are
       * swallowed by the registered motion listener.
       */
      protected void processMouseEvent(MouseEvent e)
      {
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
          Toolkit.getDefaultToolkit().beep();
        }
      
        e.consume();
      }
    }

    /**
     * Maps a source string to an icon; getIcon in the enclosing class uses it when one has been
     * set.
     */
    public interface IconProvider
    {
      Icon getIcon(String source);
    }
}
