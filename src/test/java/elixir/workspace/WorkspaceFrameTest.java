package elixir.workspace;

import static org.junit.jupiter.api.Assertions.*;

import elixir.regexp.RegExp;
import elixir.script.SchemeConsole;
import elixir.tree.ContainerNode;
import elixir.tree.NodeTreeModel;
import elixir.tree.TreeNode2;
import elixir.ui.MenuAction;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sg.com.telmezo.reportwriter.report.ReportViewManager;
import sg.com.telmezo.reportwriter.ui.ReportFrameManager;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/** The workspace frame as the report engine builds its print frame, and what it hosts. */
class WorkspaceFrameTest {

    static ReportFrameManager frame;
    static ConsolePanel console;

    /** As ReportEngine2.ensurePrintFrame builds it: the config's SystemMetric, then a console. */
    @BeforeAll
    static void buildPrintFrame() throws Exception {
        if (FrameManager.current() == null) {
            frame = new ReportFrameManager("Print Frame", "report.config");
            TwipConverter.setMetricConversionType(frame.getConfigManager().getProperty("SystemMetric"));
            frame.getBottomPanelSite().addPanel(new ConsolePanel());
        }
        frame = ReportFrameManager.currentFrame();
        console = ConsolePanel.current();
    }

    private static void settle() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static String text(ViewPanel panel) {
        return ((JTextArea) ((javax.swing.JScrollPane) panel.getComponent(0)).getViewport().getView()).getText();
    }

    @Test
    void printFrameConsoleShowsMessages() throws Exception {
        assertEquals("Inch", frame.getConfigManager().getProperty("SystemMetric"));
        assertEquals("1.0000", TwipConverter.twipToMetric("1440"));
        assertSame(console, frame.getBottomPanelSite().getPanel("Console"));
        frame.setStatusText("Printing page 1");
        assertTrue(text(console).contains("Printing page 1"));
    }

    /** A file type for plain text files, whose nodes are leaves named after the file. */
    static class TextType implements FileType {
        public String getName() { return "Text"; }
        public String getExtension() { return "txt"; }
        public boolean isValidFilename(String f) { return f.endsWith(".txt"); }
        public TreeNode2 getTreeNode(TreeNode2 parent, File file) {
            return new ContainerNode(parent, file.getName()) {
                public String getFullName() { return file.getPath(); }
                public boolean getAllowsChildren() { return false; }
            };
        }
        public ViewManager getViewManager(String title) { return null; }
        public boolean isUserCreated() { return true; }
    }

    /** The report template file type the frame's view listener looks for. */
    static class TemplateType extends TextType {
        public String getName() { return "Report Template"; }
        public String getExtension() { return "template"; }
    }

    /** A project panel showing one folder file. */
    static class FolderPanel extends ProjectPanel {
        BasicFolder folder;
        FolderPanel() { super("Project", "Test"); }
        public MenuAction[] getActions() { return commonActions; }
        protected void loadProject(String filename) { }
        public String getSetting(String key) { return null; }
        public void refresh() { tree.setModel(new NodeTreeModel(folder)); }
    }

    @Test
    void projectPanelListsFolderFilesThroughTheirTypes(@TempDir Path dir) throws Exception {
        frame.addDocManager(new TextType());
        Files.writeString(dir.resolve("b.txt"), "b");
        Files.writeString(dir.resolve("a.txt"), "a");
        File list = dir.resolve("work.folder").toFile();
        try (FileWriter w = new FileWriter(list)) {
            w.write(dir.resolve("b.txt") + "\n" + dir.resolve("a.txt") + "\n" + dir.resolve("c.unknown") + "\n");
        }
        FolderPanel panel = new FolderPanel();
        panel.folder = new BasicFolder(null, list);
        panel.refresh();
        frame.getLeftPanelSite().addPanel(panel);

        Object root = panel.tree.getModel().getRoot();
        assertEquals("work", ((TreeNode2) root).getName());
        // Only the files of a registered type are listed, sorted by name.
        assertEquals(2, panel.tree.getModel().getChildCount(root));
        assertEquals("a.txt", ((TreeNode2) panel.tree.getModel().getChild(root, 0)).getName());
        assertEquals("b.txt", ((TreeNode2) panel.tree.getModel().getChild(root, 1)).getName());
    }

    @Test
    void frameOpensWithMenusToolbarPanelsAndAView(@TempDir Path dir) throws Exception {
        frame.getLeftPanelSite().addPanel(new FolderPanel() {
            public String getName() { return "Projects"; }
            public void refresh() { }
        });
        frame.addMenuItems(new String[] {"Project|New", "File|Close all"});
        frame.addToolBarItems(new String[] {"Project|New"});
        Path template = dir.resolve("r.template");
        Files.copy(getClass().getResourceAsStream("/engine/payments.template"), template);
        ReportViewManager view = new ReportViewManager(template.toString(), new TemplateType());
        new sg.com.telmezo.reportwriter.ui.ToolBoxManager(new MenuAction[0], 0); // as the designer makes it
        SwingUtilities.invokeAndWait(() -> {
            frame.setVisible(true);
            frame.getViewSite().addViewManager(view);
        });
        settle();

        assertTrue(frame.getFrame().isShowing());
        assertEquals("Project", frame.getFrame().getJMenuBar().getMenu(0).getText());
        assertTrue(frame.getMenuManager().getMenuItem("Project|New").isEnabled());
        assertTrue(frame.getMenuManager().getMenuItem("File|Close all").isEnabled());
        java.awt.Container pane = frame.getFrame().getContentPane();
        javax.swing.JToolBar toolBar = (javax.swing.JToolBar)
                ((java.awt.BorderLayout) pane.getLayout()).getLayoutComponent(java.awt.BorderLayout.NORTH);
        assertEquals(1, toolBar.getComponentCount());
        assertSame(view, frame.getViewSite().getCurrentViewManager());
        // Choosing a report template's view makes its template the current report.
        assertSame(view.getTemplate(), ModelFactory.getCurrentReport());
        assertSame(view.getReportView(), ReportViewManager.ReportView.current());
        assertTrue(frame.getViewSite().closeAllViews());
        assertEquals(0, frame.getViewSite().getViewManagers().length);
    }

    @Test
    void schemeConsoleEvaluatesAndLoads(@TempDir Path dir) throws Exception {
        SchemeConsole scheme = new SchemeConsole();
        frame.getBottomPanelSite().addPanel(scheme);
        Path script = dir.resolve("twice.scm");
        Files.writeString(script, "(define (twice x) (* 2 x))");
        scheme.install(script.toString());
        scheme.quietlyEvaluate("(twice 21)");
        scheme.quietlyEvaluate("(string-append \"a\" \"b\")");
        assertEquals(">42\n>\"ab\"\n>", text(scheme));
    }

    @Test
    void regularExpressionsMatchOrNot() {
        RegExp re = RegExp.create("[0-9]+-[a-z]+");
        java.util.Enumeration found = re.matches("order 12-ab, 7-c");
        elixir.regexp.MatchSpan first = (elixir.regexp.MatchSpan) found.nextElement();
        assertEquals(6, first.getFrom());
        assertEquals(11, first.getTo());
        assertTrue(found.hasMoreElements());
        assertFalse(re.matches("order ab-12").hasMoreElements());
        assertNull(RegExp.create("(unclosed"));
        assertTrue(text(console).contains("Bad pattern"));
    }
}
