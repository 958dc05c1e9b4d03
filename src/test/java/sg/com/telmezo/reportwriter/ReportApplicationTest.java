package sg.com.telmezo.reportwriter;

import static org.junit.jupiter.api.Assertions.*;

import elixir.workspace.FrameManager;
import elixir.workspace.ProjectObserver;
import elixir.workspace.SplashScreen;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipFile;
import javax.help.JHelp;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sg.com.telmezo.reportwriter.engine.PreviewPanel;
import sg.com.telmezo.reportwriter.engine.Zoomable;
import sg.com.telmezo.reportwriter.project.ProjectTree;
import sg.com.telmezo.reportwriter.project.ReportProjectManager;
import sg.com.telmezo.reportwriter.report.ReportViewManager;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;
import sg.com.telmezo.reportwriter.xml.Y9;

/** The designer as ReportApplication.main starts it, each menu action driven as a user would. */
class ReportApplicationTest {

    @TempDir
    static Path home;
    @TempDir
    Path dir;

    /** A fresh user folder holding the data-source definitions, with a text source "payments". */
    @BeforeAll
    static void startDesigner() throws Exception {
        System.setProperty("user.home", home.toString());
        Files.createDirectories(home.resolve(".reportwriter"));
        Files.copy(Path.of("src/test/resources/datasource/dsm.sav"), home.resolve(".reportwriter/dsm.sav"));
        ReportApplication.main(new String[0]);
    }

    @AfterEach
    void closeViews() throws Exception {
        onEdt(() -> FrameManager.current().getViewSite().closeAllViews());
    }

    // ---- a user's hands

    interface Step {
        void run() throws Exception;
    }

    static void onEdt(Step step) throws Exception {
        Exception[] error = {null};
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
    }

    /** Lets the queued menu rebuilds run. */
    static void settle() throws Exception {
        onEdt(() -> { });
        onEdt(() -> { });
    }

    /** Clicks the menu item, later than the call, as it may open a modal dialog. */
    static void menu(String item) throws Exception {
        settle();
        JMenuItem menuItem = FrameManager.current().getMenuManager().getMenuItem(item);
        assertTrue(menuItem.isEnabled(), item);
        SwingUtilities.invokeLater(menuItem::doClick);
    }

    static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No such window");
    }

    static JDialog dialog(String title) throws Exception {
        return window(JDialog.class, d -> title.equals(d.getTitle()));
    }

    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container inner) {
                found.addAll(all(inner, type));
            }
        }
        return found;
    }

    /** Picks the file in the chooser with that title. */
    static void choose(String title, File file) throws Exception {
        JFileChooser chooser = all(dialog(title), JFileChooser.class).get(0);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static void press(Container c, String text) throws Exception {
        AbstractButton button = all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeLater(button::doClick);
    }

    static JTree projectTree() {
        return ReportProjectManager.current().tree;
    }

    static ReportViewManager view() throws Exception {
        settle();
        return (ReportViewManager) FrameManager.current().getViewSite().getCurrentViewManager();
    }

    // ---- the jobs

    @Test
    void newProjectThenCloseThenOpen() throws Exception {
        Files.writeString(dir.resolve("a.template"), "");
        menu("Project|New");
        choose("New Project", dir.resolve("work").toFile());
        settle();
        File project = dir.resolve("work.report.project").toFile();
        assertTrue(project.exists());
        ProjectTree root = (ProjectTree) projectTree().getModel().getRoot();
        assertEquals("work.report.project", root.getName());
        assertEquals("a.template", root.getChildAt(0).toString());
        assertEquals(project.getPath(), ReportApplication.getConfigManager().getProperty("Project"));

        menu("Project|Close");
        settle();
        assertNull(projectTree().getModel());
        assertEquals("", ReportApplication.getConfigManager().getProperty("Project"));

        menu("Project|Open");
        choose("Open Project", project);
        settle();
        assertEquals("work.report.project", ((ProjectTree) projectTree().getModel().getRoot()).getName());
    }

    @Test
    void projectSettingsAreEditedFromTheTreesMenu() throws Exception {
        menu("Project|New");
        choose("New Project", dir.resolve("set").toFile());
        settle();
        ProjectTree root = (ProjectTree) projectTree().getModel().getRoot();
        JMenuItem settings = all(root.getPopupMenu(), JMenuItem.class).stream().filter(m -> "Settings".equals(m.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeLater(settings::doClick);
        JDialog dialog = dialog("Project Settings");
        JTable table = all(dialog, JTable.class).get(0);
        onEdt(() -> {
            table.setValueAt("WorkRoot", table.getRowCount() - 1, 0);
            table.setValueAt("/work/root", table.getRowCount() - 1, 1);
        });
        press(dialog, "OK");
        settle();
        assertEquals("/work/root", ProjectObserver.getSetting("WorkRoot"));
        assertTrue(Files.readString(dir.resolve("set.report.project")).contains("WorkRoot=/work/root"));
    }

    @Test
    void newReportFromATextSourceIsSavedAndOpenedAgain() throws Exception {
        menu("Report|New");
        JDialog wizard = dialog("New Report");
        assertEquals(3, all(wizard, JList.class).get(0).getSelectedValuesList().size(), "Payee, Province, Amount");
        press(wizard, "OK");
        choose("Save Report", dir.resolve("payees").toFile());
        String path = dir.resolve("payees.template").toString();
        assertEquals(path, view().getTitle());
        assertEquals(1, all(view().getReportView(), PreviewPanel.class).size());

        menu("Report|Close all");
        menu("Report|Open");
        choose("Open File", new File(path));
        IModel report = view().getTemplate();
        assertEquals("payments", report.getPropertyValue("Record Source"));
        assertEquals("Payee", report.getModel("Page Header").getModel("Label1").getPropertyValue("Caption"));
        assertEquals("Amount", report.getModel("Detail").getModel("Text3").getPropertyValue("Control Source"));
    }

    /** Opens a copy of the engine's payments template with Report › Open. */
    Path openPayments() throws Exception {
        Path template = dir.resolve("payments.template");
        Files.copy(Path.of("src/test/resources/engine/payments.template"), template);
        menu("Report|Open");
        choose("Open File", template.toFile());
        return template;
    }

    @Test
    void openTemplateShowsItsLayout() throws Exception {
        Path template = openPayments();
        assertEquals(template.toString(), view().getTitle());
        assertSame(view().getTemplate(), ModelFactory.getCurrentReport());
        PreviewPanel layout = all(view().getReportView(), PreviewPanel.class).get(0);
        assertEquals(1, ((Zoomable) layout.getSession()).getTotalPage());
    }

    @Test
    void saveAllWritesTheTemplatesAndCloseAllClosesThem() throws Exception {
        Path template = openPayments();
        view().getTemplate().setPropertyValue("Caption", "Renamed");
        menu("Report|Save all");
        settle();
        assertEquals("Renamed", Y9.readModel(template.toString()).getPropertyValue("Caption"));
        menu("Report|Close all");
        settle();
        assertEquals(0, FrameManager.current().getViewSite().getViewManagers().length);
    }

    @Test
    void dataSourceManagerEditsTheUsersDefinitions() throws Exception {
        menu("DataSource|DataSource Manager");
        JDialog manager = dialog("DataSource Manager");
        JTable table = all(manager, JTable.class).get(0);
        assertEquals("payments", table.getValueAt(0, 0));
        onEdt(() -> table.setRowSelectionInterval(2, 2));
        assertEquals("slips", table.getValueAt(2, 0));
        press(manager, "Delete");
        press(manager, "Close");
        settle();
        String saved = Files.readString(home.resolve(".reportwriter/dsm.sav"));
        assertTrue(saved.contains("\"payments\""));
        assertFalse(saved.contains("\"slips\""));
    }

    @Test
    void packThenUnpack() throws Exception {
        Files.createDirectories(dir.resolve("pictures"));
        Files.write(dir.resolve("pictures/logo.gif"), getClass().getResourceAsStream("/sg/com/telmezo/reportwriter/images/print.gif").readAllBytes());
        IModel report = ModelFactory.getModel("Report Template");
        IModel image = ModelFactory.getModel("Image");
        image.addProperty("Picture", "pictures/logo.gif");
        report.getModel("Detail").addModel("Image", image);
        Path template = dir.resolve("logo.template");
        try (java.io.PrintWriter out = new java.io.PrintWriter(template.toFile())) {
            ModelFactory.writeModel(report, out, "");
        }

        menu("Tools|Packager|Pack");
        choose("Pack Report Template", template.toFile());
        choose("Save Pack", dir.resolve("logo").toFile());
        settle();
        try (ZipFile zip = new ZipFile(dir.resolve("logo.zip").toFile())) {
            assertEquals(List.of("logo.template", "logo.gif"), zip.stream().map(e -> e.getName()).toList());
        }

        Files.createDirectories(dir.resolve("out"));
        menu("Tools|Packager|Unpack");
        choose("Unpack", dir.resolve("logo.zip").toFile());
        choose("Unpack into Folder", dir.resolve("out").toFile());
        settle();
        assertEquals("logo.gif", Y9.readModel(dir.resolve("out/logo.template").toString())
                .getModel("Detail").getModel("Image").getPropertyValue("Picture"));
        assertArrayEquals(Files.readAllBytes(dir.resolve("pictures/logo.gif")), Files.readAllBytes(dir.resolve("out/logo.gif")));
    }

    @Test
    void helpContentsShowTheTopic() throws Exception {
        menu("Help|Contents and Index");
        JFrame help = window(JFrame.class, f -> !all(f, JHelp.class).isEmpty());
        JHelp jhelp = all(help, JHelp.class).get(0);
        assertEquals("Report Designer Help", jhelp.getModel().getHelpSet().getTitle());
        assertTrue(jhelp.getModel().getCurrentURL().toString().endsWith("topics/designer.html"));
        onEdt(help::dispose);
    }

    @Test
    void aboutShowsTheSplashScreen() throws Exception {
        menu("Help|About");
        SplashScreen splash = window(SplashScreen.class, w -> true);
        assertEquals(400, all(splash, JLabel.class).get(0).getIcon().getIconWidth());
        onEdt(splash::dispose);
    }
}
