/*
 * Loads an XML document for a data source and turns it into an enumeration of rows. getData takes
 * the URL and encoding from properties keyed by the source's name, falling back to the source's
 * own settings. It can let the user edit them in a prompt, and pushes the final values onto the
 * property manager only while loading. It then flattens the document with the source's tag, merge
 * and separator settings. A cancelled prompt or any failure gives an empty enumeration.
 */
package com.alvator.report.datasource.xml;

import com.alvator.xml.XmlLoader;

import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Document;

import elixir.util.EmptyEnumeration;
import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.ui.ParameterPrompt;
import sg.com.telmezo.reportwriter.util.PropertyManager;

/**
 * Provides xml data for the XMLDataSource.
 */
public class XmlDataProvider
    implements IDataProvider {
    /**
     * PROPERTY_COUNT sizes the props array; URL_INDEX and ENCODING_INDEX are its slots.
     */
    public static int PROPERTY_COUNT = 2;
    public static int URL_INDEX = 0;
    public static int ENCODING_INDEX = 1;
    private XMLDataSource dataSource;
    private XMLRowValues[] cachedRows;

    /**
     * Object used to provide xml data to the datasource.
     * @param source XMLDataSource used with this xml data provider.
     */
    public XmlDataProvider(XMLDataSource source) {
        super();
        dataSource = source;
    }

    /**
     * Returns data from the xml source.
     * @return Enumeration containing xml data in row format.
     * @see com.alvator.report.datasource.xml.XMLRowValues
     */
    public Enumeration getData() {

        // The prefix gives each source its own keys, e.g. a source named "sales" reads
        // "sales.elixir.report.ds.xml.url".
        String dsName = dataSource.getName() + ".";

        PropertyManager manager = PropertyManager.current();
        String[] props = new String[PROPERTY_COUNT];
        props[URL_INDEX] = manager.getPropertyValue(dsName + "elixir.report.ds.xml.url",
                dataSource.getLocationName().trim());
        props[ENCODING_INDEX] = manager.getPropertyValue(dsName + "elixir.report.ds.xml.encoding",
                dataSource.getEncoding().trim());

        // The prompt is skipped only when the property is exactly "no".
        if (!manager.getPropertyValue("elixir.report.showdpuidialog", "yes").equals("no")) {
            props = ParameterPrompt.replaceStringUsingUI(props);

            if (ParameterPrompt.getCancelStatus()) {
                return new EmptyEnumeration();
            }
        }

        Properties overrideProperties = new Properties();
        overrideProperties.put(dsName + "elixir.report.ds.xml.url", props[URL_INDEX]);
        overrideProperties.put(dsName + "elixir.report.ds.xml.encoding",
                props[ENCODING_INDEX]);

        // The overrides are added before loading so the lookups below return the prompted values;
        // finally removes them even when loading throws.
        manager.add(overrideProperties);
        try {
            Document document = XmlLoader.getXMLDocument(
                    manager.getPropertyValue(dsName + "elixir.report.ds.xml.url"),
                    manager.getPropertyValue(dsName + "elixir.report.ds.xml.encoding"));

            String[] parentTags = dataSource.getParentTags();
            String[] tags = dataSource.getTags();
            String[] attribute = dataSource.getAttribute();
            Boolean[] merge = dataSource.getMerge();
            String[] mergeSeparator = dataSource.getMergeSeparator();

            // The flattener's setValues ignores the attribute array.
            XmlRowFlattener flattener = new XmlRowFlattener(parentTags, tags, attribute,
                    merge, mergeSeparator);

            // flatten returns a Vector of XMLRowValues, one per row.
            return flattener.flatten(document).elements();
        } catch (Exception e) {
            System.err.println("Exception: " + e);
            return new EmptyEnumeration();
        } finally {
            if (overrideProperties != null) {
                manager.remove(overrideProperties);
            }
        }
    }

    public void close() {
    }
}
