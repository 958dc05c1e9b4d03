package com.alvator.report.datasource.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.xml.XmlLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** An XML file as the XML data source reads it: XmlLoader makes the DOM, XmlRowFlattener the rows. */
class XmlRowsTest {

    @Test
    void fileIsLoadedAndFlattenedIntoRows(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("people.xml");
        Files.writeString(file, "<people>\n  <person><name>Ann</name><city>Paris</city></person>\n"
                + "  <person><name>Bob</name><city>Montr\u00e9al</city></person>\n</people>\n");
        Document document = XmlLoader.getXMLDocument(file.toString());
        assertEquals("people", document.getDocumentElement().getTagName());

        XmlRowFlattener flattener = new XmlRowFlattener(new String[] {"person", "person"},
                new String[] {"name", "city"}, new String[] {null, null},
                new Boolean[] {Boolean.FALSE, Boolean.FALSE}, new String[] {"None", "None"});
        Vector rows = flattener.flatten(document);
        assertEquals(2, rows.size());
        XMLRowValues second = (XMLRowValues) rows.elementAt(1);
        assertEquals("Bob", second.getItemAt(0));
        assertEquals("Montr\u00e9al", second.getItemAt(1));
    }
}
