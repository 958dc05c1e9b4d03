/*
 * Shows a paginated report in Swing, with a zoom combo box above, a page navigator below and a
 * scrolling PageView in the centre. PageView gets the page count and page size from a
 * ReportPaginator once. It renders each page the first time that page is painted into an offscreen
 * image, caches it by page number, and scales that image on every later paint. The zoom listener
 * reaches the view and scroll pane through static accessors. Navigation methods change currentPage
 * and repaint, so the next paint either renders that page or reuses its cached image.
 */
package sg.com.telmezo.reportwriter.engine;

import com.alvator.report.jgf.ResourceUIRegistry;
import com.alvator.report.util.UIResourceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import sg.com.telmezo.reportwriter.rt.ISession;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * A preview panel that shows the pages of an {@link IModel} with zoom and
 * page navigation controls.
 */
public final class PreviewPanel extends JPanel {
    /**
     * Both fields are replaced whenever buildLayout runs; ZoomListener reads them through
     * getPageView and getScrollPane.
     */
    private PageView pageView;

    private JScrollPane scrollPane;

    private IModel model;

    public PreviewPanel(IModel model) throws ExceedPaperHeightException {
        super(new BorderLayout());
        this.model = model;
        buildLayout();
    }

    /**
     * The page view itself is the session; its close method flushes and drops every cached page
     * image.
     */
    public ISession getSession() {
        return pageView;
    }

    private void buildLayout() throws ExceedPaperHeightException {
        // Clearing existing children first keeps a repeated build from stacking a second set of
        // bars and views.
        this.removeAll();
        pageView = new PageView(model);
        scrollPane =
                new JScrollPane(this.pageView,
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        this.add(createZoomBar(), BorderLayout.NORTH);
        this.add(new PageNavigator2(this.pageView), BorderLayout.SOUTH);
        this.add(this.scrollPane, BorderLayout.CENTER);
    }

    private JPanel createZoomBar() {
        UIResourceFactory resourceUIFactory =
                ResourceUIRegistry.getResourceUIFactory();
        JPanel panZoom = new JPanel();
        ((FlowLayout) panZoom.getLayout()).setAlignment(FlowLayout.LEFT);
        panZoom.setBorder(BorderFactory.createEtchedBorder());
        // Each numeric entry must keep the "<number>%" form, because the listener parses
        // everything except the last character as an integer; only the localized Fit title is
        // treated differently.
        JComboBox zoom = new JComboBox();
        zoom.setToolTipText(resourceUIFactory.getButtonTip("Zoom"));
        zoom.addItem("200%");
        zoom.addItem("150%");
        zoom.addItem("100%");
        zoom.addItem("75%");
        zoom.addItem("50%");
        zoom.addItem("25%");
        zoom.addItem("10%");
        zoom.addItem(resourceUIFactory.getTitle("Fit"));
        zoom.addItemListener(new ZoomListener());
        panZoom.add(zoom);
        // The listener is already attached, so selecting index 2 (100%) runs it and gives the view
        // its starting scale and preferred size.
        zoom.setSelectedIndex(2);
        return panZoom;
    }

    final class ZoomListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            UIResourceFactory resourceUIFactory =
                    ResourceUIRegistry.getResourceUIFactory();
            // The listener ignores whether the event is a select or a deselect and always acts on
            // the combo box's current selection.
            Object[] obj = e.getItemSelectable().getSelectedObjects();
            if (obj[0].equals(resourceUIFactory.getTitle("Fit"))) {
                getPageView(PreviewPanel.this).setToFit();
            } else {
                String optionS = (String) obj[0];
                // Example: "75%" becomes "75" and then 75, and setZoomScale(75, 100, 75, 100)
                // draws the page at 0.75 of its size.
                int option = Integer.valueOf(optionS.substring(0, optionS
                        .length() - 1))
                        .intValue();
                getPageView(PreviewPanel.this).setZoomScale(option, 100, option, 100);
                // Relaying out the viewport makes the scroll pane pick up the preferred size just
                // set by setZoomScale.
                getScrollPane(PreviewPanel.this).getViewport().doLayout();
            }
        }
    }

    final class PageView extends JComponent implements PageNavigator,
            Zoomable, ISession {
        /**
         * The scale on each axis is zoom divided by base, so 150 over 100 draws the page at 1.5
         * times its size.
         */
        private float zoomX = 1.0f;

        private float zoomY = 1.0f;

        private float baseX = 1.0f;

        private float baseY = 1.0f;

        /**
         * Page width divided by height, used in fit mode to derive one side from the other.
         */
        private float aspectRatio;

        private boolean fitToPage = false;

        /**
         * One-based; the navigation methods keep it between 1 and totalPage.
         */
        private int currentPage = 1;

        private int totalPage = 1;

        private ReportPaginator renderer;

        private Dimension pageSize;

        private Dimension cachedSize;

        /**
         * Keys are page numbers as strings and values are images at the unscaled page size, so
         * changing the zoom reuses them; entries stay until close.
         */
        private Hashtable imageCache = new Hashtable();

        private boolean pageChanged = false;

        public PageView(IModel model) throws ExceedPaperHeightException {
            renderer = new ReportPaginator(model, true);
            totalPage = renderer.getCount();
            pageSize = renderer.getPreferredSize();
            this.setBackground(Color.gray);
            // The cast avoids integer division; for example, a 600x800 page gives 0.75.
            aspectRatio = (float) pageSize.width / pageSize.height;
        }

        public void setToFit() {
            // Only raises the flag; paintChildren computes the fitted size from the viewport's
            // current size, and the next setZoomScale clears the flag.
            fitToPage = true;
        }

        public void setZoomScale(float toZoomX, float bX, float toZoomY, float bY) {
            this.zoomX = toZoomX;
            this.zoomY = toZoomY;
            this.baseX = bX;
            this.baseY = bY;
            // Adds 20 pixels for the 10-pixel offset applied in paintChildren; for example, a
            // 600-pixel-wide page at 150% gives 900 + 20 = 920.
            final int w = (int) (this.zoomX / this.baseX * this.pageSize.width) + 20;
            final int h = (int) (this.zoomY / this.baseY * this.pageSize.height) + 20;
            this.setPreferredSize(new Dimension(w, h));
            this.fitToPage = false;
        }

        public void close() {
            for (Enumeration e = imageCache.elements(); e.hasMoreElements();) {
                ((Image) e.nextElement()).flush();
            }
            imageCache.clear();
        }

        private void renderCurrentPage() {
            // The image is rendered at the unscaled page size plus one pixel on each axis.
            Image offscreen = createImage(pageSize.width + 1, pageSize.height + 1);
            Graphics g = offscreen.getGraphics();
            renderer.paint(g, currentPage);
            g.dispose();
            g = null;
            imageCache.put(String.valueOf(currentPage), offscreen);
        }

        public void paintChildren(Graphics g) {
            // Rendering is lazy, so only pages that have actually been shown occupy the cache.
            if (!imageCache.containsKey(String.valueOf(currentPage))) {
                renderCurrentPage();
            }
            if (fitToPage) {
                Dimension avail = this.getParent().getSize();
                int h, w;
                // Compares the horizontal and vertical fit ratios so the smaller one limits the
                // size. Example: a 1000x800 viewport and a 600x800 page give 1.67 against 1.0, so
                // h = 800 and w = 600.
                if (((float) avail.width / pageSize.width) >
                        ((float) avail.height / pageSize.height)) {
                    h = avail.height;
                    w = (int) (h * aspectRatio);
                } else {
                    w = avail.width;
                    h = (int) (w / aspectRatio);
                }
                // The parent is the scroll pane's viewport; sizing the view to it leaves nothing
                // to scroll in fit mode.
                this.setPreferredSize(avail);
                this.getParent().doLayout();
                // Scales the whole cached page into the rectangle from (5,5) to (w-5,h-5).
                g.drawImage((Image) imageCache.get(String.valueOf(currentPage)), 5, 5, w - 5, h - 5, 0, 0, pageSize.width, pageSize.height, null);
            } else {
                // Shifts drawing by 10 pixels, which together with the 20 extra pixels in
                // setZoomScale leaves a margin on every side.
                g.translate(10, 10);
                final Image img = (Image) imageCache.get(String.valueOf(currentPage));
                final int sx1 = 0;
                final int sy1 = 0;
                final int sx2 = pageSize.width;
                final int sy2 = pageSize.height;
                final int dx2 = (int) (this.zoomX / this.baseX * this.pageSize.width);
                final int dy2 = (int) (this.zoomY / this.baseY * this.pageSize.height);
                g.drawImage(img,
                        0,
                        0,
                        dx2,
                        dy2,
                        sx1,
                        sy1,
                        sx2,
                        sy2,
                        null);
            }

        }

        public void first() {
            pageChanged = currentPage != 1;
            currentPage = 1;
            repaint();
        }

        public boolean previous() {
            // Stops at page 1 and returns false without repainting.
            if (currentPage - 1 > 0) {
                pageChanged = true;
                --currentPage;
                repaint();
                return true;
            }
            pageChanged = false;
            return false;
        }

        public boolean next() {
            synchronized (imageCache) {
                // Stops at totalPage and returns false without repainting.
                if (currentPage + 1 <= totalPage) {
                    pageChanged = true;
                    ++currentPage;
                    repaint();
                    return true;
                }
                pageChanged = false;
                return false;
            }
        }

        public void last() {
            pageChanged = currentPage != totalPage;
            currentPage = totalPage;
            repaint();
        }

        public boolean gopage(int page) {
            // Accepts only 1 through totalPage; any other value leaves the current page unchanged
            // and returns false.
            if (page > 0 && page <= totalPage) {
                pageChanged = currentPage != page;
                currentPage = page;
                repaint();
                return true;
            }
            pageChanged = false;
            return false;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Static accessors let ZoomListener reach the panel's current view and scroll pane.
     */
    static PageView getPageView(PreviewPanel panel) {
        return panel.pageView;
    }

    static JScrollPane getScrollPane(PreviewPanel panel) {
        return panel.scrollPane;
    }
}
