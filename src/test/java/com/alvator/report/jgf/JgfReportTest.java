package com.alvator.report.jgf;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.pdf.PDFGraphics;
import com.alvator.report.jgf.swingviewer.JJGFViewer;
import com.alvator.report.jgf.swingviewer.PageView;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.engine.ReportEngine2;
import sg.com.telmezo.reportwriter.report.ModelReader;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.Y9;

/**
 * The engine's payments report (ON Alice 100, Carol 50 on page 1; QC Bob 250 and a chart on
 * page 2) recorded by ReportEngine2 into a JGF file, read back, made into a PDF and shown and
 * printed by the page viewer program.
 */
class JgfReportTest {

    /** While set, the one print service the JDK's print dialog offers: PostScript into a file. */
    private static volatile PrintService printToFile;

    static {
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService getDefaultPrintService() {
                return null;
            }

            public PrintService[] getPrintServices() {
                return printToFile == null ? new PrintService[0] : new PrintService[] {printToFile};
            }

            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                return getPrintServices();
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                return new MultiDocPrintService[0];
            }
        });
    }

    @TempDir
    Path dir;

    private JGFModel recorded;
    private File jgf;

    @BeforeEach
    void setUp() throws Exception {
        PropertyManager.setCurrent(new PropertyManager());
        new DataSourceManager().setDataSourceModel(Y9.readModel(path("/datasource/dsm.sav")));
        recorded = ReportEngine2.current().createJGFModel(ModelReader.readModel(path("/engine/payments.template")), new Properties());
        jgf = dir.resolve("payments.jgf").toFile();
        try (OutputStream out = new FileOutputStream(jgf)) {
            recorded.write(out);
        }
    }

    private static String path(String resource) throws Exception {
        return new File(JgfReportTest.class.getResource(resource).toURI()).getPath();
    }

    private static int[] paint(JGFModel model, int page, int level) {
        BufferedImage image = new BufferedImage(613, 793, BufferedImage.TYPE_INT_RGB);
        new GraphicsPlayer(model).paint(image.getGraphics(), page, level);
        return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    }

    private static boolean dark(int rgb) {
        Color c = new Color(rgb);
        return c.getRed() + c.getGreen() + c.getBlue() < 150;
    }

    @Test
    void jgfFileKeepsThePagesAndTheirLevels() throws Exception {
        JGFModel read = JJGFViewer.loadModel(jgf.getPath());
        assertEquals(2, read.getPageCount());
        assertEquals(12240f, read.getPaperWidth());
        assertEquals(recorded.getProperty("tit"), read.getProperty("tit"));
        for (int page = 1; page <= 2; page++) {
            for (int level : new int[] {0, 1, 99})
                assertArrayEquals(paint(recorded, page, level), paint(read, page, level), "page " + page + " level " + level);
        }
        assertEquals(Color.white.getRGB(), paint(read, 2, 0)[600 * 613 + 10], "the paper");
        assertEquals(Color.gray.getRGB(), paint(read, 2, 1)[600 * 613 + 72], "the margin box");
        int[] content = paint(read, 2, 99);
        assertEquals(content[0], content[600 * 613 + 72], "no margin box in the content");
    }

    private String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void pdfOfTheReadBackFileHasTheTextAndLines() throws Exception {
        PDFGraphics pdf = ReportEngine2.current().generatePDFModel(JJGFViewer.loadModel(jgf.getPath()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        pdf.writeOut(bytes);
        File file = dir.resolve("payments.pdf").toFile();
        Files.write(file.toPath(), bytes.toByteArray());

        String[] pages = run("pdftotext", file.getPath(), "-").split("\f");
        assertTrue(pages[0].contains("Alice") && pages[0].contains("Province total"), pages[0]);
        assertTrue(pages[1].contains("Bob") && pages[1].contains("Sample Chart"), pages[1]);
        String png = dir.resolve("page").toString();
        run("pdftoppm", "-r", "72", "-f", "2", "-l", "2", "-singlefile", "-png", file.getPath(), png);
        BufferedImage page2 = ImageIO.read(new File(png + ".png"));
        int lines = 0;
        for (int y = 280; y < 440; y++) {
            boolean across = true;
            for (int x = 150; x < 280 && across; x++)
                across = dark(page2.getRGB(x, y));
            lines += across ? 1 : 0;
        }
        assertTrue(lines >= 2, "the chart's frame and grid lines: " + lines);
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

    private static AbstractButton button(Container c, String command) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (command.equals(b.getActionCommand()))
                return b;
        return null;
    }

    /** Waits for a dialog with the button and clicks it, as a user would. */
    private static void click(String command) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                AbstractButton b = w instanceof JDialog && w.isShowing() ? button(w, command) : null;
                if (b != null) {
                    SwingUtilities.invokeLater(b::doClick);
                    return;
                }
            }
            Thread.sleep(100);
        }
        fail("no dialog with " + command);
    }

    @Test
    void viewerOpensTheFileMovesToPage2ZoomsAndPrints() throws Exception {
        SwingUtilities.invokeAndWait(() -> JJGFViewer.main(new String[] {jgf.getPath()}));
        Frame frame = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && "Java Graphics Format Viewer".equals(f.getTitle()))
                frame = f;
        assertNotNull(frame);
        try {
            PageView view = find(frame, PageView.class).get(0);
            JTextField pageField = find(frame, JTextField.class).get(0);
            assertEquals(1, view.getCurrentPage());
            AbstractButton next = button(frame, "NextPage");
            SwingUtilities.invokeAndWait(next::doClick);
            assertEquals(2, view.getCurrentPage());
            assertEquals("2", pageField.getText());
            assertFalse(next.isEnabled(), "no page after the last");
            SwingUtilities.invokeAndWait(button(frame, "FirstPage")::doClick);
            SwingUtilities.invokeAndWait(() -> {
                pageField.setText("2");
                pageField.postActionEvent();
            });
            assertEquals(2, view.getCurrentPage(), "go to page");

            JComboBox<?> zoom = find(frame, JComboBox.class).get(0);
            SwingUtilities.invokeAndWait(() -> zoom.setSelectedItem("200%"));
            assertEquals(2 * (612 + 20), view.getPreferredSize().width);

            printToFile = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                    "application/postscript")[0].getPrintService(new FileOutputStream(dir.resolve("payments.ps").toFile()));
            SwingUtilities.invokeLater(button(frame, "Print")::doClick);
            click("Ok");
            click("Print");
            String ps = "";
            for (int i = 0; i < 100 && !ps.contains("%%EOF"); i++, Thread.sleep(100))
                ps = new String(Files.readAllBytes(dir.resolve("payments.ps")), "ISO-8859-1");
            assertTrue(ps.contains("%%Page: 2 2"), ps);
            assertTrue(ps.split("%%Page: 2 2")[1].contains("<426f6220>"), "Bob on the second page");
        } finally {
            printToFile = null;
            frame.dispose();
        }
    }
}
