package com.alvator.report.datasource.xml;

/*
 * Messages used by the xml data source.
 */
public interface XmlDataSourceMessages {

    String NOT_FOUND_SUFFIX = " could not be found.";
    String INVALID_URL_SUFFIX = " is not a valid url.";
    String ENCODING_ERROR_MESSAGE = "There is problem loading the source, the encoding might be incorrect.";
}
