package com.alvator.report.customplugin;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import com.alvator.pdf.PDFGraphics;
import com.alvator.report.customplugin.boxedtext.BoxedInTextField;
import com.alvator.report.customplugin.cacheview.MultiRowDataCacheViewer;
import com.alvator.report.customplugin.checkbox.CheckBoxPluginComponent;
import com.alvator.report.customplugin.rtf.RichTextPluginComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.engine.ReportEngine2;
import sg.com.telmezo.reportwriter.engine.engine11.CustomPluginComponent;
import sg.com.telmezo.reportwriter.report.ModelReader;
import sg.com.telmezo.reportwriter.rt.ISession;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;
import sg.com.telmezo.reportwriter.xml.Y9;

/**
 * The four custom components as a Custom Component element of the engine's payments report (the
 * detail rows of page 1: ON Alice 100 at y 216, Carol 50 at y 360, in points), painted in the
 * preview and the PDF; their property dialogs; the registry's picker.
 */
class CustomPluginTest {

    @TempDir
    Path dir;

    private IModel report;
    private JFrame frame;
    private BufferedImage pdfPage;

    @BeforeEach
    void setUp() throws Exception {
        PropertyManager.setCurrent(new PropertyManager());
        new DataSourceManager().setDataSourceModel(Y9.readModel(path("/datasource/dsm.sav")));
        report = ModelReader.readModel(path("/engine/payments.template"));
        new WindowOwner();
    }

    @AfterEach
    void tearDown() {
        if (frame != null)
            frame.dispose();
    }

    private static String path(String resource) throws Exception {
        return new File(CustomPluginTest.class.getResource(resource).toURI()).getPath();
    }

    /** Adds the element to the section, 18 pt high at x 216 on the page (144 in the section). */
    private IModel add(String section, Class<?> plugin, String controlSource, String properties, String storage,
            int widthInTwips) throws Exception {
        IModel element = ModelFactory.getModel("Custom Component");
        element.setPropertyValue("Class Name", plugin.getName());
        element.setPropertyValue("Control Source", controlSource);
        element.setPropertyValue("Property", properties);
        element.setHiddenPropertyValue("Embedded Storage", storage);
        element.setPropertyValue("Left", "2880");
        element.setPropertyValue("Top", "0");
        element.setPropertyValue("Width", String.valueOf(widthInTwips));
        element.setPropertyValue("Height", "360");
        report.getModel(section).addModel("Plugin", element);
        return element;
    }

    /** Page 1 of the preview at 100%. */
    private BufferedImage preview() throws Exception {
        JPanel panel = new JPanel();
        ISession session = ReportEngine2.current().previewReport(report, panel, new Properties());
        frame = new JFrame();
        frame.add(panel);
        frame.pack();
        BufferedImage image = new BufferedImage(633, 813, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            ((Component) session).setSize(633, 813);
            ((Component) session).paint(image.getGraphics());
        });
        session.close();
        return image.getSubimage(10, 10, 613, 793);
    }

    /** The PDF's text; its page 1 at 72 dpi goes to pdfPage. */
    private String pdf() throws Exception {
        PDFGraphics pdf = ReportEngine2.current().generatePDFModel(report, new Properties());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.writeOut(out);
        File file = dir.resolve("report.pdf").toFile();
        Files.write(file.toPath(), out.toByteArray());
        Process p = new ProcessBuilder("pdftotext", "-layout", file.getPath(), "-").start();
        String text = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        String png = dir.resolve("page").toString();
        assertEquals(0, new ProcessBuilder("pdftoppm", "-r", "72", "-l", "1", "-singlefile", "-png", file.getPath(), png)
                .start().waitFor());
        pdfPage = ImageIO.read(new File(png + ".png"));
        return text;
    }

    private String text() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportEngine2.current().generateTextFormat(new PrintStream(out), report, new Properties());
        return out.toString("UTF-8");
    }

    /** The pixels of the area that are not near white. */
    private static int ink(BufferedImage page, int x, int y, int width, int height) {
        int count = 0;
        for (int rgb : page.getRGB(x, y, width, height, null, 0, width))
            if ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255) < 600)
                count++;
        return count;
    }

    /** For each of the boxes across the row, # where a character is inside it, else a dot. */
    private static String boxes(BufferedImage page, int y, int count, float width) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int left = 216 + (int) (i * width);
            marks.append(ink(page, left + 3, y + 3, (int) width - 5, 10) > 0 ? '#' : '.');
        }
        return marks.toString();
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
        return find(c, AbstractButton.class).stream().filter(b -> command.equals(b.getActionCommand())).findFirst().get();
    }

    /** Runs the opener on the event thread, works the modal dialog it shows, and waits for the opener to end. */
    private static void inDialog(Runnable opener, Consumer<JDialog> work) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            opener.run();
            done.countDown();
        });
        JDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    dialog = (JDialog) w;
        }
        JDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> work.accept(shown));
        assertTrue(done.await(10, SECONDS));
    }

    /** Opens the element's property editor as the engine's component does, changes it and presses OK. */
    private static void edit(IModel element, Consumer<JDialog> change) throws Exception {
        CustomPluginComponent component = new CustomPluginComponent(element);
        inDialog(component::triggerShowPropertyEditor, d -> {
            change.accept(d);
            button(d, "Ok").doClick();
        });
    }

    @Test
    void checkboxIsTickedWhereTheValueIsTrue() throws Exception {
        add("Detail", CheckBoxPluginComponent.class, "=(> [Amount] 75)", "CB,TL,CL,-16777216", "", 360);
        pdf();
        for (BufferedImage page : List.of(preview(), pdfPage)) {
            assertTrue(ink(page, 216, 216, 19, 19) > 0 && ink(page, 216, 360, 19, 19) > 0, "both boxes");
            assertTrue(ink(page, 219, 219, 11, 11) > 0, "Alice's 100 ticked");
            assertEquals(0, ink(page, 219, 363, 11, 11), "Carol's 50 not");
        }
    }

    @Test
    void boxedTextPutsOneCharacterInEachBox() throws Exception {
        // 144 pt wide, 12 boxes: the plug-in draws on 142 x 16.
        add("Detail", BoxedInTextField.class, "Amount", "", "", 2880);
        pdf();
        for (BufferedImage page : List.of(preview(), pdfPage)) {
            assertEquals("###.........", boxes(page, 216, 12, 142 / 12f), "Alice's 100");
            assertEquals("##..........", boxes(page, 360, 12, 142 / 12f), "Carol's 50");
            assertTrue(ink(page, 216, 216, 142, 1) > 100 && ink(page, 216, 232, 142, 1) > 100, "top and bottom lines");
        }
    }

    @Test
    void richTextFillsInTheFieldsOfItsTemplate() throws Exception {
        add("Detail", RichTextPluginComponent.class, "", "", "{\\rtf1\\ansi\\f0\\fs20 Paid to $\\{Payee\\}}", 2880);
        assertEquals(List.of("Alice,100,Paid to Alice", "Carol,50,Paid to Carol", "Bob,250,Paid to Bob"),
                text().lines().filter(line -> line.contains("Paid")).toList());
        pdf();
        for (BufferedImage page : List.of(preview(), pdfPage)) {
            int[] alice = page.getRGB(216, 216, 143, 17, null, 0, 143);
            assertTrue(ink(page, 216, 216, 143, 17) > 50);
            assertFalse(Arrays.equals(alice, page.getRGB(216, 360, 143, 17, null, 0, 143)), "Alice's differs from Carol's");
        }
    }

    @Test
    void cacheViewerShowsTheRowsOfTheCacheItsSourceLoads() throws Exception {
        add("Report Header", MultiRowDataCacheViewer.class, "=(DataCache:loadDataToCache \"payments\" \"\")",
                "FN,serif,FS,11,FSS,plain,CL,-16777216,BdInCt,12,OPX,0,OPY,0,HR,1,TS,t,BS,t,SS,t,CA,payments",
                "Payee|0|5|L|=[Amount]|7|11|R", 2880);
        assertTrue(pdf().replace(" ", "").contains("Alice100\nBob250\nCarol50\n"));
        BufferedImage preview = preview();
        // Rows 16 pt apart from y 72, each 12 boxes on 142 pt.
        List<String> rows = new ArrayList<>();
        for (int y = 72; y <= 104; y += 16)
            rows.add(boxes(preview, y, 12, 142 / 12f));
        assertEquals(List.of("#####....###", "###......###", "#####.....##"), rows);
        assertTrue(text().startsWith("Payments by province,3\n"), "the control source's value: the rows loaded");
    }

    @Test
    void propertyDialogsSaveTheirChangesToTheModel() throws Exception {
        IModel checkbox = add("Detail", CheckBoxPluginComponent.class, "Payee", "", "", 360);
        edit(checkbox, d -> {
            find(d, JTextArea.class).get(0).setText("=(> [Amount] 75)");
            button(d, "Tick").doClick();
        });
        assertEquals("=(> [Amount] 75)", checkbox.getPropertyValue("Control Source"));
        assertTrue(checkbox.getPropertyValue("Property").contains("CB,TL"), checkbox.getPropertyValue("Property"));

        IModel boxed = add("Detail", BoxedInTextField.class, "Payee", "", "", 2880);
        edit(boxed, d -> find(d, JTextField.class).stream().filter(f -> f.getText().equals("12")).findFirst().get().setText("6"));
        assertTrue(boxed.getPropertyValue("Property").contains("BdInCt,6"), boxed.getPropertyValue("Property"));
        assertEquals("Payee", boxed.getPropertyValue("Control Source"));

        IModel viewer = add("Report Header", MultiRowDataCacheViewer.class, "", "", "Payee|0|5|L", 2880);
        edit(viewer, d -> find(d, JTextField.class).get(0).setText("payments"));
        assertTrue(viewer.getPropertyValue("Property").contains("CA,payments"), viewer.getPropertyValue("Property"));
        assertEquals("Payee|0|5|L", viewer.getHiddenPropertyValue("Embedded Storage"));
        report.getModel("Report Header").removeModel("Plugin");

        IModel rtf = add("Detail", RichTextPluginComponent.class, "", "", "", 2880);
        edit(rtf, d -> {
            JEditorPane editor = find(d, JEditorPane.class).get(0);
            editor.selectAll();
            editor.replaceSelection("Paid to ${Payee}");
        });
        assertTrue(rtf.getHiddenPropertyValue("Embedded Storage").contains("Paid to $\\{Payee\\}"));
        assertTrue(text().contains("Alice,100,Paid to Alice"));
    }

    @Test
    void registryOffersTheFourAndGivesTheChosenClass() throws Exception {
        List<String> names = List.of(PluginRegistry.getComponentDisplayNameList());
        assertEquals(Set.of("Boxed in Text", "Checkbox", "Multi Row Data Cache Viewer", "Rich Text Format"), Set.copyOf(names));
        String[] chosen = new String[1];
        inDialog(() -> chosen[0] = PluginRegistry.triggerDialogSelectedComponent(),
                d -> find(d, JList.class).get(0).setSelectedIndex(names.indexOf("Checkbox")));
        assertEquals(CheckBoxPluginComponent.class.getName(), chosen[0]);
    }
}
