package sg.com.telmezo.reportwriter.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.StringReader;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;
import sg.com.telmezo.reportwriter.report.ModelReader;
import sg.com.telmezo.reportwriter.script.util.DateEx;

/** The report model: templates and data-source definitions read from XML, the built-in templates. */
class ReportModelTest {

    private static String path(String resource) throws Exception {
        return new File(ReportModelTest.class.getResource(resource).toURI()).getPath();
    }

    private static List<String> list(java.util.Enumeration<String> e) {
        return Collections.list(e);
    }

    @Test
    void templateIsReadAsTheCurrentReport() throws Exception {
        String file = path("/forms/sample.template");
        IModel report = ModelReader.readModel(file);

        assertSame(report, ModelFactory.getCurrentReport());
        assertEquals(List.of("Model Name", "Name", "Caption", "Record Source"), list(report.getPropertyNames()));
        assertEquals("Slips & totals", report.getPropertyValue("Caption"));
        assertEquals(new File(file).getParent() + File.separator, report.getHiddenPropertyValue("Template Path"));
        assertEquals("1", report.getHiddenPropertyValue("Text_Count"));
        assertEquals(List.of("Sections", "Detail", "Page Footer"), list(report.getModelTags()));
        assertEquals(List.of("Section0", "Section1"), list(report.getModel("Sections").getModelTags()));
        assertEquals("SIN", report.getModel("Sections").getModel(0).getPropertyValue("Field"));

        IModel text = report.getModel("Detail").getModel("Text1");
        assertEquals("(obj \"Box 16\")", text.getPropertyValue("Control Source"));
        assertSame(report.getModel("Detail"), ((ModelNode) text).getParent());
        assertNull(text.getPropertyValue("Format"));
        assertNull(report.getModel("Report Header"));
    }

    @Test
    void dataSourceDefinitionsAreRead() throws Exception {
        IModel dsm = Y9.readModel(path("/forms/dsm.sav"));

        assertEquals(List.of("T1204-Slip objects", "T1204-Summary objects"), list(dsm.getModelTags()));
        IModel schema = dsm.getModel("T1204-Slip objects").getModel("Schema");
        assertEquals("2", schema.getHiddenPropertyValue("Counter"));
        assertEquals(List.of("SIN", "Box 16"), list(schema.getModelTags()));
        assertEquals("java.lang.Double", schema.getModel(1).getPropertyValue("Return Type"));
    }

    @Test
    void malformedFileFails() {
        assertThrows(IllegalArgumentException.class, () -> Y9.readModel(new StringReader(
            "<Model Name=\"x\"><Property Property_Name=\"Name\" Property_Value=\"x\"/><Model Name=\"y\">")));
        assertThrows(IllegalArgumentException.class, () -> Y9.readModel(new StringReader("<Report/>")));
    }

    @Test
    void builtInTemplateIsAWholeCopy() throws Exception {
        IModel report = ModelFactory.getModel("Report Template");
        List<String> tags = list(report.getModelTags());

        assertEquals(List.of("Parameters", "Page Setup", "Sections", "Report Header", "Page Header",
            "Section Header0"), tags.subList(0, 6));
        assertEquals(List.of("Section Footer0", "Page Footer", "Report Footer"), tags.subList(tags.size() - 3, tags.size()));
        assertEquals("Section9", report.getModel("Sections").getModel(9).getPropertyValue("Name"));

        IModel copy = ((ModelNode) report).cloneModel(false);
        report.getModel("Sections").getModel("Section0").setPropertyValue("Field", "SIN");
        assertEquals("", copy.getModel("Sections").getModel("Section0").getPropertyValue("Field"));
        assertEquals(10, copy.getModel("Sections").getModelCount());
        assertEquals("", ModelFactory.getModel("Report Template").getModel("Sections").getModel(0).getPropertyValue("Field"));
    }

    @Test
    void elementNamesAreUniqueInTheReport() throws Exception {
        IModel report = ModelFactory.getModel("Report Template");
        IModel first = ModelFactory.getModel("Text");
        IModel second = ModelFactory.getModel("Text");
        report.getModel("Detail").addModel("Text1", first);
        first.setPropertyValue("Name", "Text1");
        report.getModel("Page Footer").addModel("Text2", second);

        assertThrows(DuplicatePropertyValueException.class, () -> second.setPropertyValue("Name", "Text1"));
        second.setPropertyValue("Name", "Text2");
        assertEquals("Text2", second.getPropertyValue("Name"));
    }

    @Test
    void datesFormatInTheReportLocale() {
        Date date = new GregorianCalendar(2004, 0, 2).getTime();
        assertEquals("January 2, 2004", DateEx.format(date, "Date|false|Long", "Default Locale", "Template Locale"));
        assertEquals("2 janvier 2004", DateEx.format(date, "Date|false|Long", "English (United States)", "French (Canada)"));
    }
}
