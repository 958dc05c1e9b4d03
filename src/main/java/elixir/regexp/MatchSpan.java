package elixir.regexp;

/**
 * A wrapper class from stuff returned from the OROMatcher class. Includes the
 * beginning and end offset of a pattern match.
 */
public class MatchSpan {

	/**
	 * Offsets are stored as given; no check is made that from is less than or equal to to.
	 */
	private int from, to;

	/**
	 * The constructor
	 */
	public MatchSpan(int from, int to) {
		this.from = from;
		this.to = to;
	}

	public final int getFrom() {
		return from;
	}

	public final int getTo() {
		return to;
	}
}
