/*
 * Lays out a whole report into recorded pages when it is constructed, and later replays them for
 * preview or printing. The constructor loads properties, reads page setup into point-based paper
 * and printable rectangles, builds a Layoutable for each fixed section and for each group header
 * or footer, checks that the page header and footer leave room, and then calls renderPages.
 * renderPages caches and sorts the records in a ContentContainer and picks one of three
 * PagePainter subclasses by column count and layout. It drives that painter through report header,
 * detail rows, report footer and a final pass that adds page headers and footers. Painters draw
 * into RecordingGraphics canvases and append PageLayout objects to the shared pages vector, which
 * paint and getCount then serve by page number.
 */
package sg.com.telmezo.reportwriter.engine;

import com.alvator.report.util.ProgressManager;

import elixir.ui.ProgressDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.IDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/**
 * All layout work happens in the constructor; afterwards an instance only replays pages, so a
 * changed model or property set needs a new engine.
 */
public final class ReportEngine3 implements PageNavigator, IModelConstant,
		IReportPreviewRenderer {
	private int initialCapacity;

	private boolean painted;

	private boolean drawBorders;

	private boolean preview;

	/**
	 * PageLayout objects in output order; when a report is wider than the printable area, each
	 * logical page adds pagesAcross consecutive entries, one per horizontal slice.
	 */
	private Vector pages;

	/**
	 * Shared sink that the painters' RecordingGraphics canvases record into; paintContext wraps it
	 * and is handed to every PageLayout so pages can replay what was recorded.
	 */
	private PageSource renderTarget;

	private ReplayGraphics paintContext;

	/**
	 * Number of physical sheets placed side by side to carry one report page's width; computed in
	 * initPageSetup and above 1 only for single-column reports.
	 */
	private int pagesAcross;

	// Data ->
	// Page Setup
	private String orientation;

	private String size;

	/**
	 * Margins, row spacing and column spacing are stored in points, converted from the model's
	 * twip values.
	 */
	private int top;

	private int bottom;

	private int left;

	private int right;

	/**
	 * Value of Number of Columns; it is also passed to each painter as maxRowsPerPage, so the
	 * painters' currentRow counters count columns across the page.
	 */
	private int columnCount;

	private int rowSpacing;

	private int columnSpacing;

	private String columnLayout;

	private String caption;

	private String locale;

	private ContentContainer contentContainer;

	private String pageHeaderPolicy;

	private String pageFooterPolicy;

	/**
	 * Report width in points; the multi-column painters use it as the width of each column cell,
	 * and the single-column case divides it by the printable width to get pagesAcross.
	 */
	private int width;

	private String version;

	/**
	 * Hidden model value Component_Count; when non-empty its text is drawn onto a page-sized
	 * recording kept in watermarkData.
	 */
	private String componentCount;

	private byte[] watermarkData;

	// Section Controllers
	private Layoutable reportHeader;

	private Layoutable reportFooter;

	private Layoutable pageHeader;

	private Layoutable pageFooter;

	private Layoutable detail;

	/**
	 * Indexed by section position in the Sections model, so entries stay null for sections without
	 * a header or footer; ten slots are allocated in the constructor.
	 */
	private Layoutable[] groupHeaders;

	private Layoutable[] groupFooters;

	/**
	 * Ascending section positions that do have a group header or footer, used to visit only the
	 * populated slots of the arrays above.
	 */
	private int[] groupHeaderIndexes;

	private int[] groupFooterIndexes;

	// Aux Models ->
	private PropertyManager properties;

	// Model
	private IModel model;

	// Progress
	private ProgressManager progress;

	// Output Page Dimensions
	private Rectangle paperArea;

	// PrintableArea: Area Available for Printing
	private Rectangle printableArea;

	/**
	 * Same as the four-argument constructor with no extra properties.
	 */
	public ReportEngine3(IModel model, boolean drawBorders, boolean preview)
			throws ExceedPaperHeightException, NoValidDataProviderException {
		this(model, drawBorders, preview, null);
	}

	/**
	 * Does all the layout work in a fixed order: properties first so PropertyManager can be made
	 * current, the data provider check before any section is built, page setup before section
	 * validation and the height check, and renderPages last because it needs every section and the
	 * printable area. Throws NoValidDataProviderException when the Record Source has no provider
	 * and ExceedPaperHeightException when header plus footer fill the printable height.
	 */
	public ReportEngine3(IModel model, boolean drawBorders, boolean preview,
			Properties props) throws ExceedPaperHeightException,
			NoValidDataProviderException {
		this.painted = false;
		this.pages = new Vector(5);
		this.initialCapacity = -1;
		this.componentCount = "";
		this.pagesAcross = 1;
		this.groupHeaders = new Layoutable[10];
		this.groupFooters = new Layoutable[10];

		this.model = model;

		loadProperties(props, this.model);

		// The lock is on the class object, so separate engines are constructed one at a time while
		// each installs its PropertyManager as the current one and renders.
		synchronized (getClass()) {
			PropertyManager.setCurrent(properties);

			// A fresh render target per engine; every canvas and PageLayout created later refers
			// to this one.
			renderTarget = new PropertyTable();
			paintContext = new ReplayGraphics(renderTarget);

			if (hasValidDataProvider() == false)
				throw new NoValidDataProviderException(
						"No valid data provider.");

			this.drawBorders = drawBorders;
			this.preview = preview;

			initPageSetup();

			// Each fixed section is validated only when visible, except Detail, which is always
			// validated.
			reportHeader = new ReusableSection(this.model
					.getModel("Report Header"));
			if (reportHeader.isVisible())
				reportHeader.validate();

			pageHeader = new AltModelSectionRenderer(this.model
					.getModel("Page Header"));
			if (pageHeader.isVisible())
				pageHeader.validate();

			detail = new ReportElement(this.model.getModel("Detail"));
			detail.validate();

			pageFooter = new ModelSectionRenderer(this.model
					.getModel("Page Footer"));
			if (pageFooter.isVisible())
				pageFooter.validate();

			reportFooter = new PageSection2(this.model.getModel("Report Footer"));
			if (reportFooter.isVisible())
				reportFooter.validate();

			// Walks the Sections model in tag order; count is the section's position and selects
			// both the Section Header N or Section Footer N model and the slot in groupHeaders or
			// groupFooters.
			IModel sections = this.model.getModel("Sections");
			int count = 0;

			Vector gh = new Vector(10);
			Vector gf = new Vector(10);

			Enumeration sectionTags = sections.getModelTags();
			while (sectionTags.hasMoreElements()) {
				IModel sec = sections.getModel((String) (sectionTags.nextElement()));
				// A section can have a header, a footer, both or neither; only the value Yes turns
				// each on.
				if (sec.getPropertyValue("Group Header").equals("Yes")) {
					groupHeaders[count] = new SectionHeader(this.model
							.getModel("Section Header" + count));
					groupHeaders[count].validate();
					gh.addElement(new Integer(count));
				}
				if (sec.getPropertyValue("Group Footer").equals("Yes")) {
					groupFooters[count] = new SectionFooter(this.model
							.getModel("Section Footer" + count));
					groupFooters[count].validate();
					gf.addElement(new Integer(count));
				}
				count++;
			}

			// Copies the collected positions into int arrays. Example: if sections 0 and 2 have
			// headers, groupHeaderIndexes becomes {0, 2} and groupHeaders[1] stays null.
			groupHeaderIndexes = new int[gh.size()];
			for (int i = 0; i < gh.size(); i++)
				groupHeaderIndexes[i] = ((Integer) (gh.elementAt(i))).intValue();
			groupFooterIndexes = new int[gf.size()];
			for (int i = 0; i < gf.size(); i++)
				groupFooterIndexes[i] = ((Integer) (gf.elementAt(i))).intValue();

			// Checked only after the sections exist, because validate reads the page header and
			// footer heights.
			if (!validate())
				throw new ExceedPaperHeightException("Exceed paper height!");

			renderPages();
		}
	}

	/**
	 * Page numbers are 1-based, so page 1 replays element 0 of pages; all pages already exist
	 * because the constructor rendered them.
	 */
	public void paint(Graphics g, int pageNumber) {
		((PageLayout) pages.elementAt(--pageNumber)).paint(g);
	}

	public int getCount() {
		return (pages.size());
	}

	/**
	 * Paper size in points, after the orientation swap made in initPageSetup.
	 */
	public Dimension getPreferredSize() {
		return (this.paperArea.getSize());
	}

	/**
	 * True when the printable height minus the page header and page footer heights is still
	 * positive; the heights count whether or not those sections are visible. Example: printable
	 * height 720 with a 40 point header and a 50 point footer leaves 630, so it passes.
	 */
	public boolean validate() {
		return ((this.printableArea.height - pageHeader.getHeight() - pageFooter
				.getHeight()) > 0);
	}

	/**
	 * Looks up the Record Source name through DataSourceManager.getDataProvider and reports
	 * whether a provider came back; the records themselves are fetched later through the
	 * getUserDSN lookup in renderPages.
	 */
	public boolean hasValidDataProvider() {
		// Check if valid data provider exists, to process the report.
		boolean status = false;
		String dataSource = model.getPropertyValue("Record Source");
		initialCapacity = pages.capacity();
		IDataSourceInfor ds = DataSourceManager.getDataProvider(dataSource);
		if (ds != null)
			status = true;
		return (status);
	}

	boolean isPainted() {
		return (this.painted);
	}

	void setPreview(boolean f) {
		this.preview = f;
	}

	/**
	 * Resets the shared ProgressManager, then reads page setup and report setup values. Must run
	 * before any painter is created, since painters copy printableArea and read the header and
	 * footer policy strings.
	 */
	private void initPageSetup() {
		progress = ProgressManager.instance;
		progress.reset();

		// Page Setup
		IModel ps = model.getModel("Page Setup");
		orientation = ps.getPropertyValue("Orientation");
		size = ps.getPropertyValue("Size");
		top = TwipConverter.twipToPoint(ps.getPropertyValue("Top"));
		bottom = TwipConverter.twipToPoint(ps.getPropertyValue("Bottom"));
		left = TwipConverter.twipToPoint(ps.getPropertyValue("Left"));
		right = TwipConverter.twipToPoint(ps.getPropertyValue("Right"));
		columnCount = Integer.valueOf(ps.getPropertyValue("Number of Columns"))
				.intValue();
		rowSpacing = TwipConverter.twipToPoint(ps.getPropertyValue("Row Spacing"));
		columnSpacing = TwipConverter.twipToPoint(ps
				.getPropertyValue("Column Spacing"));
		columnLayout = ps.getPropertyValue("Column Layout");

		// Report Setup
		caption = model.getPropertyValue("Caption");
		locale = model.getPropertyValue("Locale");
		pageHeaderPolicy = model.getPropertyValue("Page Header");
		pageFooterPolicy = model.getPropertyValue("Page Footer");
		width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
		version = model.getPropertyValue("Version");
		componentCount = model.getHiddenPropertyValue("Component_Count");

		// Any orientation other than Portrait swaps paper width and height. Example: 612 by 792
		// point paper in Landscape becomes 792 wide and 612 high.
		if (orientation.equals("Portrait"))
			paperArea = new Rectangle(
					0,
					0,
					TwipConverter.twipToPoint(ps.getPropertyValue("Width")),
					TwipConverter.twipToPoint(ps.getPropertyValue("Height")));
		else
			paperArea = new Rectangle(
					0,
					0,
					TwipConverter.twipToPoint(ps.getPropertyValue("Height")),
					TwipConverter.twipToPoint(ps.getPropertyValue("Width")));

		// The printable area is the paper minus margins, placed at the left and top margins; with
		// 36 point margins on 612 by 792 paper it is 540 by 720 at (36, 36).
		printableArea = new Rectangle(left, top, paperArea.width - left
				- right, paperArea.height - top - bottom);
		// pagesAcross is the report width divided by the printable width, rounded up. Example:
		// width 1000 and printable width 400 give 2, plus 1 for the remainder, so 3 sheets side by
		// side. Multi-column layouts always use 1.
		if (columnCount == 1)
			pagesAcross = (width / printableArea.width)
					+ ((width % printableArea.width > 0) ? 1 : 0);
		else
			pagesAcross = 1;

		// Records the text once left-aligned 54 units below the top and once right-aligned 54
		// units above the bottom; each translate is undone so the second placement starts from the
		// origin again.
		if (componentCount.length() > 0) {
			RecordingGraphics rg = new RecordingGraphics(new Rectangle(
					paperArea), renderTarget);
			Font f = new Font("SansSerif", Font.ITALIC, 10);
			rg.setFont(f);
			rg.setColor(Color.gray);
			// The TextBlock wraps to the full paper width using the metrics of the font set on the
			// canvas.
			TextBlock t = new TextBlock(componentCount, paperArea.width,
					Toolkit.getDefaultToolkit().getFontMetrics(f), 4, "Left",
					false, true);
			rg.translate(0, 54);
			t.format();
			t.paint(rg);
			rg.translate(0, -54);
			rg.translate(0, paperArea.height - 54);
			t.setTextAlignment("Right");
			t.format();
			t.paint(rg);
			rg.translate(0, -1 * (paperArea.height - 54));
			// Kept as bytes and attached to every finished page as its tag at the end of
			// renderPages.
			watermarkData = rg.toByteArray();
		}
	}

	/**
	 * Fetches and caches the data, registers sort and group keys, then drives the chosen painter.
	 * Any exception inside is caught: pages are discarded, a blank page is produced if a painter
	 * exists, and the message goes to standard error.
	 */
	private void renderPages() {
		ProgressDialog pgDialog;
		IDataSource id;
		PagePainter painter = null;
		try {
			IDataSourceInfor userDSN = DataSourceManager.current().getUserDSN(
					model.getPropertyValue("Record Source"));

			// Only a found data source with a non-null IDataSource opens the progress dialog and
			// caches records; otherwise contentContainer is not filled here and the blank-page
			// branch below runs.
			if (userDSN != null) {
				id = userDSN.getIDataSource();
				if (id != null) {
					// The dialog title depends on preview, and its adapter becomes the
					// ProgressManager's controller, so later progress labels and updates go to
					// this dialog.
					pgDialog = new ProgressDialog(preview ? "Previewing Report"
							: "Printing Report", 0, 100);
					progress.setProgressController(pgDialog.getProgressAdapter());
					pgDialog.setVisible(true);

					progress.setLabel("Caching data...");
					contentContainer = new ContentContainer(id);
				} else {
					contentContainer = null;
				}
			}

			// A hidden page header or footer reserves no height in the painter.
			int headerHeight = pageHeader.isVisible() ? pageHeader.getHeight()
					: 0;
			int footerHeight = pageFooter.isVisible() ? pageFooter.getHeight()
					: 0;

			// One column always uses SingleColumnPainter; more columns need Column Layout to be
			// exactly one of the two strings. Any other combination leaves painter null, and the
			// exception below is handled by the catch block.
			if (columnCount == 1)
				painter = new SingleColumnPainter(printableArea, pagesAcross,
						columnCount, headerHeight, footerHeight);
			else if (columnCount > 1
					&& columnLayout.equals("Across, then Down"))
				painter = new AcrossThenDownPainter(printableArea, pagesAcross,
						columnCount, headerHeight, footerHeight);
			else if (columnCount > 1 && columnLayout.equals("Down, then Across"))
				painter = new DownThenAcrossPainter(printableArea, pagesAcross,
						columnCount, headerHeight, footerHeight);

			if (painter == null)
				throw new NullPointerException("No valid painter");

			// Sections are painted only when at least one record was cached.
			if (contentContainer != null && contentContainer.size() > 0) {
				IModel model = this.model.getModel("Sections");
				int count = 0;

				String currentSortKey = null;
				String currentSortOrder = null;
				String currentGroupIntervalKey = null;
				String currentGroupIntervalOptions = null;

				// Registers sort and group settings for every section with a non-empty Field,
				// keyed by the same position count the constructor used for groupHeaders and
				// groupFooters.
				Enumeration sectionTags = model.getModelTags();
				while (sectionTags.hasMoreElements()) {
					IModel sec = model.getModel((String) (sectionTags.nextElement()));
					currentSortKey = StringUtil.nullTrim(sec.getPropertyValue("Field"));
					currentSortOrder = sec.getPropertyValue("Sort Order");
					currentGroupIntervalKey = sec.getPropertyValue("Group On");
					currentGroupIntervalOptions = sec
							.getPropertyValue("Group Interval");
					if (currentSortKey.length() > 0)
						contentContainer.setSortFields(count, currentSortKey,
								currentSortOrder, currentGroupIntervalKey,
								currentGroupIntervalOptions);
					count++;
				}

				progress.setLabel("Sorting and grouping");
				contentContainer.sortAndGroup();

				// State 1: paused, 0: running
				while (progress.getState() == 1)
					progress.pause();
				// Each stage waits while the state is paused and runs only while it is running, so
				// a stop skips the remaining stages; finishPainting and the header and footer pass
				// still run afterwards.
				if (progress.getState() == 0) {
					progress.setLabel("Rendering report header");
					painter.paintReportHeader(reportHeader);
				}
				while (progress.getState() == 1)
					progress.pause();
				if (progress.getState() == 0)
					painter.paintDetail(detail);
				while (progress.getState() == 1)
					progress.pause();
				if (progress.getState() == 0) {
					progress.setLabel("Rendering report footer");
					painter.paintReportFooter(reportFooter);
				}
				// Closes any partly filled page, then walks the finished pages vector to add
				// header and footer drawings, which is why it comes last.
				painter.finishPainting();
				painter.paintHeaderAndFooter(pageHeader, pageFooter);

				progress.update("Done!", 100);
				progress.dispose();
			} else {
				// No records: the output is one blank page per horizontal slice.
				painter.blankPage();
				if (progress != null)
					progress.dispose();
			}

			// Ensures at least one page exists whenever painting ended without any.
			if (pages.size() == 0)
				painter.blankPage();

			// Every page gets the same watermark recording.
			if (watermarkData != null) {
				int cnt = pages.size();
				for (int i = 0; i < cnt; i++)
					((PageLayout) pages.elementAt(i)).setTag(watermarkData);
			}
		} catch (Exception e) {
			// On failure the progress display is closed, partial pages are dropped and a blank
			// page is produced when a painter exists; the exception is only printed.
			if (progress != null)
				progress.dispose();
			pages.removeAllElements();
			if (painter != null)
				painter.blankPage();
			if (watermarkData != null)
				((PageLayout) pages.elementAt(0)).setTag(watermarkData);
			String msg = "Print Engine Internal Exception: " + e;
			System.err.println(msg);
		}
	}

	/**
	 * Only preview output gets a white paper fill and, when drawBorders is set, a light gray
	 * outline of the printable area; printing leaves the canvas untouched.
	 */
	private void paintBackground(Graphics g) {
		if (preview) {
			g.setColor(Color.white);
			Rectangle r = new Rectangle(paperArea);
			g.fillRect(r.x, r.y, r.width, r.height);
			if (drawBorders) {
				g.setColor(Color.lightGray);
				g.drawRect(printableArea.x, printableArea.y,
						printableArea.width, printableArea.height);
			}
		}
	}

	/**
	 * Paints one column of content per page; when the report is wider than the printable area,
	 * each band is drawn once per horizontal slice by paintRowContent.
	 */
	final class SingleColumnPainter extends PagePainter {
		public SingleColumnPainter(Rectangle printableArea, int limit,
				int maxRowsPerPage, int pageHeaderHeight, int pageFooterHeight) {
			super(printableArea, limit, maxRowsPerPage, pageHeaderHeight,
					pageFooterHeight);
		}

		/**
		 * Rewinds the container to the first record and switches to rendering index 1000 before
		 * painting the report footer.
		 */
		public void paintReportFooter(Layoutable lt) {
			if (lt.isVisible() == false)
				return;

			contentContainer.moveFirst();
			contentContainer.setCurrentRenderingIndex(1000);

			int contentHeight = lt.getActualHeight();
			int heightLeft = contentHeight;

			// With a page open, the footer starts a new page when forced before, when either
			// all-pages flag is false, or when keep-together needs a break; otherwise it continues
			// below the content already there. Example: area 700, header 40, footer 50 and 200
			// used leave remainingHeight 410, so y is originY plus 240.
			if (pageOpen) {
				if (needsNewPageBefore(lt))
					endPage();
				else if ((pageHeaderOnAllPages && pageFooterOnAllPages) == false)
					endPage();
				else if (needsKeepTogetherBreak(lt, contentHeight,
						remainingHeight, (areaHeight - headerHeight
								- footerHeight)))
					endPage();
				else
					heightLeft = paintRowContent(lt, heightLeft, contentHeight
							- heightLeft, originY + areaHeight
							- remainingHeight - footerHeight, paperArea);
			}

			// Each further chunk opens a fresh page, reserving footer and header space only when
			// their all-pages flag is set, and starts below the header only when one was reserved.
			while (heightLeft > 0) {
				startPage();
				setPageFooterPrinting(pageFooterOnAllPages);
				if (pageFooterOnAllPages)
					paintPageFooter(pageFooter);
				setPageHeaderPrinting(pageHeaderOnAllPages);
				if (pageHeaderOnAllPages)
					paintPageHeader(pageHeader);
				heightLeft = pageHeaderOnAllPages ? paintRowContent(lt,
						heightLeft, contentHeight - heightLeft, originY
								+ headerHeight, paperArea) : paintRowContent(
						lt, heightLeft, contentHeight - heightLeft, originY,
						paperArea);
			}
		}

		/**
		 * Loops over every cached record, painting its group headers, the detail row and its group
		 * footers in that order. Progress rises by 5 at every factor-th record: with 45 records
		 * factor is 3, so updates fall at 0, 3 and so on up to 42, fifteen steps in all; with 7
		 * records factor is 20/7 = 2.
		 */
		public void paintDetail(Layoutable lt) {
			if (lt.isVisible() == false)
				return;

			int size = contentContainer.size();
			progress.setRange(0, 100);
			int factor = size <= 20 ? 20 / size
					: ((size % 20) > 0 ? size / 20 + 1 : size / 20);
			int progressValue = 0;

			contentContainer.moveFirst();
			for (int i = 0; i < size; i++) {
				if (i % factor == 0) {
					progressValue += 5;
					progress.update("Rendering details " + progressValue + "%",
							progressValue);
				}
				// Waits out a pause and returns on stop, leaving any open page for finishPainting
				// to close.
				while (progress.getState() == 1) {
					progress.pause();
				}
				// State 2: stopped
				if (progress.getState() == 2) {
					return;
				}
				paintSectionHeaders(i);
				// The detail passes 500 as its rendering index, rowSpacing as extra height, and
				// the number of group headers as the limit for repeated headers.
				paintSection(lt, i, needsNewPageBefore(lt),
						needsNewPageAfter(lt), groupHeaderIndexes.length,
						500, rowSpacing, true);
				paintSectionFooters(i);
				contentContainer.moveNext();
			}
		}

		/**
		 * Places one section for the current record. Content height includes the row spacing; on
		 * an open page the section either forces a new page, takes a keep-together break or paints
		 * into the remaining space, and whatever does not fit continues on new pages in the loop
		 * below.
		 */
		private void paintSection(Layoutable lt, int recordIndex,
				boolean forceNewPageBefore, boolean forceNewPageAfter,
				int numTagRepeatSection, int sectionIndex,
				int currentSectionRowSpacing, boolean ignoreRepeatAttribute) {
			if (lt.isVisible() == false)
				return;

			contentContainer.setCurrentRenderingIndex(sectionIndex);
			int contentHeight = lt.getActualHeight()
					+ currentSectionRowSpacing;
			int heightLeft = contentHeight;
			boolean rowIncrementFlag = false;

			if (pageOpen) {
				if (forceNewPageBefore)
					endPage();
				else if (needsKeepTogetherBreak(lt, contentHeight,
						remainingHeight, (areaHeight - headerHeight
								- footerHeight)))
					endPage();
				else if (inDetail && footerOnReportFooterPage == false) {
					// On the page that began with the report header, no footer height was reserved
					// when footerOnReportFooterPage is false, so y leaves footerHeight out. The
					// row count rises only for the detail index 500, and rowIncrementFlag keeps it
					// to once per call.
					if (sectionIndex == 500) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
					heightLeft = paintRowContent(lt, heightLeft, contentHeight
							- heightLeft, originY + areaHeight
							- remainingHeight, paperArea);
				} else {
					if (sectionIndex == 500) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
					heightLeft = paintRowContent(lt, heightLeft, contentHeight
							- heightLeft, originY + areaHeight
							- remainingHeight - footerHeight, paperArea);
				}
			}

			// Continuation loop: repeatable group headers are offered first when
			// ignoreRepeatAttribute is true, a new page reserves footer and header space, and the
			// row count is raised here if it was not raised above.
			while (heightLeft > 0) {
				if (ignoreRepeatAttribute)
					paintRepeatHeaders(recordIndex, numTagRepeatSection);
				if (pageOpen == false) {
					startPage();
					paintPageFooter(pageFooter);
					paintPageHeader(pageHeader);
					if ((sectionIndex == 500)
							&& (rowIncrementFlag == false)) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
				} else {
					if ((sectionIndex == 500)
							&& (rowIncrementFlag == false)) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
				}
				heightLeft = paintRowContent(lt, heightLeft, contentHeight
						- heightLeft, originY + areaHeight - remainingHeight
						- footerHeight, paperArea);
			}

			// A forced break after the section closes the page only if the page is still open.
			if (pageOpen && forceNewPageAfter)
				endPage();
		}

		/**
		 * Visits footers from the innermost group outwards, painting those the container reports
		 * for this record, with no row spacing and no repeated headers.
		 */
		private void paintSectionFooters(int recordIndex) {
			for (int i = groupFooterIndexes.length - 1; i > -1; i--)
				if (contentContainer.toPaintSectionFooter(groupFooterIndexes[i])) {
					Layoutable currentFooter = groupFooters[groupFooterIndexes[i]];
					paintSection(currentFooter, recordIndex,
							needsNewPageBefore(currentFooter),
							needsNewPageAfter(currentFooter), i,
							groupFooterIndexes[i], 0, false);
				}
		}

		/**
		 * Visits headers from the outermost group inwards; the position i in groupHeaderIndexes is
		 * passed as the repeat limit, so paintRepeatHeaders only looks at groupHeaders slots below
		 * i.
		 */
		private void paintSectionHeaders(int recordIndex) {
			for (int i = 0; i < groupHeaderIndexes.length; i++)
				if (contentContainer.toPaintSectionHeader(groupHeaderIndexes[i])) {
					Layoutable currentHeader = groupHeaders[groupHeaderIndexes[i]];
					paintSection(currentHeader, recordIndex,
							needsNewPageBefore(currentHeader),
							needsNewPageAfter(currentHeader), i,
							groupHeaderIndexes[i], 0, true);
				}
		}

		/**
		 * Repaints group headers whose slot is populated, that are flagged as repeat sections and
		 * that the container says to repeat, for slots 0 up to numTagRepeatSection minus one; each
		 * is painted with no further repeats.
		 */
		private void paintRepeatHeaders(int recordIndex, int numTagRepeatSection) {
			Layoutable currentHeader;

			for (int i = 0; i < numTagRepeatSection; i++)
				if ((groupHeaders[i] != null)
						&& ((SectionHeader) groupHeaders[i])
								.isRepeatSection()
						&& contentContainer.toRepeatSectionHeader(i)) {
					currentHeader = groupHeaders[i];
					paintSection(currentHeader, recordIndex,
							needsNewPageBefore(currentHeader),
							needsNewPageAfter(currentHeader), i, i, 0, false);
				}
		}
	}

	/**
	 * Fills column cells top to bottom, then moves to the next column across the page; currentRow
	 * counts columns and availableHeight is the free space left in the current column.
	 */
	final class DownThenAcrossPainter extends PagePainter {
		public DownThenAcrossPainter(Rectangle printableArea, int limit,
				int maxRowsPerPage, int pageHeaderHeight, int pageFooterHeight) {
			super(printableArea, limit, maxRowsPerPage, pageHeaderHeight,
					pageFooterHeight);
		}

		/**
		 * The report footer follows the single-column break rules, plus a move to the next column
		 * when it takes spacing before; if no column can be started, the page ends.
		 */
		public void paintReportFooter(Layoutable lt) {
			if (lt.isVisible() == false)
				return;

			RecordingGraphics rg = canvases[0];
			boolean spaceBefore = hasRowBeforeSpacing(lt);

			contentContainer.moveFirst();
			contentContainer.setCurrentRenderingIndex(1000);

			int contentHeight = lt.getActualHeight();
			int heightLeft = contentHeight;

			if (pageOpen) {
				if (needsNewPageBefore(lt))
					endPage();
				else if ((pageHeaderOnAllPages && pageFooterOnAllPages) == false)
					endPage();
				else if (spaceBefore
						&& (availableHeight < (areaHeight - headerHeight - footerHeight))
						&& (startNextRow(areaHeight - headerHeight
								- footerHeight) == false))
					endPage();
				else if (needsKeepTogetherBreak(lt, contentHeight,
						availableHeight, (areaHeight - headerHeight
								- footerHeight))
						&& (startNextRow(areaHeight - headerHeight
								- footerHeight) == false))
					endPage();
				else {
					// cellHeight is how much of the current column is already used, so the footer
					// starts below it.
					int cellHeight = (areaHeight - headerHeight - footerHeight)
							- availableHeight;
					heightLeft = paintRows(rg, lt, contentHeight, areaHeight
							- headerHeight - footerHeight, 0, originY
							+ headerHeight, cellHeight);
				}
			}

			// A fresh page sets the column height to the area minus whichever header and footer
			// the all-pages flags reserve.
			while (heightLeft > 0) {
				int sectionHeightLeft = areaHeight;
				if (pageFooterOnAllPages)
					sectionHeightLeft -= footerHeight;
				if (pageHeaderOnAllPages)
					sectionHeightLeft -= headerHeight;

				startPage();
				availableHeight = sectionHeightLeft;
				setPageFooterPrinting(pageFooterOnAllPages);
				if (pageFooterOnAllPages)
					paintPageFooter(pageFooter);
				setPageHeaderPrinting(pageHeaderOnAllPages);
				if (pageHeaderOnAllPages)
					paintPageHeader(pageHeader);

				heightLeft = pageHeaderOnAllPages ? paintRows(rg, lt,
						heightLeft, sectionHeightLeft, contentHeight
								- heightLeft, originY + headerHeight, 0)
						: paintRows(rg, lt, heightLeft, sectionHeightLeft,
								contentHeight - heightLeft, originY, 0);
			}
		}

		/**
		 * Same record loop and progress steps as the single-column painter, but it passes each
		 * section's NewRowCol flags where that one passes forced-break flags; forced breaks are
		 * checked inside paintSection.
		 */
		public void paintDetail(Layoutable lt) {
			if (lt.isVisible() == false)
				return;

			boolean spaceBefore = hasRowBeforeSpacing(lt);
			boolean spaceAfter = hasRowAfterSpacing(lt);
			int size = contentContainer.size();
			progress.setRange(0, 100);
			int factor = size <= 20 ? 20 / size
					: ((size % 20) > 0 ? size / 20 + 1 : size / 20);
			int progressValue = 0;

			contentContainer.moveFirst();
			for (int i = 0; i < size; i++) {
				if (i % factor == 0) {
					progressValue += 5;
					progress.update("Rendering details " + progressValue + "%",
							progressValue);
				}
				while (progress.getState() == 1) {
					progress.pause();
				}
				if (progress.getState() == 2) {
					return;
				}
				paintSectionHeaders(i);
				paintSection(lt, i, spaceBefore, spaceAfter,
						groupHeaderIndexes.length,
						500, rowSpacing, true);
				paintSectionFooters(i);
				contentContainer.moveNext();
			}
		}

		/**
		 * Places one section into the column flow.
		 */
		private void paintSection(Layoutable lt, int recordIndex,
				boolean spaceBefore, boolean spaceAfter,
				int numTagRepeatSection, int sectionIndex,
				int currentSectionRowSpacing, boolean ignoreRepeatAttribute) {
			if (lt.isVisible() == false)
				return;

			RecordingGraphics rg = canvases[0];
			contentContainer.setCurrentRenderingIndex(sectionIndex);
			int contentHeight = lt.getActualHeight()
					+ currentSectionRowSpacing;
			int sectionHeightLeft = 0;
			int heightLeft = contentHeight;
			boolean rowIncrementFlag = false;

			if (pageOpen) {
				if (needsNewPageBefore(lt))
					endPage();
				else if (inDetail) {
					// On the page that began with the report header, the column height is what the
					// report header left; availableHeight of -1 is the marker startPage sets,
					// meaning no column has been started on this page yet.
					sectionHeightLeft = remainingHeight;

					if (availableHeight == -1) {
						availableHeight = remainingHeight;
						currentRow = 0;
					}
					// Break rules in order: spacing before moves to the next column when the
					// current one is partly used; a keep-together section taller than both the
					// free space and the whole column ends the page; one taller than the free
					// space moves to the next column, or ends the page when none remains.
					if (spaceBefore && (availableHeight < sectionHeightLeft)
							&& (startNextRow(sectionHeightLeft) == false))
						endPage();
					else if (lt.isKeepTogether()
							&& (contentHeight > availableHeight)
							&& (contentHeight > sectionHeightLeft))
						endPage();
					else if (lt.isKeepTogether()
							&& (contentHeight > availableHeight)
							&& (startNextRow(sectionHeightLeft) == false))
						endPage();
					else if (footerOnReportFooterPage == false) {
						if (sectionIndex == 500) {
							contentContainer.increaseRowCount();
							rowIncrementFlag = true;
						}
						heightLeft = paintRows(rg, lt, contentHeight,
								sectionHeightLeft, 0, originY + areaHeight
										- remainingHeight, sectionHeightLeft
										- availableHeight);
					} else {
						if (sectionIndex == 500) {
							contentContainer.increaseRowCount();
							rowIncrementFlag = true;
						}
						heightLeft = paintRows(rg, lt, contentHeight,
								sectionHeightLeft, 0, originY + areaHeight
										- remainingHeight - footerHeight,
								sectionHeightLeft - availableHeight);
					}
				} else {
					// Elsewhere the column height is the full area less header and footer.
					sectionHeightLeft = areaHeight - headerHeight
							- footerHeight;

					if (spaceBefore && (availableHeight < sectionHeightLeft)
							&& (startNextRow(sectionHeightLeft) == false))
						endPage();
					else if (needsKeepTogetherBreak(lt, contentHeight,
							availableHeight, sectionHeightLeft)
							&& (startNextRow(sectionHeightLeft) == false))
						endPage();
					else {
						if (sectionIndex == 500) {
							contentContainer.increaseRowCount();
							rowIncrementFlag = true;
						}
						heightLeft = paintRows(rg, lt, contentHeight,
								sectionHeightLeft, 0, originY + headerHeight,
								sectionHeightLeft - availableHeight);
					}
				}
			}

			// Overflow continues on fresh pages from the top of the first column; on an open page
			// it continues from what is already used of the current column.
			while (heightLeft > 0) {
				sectionHeightLeft = areaHeight - headerHeight - footerHeight;
				if (ignoreRepeatAttribute)
					paintRepeatHeaders(recordIndex, numTagRepeatSection);
				if (pageOpen == false) {
					startPage();
					availableHeight = sectionHeightLeft;
					paintPageFooter(pageFooter);
					paintPageHeader(pageHeader);
					if ((sectionIndex == 500)
							&& (rowIncrementFlag == false)) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
					heightLeft = paintRows(rg, lt, heightLeft, sectionHeightLeft,
							contentHeight - heightLeft, originY + headerHeight, 0);
				} else {
					if ((sectionIndex == 500)
							&& (rowIncrementFlag == false)) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
					heightLeft = paintRows(rg, lt, heightLeft, sectionHeightLeft,
							contentHeight - heightLeft, originY + headerHeight,
							sectionHeightLeft - availableHeight);
				}
			}

			// After the section, spacing after moves to the next column, ending the page if none
			// is left, and a forced break after ends it too.
			if (pageOpen && spaceAfter
					&& (startNextRow(sectionHeightLeft) == false))
				endPage();

			if (pageOpen && needsNewPageAfter(lt))
				endPage();
		}

		/**
		 * Splits heightLeft across columns and returns what is still unpainted when the page ran
		 * out: first the rest of the current column, then whole columns, then a partial one.
		 * Example: column height 600, heightLeft 1500, availableHeight 600 and three columns put
		 * 600 in column 0, one full column in column 1 and the 300 remainder in column 2, leaving
		 * availableHeight 300 and returning 0.
		 */
		private int paintRows(RecordingGraphics rg, Layoutable lt,
				int heightLeft, int sectionHeightLeft, int allocatedHeight,
				int y, int cellHeightConsumed) {
			// Height of this content painted so far in this call
			int heightPainted = 0;

			if (availableHeight > 0) {
				int dx = (width + columnSpacing) * currentRow;
				int cellOffset = allocatedHeight + heightPainted;

				// cellOffset shifts the section up by what earlier columns already showed, and
				// cellHeightConsumed pushes it below content already in this column.
				paintCell(rg, originX + dx, y + cellHeightConsumed - cellOffset,
						0, cellOffset, width, availableHeight,
						lt, paperArea);

				// Fits in this column: shrink its free space and finish. Exactly equal heights
				// take the else branch, which moves to the next column.
				if (heightLeft < availableHeight) {
					availableHeight -= heightLeft;
					return 0;
				} else {
					heightPainted += availableHeight;
					availableHeight = sectionHeightLeft;
					currentRow++;
				}
			}

			if (currentRow < maxRowsPerPage) {
				if (heightPainted == heightLeft)
					return 0;

				int rowsToUse = (heightLeft - heightPainted) / sectionHeightLeft;
				int remainder = (heightLeft - heightPainted) % sectionHeightLeft;

				if (rowsToUse > 0) {
					// More full columns needed than remain: fill every remaining column, end the
					// page and return the rest.
					if (rowsToUse > (maxRowsPerPage - currentRow)) {
						for (int i = currentRow; i < maxRowsPerPage; i++) {
							int dx = (width + columnSpacing) * i;
							int cellOffset = allocatedHeight + heightPainted;

							paintCell(rg, originX + dx,
									y - cellOffset, 0,
									cellOffset, width,
									sectionHeightLeft, lt, paperArea);

							heightPainted += sectionHeightLeft;
							currentRow++;
						}

						endPage();
						return heightLeft - heightPainted;
					} else {
						for (int i = currentRow, count1 = 0; count1 < rowsToUse; i++, count1++) {
							int dx = (width + columnSpacing) * i;
							int cellOffset = allocatedHeight + heightPainted;

							paintCell(rg, originX + dx,
									y - cellOffset, 0,
									cellOffset, width,
									sectionHeightLeft, lt, paperArea);

							heightPainted += sectionHeightLeft;
							currentRow++;
						}

						// Whole columns reached the last column, so the page ends and the
						// remainder is returned for the next page.
						if (currentRow >= maxRowsPerPage) {
							endPage();
							return remainder;
						}
					}
				}

				if (remainder > 0) {
					int dx = (width + columnSpacing) * currentRow;
					int cellOffset = allocatedHeight + heightPainted;

					paintCell(rg, originX + dx, y - cellOffset, 0,
							cellOffset, width, remainder, lt,
							paperArea);

					availableHeight -= remainder;
					return 0;
				} else {
					return heightLeft - heightPainted;
				}
			} else {
				// No column left on this page: end it and return everything not yet painted.
				endPage();
				return heightLeft - heightPainted;
			}
		}

		/**
		 * Same footer walk as the single-column painter, but the section position itself is passed
		 * as the repeat limit and the NewRowCol flags as spacing.
		 */
		private void paintSectionFooters(int recordIndex) {
			for (int i = groupFooterIndexes.length - 1; i > -1; i--)
				if (contentContainer.toPaintSectionFooter(groupFooterIndexes[i])) {
					Layoutable currentFooter = groupFooters[groupFooterIndexes[i]];
					paintSection(currentFooter, recordIndex,
							hasRowBeforeSpacing(currentFooter),
							hasRowAfterSpacing(currentFooter),
							groupFooterIndexes[i], groupFooterIndexes[i], 0,
							false);
				}
		}

		private void paintSectionHeaders(int recordIndex) {
			for (int i = 0; i < groupHeaderIndexes.length; i++)
				if (contentContainer.toPaintSectionHeader(groupHeaderIndexes[i])) {
					Layoutable currentHeader = groupHeaders[groupHeaderIndexes[i]];
					paintSection(currentHeader, recordIndex,
							hasRowBeforeSpacing(currentHeader),
							hasRowAfterSpacing(currentHeader),
							groupHeaderIndexes[i], groupHeaderIndexes[i], 0,
							true);
				}
		}

		private void paintRepeatHeaders(int recordIndex, int numTagRepeatSection) {
			Layoutable currentHeader;

			for (int i = 0; i < numTagRepeatSection; i++)
				if ((groupHeaders[i] != null)
						&& ((SectionHeader) groupHeaders[i])
								.isRepeatSection()
						&& contentContainer.toRepeatSectionHeader(i)) {
					currentHeader = groupHeaders[i];
					paintSection(currentHeader, recordIndex,
							hasRowBeforeSpacing(currentHeader),
							hasRowAfterSpacing(currentHeader), i, i, 0, false);
				}
		}
	}

	/**
	 * Fills cells left to right across the columns, then starts a new band lower down; each band
	 * is as tall as its tallest cell.
	 */
	final class AcrossThenDownPainter extends PagePainter {
		/**
		 * Height of the tallest cell in the current band, or -1 when the band has no cell yet.
		 */
		private int lastCarry;

		public AcrossThenDownPainter(Rectangle printableArea, int limit,
				int maxRowsPerPage, int pageHeaderHeight, int pageFooterHeight) {
			super(printableArea, limit, maxRowsPerPage, pageHeaderHeight,
					pageFooterHeight);
			this.lastCarry = -1;
		}

		/**
		 * The report footer closes the current band first when it takes spacing before, then
		 * paints into the remaining height or moves to new pages.
		 */
		public void paintReportFooter(Layoutable lt) {
			if (lt.isVisible() == false)
				return;

			RecordingGraphics rg = canvases[0];
			boolean spaceBefore = hasRowBeforeSpacing(lt);

			contentContainer.moveFirst();
			contentContainer.setCurrentRenderingIndex(1000);

			int contentHeight = lt.getActualHeight();
			int heightLeft = contentHeight;

			if (pageOpen) {
				if (needsNewPageBefore(lt))
					endPage();
				else if ((pageHeaderOnAllPages && pageFooterOnAllPages) == false)
					endPage();
				else if (spaceBefore && (tryNextColumn() == false))
					endPage();
				else if (needsKeepTogetherBreak(lt, contentHeight,
						availableHeight, (areaHeight - headerHeight
								- footerHeight)))
					endPage();
				else {
					int cellHeight = (areaHeight - headerHeight - footerHeight)
							- availableHeight;
					heightLeft = paintRows(rg, lt, contentHeight, 0, originY
							+ headerHeight, cellHeight);
				}
			}

			while (heightLeft > 0) {
				int sectionHeightLeft = areaHeight;
				if (pageFooterOnAllPages)
					sectionHeightLeft -= footerHeight;
				if (pageHeaderOnAllPages)
					sectionHeightLeft -= headerHeight;

				startPage();
				availableHeight = sectionHeightLeft;
				resetLastCarry();
				setPageFooterPrinting(pageFooterOnAllPages);
				if (pageFooterOnAllPages)
					paintPageFooter(pageFooter);
				setPageHeaderPrinting(pageHeaderOnAllPages);
				if (pageHeaderOnAllPages)
					paintPageHeader(pageHeader);

				heightLeft = pageHeaderOnAllPages ? paintRows(rg, lt,
						heightLeft, contentHeight - heightLeft, originY
								+ headerHeight, 0)
						: paintRows(rg, lt, heightLeft, contentHeight
								- heightLeft, originY, 0);
			}
		}

		public void paintDetail(Layoutable lt) {
			if (lt.isVisible() == false)
				return;

			boolean spaceBefore = hasRowBeforeSpacing(lt);
			boolean spaceAfter = hasRowAfterSpacing(lt);
			int size = contentContainer.size();
			progress.setRange(0, 100);
			int factor = size <= 20 ? 20 / size
					: ((size % 20) > 0 ? size / 20 + 1 : size / 20);
			int progressValue = 0;

			contentContainer.moveFirst();
			for (int i = 0; i < size; i++) {
				if (i % factor == 0) {
					progressValue += 5;
					progress.update("Rendering details " + progressValue + "%",
							progressValue);
				}
				while (progress.getState() == 1) {
					progress.pause();
				}
				if (progress.getState() == 2) {
					return;
				}
				paintSectionHeaders(i);
				paintSection(lt, i, spaceBefore, spaceAfter,
						groupHeaderIndexes.length,
						500, rowSpacing, true);
				paintSectionFooters(i);
				contentContainer.moveNext();
			}
		}

		/**
		 * Places one section as the next cell across.
		 */
		private void paintSection(Layoutable lt, int recordIndex,
				boolean spaceBefore, boolean spaceAfter,
				int numTagRepeatSection, int sectionIndex,
				int currentSectionRowSpacing, boolean ignoreRepeatAttribute) {
			if (lt.isVisible() == false)
				return;

			RecordingGraphics rg = canvases[0];
			contentContainer.setCurrentRenderingIndex(sectionIndex);
			int contentHeight = lt.getActualHeight()
					+ currentSectionRowSpacing;
			int sectionHeightLeft = 0;
			int heightLeft = contentHeight;
			boolean rowIncrementFlag = false;

			if (pageOpen) {
				if (needsNewPageBefore(lt))
					endPage();
				else if (inDetail) {
					sectionHeightLeft = remainingHeight;
					if (availableHeight == -1) {
						availableHeight = remainingHeight;
						currentRow = 0;
						resetLastCarry();
					}

					// Spacing before closes the current band only when a cell is already in it;
					// closing fails and ends the page once the page height is used up. A
					// keep-together section taller than the remaining height ends the page.
					if (spaceBefore && (lastCarry > -1)
							&& (tryNextColumn() == false))
						endPage();
					else if (lt.isKeepTogether()
							&& (contentHeight > availableHeight))
						endPage();
					else if (footerOnReportFooterPage == false) {
						if (sectionIndex == 500) {
							contentContainer.increaseRowCount();
							rowIncrementFlag = true;
						}
						heightLeft = paintRows(rg, lt, contentHeight,
								0, originY + areaHeight
										- remainingHeight, sectionHeightLeft
										- availableHeight);
					} else {
						if (sectionIndex == 500) {
							contentContainer.increaseRowCount();
							rowIncrementFlag = true;
						}
						heightLeft = paintRows(rg, lt, contentHeight,
								0, originY + areaHeight
										- remainingHeight - footerHeight,
								sectionHeightLeft - availableHeight);
					}
				} else {
					sectionHeightLeft = areaHeight - headerHeight
							- footerHeight;

					if (spaceBefore && (tryNextColumn() == false))
						endPage();
					else if (needsKeepTogetherBreak(lt, contentHeight,
							availableHeight, sectionHeightLeft))
						endPage();
					else {
						if (sectionIndex == 500) {
							contentContainer.increaseRowCount();
							rowIncrementFlag = true;
						}
						heightLeft = paintRows(rg, lt, contentHeight,
								0, originY + headerHeight,
								sectionHeightLeft - availableHeight);
					}
				}
			}

			// Overflow chunks go on fresh pages, each starting a new band at column 0.
			while (heightLeft > 0) {
				sectionHeightLeft = areaHeight - headerHeight - footerHeight;
				if (ignoreRepeatAttribute)
					paintRepeatHeaders(recordIndex, numTagRepeatSection);

				if (pageOpen == false) {
					startPage();
					availableHeight = sectionHeightLeft;
					resetLastCarry();
					paintPageFooter(pageFooter);
					paintPageHeader(pageHeader);
					if ((sectionIndex == 500)
							&& (rowIncrementFlag == false)) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
					heightLeft = paintRows(rg, lt, heightLeft,
							contentHeight - heightLeft,
							originY + headerHeight, 0);
				} else {
					if ((sectionIndex == 500)
							&& (rowIncrementFlag == false)) {
						contentContainer.increaseRowCount();
						rowIncrementFlag = true;
					}
					heightLeft = paintRows(rg, lt, heightLeft,
							contentHeight - heightLeft,
							originY + headerHeight, sectionHeightLeft
									- availableHeight);
				}
			}

			// After the section, spacing after closes the band, ending the page if no height
			// remains.
			if (pageOpen && spaceAfter && (tryNextColumn() == false))
				endPage();

			if (pageOpen && needsNewPageAfter(lt))
				endPage();
		}

		/**
		 * Paints one cell at column currentRow and returns the height still unpainted. A cell that
		 * fits raises lastCarry if taller and moves one column right; one that does not fit paints
		 * what fits and forces the band closed. Example: free height 600, three columns and cells
		 * of 100, 150 and 120 leave lastCarry 150, so after the third the free height is 450 and
		 * the next cell goes in column 0.
		 */
		private int paintRows(RecordingGraphics rg, Layoutable lt,
				int heightLeft, int allocatedHeight, int y,
				int cellHeightConsumed) {
			int xi = 0;
			int spaceUsed = 0;

			int dx = (width + columnSpacing) * currentRow;

			if (heightLeft <= availableHeight) {
				lastCarry = (heightLeft > lastCarry) ? heightLeft : lastCarry;
				spaceUsed = heightLeft;
				currentRow++;
			} else {
				lastCarry = availableHeight;
				spaceUsed = availableHeight;
				currentRow = maxRowsPerPage;
			}

			paintCell(rg, originX + dx, y + cellHeightConsumed
					- allocatedHeight, xi, allocatedHeight, width,
					spaceUsed, lt, paperArea);

			// Band full: drop the free height by the band's tallest cell and start a new band, or
			// end the page when none is left.
			if (currentRow == maxRowsPerPage) {
				availableHeight -= lastCarry;
				if (availableHeight > 0) {
					currentRow = 0;
					resetLastCarry();
				} else {
					endPage();
				}
			}

			return (heightLeft - spaceUsed);
		}

		private void paintSectionFooters(int recordIndex) {
			for (int i = groupFooterIndexes.length - 1; i > -1; i--)
				if (contentContainer.toPaintSectionFooter(groupFooterIndexes[i])) {
					Layoutable currentFooter = groupFooters[groupFooterIndexes[i]];
					paintSection(currentFooter, recordIndex,
							hasRowBeforeSpacing(currentFooter),
							hasRowAfterSpacing(currentFooter),
							groupFooterIndexes[i], groupFooterIndexes[i], 0,
							false);
				}
		}

		private void paintSectionHeaders(int recordIndex) {
			for (int i = 0; i < groupHeaderIndexes.length; i++)
				if (contentContainer.toPaintSectionHeader(groupHeaderIndexes[i])) {
					Layoutable currentHeader = groupHeaders[groupHeaderIndexes[i]];
					paintSection(currentHeader, recordIndex,
							hasRowBeforeSpacing(currentHeader),
							hasRowAfterSpacing(currentHeader),
							groupHeaderIndexes[i], groupHeaderIndexes[i], 0,
							true);
				}
		}

		private void paintRepeatHeaders(int recordIndex, int numTagRepeatSection) {
			Layoutable currentHeader;

			for (int i = 0; i < numTagRepeatSection; i++)
				if ((groupHeaders[i] != null)
						&& ((SectionHeader) groupHeaders[i])
								.isRepeatSection()
						&& contentContainer.toRepeatSectionHeader(i)) {
					currentHeader = groupHeaders[i];
					paintSection(currentHeader, recordIndex,
							hasRowBeforeSpacing(currentHeader),
							hasRowAfterSpacing(currentHeader), i, i, 0, false);
				}
		}

		private final void resetLastCarry() {
			lastCarry = -1;
		}

		/**
		 * Closes the current band if it holds a cell: true with nothing to do at column 0, true
		 * after subtracting the band height when space remains, false when the page height is
		 * exhausted, after which callers end the page.
		 */
		private final boolean tryNextColumn() {
			if (currentRow == 0)
				return true;
			availableHeight -= lastCarry;
			if (availableHeight > 0) {
				currentRow = 0;
				resetLastCarry();
				return true;
			} else
				return false;
		}
	}

	/**
	 * Shared page state and drawing helpers for the three layouts. startPage and endPage bracket
	 * each page; remainingHeight tracks vertical space on the page, and availableHeight the free
	 * height of the current cell for the multi-column painters.
	 */
	abstract class PagePainter {
		protected int originX;
		protected int originY;
		protected int columnWidth;
		protected int areaHeight;
		protected int columnTotal;
		protected int maxRowsPerPage;
		protected int headerHeight;
		protected int footerHeight;
		/**
		 * One canvas and one PageLayout per horizontal slice; the same index is used in both
		 * arrays.
		 */
		protected RecordingGraphics[] canvases;
		protected PageLayout[] pageHolders;

		protected int remainingHeight = 0;
		protected int availableHeight = 0;
		/**
		 * Between pages currentRow is -1 and availableHeight 0; startPage sets them to 0 and -1.
		 */
		protected int currentRow = -1;

		protected boolean pageOpen = false;
		protected boolean inDetail = false;

		protected boolean headerOnReportHeaderPage = false;
		protected boolean footerOnReportFooterPage = false;
		protected boolean pageHeaderOnAllPages = false;
		protected boolean pageFooterOnAllPages = false;

		/**
		 * Lets needsNewPageBefore ignore a forced break once, for the first check before any page
		 * exists.
		 */
		private boolean firstPageCheck = true;

		public PagePainter(Rectangle printableArea, int pagesAcross,
				int maxRowsPerPage, int pageHeaderHeight, int pageFooterHeight) {
			this.columnTotal = pagesAcross;
			this.maxRowsPerPage = maxRowsPerPage;
			canvases = new RecordingGraphics[columnTotal];
			pageHolders = new PageLayout[columnTotal];

			for (int i = 0; i < columnTotal; i++)
				canvases[i] = new RecordingGraphics(new Rectangle(paperArea),
						renderTarget);

			originX = printableArea.x;
			originY = printableArea.y;
			columnWidth = printableArea.width;
			areaHeight = printableArea.height;
			this.headerHeight = pageHeaderHeight;
			this.footerHeight = pageFooterHeight;

			// The first pair of flags is true for All Pages or Not with Report Footer and governs
			// the page the report header starts; the second pair is true for All Pages or Not with
			// Report Header and governs the pages the report footer uses.
			headerOnReportHeaderPage = (pageHeaderPolicy.equals("All Pages")) ? true
					: ((pageHeaderPolicy
							.equals("Not with Report Footer")) ? true
							: false);
			footerOnReportFooterPage = (pageFooterPolicy.equals("All Pages")) ? true
					: ((pageFooterPolicy
							.equals("Not with Report Footer")) ? true
							: false);
			pageHeaderOnAllPages = (pageHeaderPolicy.equals("All Pages")) ? true
					: ((pageHeaderPolicy
							.equals("Not with Report Header")) ? true
							: false);
			pageFooterOnAllPages = (pageFooterPolicy.equals("All Pages")) ? true
					: ((pageFooterPolicy
							.equals("Not with Report Header")) ? true
							: false);
		}

		/**
		 * Starts a new page for each chunk of the report header, never printing the page header
		 * there and reserving the footer only when footerOnReportFooterPage is set. If the page
		 * stays open and ForceNewPage is None or Before, the page header is placed below it when
		 * headerOnReportHeaderPage allows.
		 */
		public final void paintReportHeader(Layoutable lt) {
			if (lt.isVisible() == false)
				return;

			contentContainer.moveFirst();
			contentContainer.setCurrentRenderingIndex(999);

			int contentHeight = lt.getActualHeight();
			int heightLeft = contentHeight;

			while (heightLeft > 0) {
				startPage();
				setPageHeaderPrinting(false);
				setPageFooterPrinting(footerOnReportFooterPage);
				if (footerOnReportFooterPage)
					paintPageFooter(pageFooter);
				heightLeft = paintRowContent(lt, heightLeft, contentHeight
						- heightLeft, originY, paperArea);
			}

			if (pageOpen
					&& ((lt.getForceNewPage().equals("None")) || (lt
							.getForceNewPage()
							.equals("Before")))
					&& headerOnReportHeaderPage) {
				setPageHeaderPrinting(true);
				paintPageHeader(pageHeader, footerOnReportFooterPage);
			}

			// From here on, content on this page counts as sharing the report header's page until
			// endPage clears the flag.
			inDetail = true;

			if (pageOpen && needsNewPageAfter(lt)) {
				contentContainer.setCurrentRenderingIndex(999);
				endPage();
			}
		}

		public abstract void paintReportFooter(Layoutable lt);

		public abstract void paintDetail(Layoutable lt);

		/**
		 * Pages are taken pagesAcross at a time; for physical page n the logical page index is n
		 * divided by pagesAcross rounded up, and (n - 1) mod pagesAcross picks the horizontal
		 * slice. Example with pagesAcross 3: pages 4, 5 and 6 get logical page 2 and slices 0, 1
		 * and 2.
		 */
		public final void paintHeaderAndFooter(Layoutable pageHeader,
				Layoutable pageFooter) {
			Enumeration pageEnum = null;

			PageLayout current = null;

			int pageSize = pages.size();
			int pageCount = 1;
			pageEnum = pages.elements();
			boolean pageHeaderVisible = false;
			boolean pageFooterVisible = false;

			while (pageEnum.hasMoreElements()) {
				for (int k = 0; (k < pagesAcross) && (pageCount <= pageSize); pageCount++, k++) {
					int test = pageCount % pagesAcross;
					int terminalNumber = (pageCount - 1) % pagesAcross;
					contentContainer.setCurrentPageIndex((pageCount / pagesAcross)
							+ ((test > 0) ? 1 : 0));
					current = ((PageLayout) (pageEnum.nextElement()));

					pageHeaderVisible = pageHeader.isVisible();
					pageFooterVisible = pageFooter.isVisible();

					if (pageHeaderVisible) {
						contentContainer.setCurrentRenderingIndex(99);
						// canvases[0] is reused as scratch; it is reset before each drawing and
						// its bytes copied into the page.
						canvases[0].reset();
						int height = pageHeader.getActualHeight();
						// The header sits at the page's recorded header offset, shifted left by
						// one printable width per slice.
						paintCell(canvases[0], originX
								- (terminalNumber * columnWidth), originY
								+ (current.getPageHeaderOffset()), terminalNumber
								* columnWidth, 0, columnWidth, headerHeight,
								pageHeader, paperArea);
						current.setPageHeader(canvases[0].toByteArray());
					}
					if (pageFooterVisible) {
						contentContainer.setCurrentRenderingIndex(100);
						canvases[0].reset();
						int height = pageFooter.getActualHeight();
						// The footer always goes at the bottom of the area, footerHeight above its
						// end.
						paintCell(canvases[0], originX
								- (terminalNumber * columnWidth), originY
								+ (areaHeight - footerHeight), terminalNumber
								* columnWidth, 0, columnWidth, footerHeight,
								pageFooter, paperArea);
						current.setPageFooter(canvases[0].toByteArray());
					}
				}

				if (pageCount > pageSize)
					return;
			}
		}

		/**
		 * Reserves page header height. With nothing reserved yet it is taken from the top; when
		 * space is already used it records an offset on each page so the header is drawn below
		 * that content, subtracting footerHeight only when a footer was reserved; with no room it
		 * ends the page. Example: area 700, a 50 footer reserved and a 200 report header leave
		 * 450, so the offset is 200.
		 */
		public final void paintPageHeader(Layoutable pageHeader,
				boolean footerOnReportFooterPage) {
			if (pageHeader.isVisible() == false)
				return;

			int contentHeight = pageHeader.getHeight();

			contentContainer.setCurrentRenderingIndex(99);

			if (remainingHeight == areaHeight) {
				contentContainer.setCurrentRenderingIndex(99);
				remainingHeight -= contentHeight;
			} else if (remainingHeight > contentHeight) {

				for (int i = 0; i < columnTotal; i++)
					if (footerOnReportFooterPage)
						pageHolders[i]
								.setPageHeaderOffset(areaHeight
										- remainingHeight - footerHeight);
					else
						pageHolders[i]
								.setPageHeaderOffset(areaHeight
										- remainingHeight);
				remainingHeight -= contentHeight;
			} else {
				setPageHeaderPrinting(false);
				endPage();
			}
		}

		public final void paintPageHeader(Layoutable pageHeader) {
			// By default, footer is considered to be on all pages.
			paintPageHeader(pageHeader, true);
		}

		/**
		 * Reserves footer height on the page; the drawing itself is added later by
		 * paintHeaderAndFooter.
		 */
		public final void paintPageFooter(Layoutable pageFooter) {
			if (pageFooter.isVisible() == false)
				return;
			contentContainer.setCurrentRenderingIndex(100);

			remainingHeight -= pageFooter.getHeight();
		}

		/**
		 * Emits one empty page per slice without opening a page, so page state is left as it was.
		 */
		public final void blankPage() {
			for (int i = 0; i < columnTotal; i++) {
				canvases[i].reset();
				paintBackground(canvases[i]);
				pageHolders[i] = new PageLayout(
						ReportEngine3.this.paintContext);
			}
			for (int i = 0; i < columnTotal; i++) {
				pageHolders[i].setDetail(canvases[i].toByteArray());
				pages.addElement(pageHolders[i]);
			}
		}

		/**
		 * Closes the last page if it is still open with height left in it.
		 */
		public final void finishPainting() {
			if (pageOpen && (remainingHeight > 0))
				endPage();
		}

		/**
		 * True only when a keep-together section does not fit the space left but would fit a fresh
		 * area; content taller than a whole area is not moved, since a new page could not hold it
		 * either. Example: 300 high with 200 left and a 630 area breaks; 800 high does not.
		 */
		protected final boolean needsKeepTogetherBreak(Layoutable lt,
				int contentHeight, int sectionHeightLeft,
				int sectionHeightAvailable) {
			return pageOpen
					&& lt.isKeepTogether()
					&& ((contentHeight > sectionHeightLeft) && (contentHeight <= sectionHeightAvailable));
		}

		protected final void setPageHeaderPrinting(boolean flag) {
			for (int i = 0; i < columnTotal; i++)
				pageHolders[i].setToPrintPageHeader(flag);
		}

		protected final void setPageFooterPrinting(boolean flag) {
			for (int i = 0; i < pagesAcross; i++)
				pageHolders[i].setToPrintPageFooter(flag);
		}

		/**
		 * Opens a page: fresh canvases with background, new PageLayouts, the full area height,
		 * column 0, the -1 availableHeight marker, and a page-start mark in the container.
		 */
		protected final void startPage() {
			for (int i = 0; i < columnTotal; i++) {
				canvases[i].reset();
				paintBackground(canvases[i]);
				pageHolders[i] = new PageLayout(
						ReportEngine3.this.paintContext);
			}
			remainingHeight = areaHeight;
			currentRow = 0;
			availableHeight = -1;
			pageOpen = true;
			contentContainer.markPageStart();
		}

		/**
		 * Stores each canvas's recording in its PageLayout and appends them in slice order, then
		 * resets page state and clears inDetail.
		 */
		protected final void endPage() {
			for (int i = 0; i < columnTotal; i++) {
				pageHolders[i].setDetail(canvases[i].toByteArray());
				pages.addElement(pageHolders[i]);
			}
			remainingHeight = 0;
			currentRow = -1;
			availableHeight = 0;
			pageOpen = false;
			inDetail = false;
			contentContainer.markPageEnd();
		}

		/**
		 * Sections named Report Header, Page Header or Page Footer never take spacing before;
		 * others take it when NewRowCol is Before or Before and After.
		 */
		protected final boolean hasRowBeforeSpacing(Layoutable section) {
			String sectionName = section.getModelName();
			if (sectionName.equals("Report Header")
					|| sectionName.equals("Page Header")
					|| sectionName.equals("Page Footer"))
				return false;
			if ((section.getNewRowCol().equals("Before"))
					|| (section.getNewRowCol().equals("Before and After")))
				return true;
			else
				return false;
		}

		/**
		 * Same rule for spacing after, which Report Footer also never takes.
		 */
		protected final boolean hasRowAfterSpacing(Layoutable section) {
			String sectionName = section.getModelName();
			if (sectionName.equals("Report Header")
					|| sectionName.equals("Report Footer")
					|| sectionName.equals("Page Header")
					|| sectionName.equals("Page Footer"))
				return false;
			if ((section.getNewRowCol().equals("After"))
					|| (section.getNewRowCol().equals("Before and After")))
				return true;
			else
				return false;
		}

		/**
		 * Moves to the next column; gives it rowHeight of free space and returns true, or returns
		 * false once the column count is reached.
		 */
		protected final boolean startNextRow(int rowHeight) {
			currentRow++;
			if (currentRow < maxRowsPerPage) {
				availableHeight = rowHeight;
				return true;
			} else
				return false;
		}

		/**
		 * Paints the band into every slice canvas at y, with slice i shifted left by i printable
		 * widths and up by cellHeightConsumed so a continuation shows the next part; clipping to
		 * remainingHeight keeps it on the page. Returns 0 when it fits; otherwise ends the page
		 * and returns what is left, so a band exactly as tall as the space also ends the page.
		 * Example: 300 against 200 left returns 100.
		 */
		protected final int paintRowContent(Layoutable lt, int heightLeft,
				int cellHeightConsumed, int y, Rectangle originalClip) {
			for (int i = 0; i < columnTotal; i++) {
				RecordingGraphics rContext = canvases[i];

				int dx = (columnWidth) * i;

				rContext.translate(originX - dx, y - cellHeightConsumed);
				rContext.clipRect(dx, cellHeightConsumed, columnWidth,
						remainingHeight);
				lt.paint(rContext);
				rContext.translate(-(originX - dx), -(y - cellHeightConsumed));
				rContext.setClip(originalClip);
			}
			if (heightLeft < remainingHeight) {
				remainingHeight -= heightLeft;
				return 0;
			} else {
				int result = heightLeft - remainingHeight;
				endPage();
				return result;
			}
		}

		/**
		 * Clips to the printable area, then translates and clips to the cell, so the section draws
		 * inside both; the clip is restored to originalClip afterwards.
		 */
		protected final void paintCell(RecordingGraphics rContext, int dx,
				int dy, int clipXOffset, int clipYOffset, int width, int height,
				Layoutable lt, Rectangle originalClip) {
			rContext.clipRect(printableArea.x, printableArea.y,
					printableArea.width, printableArea.height);
			rContext.translate(dx, dy);
			rContext.clipRect(clipXOffset, clipYOffset, width, height);
			lt.paint(rContext);
			rContext.translate(-dx, -dy);
			rContext.setClip(originalClip);
		}

		/**
		 * Returns false once for the first check before any page exists; after that, true when
		 * ForceNewPage is Before or Before and After.
		 */
		protected final boolean needsNewPageBefore(Layoutable lt) {
			if (firstPageCheck && (pages.size() == 0) && (!pageOpen)) {
				firstPageCheck = false;
				return false;
			}
			if ((lt.getForceNewPage().equals("Before"))
					|| (lt.getForceNewPage()
							.equals("Before and After")))
				return true;
			else
				return false;
		}

		protected final boolean needsNewPageAfter(Layoutable lt) {
			if ((lt.getForceNewPage().equals("After"))
					|| (lt.getForceNewPage()
							.equals("Before and After")))
				return true;
			else
				return false;
		}
	}

	/**
	 * Builds the PropertyManager: caller properties first, then the model's Parameters. Keys
	 * starting with elixir.report.ds get the Record Source name and a dot in front. Example:
	 * source Orders with key elixir.report.ds.user becomes Orders.elixir.report.ds.user.
	 */
	private void loadProperties(Properties props, IModel model) {
		Properties tmp;

		// From the parameters prepare model
		properties = new PropertyManager();

		if (props != null)
			properties.add(props);

		String dsnName = this.model.getPropertyValue("Record Source");
		String key = new StringBuffer().append(dsnName).append(".").toString();

		tmp = new Properties();
		// The model parameter is reused to point at the Parameters submodel; the Record Source
		// name was read from the field before this.
		model = model.getModel("Parameters");

		Enumeration e = model.getModels();

		while (e.hasMoreElements()) {
			IModel prop = (IModel) (e.nextElement());
			String k = prop.getPropertyValue("Key");

			if (k.startsWith("elixir.report.ds"))
				tmp.put(key + k, prop.getPropertyValue("Value"));
			else
				tmp.put(k, prop.getPropertyValue("Value"));
		}
		properties.add(tmp);
	}
}
