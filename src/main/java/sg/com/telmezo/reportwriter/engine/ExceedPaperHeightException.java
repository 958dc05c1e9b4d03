package sg.com.telmezo.reportwriter.engine;

/**
 * Thrown when a report's page header and footer leave no room on the paper for its content.
 */
public class ExceedPaperHeightException extends Exception {
	public ExceedPaperHeightException(String message) {
		super(message);
	}
}
