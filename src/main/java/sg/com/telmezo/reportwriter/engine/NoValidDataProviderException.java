package sg.com.telmezo.reportwriter.engine;

/**
 * Thrown when a report's record source names no data source that can provide rows.
 */
public class NoValidDataProviderException extends Exception {
	public NoValidDataProviderException(String message) {
		super(message);
	}
}
