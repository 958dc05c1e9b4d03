/*
 * Describes an XML data source whose settings are kept as string properties: location, parent
 * tags, tags, attributes, merge flags, merge separators and encoding. List settings are flattened
 * with DelimitedText, using the default join for most keys and ";" for attributes, and split again
 * by the matching getters. These keys hold parallel arrays kept aligned by position.
 * getDataProvider creates an XmlDataProvider over this source, and cloneDataSource copies it by
 * deep-cloning the model.
 */
package com.alvator.report.datasource.xml;

import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.BaseDataSource;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

public class XMLDataSource extends BaseDataSource {
    public static String LOCATION_KEY = "Location";
    public static String FIELD_DELIMITER = ",";
    public static String PARENT_TAG_KEY = "ParentTag";
    public static String MARK_TAG_KEY = "MarkTag";
    public static String ATTRIBUTES_KEY = "Attributes";
    public static String MERGE_KEY = "Merge";
    public static String MERGE_SEPARATOR_KEY = "MergeSeparator";

    public XMLDataSource() {
        setName("XML Data Source");
        setDescription("Data Source for XML");
        setTypeName("XML Data Source");
        setWizardClassName("com.alvator.report.datasource.xml.XMLDataSourceWizard");
        properties.addProperty(LOCATION_KEY, "");
        // Rows are built as XMLRowValues, whose getItemAt is the getter FieldGenerator assigns to
        // every field.
        getDataSchema().setObjectClassName("com.alvator.report.datasource.xml.XMLRowValues");

        properties.addProperty(PARENT_TAG_KEY, "");
        properties.addProperty(MARK_TAG_KEY, "");
        properties.addProperty(ATTRIBUTES_KEY, "");
        properties.addProperty(MERGE_KEY, "");
        properties.addProperty(MERGE_SEPARATOR_KEY, "");

        try {
            //default encoding
            properties.addProperty("Encoding", System.getProperty("file.encoding"));
        } catch (Exception xnut) {
            properties.addProperty("Encoding", "ISO8859_1");
        }

    }//XMLDataSource()

    public void setModel(IModel m) {
        super.setModel(m);
        try {
            //default encoding
            if (properties.getPropertyValue("Encoding") == null)
                properties.addProperty("Encoding", System.getProperty("file.encoding"));
        } catch (Exception xnut) {
            properties.addProperty("Encoding", "UTF8");
        }

    }

    public void setLocationName(String location) {
        try {
            // Like the other setters, it swallows any exception, so a failed set leaves the
            // previous value without notice.
            getModel().setPropertyValue(LOCATION_KEY, location);
        } catch (Exception xnut) {

        }
    }

    public String getLocationName() {
        return getModel().getPropertyValue(LOCATION_KEY);
    }


    public String[] getParentTags() {
        return DelimitedText.tokenizeDefault(getModel().getPropertyValue(PARENT_TAG_KEY));
    }

    public String[] getTags() {
        return DelimitedText.tokenizeDefault(getModel().getPropertyValue(MARK_TAG_KEY));
    }

    public String[] getAttribute() {
        return DelimitedText.tokenize(getModel().getPropertyValue(ATTRIBUTES_KEY), ";");
    }

    public Boolean[] getMerge() {

        // Each token goes through the Boolean(String) constructor: "true" in any letter case gives
        // true and anything else gives false. For example, true, TRUE and yes give true, true and
        // false.
        String[] mergeField = DelimitedText.tokenizeDefault(properties.getPropertyValue(MERGE_KEY));
        int len = mergeField.length;
        Boolean[] merge = new Boolean[len];
        for (int i = 0; i < len; i++)
            merge[i] = new Boolean(mergeField[i]);
        return merge;
    }

    public void setEncoding(String enc) {
        try {
            properties.setPropertyValue("Encoding", enc);
        } catch (Exception linux_mac) {
        }
    }

    public String getEncoding() {
        return properties.getPropertyValue("Encoding");
    }


    public void setMergeSeparator(String[] mergeSeparator) {
        try {
            getModel().setPropertyValue(MERGE_SEPARATOR_KEY, DelimitedText.joinDefault(mergeSeparator));
        } catch (Exception xnut) {
        }
    }


    public String[] getMergeSeparator() {
        return DelimitedText.tokenizeDefault(getModel().getPropertyValue(MERGE_SEPARATOR_KEY));
    }

    public void setParentTags(String[] tableFields) {
        try {
            getModel().setPropertyValue(PARENT_TAG_KEY, DelimitedText.joinDefault(tableFields));
        } catch (Exception xd) {
        }
    }

    public void setTags(String[] columns) {
        try {
            getModel().setPropertyValue(MARK_TAG_KEY, DelimitedText.joinDefault(columns));
        } catch (Exception xd) {
        }
    }

    public void setAttribute(String[] conditions) {
        try {
            getModel().setPropertyValue(ATTRIBUTES_KEY, DelimitedText.join(conditions, ";"));
        } catch (Exception xd) {
        }
    }

    public void setMerge(Boolean[] mergeField) {
        // Every element must be non-null, since toString is called on each. FieldsPage substitutes
        // false for empty cells.
        int len = mergeField.length;
        String[] merge = new String[len];
        for (int i = 0; i < len; i++)
            merge[i] = mergeField[i].toString();
        try {
            getModel().setPropertyValue(MERGE_KEY, DelimitedText.joinDefault(merge));
        } catch (Exception xd) {
        }
    }

    public IDataProvider getDataProvider() {
        // Creates a new provider on each call.
        return new XmlDataProvider(this);
    }


    public IDataSourceInfor cloneDataSource() {
        XMLDataSource lds = new XMLDataSource();
        // The clone gets a deep copy of the model, so editing it leaves this source's settings
        // alone. The cast requires the model to be a ModelNode.
        lds.setModel(((ModelNode) getModel()).deepClone());
        return lds;
    }//cloneDataSource

    public static void main(String argv[]) {
    }
}
