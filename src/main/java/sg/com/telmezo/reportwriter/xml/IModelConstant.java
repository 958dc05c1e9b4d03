package sg.com.telmezo.reportwriter.xml;

import com.alvator.chart.ChartConstants;

import sg.com.telmezo.reportwriter.util.Aggregates;

/**
 * The values offered for each report property (ModelFactory's property options), taken from the
 * values the built-in templates hold and the engine compares against. An empty list means the
 * property takes free input.
 */
public interface IModelConstant
{
    /** The report's "Locale" until one is chosen; DateEx maps it to LOCALE_EN_US. */
    String DEFAULT_LOCALE = "Default Locale";
    /** A name that com.alvator.report.util.ReportLocale knows. */
    String LOCALE_EN_US = "English (United States)";

    String[] AUTO_WRAP_OPTIONS = {"Yes", "No"};
    String[] CAN_GROW_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] CAN_SHRINK_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] FILTER_ON_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] FONT_ITALIC_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] FONT_UNDERLINE_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] GROUP_FOOTER_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] GROUP_HEADER_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] GROUP_KEEP_TOGETHER_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] HIDE_DUPLICATES_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] KEEP_TOGETHER_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] LOCK_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] ORDER_BY_ON_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] REPEAT_SECTION_OPTIONS = AUTO_WRAP_OPTIONS;
    String[] VISIBLE_OPTIONS = AUTO_WRAP_OPTIONS;

    String[] AXIS_COLOR_OPTIONS = {"Black", "White", "Red", "Blue", "Green", "Gray",
        "Light Gray", "Dark Gray", "Cyan", "Magenta", "Orange", "Pink", "Yellow"};
    String[] BACK_COLOR_OPTIONS = AXIS_COLOR_OPTIONS;
    String[] BORDER_COLOR_OPTIONS = AXIS_COLOR_OPTIONS;
    String[] FONT_COLOR_OPTIONS = AXIS_COLOR_OPTIONS;

    String[] BACK_STYLE_OPTIONS = {"Transparent", "Normal"};
    String[] BORDER_STYLE_OPTIONS = {"Transparent", "Solid", "Dashes"};
    String[] BORDER_WIDTH_OPTIONS = {"1 pt", "2 pt", "3 pt", "4 pt", "5 pt", "6 pt"};
    String[] FONT_NAME_OPTIONS = {"Serif", "SansSerif", "Monospaced", "Dialog", "DialogInput"};
    String[] FONT_SIZE_OPTIONS = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28",
        "36", "48", "72"};
    String[] FONT_WEIGHT_OPTIONS = {"Plain", "Bold"};
    String[] TEXT_ALIGN_OPTIONS = {"Left", "Center", "Right"};
    String[] ALIGNMENT_OPTIONS = TEXT_ALIGN_OPTIONS;
    String[] POSITION_OPTIONS = {"North", "South", "East", "West"};
    String[] PICTURE_ALIGNMENT_OPTIONS = {"Top Left", "Top Right", "Center", "Bottom Left",
        "Bottom Right"};
    String[] SIZE_MODE_OPTIONS = {"Clip", "Stretch", "Zoom"};
    String[] LINE_SLANT_OPTIONS = {"\\", "/"};
    String[] RUNNING_SUM_OPTIONS = {"No", "Over Group", "Over All"};
    String[] FORMAT_OPTIONS = {"None"};
    String[] LOCALE_OPTIONS = {"Template Locale", LOCALE_EN_US, "English (Canada)",
        "French (Canada)", "English (United Kingdom)", "French (France)"};
    String[] TEMPLATE_LOCALE_OPTIONS = {DEFAULT_LOCALE, LOCALE_EN_US, "English (Canada)",
        "French (Canada)", "English (United Kingdom)", "French (France)"};
    String[] FORCE_NEW_PAGE_OPTIONS = {"None", "Before", "After", "Before and After"};
    String[] NEW_ROW_OR_COL_OPTIONS = {"None", "Before", "After", "Before and After"};
    String[] PAGE_HEADER_OPTIONS = {"All Pages", "Not with Report Header",
        "Not with Report Footer"};
    String[] PAGE_FOOTER_OPTIONS = PAGE_HEADER_OPTIONS;
    String[] SORT_ORDER_OPTIONS = {"Ascending", "Descending"};
    String[] GROUP_ON_OPTIONS = {"Each Value", "Interval", "Prefix Characters", "Year", "Quarter",
        "Month", "Week of Year", "Week of Month", "Day of Year", "Day of Month", "Day of Week",
        "Hour", "Minute"};
    String[] ORIENTATION_OPTIONS = {"Portrait", "Landscape"};
    String[] PAPER_SIZE_OPTIONS = {"A4", "Letter", "Legal"};
    String[] COLUMN_LAYOUT_OPTIONS = {"Across, then Down", "Down, then Across"};
    String[] MEASUREMENT_SYSTEM_OPTIONS = {"Inch", "Centimeter", "Point"};
    /** The fifth entry, "Column", is the built-in chart's type. */
    String[] CHART_TYPE_OPTIONS = ChartConstants.CHART_TYPE_NAMES;
    String[] AGGREGATE_FUNCTION_OPTIONS = Aggregates.ALL_FUNCTIONS;

    String[] BOTTOM_MARGIN_OPTIONS = {};
    String[] CAPTION_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] CATEGORY_FIELD_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] COLUMN_SPACING_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] CONTROL_SOURCE_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] DATA_FIELD_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] DECIMAL_PLACES_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] DISCRETE_OFFSET_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] FIELD_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] FILTER_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] GRID_X_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] GRID_Y_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] GROUP_INTERVAL_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] HEIGHT_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] LEFT_MARGIN_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] LEFT_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] MODEL_NAME_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] NAME_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] NUMBER_OF_COLUMNS_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] ORDER_BY_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] PAPER_HEIGHT_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] PAPER_WIDTH_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] PICTURE_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] PICTURE_TYPE_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] RIGHT_MARGIN_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] ROW_SPACING_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] SERIES_FIELD_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] SOURCE_OBJECT_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] SOURCE_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] TOP_MARGIN_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] TOP_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] VERSION_OPTIONS = BOTTOM_MARGIN_OPTIONS;
    String[] WIDTH_OPTIONS = BOTTOM_MARGIN_OPTIONS;
}
