package sg.com.telmezo.reportwriter.engine;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.alvator.pdf.PDFGraphics;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.report.ModelReader;
import sg.com.telmezo.reportwriter.rt.ISession;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.Y9;

/**
 * The engine's jobs through ReportEngine2.current(), on a template with a report header, page
 * header and footer, a group on Province (sorted on Payee within), a detail and a chart in the
 * report footer, over the payments CSV: ON Alice 100, Carol 50; QC Bob 250.
 */
class ReportEngineTest {

    @TempDir
    Path dir;

    private IModel report;
    private Properties params;
    private String entry;

    @BeforeEach
    void setUp() throws Exception {
        PropertyManager.setCurrent(new PropertyManager());
        new DataSourceManager().setDataSourceModel(Y9.readModel(path("/datasource/dsm.sav")));
        report = ModelReader.readModel(path("/engine/payments.template"));
        params = new Properties();
        params.setProperty("elixir.report.showrangedialog", "no");
        params.setProperty("elixir.report.showprintdialog", "no");
    }

    private static String path(String resource) throws Exception {
        return new File(ReportEngineTest.class.getResource(resource).toURI()).getPath();
    }

    private void set(String model, String property, String value) throws Exception {
        IModel m = report;
        for (String tag : model.split("/"))
            m = m.getModel(tag);
        m.setPropertyValue(property, value);
    }

    /** The XHTML export's pages: the rows of each page's table and the cells of each row. */
    private List<List<List<String>>> xhtmlPages() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ReportEngine2.current().generateXHTMLFormat(zip, report, params);
        }
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        entry = in.getNextEntry().getName();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        NodeList tables = factory.newDocumentBuilder().parse(in).getElementsByTagName("table");
        List<List<List<String>>> pages = new ArrayList<>();
        for (int t = 0; t < tables.getLength(); t++) {
            List<List<String>> rows = new ArrayList<>();
            NodeList trs = ((Element) tables.item(t)).getElementsByTagName("tr");
            for (int r = 0; r < trs.getLength(); r++) {
                List<String> cells = new ArrayList<>();
                NodeList tds = ((Element) trs.item(r)).getElementsByTagName("td");
                for (int c = 0; c < tds.getLength(); c++)
                    cells.add(tds.item(c).getTextContent());
                rows.add(cells);
            }
            pages.add(rows);
        }
        return pages;
    }

    private String text() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportEngine2.current().generateTextFormat(new PrintStream(out), report, params);
        return out.toString("UTF-8");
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
    void previewShowsThePagesWithZoomAndNavigation() throws Exception {
        JPanel panel = new JPanel();
        Zoomable view = (Zoomable) ReportEngine2.current().previewReport(report, panel, params);
        assertEquals(2, view.getTotalPage());

        PageNavigator2 navigator = find(panel, PageNavigator2.class).get(0);
        List<AbstractButton> buttons = find(navigator, AbstractButton.class);
        SwingUtilities.invokeAndWait(() -> buttons.get(2).doClick());
        assertEquals(2, view.getCurrentPage(), "next");
        assertFalse(buttons.get(2).isEnabled(), "no page after the last");
        SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
        assertEquals(1, view.getCurrentPage(), "first");
        assertFalse(view.gopage(3));

        JComboBox<?> zoom = find(panel, JComboBox.class).get(0);
        SwingUtilities.invokeAndWait(() -> zoom.setSelectedItem("50%"));
        assertEquals(20 + 612 / 2, ((Component) view).getPreferredSize().width, "half of the letter page and the margin");
        ((ISession) view).close();
    }

    @Test
    void twoColumnsPutTheRowsSideBySide() throws Exception {
        set("Page Setup", "Number of Columns", "2");
        ISession session = ReportEngine2.current().previewReport(report, new JPanel(), params);
        assertEquals(2, ((Zoomable) session).getTotalPage());

        List<List<List<String>>> pages = xhtmlPages();
        assertEquals(List.of(List.of("Payments by province"), List.of("Payee", "Amount"),
                List.of("ON", "Alice", "100"), List.of("Carol", "50", "Province total", "150"),
                List.of("QC", "Bob", "250"), List.of("Province total", "250"), List.of("End of page")), pages.get(0));
        assertEquals(2, pages.size());
    }

    @Test
    void xhtmlZipHoldsAPageTableForEachPage() throws Exception {
        params.setProperty("Archived Save Mode", "payments.html");
        List<List<List<String>>> pages = xhtmlPages();

        assertEquals("payments.html", entry);
        assertEquals(List.of(List.of("Payments by province"), List.of("Payee", "Amount"), List.of("ON"),
                List.of("Alice", "100"), List.of("Carol", "50"), List.of("Province total", "150"), List.of("QC"),
                List.of("End of page")), pages.get(0));
        List<List<String>> second = pages.get(1);
        assertEquals(List.of(List.of("Payee", "Amount"), List.of("Bob", "250"), List.of("Province total", "250")),
                second.subList(0, 3));
        assertTrue(second.contains(List.of("ON")) && second.contains(List.of("QC")), "the chart's categories: " + second);
        assertEquals(List.of("End of page"), second.get(second.size() - 1));
    }

    @Test
    void textExportWritesALinePerSection() throws Exception {
        // The report footer holds only the chart, which has no text; a blank line ends the export.
        assertEquals(String.join("\n", "Payments by province", "Payee,Amount", "ON", "Alice,100", "Carol,50",
                "Province total,150", "QC", "Bob,250", "Province total,250", "End of page", "", "", ""), text());
    }

    @Test
    void textQualifierMarksWhatHoldsTheDelimiterOrIsForcedButNotWhatIsExcluded() throws Exception {
        params.setProperty("export.text.textqualifier", "\"");
        params.setProperty("export.text.qualifierforcedfields", "Payee");
        params.setProperty("export.text.qualifierexcludedfields", "ProvinceName");
        set("Section Header0/ProvinceName", "Control Source", "=(string-append [Province] \", Canada\")");
        set("Section Footer0/TotalLabel", "Caption", "Total, \"all\"");
        assertEquals(List.of("ON, Canada", "\"Alice\",100", "\"Carol\",50", "\"Total, \"\"all\"\"\",150"),
                List.of(text().split("\n")).subList(2, 6));
    }

    @Test
    void layoutPreviewNeedsNoData() throws Exception {
        report.setPropertyValue("Record Source", "nothing");
        ISession session = ReportEngine2.current().previewLayout(report, new JPanel());
        assertEquals(1, ((Zoomable) session).getTotalPage(), "every section once, designed size");
        assertThrows(NoValidDataProviderException.class,
                () -> ReportEngine2.current().previewReport(report, new JPanel(), params));
    }

    @Test
    void openReportShowsItInItsOwnWindow() throws Exception {
        Frame frame = ReportEngine2.current().openReport(report, params);
        try {
            assertTrue(frame.isVisible());
            assertEquals("Report Viewer", frame.getTitle());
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
        ReportEngine2.current().printReport(report, params);

        String ps = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(ps.startsWith("%!PS"));
        assertTrue(ps.contains("/PageSize [612.0 792.0]"));
        assertEquals(2, ps.split("\nshowpage").length - 1, "two pages");
    }

    @Test
    void pdfExportGoesThroughTheRecordedPages() throws Exception {
        PDFGraphics pdf = ReportEngine2.current().generatePDFModel(report, params);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.writeOut(out);
        File file = dir.resolve("payments.pdf").toFile();
        Files.write(file.toPath(), out.toByteArray());

        Process p = new ProcessBuilder("pdftotext", file.getPath(), "-").start();
        String[] pages = new String(p.getInputStream().readAllBytes()).split("\f");
        assertEquals(0, p.waitFor());
        assertTrue(pages[0].contains("Alice") && pages[0].contains("Carol") && !pages[0].contains("Bob"), pages[0]);
        assertTrue(pages[1].contains("Bob"), pages[1]);
    }

    @Test
    void headerAndFooterTallerThanThePaperFail() throws Exception {
        set("Page Header", "Height", "7200");
        set("Page Footer", "Height", "7200");
        assertThrows(ExceedPaperHeightException.class,
                () -> ReportEngine2.current().previewReport(report, new JPanel(), params));
    }

    @Test
    void growingTextPushesTheElementsBelowItDown() throws Exception {
        set("Detail/Payee", "Can Grow", "Yes");
        set("Detail/Payee", "Width", "540");
        set("Detail/Payee", "Control Source", "=(string-append [Payee] \" of \" [Province] \" paid\")");
        set("Detail/Amount", "Left", "0");
        set("Detail/Amount", "Top", "360");
        List<List<String>> page = xhtmlPages().get(0);
        int alice = page.indexOf(List.of("Alice"));
        assertEquals(List.of(List.of("of"), List.of("ON"), List.of("paid"), List.of("100")), page.subList(alice + 1, alice + 5),
                "the amount, designed at the second line, comes after all four");
    }
}
