/*
 * Builds, once at class load, a registry of named model templates (report elements, sections, page
 * setup and a full report skeleton), a table of the option lists offered for each property name,
 * and the text of report.dtd. getModel and getModelForFile then return the result of cloneModel on
 * a stored template. The static initializer fills countKeys and propertyOptions, builds the
 * templates, and assembles Report Template, so every dynamic type already has a hidden counter
 * before any caller runs. Callers set the rest of the shared state: setCurrentReport supplies the
 * report that the datasource accessors read and write, and setPaperSizes must run before
 * getPaperSize. writeModel turns any model tree into nested XML elements, recursing through child
 * models and passing every attribute value through toXML.
 */
package sg.com.telmezo.reportwriter.xml;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TwipConverter;

/**
* Builds report models from a set of built-in templates and holds
* the lists of options offered for each property.
*/

public final class ModelFactory implements IModelConstant
{
    /**
     * Report set by setCurrentReport. It stays null until a caller sets it; while null,
     * getPrimaryDatasourceName returns null and setPrimaryDatasourceName does nothing.
     */
    private static IModel currentReport;
    /**
     * Maps each dynamic element type to the hidden property on Report Template that counts it, for
     * example "Sub-Report" to "SubReport_Count". Membership here is what isDynamicModel tests and
     * what makes getModel use cloneModel() rather than cloneModel(false). The capacity of 7 is
     * only a sizing hint; the table grows to hold the ten entries.
     */
    private static Hashtable countKeys = new Hashtable(7);
    /**
     * Template models keyed by type name, filled only by the static initializer. getModel and
     * getModelForFile never return these stored nodes directly, only the result of cloneModel on
     * them.
     */
    private static Hashtable templates = new Hashtable(20);
    /**
     * Option arrays keyed by property name, returned by getPropertyOptions and replaceable at run
     * time through setPropertyOptions.
     */
    private static Hashtable propertyOptions = new Hashtable(65);
    /**
     * Model whose child models are the paper sizes, set by setPaperSizes and null until then.
     */
    private static IModel paperSizes;

    static
    {
        // Assigned first so that dtd holds an empty string rather than null if reading report.dtd
        // at the end of this block fails. The field is declared further down; a plain assignment
        // to it is allowed here before its declaration.
        dtd = "";

        // Each key here needs a matching hidden count property on Report Template below, so adding
        // a dynamic type means adding both.
        countKeys.put("Text", "Text_Count");
        countKeys.put("Label", "Label_Count");
        countKeys.put("Image", "Image_Count");
        countKeys.put("Custom Component", "Custom_Component_Count");
        countKeys.put("Page Break", "Page_Break_Count");
        countKeys.put("Line", "Line_Count");
        countKeys.put("Rectangle", "Rectangle_Count");
        countKeys.put("Sub-Report", "SubReport_Count");
        countKeys.put("Chart", "Chart_Count");
        countKeys.put("Parameter", "Parameter_Count");

        // The option arrays and DEFAULT_LOCALE used in this block are inherited through
        // IModelConstant.
        propertyOptions.put("Border Style",BORDER_STYLE_OPTIONS);
        propertyOptions.put("Border Color",BORDER_COLOR_OPTIONS);
        propertyOptions.put("Border Width",BORDER_WIDTH_OPTIONS);
        propertyOptions.put("Back Style",BACK_STYLE_OPTIONS);
        propertyOptions.put("Back Color",BACK_COLOR_OPTIONS);
        propertyOptions.put("Column Spacing",COLUMN_SPACING_OPTIONS);
        propertyOptions.put("Column Layout",COLUMN_LAYOUT_OPTIONS);
        propertyOptions.put("Caption",CAPTION_OPTIONS);
        propertyOptions.put("Can Grow",CAN_GROW_OPTIONS);
        propertyOptions.put("Can Shrink",CAN_SHRINK_OPTIONS);
        propertyOptions.put("Control Source",CONTROL_SOURCE_OPTIONS);
        propertyOptions.put("Decimal Places",DECIMAL_PLACES_OPTIONS);
        propertyOptions.put("Force New Page",FORCE_NEW_PAGE_OPTIONS);
        propertyOptions.put("Field",FIELD_OPTIONS);
        propertyOptions.put("Filter",FILTER_OPTIONS);
        propertyOptions.put("Filter On",FILTER_ON_OPTIONS);
        propertyOptions.put("Font Color",FONT_COLOR_OPTIONS);
        propertyOptions.put("Font Name",FONT_NAME_OPTIONS);
        propertyOptions.put("Font Size",FONT_SIZE_OPTIONS);
        propertyOptions.put("Font Weight",FONT_WEIGHT_OPTIONS);
        propertyOptions.put("Font Italic",FONT_ITALIC_OPTIONS);
        propertyOptions.put("Font Underline",FONT_UNDERLINE_OPTIONS);
        propertyOptions.put("Format",FORMAT_OPTIONS);
        propertyOptions.put("Group Header",GROUP_HEADER_OPTIONS);
        propertyOptions.put("Group Footer",GROUP_FOOTER_OPTIONS);
        propertyOptions.put("Group On",GROUP_ON_OPTIONS);
        propertyOptions.put("Group Interval",GROUP_INTERVAL_OPTIONS);
        propertyOptions.put("Grp Keep Together",GROUP_KEEP_TOGETHER_OPTIONS);
        propertyOptions.put("Grid X",GRID_X_OPTIONS);
        propertyOptions.put("Grid Y",GRID_Y_OPTIONS);
        propertyOptions.put("Height",HEIGHT_OPTIONS);
        propertyOptions.put("Hide Duplicates",HIDE_DUPLICATES_OPTIONS);
        propertyOptions.put("Keep Together",KEEP_TOGETHER_OPTIONS);
        // Left appears twice, as do Top, Width and Height. Hashtable.put replaces the earlier
        // value, so each of these keys keeps the array from its last put: Left gets
        // LEFT_MARGIN_OPTIONS, Top gets TOP_OPTIONS, Width gets WIDTH_OPTIONS and Height gets
        // PAPER_HEIGHT_OPTIONS. Reordering these lines changes what getPropertyOptions returns.
        propertyOptions.put("Left",LEFT_OPTIONS);
        propertyOptions.put("Line Slant",LINE_SLANT_OPTIONS);
        propertyOptions.put("Top",TOP_MARGIN_OPTIONS);
        propertyOptions.put("Bottom",BOTTOM_MARGIN_OPTIONS);
        propertyOptions.put("Left",LEFT_MARGIN_OPTIONS);
        propertyOptions.put("Right",RIGHT_MARGIN_OPTIONS);
        propertyOptions.put("Model Name",MODEL_NAME_OPTIONS);
        propertyOptions.put("Measurement System",MEASUREMENT_SYSTEM_OPTIONS);
        propertyOptions.put("New Row Or Col",NEW_ROW_OR_COL_OPTIONS);
        propertyOptions.put("Name",NAME_OPTIONS);
        propertyOptions.put("Number of Columns",NUMBER_OF_COLUMNS_OPTIONS);
        propertyOptions.put("Order By",ORDER_BY_OPTIONS);
        propertyOptions.put("Order By On",ORDER_BY_ON_OPTIONS);
        propertyOptions.put("Page Header",PAGE_HEADER_OPTIONS);
        propertyOptions.put("Page Footer",PAGE_FOOTER_OPTIONS);
        propertyOptions.put("Orientation",ORIENTATION_OPTIONS);
        propertyOptions.put("Size",PAPER_SIZE_OPTIONS);
        propertyOptions.put("Width",PAPER_WIDTH_OPTIONS);
        propertyOptions.put("Height",PAPER_HEIGHT_OPTIONS);
        propertyOptions.put("Source",SOURCE_OPTIONS);
        propertyOptions.put("Picture",PICTURE_OPTIONS);
        propertyOptions.put("Picture Type",PICTURE_TYPE_OPTIONS);
        propertyOptions.put("Picture Alignment",PICTURE_ALIGNMENT_OPTIONS);
        propertyOptions.put("Row Spacing",ROW_SPACING_OPTIONS);
        propertyOptions.put("Repeat Section",REPEAT_SECTION_OPTIONS);
        propertyOptions.put("Running Sum",RUNNING_SUM_OPTIONS);
        propertyOptions.put("Sort Order",SORT_ORDER_OPTIONS);
        propertyOptions.put("Size Mode",SIZE_MODE_OPTIONS);
        propertyOptions.put("Source Object",SOURCE_OBJECT_OPTIONS);
        propertyOptions.put("Top",TOP_OPTIONS);
        propertyOptions.put("Text Align",TEXT_ALIGN_OPTIONS);
        propertyOptions.put("Visible",VISIBLE_OPTIONS);
        propertyOptions.put("Version",VERSION_OPTIONS);
        propertyOptions.put("Width",WIDTH_OPTIONS);
        propertyOptions.put("Lock", LOCK_OPTIONS);

        propertyOptions.put("Auto Wrap", AUTO_WRAP_OPTIONS);
        propertyOptions.put("Locale", LOCALE_OPTIONS);
        propertyOptions.put("Template Locale", TEMPLATE_LOCALE_OPTIONS);
        propertyOptions.put("Alignment", ALIGNMENT_OPTIONS);
        propertyOptions.put("Chart Type", CHART_TYPE_OPTIONS);
        propertyOptions.put("Position", POSITION_OPTIONS);
        propertyOptions.put("Discrete Offset", DISCRETE_OFFSET_OPTIONS);
        propertyOptions.put("Axis Color", AXIS_COLOR_OPTIONS);

        propertyOptions.put("Category Field", CATEGORY_FIELD_OPTIONS);
        propertyOptions.put("Series Field", SERIES_FIELD_OPTIONS);
        propertyOptions.put("Data Field", DATA_FIELD_OPTIONS);
        propertyOptions.put("Aggregate Function", AGGREGATE_FUNCTION_OPTIONS);

        // Each element template carries a Model Name and a Name equal to the key it is stored
        // under. Every property value is a string, the numeric ones included.
        ModelNode label = new ModelNode(new String[]{"Name"}, "Report Template");
        label.addProperty("Model Name", "Label");
        label.addProperty("Name", "Label");
        label.addProperty("Caption", "");
        label.addProperty("Visible", "Yes");
        label.addProperty("Left", "0");
        label.addProperty("Top", "0");
        label.addProperty("Width", "1440");
        label.addProperty("Height", "360");
        label.addProperty("Back Style", "Transparent");
        label.addProperty("Back Color", "White");
        label.addProperty("Border Style", "Transparent");
        label.addProperty("Border Color", "Black");
        label.addProperty("Border Width", "1 pt");
        label.addProperty("Font Color", "Black");
        label.addProperty("Font Name", "Serif");
        label.addProperty("Font Size", "10");
        label.addProperty("Font Weight", "Plain");
        label.addProperty("Font Italic", "No");
        label.addProperty("Font Underline", "No");
        label.addProperty("Text Align", "Left");
        label.addProperty("Lock", "No");

        // The key used here is the name that getModel and isDynamicModel look the type up by, so
        // for dynamic types it must equal the countKeys key.
        templates.put("Label", label);

        ModelNode text = new ModelNode(new String[]{"Name"}, "Report Template");
        text.addProperty("Model Name", "Text");
        text.addProperty("Name", "Text");
        text.addProperty("Control Source", "");
        text.addProperty("Running Sum", "No");
        // The text element's Locale defaults to the value "Template Locale" rather than to a
        // concrete locale; Report Template itself takes DEFAULT_LOCALE.
        text.addProperty("Locale", "Template Locale");
        text.addProperty("Format", "None");
        text.addProperty("Visible", "Yes");
        text.addProperty("Hide Duplicates", "No");
        text.addProperty("Can Grow", "No");
        text.addProperty("Can Shrink", "No");
        text.addProperty("Left", "0");
        text.addProperty("Top", "0");
        text.addProperty("Width", "1440");
        text.addProperty("Height", "360");
        text.addProperty("Back Style", "Transparent");
        text.addProperty("Back Color", "White");
        text.addProperty("Border Style", "Transparent");
        text.addProperty("Border Color", "Black");
        text.addProperty("Border Width", "1 pt");
        text.addProperty("Font Color", "Black");
        text.addProperty("Font Name", "Serif");
        text.addProperty("Font Size", "10");
        text.addProperty("Font Weight", "Plain");
        text.addProperty("Font Italic", "No");
        text.addProperty("Font Underline", "No");
        text.addProperty("Text Align", "Left");
        text.addProperty("Lock", "No");
        text.addProperty("Auto Wrap", "Yes");

        templates.put("Text", text);

        // Page Break has no size, colour or visibility properties, only a Top position and Lock.
        ModelNode pageBreak = new ModelNode(new String[]{"Name"}, "Report Template");
        pageBreak.addProperty("Model Name", "Page Break");
        pageBreak.addProperty("Name", "Page Break");
        pageBreak.addProperty("Top", "360");
        pageBreak.addProperty("Lock", "No");

        templates.put("Page Break", pageBreak);

        ModelNode line = new ModelNode(new String[]{"Name"}, "Report Template");
        line.addProperty("Model Name", "Line");
        line.addProperty("Name", "Line");
        // The Java literal "\\" is a one-character string holding a backslash.
        line.addProperty("Line Slant", "\\");
        line.addProperty("Visible", "Yes");
        line.addProperty("Left", "0");
        line.addProperty("Top", "144");
        line.addProperty("Width", "2880");
        line.addProperty("Height", "144");
        line.addProperty("Border Style", "Solid");
        line.addProperty("Border Color", "Black");
        line.addProperty("Border Width", "1 pt");
        line.addProperty("Lock", "No");

        templates.put("Line", line);


        ModelNode rectangle = new ModelNode(new String[]{"Name"}, "Report Template");
        rectangle.addProperty("Model Name", "Rectangle");
        rectangle.addProperty("Name", "Rectangle");
        rectangle.addProperty("Visible", "Yes");
        rectangle.addProperty("Left", "360");
        rectangle.addProperty("Top", "360");
        rectangle.addProperty("Width", "1440");
        rectangle.addProperty("Height", "1440");
        rectangle.addProperty("Back Style", "Normal");
        rectangle.addProperty("Back Color", "White");
        rectangle.addProperty("Border Style", "Solid");
        rectangle.addProperty("Border Color", "Black");
        rectangle.addProperty("Border Width", "1 pt");
        rectangle.addProperty("Lock", "No");

        templates.put("Rectangle", rectangle);

        ModelNode image = new ModelNode(new String[]{"Name"}, "Report Template");
        image.addProperty("Model Name", "Image");
        image.addProperty("Name", "Image");
        image.addProperty("Picture", "");
        image.addProperty("Picture Type", "");
        image.addProperty("Size Mode", "Clip");
        image.addProperty("Picture Alignment", "Center");

        image.addProperty("Visible", "Yes");
        image.addProperty("Left", "1440");
        image.addProperty("Top", "1440");
        image.addProperty("Width", "1440");
        image.addProperty("Height", "1440");
        image.addProperty("Border Style", "Transparent");
        image.addProperty("Border Color", "Black");
        image.addProperty("Border Width", "1 pt");
        image.addProperty("Lock", "No");

        templates.put("Image", image);

        ModelNode customComponent = new ModelNode(new String[]{"Name"}, "Report Template");
        customComponent.addProperty("Model Name", "Custom Component");
        customComponent.addProperty("Name", "Custom Component");
        customComponent.addProperty("Class Name", "");
        customComponent.addProperty("Version", "");
        customComponent.addProperty("Control Source", "");
        customComponent.addProperty("Property", "");
        customComponent.addProperty("Show As Image", "No");
        // Custom Component and Sub-Report default Can Grow to Yes, while the text element defaults
        // it to No.
        customComponent.addProperty("Can Grow", "Yes");
        customComponent.addProperty("Can Shrink", "Yes");

        customComponent.addProperty("Visible", "Yes");
        customComponent.addProperty("Left", "1440");
        customComponent.addProperty("Top", "1440");
        customComponent.addProperty("Width", "1440");
        customComponent.addProperty("Height", "1440");
        customComponent.addProperty("Back Style", "Transparent");
        customComponent.addProperty("Back Color", "White");
        customComponent.addProperty("Border Style", "Transparent");
        customComponent.addProperty("Border Color", "Black");
        customComponent.addProperty("Border Width", "1 pt");
        customComponent.addProperty("Lock", "No");
        // Embedded Storage is added as a hidden property, so writeModel emits it as a
        // HiddenProperty element rather than a Property element.
        customComponent.addHiddenProperty("Embedded Storage", "");

        templates.put("Custom Component", customComponent);

        ModelNode subReport = new ModelNode(new String[]{"Name"}, "Report Template");
        subReport.addProperty("Model Name", "Sub-Report");
        subReport.addProperty("Name","Sub-Report");
        subReport.addProperty("Source Object", "");
        subReport.addProperty("Visible", "Yes");
        subReport.addProperty("Can Grow", "Yes");
        subReport.addProperty("Can Shrink", "No");
        subReport.addProperty("Left", "1440");
        subReport.addProperty("Top", "1440");
        subReport.addProperty("Width", "1440");
        subReport.addProperty("Height", "1440");
        subReport.addProperty("Border Style", "Solid");
        subReport.addProperty("Border Color", "Black");
        subReport.addProperty("Border Width", "1 pt");
        subReport.addProperty("Lock", "No");

        templates.put("Sub-Report",subReport);

        // Unlike the flat element templates, the chart is a tree. Its child models are Title,
        // Legend (with its own Title, and a Label holding an empty Color Preference model) and
        // Axis (with X-Axis and Y-Axis), all attached through addModel. writeModel therefore nests
        // them as inner Model elements.
        ModelNode chart = new ModelNode(new String[]{"Name"}, "Chart");
        chart.addProperty("Model Name", "Chart");
        chart.addProperty("Name", "Chart");
        // The default chart type is the fifth entry of CHART_TYPE_OPTIONS. That array needs at
        // least five entries, or class initialization fails with an index error.
        chart.addProperty("Chart Type", CHART_TYPE_OPTIONS[4]);

        ModelNode chartTitle = new ModelNode(new String[]{"Name"}, "Title");
        chartTitle.addProperty("Caption", "Chart Title");
        chartTitle.addProperty("Font Name", "Serif");
        chartTitle.addProperty("Font Size", "10");
        chartTitle.addProperty("Font Weight", "Plain");
        chartTitle.addProperty("Font Italic", "No");
        chartTitle.addProperty("Font Color", "Black");
        chartTitle.addProperty("Alignment", "Center");
        chartTitle.addProperty("Position", "North");
        chart.addModel("Title", chartTitle);

        ModelNode legend = new ModelNode(new String[]{"Name"}, "Legend");
        ModelNode legendTitle = new ModelNode(new String[]{"Name"}, "Title");
        legendTitle.addProperty("Caption", "Legend");
        legendTitle.addProperty("Font Name", "Serif");
        legendTitle.addProperty("Font Size", "10");
        legendTitle.addProperty("Font Weight", "Plain");
        legendTitle.addProperty("Font Italic", "No");
        legendTitle.addProperty("Font Color", "Black");
        legendTitle.addProperty("Alignment", "Center");
        legendTitle.addProperty("Position", "North");
        legend.addModel("Title", legendTitle);

        ModelNode legendLabel = new ModelNode(new String[]{"Name"}, "Label");
        legendLabel.addProperty("Font Name", "Serif");
        legendLabel.addProperty("Font Size", "10");
        legendLabel.addProperty("Font Weight", "Plain");
        legendLabel.addProperty("Font Italic", "No");

        legendLabel.addModel("Color Preference", new ModelNode(new String [] {"Name"}, "Color Preference"));

        legend.addModel("Label", legendLabel);

        legend.addProperty("Alignment", "Center");
        legend.addProperty("Position", "North");
        
        chart.addModel("Legend", legend);

        ModelNode axis = new ModelNode(new String[] {"Name"}, "Axis");
        axis.addProperty("Discrete Offset", "15");

        ModelNode xAxis = new ModelNode(new String[] {"Name"}, "X-Axis");
        xAxis.addProperty("Font Name", "Serif");
        xAxis.addProperty("Font Size", "10");
        xAxis.addProperty("Font Weight", "Plain");
        xAxis.addProperty("Font Italic", "No");
        xAxis.addProperty("Font Color", "Black");
        xAxis.addProperty("Axis Color", "Black");
        
        axis.addModel("X-Axis", xAxis);

        ModelNode yAxis = new ModelNode(new String[] {"Name"}, "Y-Axis");
        yAxis.addProperty("Font Name", "Serif");
        yAxis.addProperty("Font Size", "10");
        yAxis.addProperty("Font Weight", "Plain");
        yAxis.addProperty("Font Italic", "No");
        yAxis.addProperty("Font Color", "Black");
        yAxis.addProperty("Axis Color", "Black");
        
        axis.addModel("Y-Axis", yAxis);

        chart.addModel("Axis", axis);

        chart.addProperty("Category Field", "");
        chart.addProperty("Series Field", "");
        chart.addProperty("Data Field", "");
        chart.addProperty("Aggregate Function", "Count");

        chart.addProperty("Visible", "Yes");
        chart.addProperty("Left", "0");
        chart.addProperty("Top", "0");
        chart.addProperty("Width", "2880");
        chart.addProperty("Height", "2880");
        chart.addProperty("Back Style", "Normal");
        chart.addProperty("Back Color", "White");
        chart.addProperty("Border Style", "Solid");
        chart.addProperty("Border Color", "Black");
        chart.addProperty("Border Width", "1 pt");
        chart.addProperty("Lock", "No");

        templates.put("Chart", chart);

        // Parameter has only Key and Value besides its names, and it is counted through
        // Parameter_Count like the other dynamic types.
        ModelNode parameter = new ModelNode(new String[]{"Name"}, "Parameter");
        parameter.addProperty("Model Name","Parameter");
        parameter.addProperty("Name","Parameter");
        parameter.addProperty("Key","");
        parameter.addProperty("Value","");

        templates.put("Parameter",parameter);

        // Size starts as A4 with a fixed Width and Height written here. They are not looked up in
        // paperSizes, which is still null while this block runs.
        ModelNode pageSetup = new ModelNode(new String[]{"Name"}, "Report Template");
        pageSetup.addProperty("Model Name", "Page Setup");
        pageSetup.addProperty("Name", "Page Setup");
        pageSetup.addProperty("Top", "1440");
        pageSetup.addProperty("Bottom", "1440");
        pageSetup.addProperty("Left", "1440");
        pageSetup.addProperty("Right", "1440");
        pageSetup.addProperty("Orientation", "Portrait");
        pageSetup.addProperty("Size", "A4");
        pageSetup.addProperty("Width", "11894");
        pageSetup.addProperty("Height", "16834");
        pageSetup.addProperty("Source", "");
        pageSetup.addProperty("Number of Columns", "1");
        pageSetup.addProperty("Row Spacing", "0");
        pageSetup.addProperty("Column Spacing", "0");
        pageSetup.addProperty("Column Layout", "Across, then Down");

        templates.put("Page Setup", pageSetup);

        // Report Header and Report Footer start hidden (Visible No), while Page Header, Page
        // Footer and Detail start with Visible Yes.
        ModelNode reportHeader = new ModelNode(new String[]{"Name"}, "Report Template");
        reportHeader.addProperty("Model Name", "Report Header");
        reportHeader.addProperty("Name", "Report Header");
        reportHeader.addProperty("Caption", "Report Header");
        reportHeader.addProperty("Force New Page", "None");
        reportHeader.addProperty("New Row Or Col", "None");
        reportHeader.addProperty("Keep Together", "Yes");
        reportHeader.addProperty("Visible", "No");
        reportHeader.addProperty("Can Grow", "No");
        reportHeader.addProperty("Can Shrink", "No");
        reportHeader.addProperty("Height", "2880");

        templates.put("Report Header", reportHeader);

        ModelNode reportFooter = new ModelNode(new String[]{"Name"}, "Report Template");
        reportFooter.addProperty("Model Name", "Report Footer");
        reportFooter.addProperty("Name", "Report Footer");
        reportFooter.addProperty("Caption", "Report Footer");
        reportFooter.addProperty("Force New Page", "None");
        reportFooter.addProperty("New Row Or Col", "None");
        reportFooter.addProperty("Keep Together", "Yes");
        reportFooter.addProperty("Visible", "No");
        reportFooter.addProperty("Can Grow", "No");
        reportFooter.addProperty("Can Shrink", "No");
        reportFooter.addProperty("Height", "2880");

        templates.put("Report Footer", reportFooter);

        ModelNode pageHeader = new ModelNode(new String[]{"Name"}, "Report Template");
        pageHeader.addProperty("Model Name", "Page Header");
        pageHeader.addProperty("Name", "Page Header");
        pageHeader.addProperty("Caption", "Page Header");
        pageHeader.addProperty("Visible", "Yes");
        pageHeader.addProperty("Height", "1440");

        templates.put("Page Header", pageHeader);

        ModelNode pageFooter = new ModelNode(new String[]{"Name"}, "Report Template");
        pageFooter.addProperty("Model Name", "Page Footer");
        pageFooter.addProperty("Name", "Page Footer");
        pageFooter.addProperty("Caption", "Page Footer");
        pageFooter.addProperty("Visible", "Yes");
        pageFooter.addProperty("Height", "1440");

        templates.put("Page Footer", pageFooter);

        // Sections starts empty and receives the ten Section clones in the first loop below.
        ModelNode sections = new ModelNode(new String[]{"Name"}, "Report Template");
        sections.addProperty("Model Name", "Sections");
        sections.addProperty("Name", "Sections");

        templates.put("Sections", sections);

        // Section holds grouping settings only. Its ten clones go into Sections, while the
        // matching header and footer bands are separate models attached directly to Report
        // Template.
        ModelNode section = new ModelNode(new String[]{"Name"}, "Report Template");
        section.addProperty("Model Name", "Section");
        section.addProperty("Name", "Section");
        section.addProperty("Field", "");
        section.addProperty("Sort Order", "Ascending");
        section.addProperty("Group Header", "No");
        section.addProperty("Group Footer", "No");
        section.addProperty("Group On", "");
        section.addProperty("Group Interval", "1");
        section.addProperty("Keep Together", "No");

        templates.put("Section", section);

        ModelNode sectionHeader = new ModelNode(new String[]{"Name"}, "Report Template");
        sectionHeader.addProperty("Model Name", "Section Header");
        sectionHeader.addProperty("Name", "Section Header");
        sectionHeader.addProperty("Caption", "Section Header");
        sectionHeader.addProperty("Force New Page", "None");
        sectionHeader.addProperty("New Row Or Col", "None");
        sectionHeader.addProperty("Keep Together", "Yes");
        sectionHeader.addProperty("Visible", "No");
        sectionHeader.addProperty("Can Grow", "Yes");
        sectionHeader.addProperty("Can Shrink", "No");
        // Repeat Section is set only on the header template; Section Footer has no such property.
        sectionHeader.addProperty("Repeat Section", "No");
        sectionHeader.addProperty("Height", "720");

        templates.put("Section Header", sectionHeader);

        ModelNode sectionFooter = new ModelNode(new String[]{"Name"}, "Report Template");
        sectionFooter.addProperty("Model Name", "Section Footer");
        sectionFooter.addProperty("Name", "Section Footer");
        sectionFooter.addProperty("Caption", "Section Footer");
        sectionFooter.addProperty("Force New Page", "None");
        sectionFooter.addProperty("New Row Or Col", "None");
        sectionFooter.addProperty("Keep Together", "Yes");
        sectionFooter.addProperty("Visible", "No");
        sectionFooter.addProperty("Can Grow", "Yes");
        sectionFooter.addProperty("Can Shrink", "No");
        sectionFooter.addProperty("Height", "720");

        templates.put("Section Footer", sectionFooter);

        ModelNode detail = new ModelNode(new String[]{"Name"}, "Report Template");
        detail.addProperty("Model Name", "Detail");
        detail.addProperty("Name", "Detail");
        detail.addProperty("Caption", "Detail");
        detail.addProperty("Force New Page", "None");
        detail.addProperty("New Row Or Col", "None");
        detail.addProperty("Keep Together", "Yes");
        detail.addProperty("Visible", "Yes");
        detail.addProperty("Can Grow", "Yes");
        detail.addProperty("Can Shrink", "Yes");
        detail.addProperty("Height", "2880");

        templates.put("Detail", detail);

        // Parameters is the only node built with "Model Name" instead of "Name" as the first
        // constructor argument, and it becomes the first child attached to Report Template.
        ModelNode parameters = new ModelNode(new String[]{"Model Name"}, "Report Template");
        parameters.addProperty("Model Name", "Parameters");
        parameters.addProperty("Name", "Parameters");

        // Root of the default report, built with the same empty arguments as the Null template
        // further down.
        ModelNode reportTemplate = new ModelNode(new String[0], "");
        reportTemplate.addProperty("Model Name", "Report Template");
        reportTemplate.addProperty("Name", "Report Template");
        reportTemplate.addProperty("Caption", "Report Template");
        reportTemplate.addProperty("Locale", DEFAULT_LOCALE);
        reportTemplate.addProperty("Record Source", "");
        reportTemplate.addProperty("Page Header", "All Pages");
        reportTemplate.addProperty("Page Footer", "All Pages");
        reportTemplate.addProperty("Width", "8640");
        reportTemplate.addProperty("Grid On", "No");
        reportTemplate.addProperty("Snap to grid", "No");
        reportTemplate.addProperty("Grid X", "5");
        reportTemplate.addProperty("Grid Y", "5");
        reportTemplate.addProperty("Version", "1.50");
        // Evaluated once, during class initialization, so the stored template keeps the date text
        // of that moment until some caller changes it.
        reportTemplate.addProperty("Last Modified", new Date().toString());

        reportTemplate.addHiddenProperty("Template Path", "");
        // Hidden counters for the ten dynamic types start at "0" under the names that
        // getModelCountKey returns. Component_Count starts as an empty string and has no countKeys
        // entry.
        reportTemplate.addHiddenProperty("Text_Count", String.valueOf(0));
        reportTemplate.addHiddenProperty("Label_Count", String.valueOf(0));
        reportTemplate.addHiddenProperty("Image_Count", String.valueOf(0));
        reportTemplate.addHiddenProperty("Page_Break_Count", String.valueOf(0));
        reportTemplate.addHiddenProperty("Line_Count", String.valueOf(0));
        reportTemplate.addHiddenProperty("Custom_Component_Count", String.valueOf(0));
        reportTemplate.addHiddenProperty("Rectangle_Count",String.valueOf(0));
        reportTemplate.addHiddenProperty("SubReport_Count",String.valueOf(0));
        reportTemplate.addHiddenProperty("Chart_Count",String.valueOf(0));
        reportTemplate.addHiddenProperty("Parameter_Count",String.valueOf(0));
        reportTemplate.addHiddenProperty("Component_Count", "");

        reportTemplate.addModel("Parameters", parameters);

        // Creates Section0 to Section9, each a cloneModel(false) of the same Section template. A
        // clone is added under its tag before its Name is set. If setPropertyValue throws, the
        // clone stays in place with the template name Section; if cloneModel throws, that tag is
        // absent. Either way the exception is printed and the loop continues.
        for(int i=0; i<10; i++)
        {
            try
            {
                IModel model = section.cloneModel(false);

                sections.addModel("Section"+i, model);
                model.setPropertyValue("Name","Section"+i);
            }
            catch(Exception e)
            {
                System.err.println("Exception: " +e);
            }
        }

        // From here the addModel calls on Report Template run in this order: Page Setup, Sections,
        // Report Header, Page Header, Section Header0 to 9, Detail, Section Footer9 to 0, Page
        // Footer, Report Footer. Parameters was attached before all of them.
        reportTemplate.addModel("Page Setup", pageSetup);
        reportTemplate.addModel("Sections", sections);
        reportTemplate.addModel("Report Header", reportHeader);
        reportTemplate.addModel("Page Header", pageHeader);

        // Section Header0 to 9 are cloned and attached the same way as the sections, with both
        // Name and Caption set to the tag, and the same handling of failures.
        for(int i=0; i<10; i++)
        {
            try
            {
                IModel model = sectionHeader.cloneModel(false);

                reportTemplate.addModel("Section Header"+i, model);
                model.setPropertyValue("Name","Section Header"+i);
                model.setPropertyValue("Caption","Section Header"+i);
            }
            catch(Exception e)
            {
                System.err.println("Exception: " +e);
            }
        }

        reportTemplate.addModel("Detail", detail);

        // Footers are added from 9 down to 0, so in call order Section Footer i sits as far from
        // Detail as Section Header i does. For i = 0 the header is the first added after Page
        // Header and the footer the last added before Page Footer.
        for(int i=9; i>-1; i--)
        {
            try
            {
                IModel model = sectionFooter.cloneModel(false);

                reportTemplate.addModel("Section Footer"+i, model);
                model.setPropertyValue("Name","Section Footer"+i);
                model.setPropertyValue("Caption","Section Footer"+i);
            }
            catch(Exception e)
            {
                System.err.println("Exception: " +e);
            }
        }

        reportTemplate.addModel("Page Footer", pageFooter);
        reportTemplate.addModel("Report Footer", reportFooter);

        templates.put("Report Template", reportTemplate);

        // Null is a template with nothing added to it, returned like any other by
        // getModel("Null").
        ModelNode nullNode = new ModelNode(new String[0], "");

        templates.put("Null", nullNode);

        String temp;

        StringBuffer str = new StringBuffer();

        try
        {
            // The DTD is looked up on the system class loader's resource path and decoded with the
            // platform default charset. If report.dtd is absent, getSystemResourceAsStream returns
            // null and the InputStreamReader constructor throws NullPointerException, which the
            // catch below prints.
            BufferedReader stdin = new BufferedReader(new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("report.dtd")));

            while(true)
            {
                temp = stdin.readLine();

                if(temp == null)
                {
                    break;
                }

                // readLine strips line terminators, so each line gets a "\n" back. As a result,
                // the text always ends with a newline, and CRLF endings in the file come out as
                // plain "\n".
                str.append(temp).append("\n");
            }

            // dtd is replaced only after the whole file has been read, so a failure part way
            // through leaves it empty rather than truncated.
            dtd = str.toString();

            stdin.close();
        }
        catch(Exception e)
        {
            // Any failure, a missing file included, is only printed to stderr, so class
            // initialization still completes and dtd stays empty.
            System.err.println("Exception: " +e);
        }
    }

    /**
     * Retrieves the model whose name corresponds to the string
     * parameter or null if a model with such name does not exist.
     *
     * @param modelName  The name of the model to retrieve.
     */

    public static IModel getModel(String modelName)
    {
        // Hashtable.containsKey throws NullPointerException for a null name, so null is not
        // treated as an unknown model.
        if(templates.containsKey(modelName))
        {
            // Example: "Text" is in countKeys, so it is cloned with cloneModel(); "Detail" is not,
            // so cloneModel(false) is used; "Foo" is not a template, so the result is null.
            if(isDynamicModel(modelName))
            {
                return ((ModelNode)templates.get(modelName)).cloneModel();
            }
            else
            {
                return ((ModelNode)templates.get(modelName)).cloneModel(false);
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Retrieves a copy of the model whose name corresponds to the
     * string parameter, without checking that such a model exists.
     *
     * @param modelName  The name of the model to retrieve.
     */

    public static IModel getModelForFile(String modelName)
    {
        // Unlike getModel, this uses cloneModel(false) for every type, dynamic ones included. For
        // an unknown name, templates.get returns null and the call on it throws
        // NullPointerException instead of returning null.
        return ((ModelNode)templates.get(modelName)).cloneModel(false);
    }

    /**
     * Retrieves the possible options for the property.
     *
     * @param propertyType The property to retrieve for.
     */

    public static Object[] getPropertyOptions(String propertyType)
    {
        if(propertyOptions.containsKey(propertyType))
        {
            // The stored array itself is returned, so a caller that writes into it changes the
            // options that every later caller sees.
            return (Object[]) propertyOptions.get(propertyType);
        }
        else
        {
            // Unknown names get a new empty String array, never null, so callers can iterate the
            // result without a check.
            return new String[0];
        }
    }

    /**
     * Sets the possible options for the property.
     *
     * @param propertyType The property to set options for.
     * @param options The possible options.
     */

    public static void setPropertyOptions(String propertyType, Object[] options)
    {
        // The change applies to every later getPropertyOptions call and can replace the arrays
        // installed by the static initializer. Hashtable.put throws NullPointerException for a
        // null name or null options.
        propertyOptions.put(propertyType, options);
    }

    /**
     * Check if the model is a dynamic model or not.
     *
     * @param modelType The model type.
     */

    public static boolean isDynamicModel(String modelType)
    {
        // True exactly for the ten keys of countKeys, such as "Chart" or "Parameter". Band and
        // layout types such as "Detail" or "Page Setup" are not dynamic.
        return countKeys.containsKey(modelType);
    }

    /**
     * Returns the model count key for the particular dynamic type.
     *
     * @param modelType The dynamic model type.
     */

    public static String getModelCountKey(String modelType)
    {
        // Returns the hidden counter name on Report Template; for example "Page Break" gives
        // "Page_Break_Count". Non-dynamic types give null, and a null type throws
        // NullPointerException from Hashtable.get.
        return (String) countKeys.get(modelType);
    }

    /**
     * Sets the current report being used.
     * @param model The current report,
     */

    public static void setCurrentReport(IModel model)
    {
        // The reference is stored as given, and it is that same model the datasource accessors
        // read and write.
        currentReport = model;
    }

    /**
     * Gets the current report being used.
     */

    public static IModel getCurrentReport()
    {
      return currentReport;
    }

    /**
     * Gets the primary datasource name.
     */

    public static String getPrimaryDatasourceName()
    {
        if(currentReport == null)
        {
            return null;
        }
        else
        {
            // Record Source is defined on the Report Template template, where it starts as an
            // empty string.
            return currentReport.getPropertyValue("Record Source");
        }
    }

    /**
     * Sets the datasource name.
     *
     * @param name The name of the primary datasource.
     * @exception DuplicatePropertyValueException thrown by the report when setting the value.
     */

    public static void setPrimaryDatasourceName(String name) throws
        DuplicatePropertyValueException
    {
        if(currentReport != null)
        {
            // Without a current report the name is dropped silently; otherwise any
            // DuplicatePropertyValueException from the report reaches the caller.
            currentReport.setPropertyValue("Record Source", name);
        }
    }

    /**
     * Stores the paper size model, then rewrites in place the Width and Height of each of its
     * child models through TwipConverter.metricToTwip. A child whose conversion throws is reported
     * on stderr, and the loop moves on to the next child. Passing null sets paperSizes to null and
     * then throws NullPointerException at getModels.
     */
    public static void setPaperSizes(IModel model)
    {
        paperSizes = model;

        Enumeration enu = paperSizes.getModels();

        while(enu.hasMoreElements())
        {
            try
            {
                IModel model2 = (IModel) enu.nextElement();
                model2.setPropertyValue("Width", TwipConverter.metricToTwip(
                        model2.getPropertyValue("Width")));
                model2.setPropertyValue("Height", TwipConverter.metricToTwip(
                        model2.getPropertyValue("Height")));
            }
            catch(Exception e)
            {
                System.err.println("Exception: " +e);
            }
        }
    }

    /**
     * Returns the child of paperSizes stored under the given tag. setPaperSizes must have run
     * first; otherwise paperSizes is null and this throws NullPointerException.
     */
    public static IModel getPaperSize(String paper)
    {
        return paperSizes.getModel(paper);
    }

    /**
     * Lists the Name property of each paper size, which need not equal the tag it is stored under.
     * Before setPaperSizes has run, the result is a one-element array holding a single space
     * rather than an empty array.
     */
    public static String[] getPaperSizeNames()
    {
        if(paperSizes != null)
        {
            int i=0;
            // The array is sized from getModelCount but filled from getModelTags, so both must
            // agree on the number of children.
            String[] names = new String[paperSizes.getModelCount()];
            Enumeration enu = paperSizes.getModelTags();

            while(enu.hasMoreElements())
            {
                names[i] = paperSizes.getModel((String)enu.nextElement())
                    .getPropertyValue("Name");
                i++;
            }
            return names;
        }
        else
        {
            return new String[] {" "};
        }
    }

    /**
     * Chooses Group On options from a fully qualified class name. "java.lang.String" gives Each
     * Value and Prefix Characters. "java.util.Date" or "java.sql.Date" gives Each Value plus ten
     * date and time parts. Any other name, such as "java.lang.Integer", gives Each Value and
     * Interval. Each call returns a newly built array, and a null dataType throws
     * NullPointerException.
     */
    public static String[] getGroupOnOptions(String dataType)
    {
        String[] options = {"Each Value", "Interval"};
        
        if(dataType.equals("java.lang.String"))
        {
            return new String[] {"Each Value", "Prefix Characters"};
        }
        else if(dataType.equals("java.util.Date") || dataType.equals("java.sql.Date"))
        {
            return new String[] {"Each Value", "Year", "Quarter", "Month", "Week of Year",
                "Week of Month", "Day of Year", "Day of Month", "Day of Week", "Hour", "Minute"};
        }
        else
        {
            return options;
        }
    }

    public static void main(String args[])
    {
    }

    /**
     * INDENT is the extra indentation writeModel adds per nesting level; the other constants are
     * the element and attribute names it writes.
     */
    static final String INDENT   = "     ";
    static final String MODEL_TAG = "Model";
    static final String PROPERTY_TAG = "Property";
    static final String HIDDEN_PROPERTY_TAG = "HiddenProperty";
    static final String PROPERTY_NAME_ATTR = "Property_Name";
    static final String PROPERTY_VALUE_ATTR = "Property_Value";
    // set at the start of the static initializer above
    public static String dtd;

    /**
     * This method writes the XML equivalent of the passed in
     * model to the PrintWriter stream.
     */

    public static void writeModel(IModel model, PrintWriter out, String indent)
    {
        // Despite its name, modelName holds each property name in turn, not the model's name.
        String modelName="";
        StringBuffer strBuf = new StringBuffer();

        //write model tag

        strBuf.append(indent).append("<").append(MODEL_TAG).append(" ");
        // The opening tag carries only the model's Name property; every property, Name included,
        // is written again as a Property element below.
        strBuf.append("Name").append("=").append('"').append(
            toXML(model.getPropertyValue("Name"))).append('"').append(">");

        // Each element is written on its own line through println, so line separators follow the
        // platform.
        out.println(strBuf.toString());

        //write properties

        StringBuffer strBuf1;

        // Example with indent "" and a model whose properties are Name Detail and Height 2880: the
        // output is <Model Name="Detail">, then two lines indented five spaces, one per property
        // in getPropertyNames order, such as <Property Property_Name="Height"
        // Property_Value="2880"/>, then </Model>.
        for(Enumeration e = model.getPropertyNames(); e.hasMoreElements();)
        {
            modelName = (String) e.nextElement();
            strBuf1 = new StringBuffer();
            strBuf1.append(indent).append(INDENT).append("<").append(PROPERTY_TAG).append(" ");
            strBuf1.append(PROPERTY_NAME_ATTR).append("=").append('"').append(toXML(modelName)).append('"').append(" ");
            strBuf1.append(PROPERTY_VALUE_ATTR).append("=").append('"').append(toXML(model.getPropertyValue(modelName))).append('"').append("/>");

            out.println(strBuf1.toString());
        }

        //write hidden properties

        for(Enumeration e = model.getHiddenPropertyNames(); e.hasMoreElements();)
        {
            // Hidden properties follow the visible ones as HiddenProperty elements with the same
            // two attributes, so a reader tells the two kinds apart by element name alone.
            modelName = (String) e.nextElement();

            strBuf1 = new StringBuffer();
            strBuf1.append(indent).append(INDENT).append("<").append(HIDDEN_PROPERTY_TAG).append(" ");
            strBuf1.append(PROPERTY_NAME_ATTR).append("=").append('"').append(toXML(modelName)).append('"').append(" ");
            strBuf1.append(PROPERTY_VALUE_ATTR).append("=").append('"').append(toXML(model.getHiddenPropertyValue(modelName))).append('"').append("/>");

            out.println(strBuf1.toString());
        }

        //write all sub models

        for(Enumeration e = model.getModelTags(); e.hasMoreElements();)
        {
            // Children are written recursively one INDENT deeper, so a model's property lines and
            // its children's opening tags share the same indentation, and recursion depth equals
            // the depth of the model tree.
            ModelFactory.writeModel(model.getModel((String) e.nextElement()), out, indent+INDENT);
        }

        //write terminator

        strBuf1 = new StringBuffer();
        // The closing tag returns to the model's own indent, matching its opening tag.
        strBuf1.append(indent).append("</").append(MODEL_TAG).append(">");

        out.println(strBuf1.toString());

    }

    /** An attribute value as the reader gets it back; a null value is written as "null". */
    private static String toXML(String value)
    {
        // Applied to the Name attribute, to property names and to property values alike before
        // StringUtil.toXML processes them.
        return StringUtil.toXML(String.valueOf(value));
    }

}
