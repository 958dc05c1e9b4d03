package sg.com.telmezo.reportwriter.datasource;

import java.util.Enumeration;

/**
 * Hands out the rows of a data source, one object per row. close() frees what getData() opened.
 */
public interface IDataProvider {
	Enumeration getData();

	void close();
}
