package sg.com.telmezo.reportwriter.engine.text;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.text.TextDataSource;
import sg.com.telmezo.reportwriter.engine.ContentContainer;
import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;
import sg.com.telmezo.reportwriter.xml.Y9;

/** Rows of a text file sorted and grouped as the engines ask, and the text elements' expressions read from them. */
class ReportDataTest {

    private ContentContainer contents;

    @BeforeEach
    void setUp() throws Exception {
        PropertyManager.setCurrent(new PropertyManager());
        TextDataSource source = new TextDataSource();
        source.setFileName(path("/engine/sales.csv"));
        source.getDataSchema().addDetail("Province", "getItemAt", "int", "0", "java.lang.String");
        source.getDataSchema().addDetail("Payee", "getItemAt", "int", "1", "java.lang.String");
        source.getDataSchema().addDetail("Amount", "getIntAt", "int", "2", "int");
        source.getDataSchema().addDetail("Paid", "getDateAt", new String[] { "int", "java.lang.String" },
                new String[] { "3", "yyyy-MM-dd" }, "java.util.Date");
        contents = new ContentContainer(source.getIDataSource());
        IModel report = ModelFactory.getModel("Report Template");
        report.setPropertyValue("Locale", "English (United States)");
        ModelFactory.setCurrentReport(report);
    }

    private static String path(String resource) throws Exception {
        return new File(ReportDataTest.class.getResource(resource).toURI()).getPath();
    }

    /** A text element as the text engine builds it from its model. */
    private static TextRenderer text(String controlSource, String runningSum, String format) throws Exception {
        IModel model = ModelFactory.getModel("Text");
        model.setPropertyValue("Control Source", controlSource);
        model.setPropertyValue("Running Sum", runningSum);
        model.setPropertyValue("Format", format);
        return new TextRenderer(model);
    }

    private static String write(TextRenderer... renderers) throws Exception {
        StringWriter out = new StringWriter();
        BufferedWriter writer = new BufferedWriter(out);
        for (TextRenderer renderer : renderers) {
            renderer.write(writer);
            writer.write(renderers.length > 1 ? " " : "");
        }
        writer.flush();
        return out.toString().trim();
    }

    @Test
    void rowsAreSortedAndGroupedOnAFieldAndAnInterval() throws Exception {
        contents.setSortFields(0, "Province", "Ascending", "Each Value", "1");
        contents.setSortFields(1, "Amount", "Ascending", "Interval", "100");
        contents.sortAndGroup();
        TextRenderer payee = text("Payee", "No", "None");
        List<String> rows = new ArrayList<>();
        contents.moveFirst();
        for (int i = 0; i < contents.size(); i++, contents.moveNext()) {
            String row = write(payee);
            for (int level = 0; level < 2; level++) {
                row += contents.toPaintSectionHeader(level) ? " H" + level : "";
            }
            for (int level = 1; level >= 0; level--) {
                row += contents.toPaintSectionFooter(level) ? " F" + level : "";
            }
            rows.add(row);
        }
        assertEquals(List.of("Carol H0 H1", "Alice F1", "Dave H1 F1 F0", "Eve H0 H1 F1", "Bob H1 F1 F0"), rows);
    }

    @Test
    void fieldsFormatsAndRunningSumsFollowTheRows() throws Exception {
        contents.setSortFields(0, "Province", "Ascending", "Each Value", "1");
        contents.sortAndGroup();
        TextRenderer[] line = { text("Payee", "No", "None"), text("Amount", "No", "Number|false|1|10|2|2|true|3|false"),
                text("Paid", "No", "Date|false|Medium"), text("Amount", "Over Group", "None"),
                text("Amount", "Over All", "None") };
        List<String> rows = new ArrayList<>();
        contents.moveFirst();
        contents.setCurrentRenderingIndex(500);
        for (int i = 0; i < contents.size(); i++, contents.moveNext()) {
            rows.add(write(line));
        }
        assertEquals(List.of("Alice 100.00 Jan 15, 2024 100 100", "Carol 50.00 Mar 10, 2024 150 150",
                "Dave 1,175.00 Jan 20, 2024 1325 1325", "Bob 250.00 Feb 1, 2024 250 1575",
                "Eve 30.00 Feb 28, 2024 280 1605"), rows);
        // The report footer reads the last row, so its running sum is the grand total.
        contents.moveFirst();
        contents.setCurrentRenderingIndex(1000);
        assertEquals("1605", write(line[4]));
    }

    @Test
    void authorsExpressionsComputeOnTheFields() throws Exception {
        contents.moveFirst();
        assertEquals("200", write(text("=(* [Amount] 2)", "No", "None")));
        assertEquals("25.00", write(text("=(/ [Amount] 4)", "No", "Number|false|1|10|2|2|true|3|false")));
        assertEquals("Alice \"Co\" \\ ON", write(text("=(string-append [Payee] \" \\\"Co\\\" \\\\ \" [Province])", "No", "None")));
        assertEquals("#t", write(text("=(> [Amount] 60)", "No", "None")));
    }

    @Test
    void anUnknownFieldGivesAnEmptyValue() throws Exception {
        contents.moveFirst();
        assertEquals("", write(text("Nothing", "No", "None")));
        assertEquals("", write(text("Nothing", "Over All", "None")));
        assertEquals("", write(text("=(+ [Nothing] 1)", "No", "None")));
    }

    @Test
    void librariesAndTheDataCacheAreCallableFromExpressions() throws Exception {
        new DataSourceManager().setDataSourceModel(Y9.readModel(path("/datasource/dsm.sav")));
        Script script = ScriptEngine.current();
        assertEquals("3", script.evaluateValue("(DataCache:loadDataToCache \"payments\" \"\")"));
        script.evaluateValue("(DataCache:moveToRow 1)");
        assertEquals("\"Bob\"", script.evaluateValue("(dcursor-lookup \"Payee\")"));
        assertEquals("180.0", script.evaluateValue("(MathEx:toDegrees (MathEx:PI))"));
    }
}
