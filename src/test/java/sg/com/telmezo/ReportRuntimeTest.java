package sg.com.telmezo;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.alvator.pdf.PDFGraphics;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.swingviewer.JgfViewerPanel;
import com.alvator.report.jgf.swingviewer.PageView;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sg.com.telmezo.reportwriter.datasource.AbstractDataProvider;
import sg.com.telmezo.reportwriter.datasource.DataSourceManagerDialog;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.engine.ReportViewPanel;
import sg.com.telmezo.reportwriter.engine.Zoomable;
import sg.com.telmezo.reportwriter.rt.DatasourceAccess;
import sg.com.telmezo.reportwriter.rt.ISession;

/**
 * ReportRuntime's jobs as a program calls them, over the engine test's template and the payments
 * CSV (ON Alice 100, Carol 50; QC Bob 250), with the definitions copied to a folder of their own
 * so that the data-source manager saves there.
 */
class ReportRuntimeTest {

    private static final String TEXT = String.join("\n", "Payments by province", "Payee,Amount", "ON", "Alice,100",
            "Carol,50", "Province total,150", "QC", "Bob,250", "Province total,250", "End of page", "", "", "");

    @TempDir
    Path dir;

    private String definitions;
    private String template;
    private Properties params;
    private ReportRuntime runtime;

    @BeforeEach
    void setUp() throws Exception {
        definitions = dir.resolve("dsm.sav").toString();
        Files.writeString(Path.of(definitions), Files.readString(Path.of(path("/datasource/dsm.sav"))).replace(
                "Property_Value=\"Text Data Source\"/>", "Property_Value=\"Text Data Source\"/>\n<Property Property_Name="
                        + "\"DataSource Wizard Class\" Property_Value=\"" + RenamingWizard.class.getName() + "\"/>"));
        template = path("/engine/payments.template");
        params = new Properties();
        params.setProperty("elixir.report.showrangedialog", "no");
        params.setProperty("elixir.report.showprintdialog", "no");
        runtime = new ReportRuntime(definitions);
        runtime.setReportTemplate(template);
        runtime.setDynamicParameters(params);
    }

    private static String path(String resource) throws Exception {
        return new File(ReportRuntimeTest.class.getResource(resource).toURI()).getPath();
    }

    private String text(ReportRuntime runtime) throws Exception {
        File file = dir.resolve("out/payments.txt").toFile();
        assertTrue(runtime.saveAsText(file.getPath()));
        return Files.readString(file.toPath());
    }

    private static String pdfText(File file) throws Exception {
        Process p = new ProcessBuilder("pdftotext", file.getPath(), "-").start();
        String text = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        return text;
    }

    private static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    @Test
    void definitionFileGivesTheSourceNamesAndTheirSettings() {
        assertArrayEquals(new String[] {"payments", "totals", "slips"}, runtime.getReportSourceNames());
        DatasourceAccess payments = runtime.getReportDataSourceAccess("payments");
        assertEquals("payments", payments.getName());
        assertEquals("Text Data Source", payments.getType());
        assertEquals(",", payments.getProperty("Delimiter"));
        assertTrue(List.of(payments.getPropertyNames()).contains("Filename"));
        assertNull(runtime.getReportDataSourceAccess("nothing"));
    }

    @Test
    void templateFromAFileAReaderOrAStreamGivesTheRows() throws Exception {
        assertEquals(TEXT, text(runtime));
        runtime.setReportTemplate(new FileReader(template));
        assertEquals(TEXT, text(runtime));
        runtime.setReportTemplate(new FileInputStream(template));
        assertEquals(TEXT, text(runtime));
    }

    /** A row of the object source "people" (runtime/people.sav). */
    public static class Payment {
        private final String payee;
        private final String province;
        private final int amount;

        Payment(String payee, String province, int amount) {
            this.payee = payee;
            this.province = province;
            this.amount = amount;
        }

        public String getPayee() {
            return payee;
        }

        public String getProvince() {
            return province;
        }

        public int getAmount() {
            return amount;
        }
    }

    @Test
    void dataProviderFeedsAnObjectSourceUntilRemoved() throws Exception {
        runtime = new ReportRuntime(getClass().getResourceAsStream("/runtime/people.sav"));
        runtime.setReportTemplate(template);
        runtime.getReportTemplate().setPropertyValue("Record Source", "people");
        runtime.setDynamicParameters(params);

        Vector<Payment> rows = new Vector<>(List.of(new Payment("Dan", "BC", 70), new Payment("Eve", "BC", 30)));
        runtime.addDataProvider("people", new AbstractDataProvider() {
            public Enumeration getData() {
                return rows.elements();
            }
        });
        assertEquals(List.of("Payments by province", "Payee,Amount", "BC", "Dan,70", "Eve,30", "Province total,100"),
                List.of(text(runtime).split("\n")).subList(0, 6));
        runtime.removeDataProvider("people");
        assertFalse(runtime.saveAsText(dir.resolve("none.txt").toString()), "no rows without the provider");
    }

    @Test
    void previewFillsTheContainerAndClosesTheLastSession() throws Exception {
        JPanel panel = new JPanel();
        ISession first = runtime.previewReport(panel);
        assertEquals(2, ((Zoomable) first).getTotalPage());
        ISession second = runtime.previewReport(panel);
        assertNotSame(first, second);
        assertEquals(1, panel.getComponentCount(), "the second preview replaces the first");
        second.close();
    }

    @Test
    void openReportShowsItInAWindow() {
        Frame frame = runtime.openReport();
        try {
            assertTrue(frame.isVisible());
            assertEquals(1, find(frame, ReportViewPanel.class).size());
        } finally {
            frame.dispose();
        }
    }

    @Test
    void printWritesPostScriptWhereNoPrinterExists() throws Exception {
        assumeTrue(PrintServiceLookup.lookupDefaultPrintService() == null, "a printer exists");
        File file = dir.resolve("payments.ps").toFile();
        params.setProperty("elixir.report.printfile", file.getPath());
        runtime.print();
        String ps = "";
        for (int i = 0; i < 300 && !ps.endsWith("%%EOF\n"); i++) {
            Thread.sleep(100);
            ps = file.exists() ? Files.readString(file.toPath()) : "";
        }
        assertEquals(2, ps.split("\nshowpage").length - 1, "two pages");
    }

    @Test
    void pdfExportHoldsTheRows() throws Exception {
        assertTrue(runtime.saveAsPDF(dir.resolve("out/payments").toString()));
        String[] pages = pdfText(dir.resolve("out/payments.pdf").toFile()).split("\f");
        assertTrue(pages[0].contains("Alice") && pages[0].contains("Carol") && !pages[0].contains("Bob"), pages[0]);
        assertTrue(pages[1].contains("Bob"), pages[1]);
    }

    @Test
    void savedJgfIsPreviewedAndTurnedIntoPdf() throws Exception {
        File jgf = dir.resolve("payments.jgf").toFile();
        assertTrue(runtime.saveAsJGF(dir.resolve("payments").toString()));

        JPanel panel = new JPanel();
        runtime.previewJGFFile(jgf.getPath(), panel);
        JgfViewerPanel viewer = find(panel, JgfViewerPanel.class).get(0);
        assertEquals(2, find(viewer, PageView.class).get(0).getTotalPage());

        JGFModel model = new JGFModel();
        try (FileInputStream in = new FileInputStream(jgf)) {
            model.read(in);
        }
        PDFGraphics pdf = runtime.createPDFGraphics(model);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.writeOut(out);
        File file = dir.resolve("fromjgf.pdf").toFile();
        Files.write(file.toPath(), out.toByteArray());
        assertTrue(pdfText(file).contains("Bob"));
    }

    @Test
    void xhtmlGoesIntoTheZipUnderThePackageName() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            assertTrue(runtime.saveAsXHTML("payments", zip));
        }
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("payments.html", in.getNextEntry().getName());
        String page = new String(in.readAllBytes(), "UTF-8");
        assertTrue(page.contains("Alice") && page.contains("Bob") && page.contains("Carol"), page);
    }

    @Test
    void dynamicParametersReachTheExport() throws Exception {
        params.setProperty("export.text.textqualifier", "'");
        params.setProperty("export.text.qualifierforcedfields", "Payee");
        assertEquals(List.of("'Alice',100", "'Carol',50"), List.of(text(runtime).split("\n")).subList(3, 5));
    }

    @Test
    void withoutDynamicParametersTheExportsRunButXhtmlFails() throws Exception {
        runtime = new ReportRuntime(definitions);
        runtime.setReportTemplate(template);
        assertEquals(TEXT, text(runtime));
        assertTrue(runtime.saveAsPDF(dir.resolve("plain.pdf").toString()));
        // The one-argument form catches the missing parameters; the package-name form sets the
        // name into them before any catch.
        assertFalse(runtime.saveAsXHTML(new ZipOutputStream(new ByteArrayOutputStream())));
        assertThrows(NullPointerException.class,
                () -> runtime.saveAsXHTML("payments", new ZipOutputStream(new ByteArrayOutputStream())));
    }

    /** A wizard that renames the source it edits and gives it a description that needs escaping. */
    public static class RenamingWizard {
        public IDataSourceInfor newDataSource() {
            return null;
        }

        public boolean editDataSource(IDataSourceInfor dataSource) {
            dataSource.getModel().addProperty("Name", "receipts");
            dataSource.getModel().addProperty("Description", "Tom & \"Jerry\" <co>");
            return true;
        }
    }

    /** Shows the manager from another thread, as it is modal, and gives its window once shown. */
    private static DataSourceManagerDialog showManager(ReportRuntime runtime) throws Exception {
        new Thread(runtime::showDatasourceManager).start();
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof DataSourceManagerDialog && w.isShowing())
                    return (DataSourceManagerDialog) w;
            Thread.sleep(100);
        }
        throw new AssertionError("no data-source manager shown");
    }

    private static void click(DataSourceManagerDialog dialog, int row, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTable.class).get(0).setRowSelectionInterval(row, row);
            find(dialog, JButton.class).stream().filter(b -> b.getText().equals(button)).findFirst().get().doClick();
        });
    }

    @Test
    void dataSourceManagerEditsAndDeletesAndSavesBack() throws Exception {
        DataSourceManagerDialog dialog = showManager(runtime);
        click(dialog, 0, "Edit");
        click(dialog, 0, "Delete");
        assertEquals(List.of("slips", "receipts"), List.of((String) find(dialog, JTable.class).get(0).getValueAt(0, 0),
                (String) find(dialog, JTable.class).get(0).getValueAt(1, 0)));
        click(dialog, 0, "Close");
        assertFalse(dialog.isShowing());

        ReportRuntime saved = new ReportRuntime(definitions);
        assertArrayEquals(new String[] {"slips", "receipts"}, saved.getReportSourceNames());
        assertEquals("Tom & \"Jerry\" <co>", saved.getReportDataSourceAccess("receipts").getProperty("Description"));
        assertEquals(",", saved.getReportDataSourceAccess("receipts").getProperty("Delimiter"), "its settings kept");
    }

    @Test
    void dataSourceManagerOnlyShowsDefinitionsReadFromAStream() throws Exception {
        runtime = new ReportRuntime(new FileInputStream(definitions));
        DataSourceManagerDialog dialog = showManager(runtime);
        try {
            assertEquals(3, find(dialog, JTable.class).get(0).getRowCount());
            assertEquals(List.of("Close"), find(dialog, JButton.class).stream().map(JButton::getText).filter(t -> !t.isEmpty()).toList());
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }
}
