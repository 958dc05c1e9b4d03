/*
 * Produces a plain-text report from a report model. The constructor merges caller parameters with
 * the model's Parameters into a PropertyManager and installs it as current. It then checks that
 * the record source has a data provider, builds SectionRenderer objects for each group header and
 * footer and for the fixed sections, and reads the page setup. write() opens a writer in the
 * configured encoding and calls generate(). generate() caches the data into a ContentContainer,
 * applies each section's sort and group settings and writes the report header, page header, every
 * detail record with its group headers and footers, the page footer and the report footer. Before
 * each section is written, the container receives a numeric rendering code for it.
 */
package sg.com.telmezo.reportwriter.engine.text;

import com.alvator.report.util.ProgressManager;

import elixir.ui.ProgressDialog;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.IDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.engine.ContentContainer;
import sg.com.telmezo.reportwriter.engine.NoValidDataProviderException;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/**
 * Text-based generation engine class.
 */
public final class TextReportEngine
    implements IModelConstant
{
  // general
  private String version;
  private String orientation;
  private String paperSize;

  // margins
  private int topMargin;
  private int bottomMargin;
  private int leftMargin;
  private int rightMargin;

  // column info
  private String columnLayout;
  private int columnCount;
  private int columnSpacing;
  private int rowSpacing;

  // misc
  private int width;
  private String caption;
  private String locale;
  private String pageHeaderField;
  private String pageFooterField;

  private int horizontalPages;
  private IModel model;

  private Rectangle printableArea;
  private Rectangle pageRect;
  private ContentContainer contents;

  private PropertyManager propertyManager;
  private ProgressManager progress;

  // Renderers
  private Renderer reportHeader;
  private Renderer reportFooter;
  private Renderer pageHeader;
  private Renderer pageFooter;
  private Renderer detail;
  private Renderer[] groupHeaders;
  private Renderer[] groupFooters;

  private int[] groupHeaderIndexes;
  private int[] groupFooterIndexes;

  /**
   * Creates an engine for the given report model and parameters.
   */
  public TextReportEngine(IModel model, Properties parameters)
      throws NoValidDataProviderException
  {
    // Group renderers are stored at the position of their section in the Sections enumeration, so
    // only positions 0 to 9 have a slot.
    groupHeaders = new Renderer[10];
    groupFooters = new Renderer[10];
    // Starts at one page across; loadPageSetup below recomputes it from the report and page
    // widths.
    horizontalPages = 1;

    this.model = model;

    // Parameters are merged first so that the PropertyManager installed as current inside the lock
    // already holds the full set.
    loadParameters(parameters, this.model);

    // Locking on the class object keeps two engines built at the same time from interleaving
    // between installing their own PropertyManager as current and building their renderers.
    synchronized (getClass())
    {
      PropertyManager.setCurrent(propertyManager);

      // some pre-check
      if (!hasDataProvider())
        throw new NoValidDataProviderException("No valid data provider.");

      IModel sections = this.model.getModel("Sections");
      String tag;
      IModel section;

      int sectionIndex = 0;

      Vector headerIndexes = new Vector(10);
      Vector footerIndexes = new Vector(10);

      for (Enumeration tags = sections.getModelTags(); tags.hasMoreElements();)
      {
        tag = (String) tags.nextElement();
        section = sections.getModel(tag);

        // A group renderer comes from the report model named "Section Header" or "Section Footer"
        // plus the section's position, so the third section with Group Header set to Yes uses
        // "Section Header2" and slot 2.
        if (section.getPropertyValue("Group Header").equals("Yes"))
        {
          groupHeaders[sectionIndex] = new SectionRenderer(this.model.getModel(
              "Section Header" + sectionIndex));

          // Save the header index for exclusive use
          headerIndexes.addElement(new Integer(sectionIndex));
        }

        if (section.getPropertyValue("Group Footer").equals("Yes"))
        {
          groupFooters[sectionIndex] = new SectionRenderer(this.model.getModel(
              "Section Footer" + sectionIndex));

          // Save the footer index for exclusive use
          footerIndexes.addElement(new Integer(sectionIndex));
        }

        sectionIndex++;
      }

      // Now copy the stuff in the header vector into a integer array
      // so we can use a for loop later in the other methods
      int i;

      // The index arrays list, in ascending order, only the positions that have a header or
      // footer, so the render loops visit just those slots; headers at positions 0 and 2 give {0,
      // 2}.
      groupHeaderIndexes = new int[headerIndexes.size()];

      for (i = 0; i < headerIndexes.size(); i++)
        groupHeaderIndexes[i] = ((Integer) headerIndexes.elementAt(i)).intValue();

      groupFooterIndexes = new int[footerIndexes.size()];

      for (i = 0; i < footerIndexes.size(); i++)
        groupFooterIndexes[i] = ((Integer) footerIndexes.elementAt(i)).intValue();

      // All the special sections, as well as detail..
      loadPageSetup();

      reportHeader = new SectionRenderer(this.model.getModel("Report Header"));
      reportFooter = new SectionRenderer(this.model.getModel("Report Footer"));
      pageHeader = new SectionRenderer(this.model.getModel("Page Header"));
      pageFooter = new SectionRenderer(this.model.getModel("Page Footer"));
      detail = new SectionRenderer(this.model.getModel("Detail"));
    }
  }

  public void write(PrintStream out)
  {
    BufferedWriter writer = null;

    // Without the "export.text.encoding" property the platform default encoding is used; an
    // encoding the writer rejects is printed and also falls back to the default.
    String encoding = PropertyManager.current().getPropertyValue("export.text.encoding");
    if (encoding == null)
      writer = new BufferedWriter(new OutputStreamWriter(out));
    else
    {
      try
      {
        writer = new BufferedWriter(new OutputStreamWriter(out, encoding));
      }
      catch (Exception e)
      {
        String message = "Exception: " + e;
        System.err.println(message);

        writer = new BufferedWriter(new OutputStreamWriter(out));
      }
    }

    generate(writer);

    try
    {
      // The writer is flushed but not closed, so the caller's PrintStream stays open after the
      // report is written.
      writer.flush();
    }
    catch (Exception e)
    {
      System.err.println("Exception: " + e);
    }
  }

  /**
   * Return true if this report has a data provider class specified.
   */
  private boolean hasDataProvider()
  {
    // The report counts as having a data provider only when DataSourceManager returns one for the
    // model's Record Source.
    return DataSourceManager.getDataProvider(model.getPropertyValue("Record Source")) != null;
  }

  /**
   * Calculate all necessary fields required to generator a text report.
   */
  private void loadPageSetup()
  {
    // The shared ProgressManager is reset during construction, before generate() later attaches a
    // dialog to it.
    progress = ProgressManager.instance;
    progress.reset();

    IModel pageSetup = model.getModel("Page Setup");

    orientation = pageSetup.getPropertyValue("Orientation");
    paperSize = pageSetup.getPropertyValue("Size");

    topMargin = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Top"));
    bottomMargin = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Bottom"));
    leftMargin = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Left"));
    rightMargin = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Right"));

    columnCount = Integer.valueOf(pageSetup.getPropertyValue("Number of Columns")).intValue();
    rowSpacing = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Row Spacing"));
    columnSpacing = TwipConverter.twipToPoint(pageSetup.getPropertyValue("Column Spacing"));
    columnLayout = pageSetup.getPropertyValue("Column Layout");

    caption = model.getPropertyValue("Caption");
    locale = model.getPropertyValue("Locale");
    pageHeaderField = model.getPropertyValue("Page Header");
    pageFooterField = model.getPropertyValue("Page Footer");
    width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));
    version = model.getPropertyValue("Version");

    // Portrait uses the page Width and Height as given; any other orientation swaps them.
    printableArea = orientation.equals("Portrait") ?
        new Rectangle(0, 0, TwipConverter.twipToPoint(pageSetup.getPropertyValue("Width")),
                      TwipConverter.twipToPoint(pageSetup.getPropertyValue("Height"))) :
        new Rectangle(0, 0, TwipConverter.twipToPoint(pageSetup.getPropertyValue("Height")),
                      TwipConverter.twipToPoint(pageSetup.getPropertyValue("Width")));

    // The page area is the printable area inset by the margins; a 612 by 792 point page with
    // 72-point margins gives a 468 by 648 area at 72,72.
    pageRect = new Rectangle(leftMargin, topMargin, printableArea.width - leftMargin - rightMargin,
                             printableArea.height - topMargin - bottomMargin);

    // With one column this is the number of page widths the report width needs, rounded up; a
    // width of 1000 against 468 gives 2 plus 1 for the remainder, so 3. Multi-column layouts
    // always use 1.
    if (columnCount == 1)
      horizontalPages = (width / pageRect.width) + ( (width % pageRect.width) > 0 ? 1 : 0);
    else
      horizontalPages = 1;
  }

  /**
   * Generate the report.
   */
  private void generate(BufferedWriter writer)
  {
    try
    {
      IDataSource dataSource;
      // The container is only built when both the user DSN and its data source exist; a null data
      // source sets contents to null, and nothing is written unless contents holds at least one
      // record.
      IDataSourceInfor dsn = DataSourceManager.current().getUserDSN(
          model.getPropertyValue("Record Source"));

      if (dsn != null)
      {
        dataSource = dsn.getIDataSource();

        if (dataSource != null)
        {
          ProgressDialog progressDialog = new ProgressDialog("Generating text file", 0, 100);

          progress.setProgressController(progressDialog.getProgressAdapter());
          progressDialog.setVisible(true);

          progress.setLabel("Caching data...");
          contents = new ContentContainer(dataSource);
        }
        else
          contents = null;
      }

      if (contents != null && contents.size() > 0)
      {
        int index = 0;
        String tag;
        IModel section;

        IModel sections = model.getModel("Sections");
        String field, sortOrder, groupOn, groupInterval;

        // Sort settings are registered by section position, the same numbering as the group
        // indexes; a section with a blank Field is skipped but still advances the index.
        for (Enumeration tags = sections.getModelTags(); tags.hasMoreElements();)
        {
          tag = (String) tags.nextElement();
          section = sections.getModel(tag);

          field = StringUtil.nullTrim(section.getPropertyValue("Field"));
          sortOrder = section.getPropertyValue("Sort Order");
          groupOn = section.getPropertyValue("Group On");
          groupInterval = section.getPropertyValue("Group Interval");

          if (field.length() > 0)
            contents.setSortFields(index, field, sortOrder, groupOn, groupInterval);

          index++;
        }

        progress.setLabel("Sorting and grouping");
        contents.sortAndGroup();

        // Rendering codes passed to the container are 999 for the report header, 99 for the page
        // header, 100 for the page footer and 1000 for the report footer; details use 500 and
        // group sections their position.
        renderSection(reportHeader, writer, 999);
        renderSection(pageHeader, writer, 99);
        renderDetail(detail, writer);
        renderSection(pageFooter, writer, 100);
        renderSection(reportFooter, writer, 1000);

        // A final newline follows the report footer's own line.
        writer.newLine();

        progress.update("Done!", 100);
      }

      // The progress manager is disposed on the normal path and again in the catch block, so the
      // dialog is released even when generation fails.
      progress.dispose();
    }
    catch (Exception e)
    {
      progress.dispose();

      String message = "Print Engine Internal Exception: " + e;
      System.err.println(message);
      e.printStackTrace();
    }
  }

  /**
   * This method is used to merge all user specified parameters with
   * system properties into a single PropertyManager.
   */
  private void loadParameters(Properties entries, IModel parametersModel)
  {
    propertyManager = new PropertyManager();

    if (entries != null)
      propertyManager.add(entries);

    // Parameter keys starting with the data-source prefix checked below are stored under the
    // record source name and a dot, so key K from source Sales becomes "Sales.K"; other keys are
    // stored unchanged.
    String recordSource = model.getPropertyValue("Record Source") + ".";
    Properties properties = new Properties();

    for (Enumeration parameters = parametersModel.getModel("Parameters").getModels();
         parameters.hasMoreElements(); )
    {
      IModel parameter = (IModel) parameters.nextElement();
      String key = parameter.getPropertyValue("Key");

      // re-map data source connection parameters
      if (key.startsWith("elixir.report.ds"))
        properties.put(recordSource + key, parameter.getPropertyValue("Value"));
      else
        properties.put(key, parameter.getPropertyValue("Value"));
    }

    // Caller entries are added to the manager before the model's parameters.
    propertyManager.add(properties);
  }

  /**
   * Render a single section.
   */
  public void renderSection(Renderer renderer, BufferedWriter out, int constant)
  {
    // Hidden sections are skipped; an exception while writing one section is printed and rendering
    // goes on with the next section.
    if (renderer.isVisible())
    {
      contents.setCurrentRenderingIndex(constant);

      try
      {
        renderer.write(out);
        out.newLine();
      }
      catch (Exception e)
      {
        String message = e.toString();
        System.err.println(message);
        e.printStackTrace();
      }
    }
  }

  /**
   * Render detail section.
   */
  public void renderDetail(Renderer renderer, BufferedWriter out)
  {
    if (renderer.isVisible())
    {
      int recordCount = contents.size();
      progress.setRange(0, 100);

      // factor is the number of records between 5 percent progress steps: with 20 or fewer records
      // it is 20 divided by the count, so 8 records give 2, and above 20 it is the count divided
      // by 20 rounded up, so 45 gives 3. generate() only calls this when the container has at
      // least one record, so the division is never by zero.
      int factor = recordCount <= 20 ? 20 / recordCount :
                   recordCount % 20 > 0 ? recordCount / 20 + 1 : recordCount / 20;

      int percent = 0;
      contents.moveFirst();

      for (int i = 0; i < recordCount; i++)
      {
        if (i % factor == 0)
        {
          percent += 5;
          progress.update("Rendering details " + percent + "%", percent);
        }

        // For each record, the group headers the container selects are written first, then the
        // detail at code 500 and the selected group footers, before the cursor moves to the next
        // record.
        renderSectionHeader(i, out);

        contents.setCurrentRenderingIndex(500);

        try
        {
          renderer.write(out);
          out.newLine();
        }
        catch (Exception e)
        {
          String message = e.toString();
          System.err.println(message);
          e.printStackTrace();
        }

        renderSectionFooter(i, out);

        contents.moveNext();
      }
    }
  }

  /**
   * Render group headers.
   */
  public void renderSectionHeader(int index, BufferedWriter out)
  {
    int i;

    // Group headers are checked in ascending section position.
    for (i = 0; i < groupHeaderIndexes.length; i++)
    {
      if (contents.toPaintSectionHeader(groupHeaderIndexes[i]))
      {
        int j = groupHeaderIndexes[i];
        renderSection(groupHeaders[j], out, j);
      }
    }
  }

  /**
   * Render group footers.
   * The renders are rendered using "last in first out".
   */
  public void renderSectionFooter(int index, BufferedWriter out)
  {
    int i;

    // Footers are checked from the highest section position down, the reverse of the header order.
    for (i = groupFooterIndexes.length - 1; i > - 1; i--)
    {
      if (contents.toPaintSectionFooter(groupFooterIndexes[i]))
      {
        int j = groupFooterIndexes[i];
        renderSection(groupFooters[j], out, j);
      }
    }
  }
}
