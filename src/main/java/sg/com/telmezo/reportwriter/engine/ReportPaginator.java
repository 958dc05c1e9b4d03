package sg.com.telmezo.reportwriter.engine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/*
 * An object capable of layout the report into individual pages.
 */
final class ReportPaginator implements PageNavigator, IModelConstant {
  // state information for page property
  private String orientation;

  private String paperSize;

  private int topMargin;

  private int bottomMargin;

  private int leftMargin;

  private int rightMargin;

  private int columnCount;

  private int rowSpacing;

  private int columnSpacing;

  private String columnLayout;

  // state information for report property
  private String caption;

  private String pageHeaderTag;

  private String pageFooterTag;

  private int reportWidth;
  
  private boolean drawBorders;

  // pages remembered from initial layout
  private Vector pages = new Vector(1);

  // provider of serialized graphic object
  private PageSource pageSource;

  // number of physical pages one report page is spread across horizontally
  private int pageColumns = 1;

  // base model describing layout
  private IModel model;

  // rectangle that contains only non-margin part of pageRect
  private Rectangle bodyRect;

  // rectangle that defines size of each rendered page
  private Rectangle pageRect;

  // accessor for different section of the report
  private PageSection reportHeader, reportFooter, pageHeader, pageFooter,
      detail;

  private PageSection[] sectionHeaders = new PageSection[10];

  private PageSection[] sectionFooters = new PageSection[10];

  /*
   * Read state data from report model.
   * @param model   The model describing report layout.
   * @param drawBorders Flag indicating whether non-margin borders are drawn.
   * @exception ExceedPaperHeightException Throws if unprintable part exist.
   */
  public ReportPaginator(IModel model, boolean drawBorders)
      throws ExceedPaperHeightException {
    this.model = model;
    this.pageSource = new PropertyTable();
    this.drawBorders = drawBorders;
    readPageSetup();
    reportHeader = new ReusableSection(this.model.getModel("Report Header"));
    pageHeader = new AltModelSectionRenderer(this.model.getModel("Page Header"));
    detail = new ReportElement(this.model.getModel("Detail"));
    pageFooter = new ModelSectionRenderer(this.model.getModel("Page Footer"));
    reportFooter = new PageSection2(this.model.getModel("Report Footer"));
    IModel sectionsRoot = this.model.getModel("Sections");
    int sectionCount = 0;
    // Section models are looked up by enumeration position, so the n-th tag under "Sections" pairs
    // with "Section Header n" and "Section Footer n". More than ten sections overflow the fixed
    // arrays with ArrayIndexOutOfBoundsException.
    for (Enumeration sections = sectionsRoot.getModelTags(); sections
        .hasMoreElements(); sectionCount++) {
      String tag = (String) sections.nextElement();
      IModel currentSection = sectionsRoot.getModel(tag);
      if (currentSection.getPropertyValue("Group Header").equals("Yes")) {
        sectionHeaders[sectionCount] = new SectionHeader(this.model.getModel("Section Header"
            + Integer.toString(sectionCount)));
      }
      if (currentSection.getPropertyValue("Group Footer").equals("Yes")) {
        sectionFooters[sectionCount] = new SectionFooter(this.model.getModel("Section Footer" +
            Integer.toString(sectionCount)));
      }
    }
    // The header and footer sizes are checked before layout because every body page reserves both.
    // With no room left the print height would be zero or negative, and the page-count divisions
    // would fail or loop wrongly.
    if (!validate()) {
      throw new ExceedPaperHeightException("Exceed paper height!");
    }
    layoutPages();
  }

  /*
   * Replay the recorded page with the given 1-based number onto g.
   */
  public void paint(Graphics g, int pageNumber) {
    ReplayGraphics rg = new ReplayGraphics(pageSource);
    // Page numbers are 1-based, so 1 maps to element 0. Zero or a number above getCount() throws
    // ArrayIndexOutOfBoundsException.
    rg.paint(g, (byte[]) pages.elementAt(--pageNumber));
  }

  /*
   * @return Number of recorded pages.
   */
  public int getCount() {
    return pages.size();
  }

  /*
   * @return Size of one rendered page.
   */
  public Dimension getPreferredSize() {
    return pageRect.getSize();
  }

  /**
   * Validates whether there is enough extent for page header and footer.
   * @return  Boolean indicating success.
   */
  public boolean validate() {
    // An invisible page header or footer still counts here, although layout reserves no space for
    // it.
    return (bodyRect.height - pageHeader.getHeight() - pageFooter.getHeight()) > 0;
  }

  /*
   * Read page setup model and calculate associated sizes.
   */
  private void readPageSetup() {
    IModel pageSetup = model.getModel("Page Setup");
    orientation = pageSetup.getPropertyValue("Orientation");
    paperSize = pageSetup.getPropertyValue("Size");
    topMargin = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Top"));
    bottomMargin = TwipConverter.twipToPoint(pageSetup
        .getPropertyValue("Bottom"));
    leftMargin = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Left"));
    rightMargin = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Right"));
    // A non-numeric column count throws NumberFormatException from the constructor.
    columnCount = Integer.valueOf(pageSetup.getPropertyValue("Number of Columns"))
        .intValue();
    rowSpacing = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Row Spacing"));
    columnSpacing = TwipConverter.twipToPoint(pageSetup
        .getPropertyValue("Column Spacing"));
    columnLayout = pageSetup.getPropertyValue("Column Layout");
    caption = model.getPropertyValue("Caption");
    pageHeaderTag = model.getPropertyValue("Page Header");
    pageFooterTag = model.getPropertyValue("Page Footer");
    reportWidth = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
    // Any orientation other than exactly "Portrait" swaps width and height, giving a landscape
    // page.
    if (orientation.equals("Portrait")) {
      pageRect = new Rectangle(0, 0, TwipConverter.twipToPoint(pageSetup
          .getPropertyValue("Width")), TwipConverter.twipToPoint(pageSetup
          .getPropertyValue("Height")));
    } else {
      pageRect = new Rectangle(0, 0, TwipConverter.twipToPoint(pageSetup
          .getPropertyValue("Height")), TwipConverter.twipToPoint(pageSetup
          .getPropertyValue("Width")));
    }
    // calculate size of printing rectangle
    bodyRect = new Rectangle(leftMargin, topMargin, pageRect.width - leftMargin - rightMargin,
        pageRect.height - topMargin - bottomMargin);
    // calculate how many physical pages the report width spans
    if (columnCount == 1) {
      // This is the ceiling of reportWidth / bodyRect.width. For example, width 1000 on a 450 body
      // gives 2 + 1 = 3 physical pages per report page. A zero body width throws
      // ArithmeticException.
      pageColumns = (reportWidth / bodyRect.width)
          + ((reportWidth % bodyRect.width) > 0 ? 1 : 0);
    } else {
      // Multi-column reports are kept to one physical page wide. The columns are laid side by side
      // inside the body by paintSectionRow.
      pageColumns = 1;
    }
  }

  /*
   * Layout report sections and produce a series of page.
   */
  private void layoutPages() {
    SectionPaginator sectionPaginator = new SectionPaginator(bodyRect, pageColumns,
        (pageHeader.isVisible() ? pageHeader.getHeight() : 0), (pageFooter.isVisible()
            ? pageFooter.getHeight()
            : 0));
    sectionPaginator.paintReportHeader(reportHeader);
    // Group headers are painted outermost first, by ascending index.
    for (int index = 0; index < sectionHeaders.length; index++) {
      if (sectionHeaders[index] != null) {
        PageSection section = sectionHeaders[index];
        if (section.isVisible()) {
          sectionPaginator.paintSingleColumnSection(section);
        }
      }
    }
    if (columnCount == 1) {
      // one column report
      sectionPaginator.paintSingleColumnSection(detail);
    } else if (columnCount > 1) {
      // more than one column
      sectionPaginator.paintMultiColumnSection(detail);
    }
    // Group footers are painted in reverse index order, so they close the innermost group first
    // and nest inside the headers.
    for (int index = sectionFooters.length - 1; index > -1; index--) {
      if (sectionFooters[index] != null) {
        PageSection section = sectionFooters[index];
        if (section.isVisible()) {
          sectionPaginator.paintSingleColumnSection(section);
        }
      }
    }
    sectionPaginator.paintSingleColumnSection(reportFooter);
    // Without this call the last partially filled page would never be stored.
    sectionPaginator.finishPainting();
  }

  /*
   * Paint background for a single page.
   * @param g		The graphic object.
   */
  private void paintPageBackground(Graphics g) {
    g.setColor(Color.white);
    Rectangle r = new Rectangle(pageRect);
    g.fillRect(r.x, r.y, r.width, r.height);
    if (drawBorders) {
      g.setColor(Color.lightGray);
      g.drawRect(bodyRect.x, bodyRect.y, bodyRect.width, bodyRect.height);
    }
  }

  /*
   * Identifies space where each different report section should occupy. 
   */
  final class SectionPaginator {
    // coordinates where body of the report will start painting
    private int originX;

    private int originY;

    // size of body exclude header and footer
    private int bodyWidth;

    private int bodyHeight;

    // number of column occupied by body in each page
    private int columns;

    // height of optional header
    private int headerHeight;

    // height of optional footer
    private int footerHeight;

    // height still free on the current page
    private int remainingHeight = 0;

    // in memory buffer for nodes describing current page
    private RecordingGraphics[] canvases;

    // flag indicating if a page is under rendered
    private boolean pageOpen = false;

    /*
     * Construct a paginator for the body rectangle b.
     * @param b The body rectangle to work with.
     * @param n	Number of page columns each physical page is divided into.
     * @param h	Header height.
     * @param f	Footer height.
     */
    public SectionPaginator(Rectangle b, int n, int h, int f) {
      columns = n;
      // The canvas count comes from the outer pageColumns, not from n; the two values are the same
      // at the only construction site.
      canvases = new RecordingGraphics[pageColumns];
      for (int i = 0; i < pageColumns; i++) {
        canvases[i] = new RecordingGraphics(new Rectangle(pageRect), pageSource);
      }
      originX = b.x;
      originY = b.y;
      bodyWidth = b.width;
      bodyHeight = b.height;
      headerHeight = h;
      footerHeight = f;
    }

    /*
     * Paint the report header across as many pages as it needs.
     * @param h The report header section.
     */
    public void paintReportHeader(PageSection h) {
      if (h.isVisible()) {
        int height = h.getHeight();
        // The report header leaves out the page header height, so it starts at the top of the
        // body. Only the footer space is reserved.
        int printHeight = bodyHeight - footerHeight;
        int pageCount = height / printHeight;
        int remainder = height % printHeight;
        for (int count = 0; count < pageCount; count++) {
          startPage();
          paintSectionColumn(h, originX, originY, bodyWidth, printHeight, bodyWidth,
              -printHeight * count, pageRect);
          paintPageFooter(pageFooter);
          endPage();
        }
        if (remainder > 0) {
          startPage();
          paintSectionColumn(h, originX, originY, bodyWidth, remainder, bodyWidth, -printHeight
              * pageCount, pageRect);
          // The page was just started, so remainingHeight equals bodyHeight before this
          // subtraction.
          remainingHeight = remainingHeight - remainder;
          // The page header goes below the header remainder unless the header forces a break after
          // itself.
          if (h.getForceNewPage().equals("None")
              || h.getForceNewPage().equals("Before")) {
            this.paintPageHeader(pageHeader);
          }
          paintPageFooter(pageFooter);
          // The page is left open so that the following sections can continue on it.
          breakAfterSection(h);
        }
      }
    }

    /*
     * Paint the content of a single column section.
     * @parem s	The section object.
     */
    public void paintSingleColumnSection(PageSection s) {
      if (s.isVisible()) {
        int height = s.getHeight();
        int printHeight = bodyHeight - headerHeight - footerHeight;
        keepTogetherBreak(s, height, printHeight);
        if (pageOpen) {
          boolean broken = breakBeforeSection(s);
          int remainder = remainingHeight;
          // reiterate on pages that is left in the current column
          int pageCount = (height - remainder) / printHeight;
          int lastRowNoOfHeight = (height - remainder) % printHeight;
          // If a forced break already closed the page, the leftover space belongs to no page, yet
          // remainder still offsets the slices below.
          if (!broken) {
            if (height < remainder) {
              // the section fits in what is left of the current page
              paintSectionColumn(s, originX, originY + (bodyHeight - remainder - footerHeight), bodyWidth,
                  height, bodyWidth, 0, pageRect);
              remainingHeight = remainingHeight - height;
              breakAfterSection(s);
              return;
            }
            paintSectionColumn(s, originX, originY + (bodyHeight - remainder - footerHeight), bodyWidth, remainder,
                bodyWidth, 0, pageRect);
            endPage();
          }
          // reiterate through each of the following page
          for (int count = 0; count < pageCount; count++) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionColumn(s, originX, originY + headerHeight, bodyWidth, printHeight, bodyWidth,
                -(printHeight * count + remainder), pageRect);
            paintPageFooter(pageFooter);
            endPage();
          }
          if (lastRowNoOfHeight > 0) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionColumn(s, originX, originY + headerHeight, bodyWidth, lastRowNoOfHeight,
                bodyWidth, -(printHeight * pageCount + remainder), pageRect);
            paintPageFooter(pageFooter);
            remainingHeight = remainingHeight - lastRowNoOfHeight;
            breakAfterSection(s);
          }
        } else {
          // reiterate through each of the following page
          int pageCount = height / printHeight;
          int lastRowNoOfHeight = height % printHeight;
          for (int count = 0; count < pageCount; count++) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionColumn(s, originX, originY + headerHeight, bodyWidth, printHeight, bodyWidth,
                -printHeight * count, pageRect);
            paintPageFooter(pageFooter);
            endPage();
          }
          if (lastRowNoOfHeight > 0) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionColumn(s, originX, originY + headerHeight, bodyWidth, lastRowNoOfHeight,
                bodyWidth, -printHeight * pageCount, pageRect);
            paintPageFooter(pageFooter);
            remainingHeight = remainingHeight - lastRowNoOfHeight;
            breakAfterSection(s);
          }
        }
      }
    }

    /*
     * Paint the content of a page header.
     * @parem h	The page header object.
     */
    public void paintPageHeader(PageSection h) {
      if (h.isVisible()) {
        int height = h.getHeight();
        // A header drawn in mid page must leave room for the footer, or else the page is ended
        // instead.
        int printHeight = remainingHeight - footerHeight;
        // A full remainingHeight means a freshly started page, so the header goes at the top of
        // the body.
        if (remainingHeight == bodyHeight) {
          paintSectionColumn(h, originX, originY, bodyWidth, headerHeight, bodyWidth, 0, pageRect);
          remainingHeight = remainingHeight - height;
        } else if (printHeight > height) {
          paintSectionColumn(h, originX, originY + (bodyHeight - remainingHeight), bodyWidth, height, bodyWidth,
              0, pageRect);
          remainingHeight = remainingHeight - height;
        } else {
          endPage();
        }
      }
    }

    /*
     * Paint the content of a page footer.
     * @parem e	The page footer object.
     */
    public void paintPageFooter(PageSection e) {
      if (e.isVisible()) {
        // the y value will be counted from above
        paintSectionColumn(e, originX, originY + bodyHeight - footerHeight, bodyWidth, footerHeight,
            bodyWidth, 0, pageRect);
        // The footer uses its own height here but occupies footerHeight on the page. The two can
        // differ only when the footer is hidden, in which case this is not reached.
        remainingHeight = remainingHeight - e.getHeight();
      }
    }

    /*
     * Store the last page if it is still open and has room left.
     */
    public void finishPainting() {
      // If the page was closed by a forced break, or has no room left, no extra blank page is
      // stored.
      if (pageOpen && remainingHeight > 0) {
        endPage();
      }
    }

    /*
     * Paint the content of a multiple column section.
     * @parem s	The section object.
     */
    public void paintMultiColumnSection(PageSection s) {
      if (s.isVisible()) {
        int height = s.getHeight();
        int printHeight = bodyHeight - headerHeight - footerHeight;
        // break according to keep together request
        keepTogetherBreak(s, height, printHeight);
        // This mirrors paintSingleColumnSection, but each slice repeats across columnCount columns
        // spaced width + columnSpacing apart.
        if (pageOpen) {
          boolean broken = breakBeforeSection(s);
          int remainder = remainingHeight;
          int width = s.getWidth();
          // reiterate on pages that is left in the current column
          int pageCount = (height - remainder) / printHeight;
          int lastRowNoOfHeight = (height - remainder) % printHeight;
          if (!broken) {
            if (height < remainder) {
              // the section fits in what is left of the current page
              paintSectionRow(s, originX, originY + (bodyHeight - remainder - footerHeight), width, remainder,
                  width + columnSpacing, 0, columnCount, pageRect);
              remainingHeight = remainingHeight - height;
              breakAfterSection(s);
              return;
            }
            paintSectionRow(s, originX, originY + (bodyHeight - remainder - footerHeight), width, remainder,
                width + columnSpacing, 0, columnCount, pageRect);
            endPage();
          }
          // reiterate through each of the following page
          for (int count = 0; count < pageCount; count++) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionRow(s, originX, originY + headerHeight, width, printHeight, width
                + columnSpacing, -(printHeight * count + remainder), columnCount, pageRect);
            paintPageFooter(pageFooter);
            endPage();
          }
          if (lastRowNoOfHeight > 0) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionRow(s, originX, originY + headerHeight, width, lastRowNoOfHeight, width
                + columnSpacing, -(printHeight * pageCount + remainder), columnCount, pageRect);
            paintPageFooter(pageFooter);
            remainingHeight = remainingHeight - lastRowNoOfHeight;
            breakAfterSection(s);
          }
        } else {
          int width = s.getWidth();
          // reiterate through each of the following page
          int pageCount = height / printHeight;
          int lastRowNoOfHeight = height % printHeight;
          for (int count = 0; count < pageCount; count++) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionRow(s, originX, originY + headerHeight, width, printHeight, width
                + columnSpacing, -printHeight * count, columnCount, pageRect);
            paintPageFooter(pageFooter);
            endPage();
          }
          if (lastRowNoOfHeight > 0) {
            startPage();
            paintPageHeader(pageHeader);
            paintSectionRow(s, originX, originY + headerHeight, width, lastRowNoOfHeight, width
                + columnSpacing, -printHeight * pageCount, columnCount, pageRect);
            paintPageFooter(pageFooter);
            remainingHeight = remainingHeight - lastRowNoOfHeight;
            breakAfterSection(s);
          }
        }
      }
    }

    /*
     * Start paginating on a new page.
     */
    private void startPage() {
      for (int i = 0; i < pageColumns; i++) {
        canvases[i].reset();
        // Every physical page gets a white background and optional border before any section
        // records onto it.
        paintPageBackground(canvases[i]); //paint background for each new page started
      }
      remainingHeight = bodyHeight;
      pageOpen = true;
    }

    /*
     * End the current page and store page image in pages vector.
     */
    private void endPage() {
      for (int i = 0; i < pageColumns; i++) {
        // One image is stored per physical page column, so getCount() counts physical pages, not
        // report pages.
        pages.addElement(canvases[i].toByteArray());
      }
      pageOpen = false;
      // Zero here tells breakAfterSection and finishPainting callers that there is no open page
      // with space.
      remainingHeight = 0;
    }

    /*
     * Paint a non split able block of data.
     * @param  r   The block to be paged.
     * @param  x   X-coordinate of the rectangle once painted.
     * @param  y   Y-coordinate of the rectangle once painted.
     * @param  w   Width of part of the rectangle to be printed in one page.
     * @param  h   Height of part of the rectangle to be printed in one page.
     * @param  d   Relative distance between subsequent painting of r.
     * @param  m   Y-value offset reference to r.
     * @param  c   Clip rectangle.
     */
    private void paintSectionColumn(PageSection r, int x, int y, int w, int h, int d, int m,
        Rectangle c) {
      for (int i = 0; i < canvases.length; i++) {
        RecordingGraphics g = canvases[i];
        // Canvas i is shifted left by d*i so that it shows the i-th horizontal strip of a wide
        // report.
        int dx = -d * i;
        g.translate(x + dx, y + m);
        // The clip is given in section coordinates after translation, so each canvas shows only
        // its w by h strip.
        g.clipRect(-dx, -m, w, h);
        r.paintLayout(g);
        g.translate(-(x + dx), -(y + m));
        // The full-page clip is restored so later painting on this canvas is not limited by this
        // strip.
        g.setClip(c);
      }
    }

    /*
     * Paint a non split able block of data.
     * @param r   The block to be paged.
     * @param x   X-coordinate of the rectangle once painted.
     * @param y   Y-coordinate of the rectangle once painted.
     * @param w   Width of part of the rectangle to be printed in one section.
     * @param h   Height of part of the rectangle to be printed in one section.
     * @param d   Relative distance between subsequent painting of r.
     * @param m   Y-value offset reference to r.
     * @param n   Number of section to be rendered.
     * @param c   Clip rectangle.
     */
    private void paintSectionRow(PageSection r, int x, int y, int w, int h, int d, int m, int n,
        Rectangle c) {
      // Only canvas 0 is used because multi-column layout always forces pageColumns to 1.
      RecordingGraphics g = canvases[0];
      g.translate(x, y);
      g.clipRect(0, 0, bodyWidth, h);
      for (int i = 0; i < n; i++) {
        // The clip is saved per column so each column's narrower clip does not carry into the next
        // one.
        Rectangle previousClip = g.getClipBounds();
        int dx = d * i;
        int dy = m;
        g.translate(dx, dy);
        g.clipRect(0, -dy, w, h);
        r.paintLayout(g);
        g.translate(-dx, -dy);
        g.setClip(previousClip);
      }
      g.translate(-x, -y);
      g.setClip(c);
    }

    /*
     * Start a new page if the next section wants to start a new page.
     * @param	r	The section that might break to a new page.
     * @return	Flag telling if a page is started.
     */
    private boolean breakBeforeSection(PageSection r) {
      // Before anything is painted there is no page to break, so a "Before" request on the first
      // section is ignored.
      if (pages.size() == 0 && !pageOpen) {
        return false;
      }
      String pageBreak = r.getForceNewPage();
      if (pageBreak.equals("Before")
          || pageBreak.equals("Before and After")) {
        endPage();
        return true;
      }
      return false;
    }

    /*
     * End the current page if the currect section wants to end this page.
     * @param	r	The section that might break.
     * @return	Flag indicating if this page is ended.
     */
    private boolean breakAfterSection(PageSection r) {
      String pageBreak = r.getForceNewPage();
      if (pageBreak.equals("After") || pageBreak.equals("Before and After")) {
        endPage();
        return true;
      }
      return false;
    }

    /*
     * Break page in case the length of the current section is longer
     * than what can be fitted in the current page but no longer than what can
     * be fitted in one page.
     * @param r	The section whose heigth will be checked.
     * @param h The total height of the section.
     * @param t Total height that can be fitted in one page.
     */
    private boolean keepTogetherBreak(PageSection r, int h, int t) {
      // The section is moved to a fresh page only if it would fit on a whole page. Taller sections
      // are split anyway.
      if (pageOpen && r.isKeepTogether() && h > remainingHeight && h <= t) {
        endPage();
        return true;
      }
      return false;
    }
  }
}
