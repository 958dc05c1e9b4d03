/*
 * Shows a rendered report in a scrollable preview, with a zoom box and a print button above and a
 * page navigator below. PageCanvas owns a ReportEngine3 built from the model. It draws the current
 * page into an offscreen image at the engine's preferred size, then scales that image when
 * painting, either by the chosen zoom or to fit the visible area. ZoomListener turns the combo
 * choice into setZoomScale or setToFit on the canvas. Navigation methods change the current page
 * and repaint, which re-renders on the next paint, and print reuses the same engine with preview
 * switched off.
 */
package sg.com.telmezo.reportwriter.engine;

import com.alvator.report.jgf.ResourceUIRegistry;
import com.alvator.report.util.UIResourceFactory;

import elixir.ui.ImageManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sg.com.telmezo.reportwriter.rt.ISession;
import sg.com.telmezo.reportwriter.util.MethodActionListener;
import sg.com.telmezo.reportwriter.xml.IModel;

public final class ReportViewPanel extends JPanel {
  private PageCanvas        canvas;
  private JScrollPane       scrollPane;
  private IModel           model;
  private Properties        properties;

  
  public ReportViewPanel(IModel model) throws ExceedPaperHeightException, NoValidDataProviderException {
  	this(model, null);
  }
  
  public ReportViewPanel(IModel model, Properties properties) throws ExceedPaperHeightException, NoValidDataProviderException {
    super(new BorderLayout());            
    this.model = model;
    this.properties = properties;
    buildLayout();
  }

  boolean isReady() {
    return canvas.isReady();
  }
  
  public ISession getSession() {
    return canvas;
  }

  public void print() {   //called via reflection
    try {
      ReportEngine3 engine = canvas.getRenderer();
      // Preview is turned off only while the current ReportEngine2 prints, then turned back on so
      // the canvas keeps drawing in preview mode.
      engine.setPreview(false);
      ((ReportEngine2)ReportEngine2.current()).printRendered(model, engine);
      engine.setPreview(true);
    }
    catch(Exception x) {
      System.err.println("Exception: " + x);
    }
  }

  private void buildLayout() throws ExceedPaperHeightException, NoValidDataProviderException {
    removeAll();
    canvas     = new PageCanvas(model, properties);
    scrollPane = new JScrollPane(canvas,
                                 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    // Pixels scrolled per arrow step: 75 horizontally and 50 vertically.
    scrollPane.getHorizontalScrollBar().setUnitIncrement(75);          
    scrollPane.getVerticalScrollBar().setUnitIncrement(50);
    // The toolbar is built only after the canvas and scroll pane exist, because selecting its
    // default zoom calls straight back into both.
    JPanel panel = buildToolbar();
    add(panel, BorderLayout.NORTH);
    panel = new PageNavigator2(canvas);
    add(panel, BorderLayout.SOUTH);
    add(scrollPane, BorderLayout.CENTER);
  }

  private JPanel buildToolbar() {
  	UIResourceFactory rsource = ResourceUIRegistry.getResourceUIFactory();
    JPanel panel = new JPanel();
    ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    JComboBox comboBox = new JComboBox();
    comboBox.setToolTipText(rsource.getTitle("Zoom"));
    comboBox.addItem("200%");
    comboBox.addItem("150%");
    comboBox.addItem("100%");
    comboBox.addItem("75%");
    comboBox.addItem("50%");
    comboBox.addItem("25%");
    comboBox.addItem("10%");
    comboBox.addItem(rsource.getTitle("Fit"));
    comboBox.addItemListener(new ZoomListener()); 
    panel.add(comboBox);
    // Fires ZoomListener with "100%", which sets the initial zoom and the canvas's preferred size.
    comboBox.setSelectedIndex(2);
    JButton printButton = new JButton(ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/print.gif"));
    printButton.setToolTipText(rsource.getButtonTip("Print"));
    printButton.setPreferredSize(new Dimension(25, 25));
    printButton.addActionListener(new MethodActionListener(this, "print"));
    panel.add(printButton);
    return panel;
  }
  
  
  final class PageCanvas extends JComponent implements PageNavigator, Zoomable, ISession {
    private float             zoomX;
    private float             zoomY;
    private float             zoomBaseX;
    private float             zoomBaseY;
    private float             aspectRatio;
    private boolean           fitToPage;
    private int               currentPage;
    private int               totalPages;
    private ReportEngine3     renderer;
    private Dimension         pageSize;

    private Dimension         cachedSize;
    private Hashtable         imageCache;
    private Image             pageImage;
    /**
     * Page currently held in pageImage; the initial -1 forces a render on the first paint.
     */
    private int               renderedPage;

    private boolean           needsRepaint;
    private boolean           pageChanged;

    public PageCanvas(IModel model, Properties properties) throws ExceedPaperHeightException, NoValidDataProviderException {
      zoomX        =
      zoomY        = 1.0f;
      zoomBaseX    =
      zoomBaseY    = 1.0f;
      fitToPage    = false;
      currentPage  = 1;
      totalPages   = 1;
      imageCache   = new Hashtable();
      renderedPage = -1;
      needsRepaint = false;
      pageChanged  = false;
      
      renderer     = new ReportEngine3(model, false, true, properties);
      totalPages   = renderer.getCount();
      pageSize     = renderer.getPreferredSize();
      setBackground(java.awt.Color.gray);
      // Width over height as a float, e.g. a 600x800 page gives 0.75; fit mode uses it to derive
      // one side from the other.
      aspectRatio  = (float)pageSize.width / pageSize.height;
    }

    boolean isReady() {
      return renderer.isPainted();
    }
    
    public void setToFit() {
      fitToPage = true;
    }

    public void setZoomScale(float scalex, float basex,
               float scaley, float basey) {
      zoomX     = scalex;
      zoomY     = scaley;
      zoomBaseX = basex;
      zoomBaseY = basey;
      // The extra 20 pixels give a 10-pixel margin on each side, matching the translate in
      // paintChildren. At 75%, a 600-wide page gives 20 + 450 = 470.
      int width = 20 + (int)(pageSize.width * (zoomX / zoomBaseX));
      int height = 20 + (int)(pageSize.height * (zoomY / zoomBaseY));
      setPreferredSize(new Dimension(width, height));
      // Choosing an explicit zoom cancels fit mode.
      fitToPage = false;
    }


    
    /**
     * Flushes every cached image and the current page image to free their resources, then clears
     * the shared ContentContainer.
     */
    public void close() {
      for (Enumeration e = imageCache.elements(); e.hasMoreElements();) {
        ((Image)e.nextElement()).flush();
      }
      imageCache.clear();
      if(pageImage != null) {
        pageImage.flush();
        pageImage = null;
      }
      ContentContainer.clear();
    }
    
    public ReportEngine3 getRenderer() {
      return renderer;
    }

    private void renderPage() {
      if(pageImage != null) {
        pageImage.flush();
        pageImage = null;
      }
      renderedPage = currentPage;
      
      // The image is one pixel larger than the page in each direction; the scaled draws below copy
      // only the pageSize region.
      pageImage = createImage(pageSize.width+1, pageSize.height+1);
      Graphics g = pageImage.getGraphics();
      renderer.paint(g, currentPage);
      g.dispose();
      g = null;
    }
    
    public void paintChildren(Graphics g) {
      // Rendering is lazy: only a page change since the last paint triggers a new render, while a
      // zoom change just rescales the cached image.
      if (renderedPage != currentPage) {
        renderPage();
      }
      
      if (fitToPage) {
        int width;
        int height;
        Dimension parentSize = getParent().getSize();
        // The dimension with the smaller growth ratio limits the page. A 600x800 page in a 900x800
        // area gives 1.5 > 1.0, so the height is 800 and the width is 800 * 0.75 = 600.
        if (((float)parentSize.width / pageSize.width) > ((float)parentSize.height / pageSize.height)) {
          height = parentSize.height;
          width  = (int)(height * aspectRatio);
        }
        else {
          width  = parentSize.width;
          height = (int)(width / aspectRatio);
        }
        // Sizes the canvas to the visible area and lays out the parent again, so in fit mode the
        // page fills the viewport rather than the zoomed size.
        setPreferredSize(parentSize);
        getParent().doLayout();
        // Draws the whole page inset by 5 pixels into the fitted rectangle.
        g.drawImage(pageImage,
            5, 5,
            width-5, height-5,
            0, 0,
            pageSize.width, pageSize.height, null);
      }
      else {
        // Shifts by the 10-pixel margin that setZoomScale reserves.
        g.translate(10, 10);
        g.drawImage(pageImage,  
            0, 0,
            (int)(pageSize.width * (zoomX / zoomBaseX)),
            (int)(pageSize.height * (zoomY / zoomBaseY)),
            0, 0,
            pageSize.width, pageSize.height, null);
      }
    }
    
    public void first() {
      pageChanged = (currentPage != 1);
      currentPage = 1;
      repaint();
    }

    /**
     * Stops at page 1; when already there it clears pageChanged and returns false without
     * repainting.
     */
    public boolean previous() {
      if ((currentPage - 1) > 0) {
        pageChanged = true;
        currentPage--;
        repaint();
        return true;
      }
      else {
        pageChanged = false;
        return false;
      }
    }

    public boolean next() {
      synchronized (imageCache) {
        // Advances only while a later page exists; at the last page it returns false and leaves
        // the page unchanged.
        if ((currentPage + 1) <= totalPages) {
          pageChanged = true;
          currentPage++;
          repaint();
          return true;
        }
        else {
          pageChanged = false;
          return false;
        }
      }
    }

    public void last() {
      pageChanged = (currentPage != totalPages);
      currentPage = totalPages;
      repaint();
    }
    
    public boolean gopage(int pagenum) {
      // Accepts only 1 to totalPages; an out-of-range number leaves the current page as it is and
      // returns false.
      if (pagenum > 0 && pagenum <= totalPages) {
        pageChanged = (currentPage != pagenum);
        currentPage = pagenum;
        repaint();
        return true;
      }
      else {
        pageChanged = false;
        return false;
      }
    }
    
    
    public int getTotalPage() {
      return totalPages;
    }
    
    public int getCurrentPage() {
      return currentPage;
    }
  }
  
  final class ZoomListener implements java.awt.event.ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      // Reads the combo's current selection rather than the event's item, so the deselect and
      // select events of one change both apply the same value.
      Object[] selected = event.getItemSelectable().getSelectedObjects();
      // Compared with the same resource title that was added to the combo, so the Fit entry is
      // recognised in whatever text the factory supplies.
      if (selected[0].equals(ResourceUIRegistry.getResourceUIFactory().getTitle("Fit"))) {
        getViewer(ReportViewPanel.this).setToFit();
      }
      else {
        String str = (String)selected[0];
        // Drops the trailing '%': "150%" gives 150, which is passed as 150 over 100 for both axes.
        int index = Integer.valueOf(str.substring(0, str.length() - 1)).intValue();
        getViewer(ReportViewPanel.this).setZoomScale((float)index, 100.0f,
                                                     (float)index, 100.0f);
        // Lays out the viewport again so that the canvas's new preferred size takes effect.
        getScrollPane(ReportViewPanel.this).getViewport().doLayout();
      }
    }
  }
  
  /**
   * Gives ZoomListener access to the canvas through the outer panel instance.
   */
  static PageCanvas getViewer(ReportViewPanel panel) {
    return panel.canvas;
  }
  
  static JScrollPane getScrollPane(ReportViewPanel panel) {
    return panel.scrollPane;
  }
}
