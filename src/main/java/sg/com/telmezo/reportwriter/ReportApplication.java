package sg.com.telmezo.reportwriter;

import elixir.ide.cptree.ConfigTree;
import elixir.ide.helptree.HelpTree;
import elixir.ui.MenuAction;
import elixir.workspace.ConfigFile;
import elixir.workspace.ConsolePanel;

import java.io.File;

import javax.swing.SwingUtilities;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.report.ReportTemplateType;
import sg.com.telmezo.reportwriter.ui.ReportFrameManager;
import sg.com.telmezo.reportwriter.ui.ReportProjectActions;
import sg.com.telmezo.reportwriter.ui.ToolBoxManager;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.Y9;

/**
 * The report designer's start. It builds the designer's frame in one place: the settings
 * ("report.config" in the user's folder), the data-source definitions ("dsm.sav" there), the
 * report template file type, the project, configuration and help panels, the console, the menus,
 * and shows it.
 */
public final class ReportApplication {

    /** The designer's menu items, in the order they show. */
    static final String[] MENU_ITEMS = {
        "Project|New", "Project|Open", "Project|Close", "Project|Settings",
        "Report|New", "Report|Open", "Report|Save all", "Report|Close all",
        "DataSource|DataSource Manager",
        "Tools|Packager|Pack", "Tools|Packager|Unpack",
        "Help|Contents and Index", "Help|About",
    };

    private static ReportFrameManager frame;

    private ReportApplication() {
    }

    /** The designer's settings. */
    public static ConfigFile getConfigManager() {
        return frame.getConfigManager();
    }

    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> start());
    }

    private static void start() {
        frame = new ReportFrameManager("Report Designer", "report.config");
        try {
            TwipConverter.setMetricConversionType(getConfigManager().getProperty("SystemMetric"));
        } catch (Exception e) {
            System.err.println(e);
        }
        new WindowOwner(frame.getFrame());

        String definitions = FileLocator.findUserFile("dsm.sav");
        DataSourceManager.setSavePath(definitions);
        if (new File(definitions).exists()) {
            DataSourceManager.current().setDataSourceModel(Y9.readModel(definitions));
        }

        frame.addDocManager(new ReportTemplateType());
        frame.getLeftPanelSite().addPanel(new ReportProjectActions());
        frame.getLeftPanelSite().addPanel(new ConfigTree());
        frame.getLeftPanelSite().addPanel(new HelpTree());
        HelpTree.current().refresh();
        frame.getBottomPanelSite().addPanel(new ConsolePanel());
        frame.addMenuItems(MENU_ITEMS);
        new ToolBoxManager(new MenuAction[0], 0);
        frame.connectListeners();
        frame.setVisible(true);
    }
}
