package sg.com.telmezo.reportwriter.datasource;

import java.util.Enumeration;

/**
 * Base of the providers that hold nothing open between rows: only getData() is left to write.
 */
public abstract class AbstractDataProvider implements IDataProvider {
	public AbstractDataProvider() {
	}

	public abstract Enumeration getData();

	public void close() {
	}
}
