package com.alvator.report.jgf;

/**
 * The JgfConstants defines constants used for file representation and
 * interpretation of Java Graphics Format.
 */

public interface JgfConstants {

    /** Format code for JGF.*/
    String FORMAT_CODE = "jgf";
    /** Format description.*/
    String FORMAT_DESCRIPTION = "Java Graphics Format";
    /** Manufacturer ID. */ 
	String MANUFACTURER_ID = "elixir-mfg";
    /** Version key.*/
    String VERSION_KEY = "ver";
    /** Title key.*/
    String TITLE_KEY = "tit";
    /** Level key.*/
    String LEVEL_KEY = "lvl";

    /** Report header object key. */
    String REPORT_HEADER_KEY = "rhd";
    /** Report image object key. */
    String REPORT_IMAGE_KEY = "rim";
    /** Report object key. */
    String REPORT_KEY = "rky";
    /** Sheet of logical object key. */
    String SHEET_KEY = "sol";

    /** JGO element container key for link data. */
    String LINK_KEY = "lnk";

    /** JGO element container key for anchor data. */	
    String ANCHOR_KEY = "ach";

    /** Pages object list key. */
    String PAGES_KEY = "pgs";
    /** Page object key. */
    String PAGE_KEY = "pge";

    /** Page parameters object key. */
    String PAGE_PARAMS_KEY = "pgp";

    /** Text style section container key. */
    String TEXT_STYLE_KEY = "tsl";

    /** Current region in JGO element container key. */
    String CURRENT_REGION_KEY = "crr";

    /** Color object key. */
    String COLOR_KEY = "clr";
    /** Carrier object key. */
    String CARRIER_KEY = "car";
    /** 3d reference point object key. */
    String DATA_3D_REF_KEY = "d3r";
    /** Area rectile object key.*/
    String DATA_AREA_KEY = "dar";
    /** Bounds rectile object key.*/
    String DATA_BOUNDS_KEY = "dbs";
    /** Column set object key. */
    String DATA_COLUMN_SET_KEY = "dcs";
    /** Data line object key.*/
    String DATA_LINE_KEY = "dln";
    /** Data object list key.*/
    String DATA_OBJECT_LIST_KEY = "dol";
    /** Data page object key.*/
    String DATA_PAGE_KEY = "dpg";
    /** Data plot object key.*/
    String DATA_PLOT_KEY = "dpl";
    /** Data rotation object key.*/
    String DATA_ROTATION_KEY = "drt";
    /** Data range rectile object key.*/
    String DATA_RANGE_KEY = "drr";
    /** Data style object key.*/
    String DATA_STYLE_KEY = "dst";
    /** Data image object key.*/
    String DATA_IMAGE_KEY = "dim";
    /** Data icon object key.*/
    String DATA_ICON_KEY = "dic";

    /** 3d reference point object key.*/
    String FONT_3D_REF_KEY = "f3r";
    /** Area rectile object key.*/
    String FONT_AREA_KEY = "far";
    /** Font list object key.*/
    String FONT_LIST_KEY = "fol";
    /** Font page object key.*/
    String FONT_PAGE_KEY = "fpg";
    /** Font rotation object key.*/
    String FONT_ROTATION_KEY = "frt";
    /** Font range rectile object key.*/
    String FONT_RANGE_KEY = "frr";

    /** Scale parameters object key.*/
    String SCALE_PARAMS_KEY = "scp";
    /** Scale object key.*/
    String SCALE_KEY = "scl";
    /** Scale function object key.*/
    String SCALE_FUNCTION_KEY = "sfn";

    /** Size keyword.*/
    String SIZE_LABEL = "Size";
    /** Paper width keyword.*/
    String PAPER_WIDTH_LABEL = "Paper Width";
    /** Paper height keyword.*/
    String PAPER_HEIGHT_LABEL = "Paper Height";
    /** Orientation keyword.*/
    String ORIENTATION_LABEL = "Orientation";

    /** Top sheet keyword.*/
    String TOP_LABEL = "Top";
    /** Bottom sheet keyword.*/
    String BOTTOM_LABEL = "Bottom";
    /** Left sheet keyword.*/
    String LEFT_LABEL = "Left";
    /** Right sheet keyword.*/
    String RIGHT_LABEL = "Right";

    /** Paper width value keyword.*/
    String PAPER_WIDTH_VALUE_LABEL = "Paper Width Value";
    /** Paper height value keyword.*/
    String PAPER_HEIGHT_VALUE_LABEL = "Paper Height Value";
    /** SOL title keyword.*/
    String SOL_TITLE_LABEL = "SOL Title";

    /** Paint levels used when rendering a page. */
    byte PAINT_LEVEL_PAPER = 0;
    /**
     * The border level is the one toggled by the Show Margins check box in the viewer panel.
     */
    byte PAINT_LEVEL_BORDER = 1;
    /**
     * The ALT levels are aliases with the same values, so code comparing levels treats them as
     * identical to the originals.
     */
    byte PAINT_LEVEL_PAPER_ALT = PAINT_LEVEL_PAPER;
    byte PAINT_LEVEL_BORDER_ALT = PAINT_LEVEL_BORDER;
    /**
     * Content is painted last in PageView.renderPage, after paper and border, so it always lies on
     * top.
     */
    byte PAINT_LEVEL_CONTENT = 99;

    /** Actions associated with paging.*/
    String FIRST_PAGE_ACTION = "FirstPage";
    /** Actions associated with paging.*/
    String PREVIOUS_PAGE_ACTION = "PreviousPage";
    /** Actions associated with paging.*/
    String NEXT_PAGE_ACTION = "NextPage";
    /** Actions associated with paging.*/
    String LAST_PAGE_ACTION = "LastPage";
    /** Actions associated with paging.*/
    String GOTO_PAGE_ACTION = "GotoPage";

    /** Actions associated with paper border visibility.*/
    String SHOW_MARGINS_ACTION = "ShowMargins";

    /** Action associated with printing.*/
    String PRINT_ACTION = "Print";

    /** Resources*/
	String IMAGE_DIR = "com/alvator/report/images/";
    /**
     * Icon paths are resource names relative to the classpath, built from IMAGE_DIR; moving the
     * images means changing IMAGE_DIR only.
     */
    String FIRST_PAGE_ICON = IMAGE_DIR + "firstpg.gif";
    String PREVIOUS_PAGE_ICON = IMAGE_DIR + "prevpg.gif";
    String NEXT_PAGE_ICON = IMAGE_DIR + "nextpg.gif";
    String LAST_PAGE_ICON = IMAGE_DIR + "lastpg.gif";
    String ABOUT_ICON = IMAGE_DIR + "about.gif";
    String PRINT_ICON = IMAGE_DIR + "print.gif";

    /**
     * Order matters: the viewer panel passes these three entries positionally to
     * PrintAgentRegistry.loadPrintAgent, so reordering or shortening the array changes which
     * agents are offered or breaks the call.
     */
    String[] PRINT_AGENT_CLASSES = {
        "java.awt.print.PrinterJob",
        "com.alvator.report.jgf.JDK12PrintAgent",
        "com.alvator.report.jgf.JDK11PrintAgent"
    };

}
