package com.alvator.report.util;

import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.text.TextDataSource;

/**
 * XML helpers of the report library: the list of text encodings (DOM elements with "key" and
 * "value" attributes from the /encodings.xml resource), which the text data source already reads.
 */
public class XmlUtils
{
    public static Vector getEncodingList()
    {
        return TextDataSource.getEncodingList();
    }

    /** The element of the list whose key is the given encoding name, or null. */
    public static Object getEncodingItem(String key)
    {
        // TextDataSource looks the key up in its list, which is read on first use.
        getEncodingList();
        return TextDataSource.getEncodingItem(key);
    }
}
