package com.oroinc.text.regex;

/**
 * Stand-in for the OROMatcher MatchResult (com.oroinc.text.regex): where a match and its groups
 * begin and end in the input, read from Jakarta ORO's org.apache.oro.text.regex.MatchResult.
 */
public class MatchResult {

	private final org.apache.oro.text.regex.MatchResult result;

	MatchResult(org.apache.oro.text.regex.MatchResult result) {
		this.result = result;
	}

	public int beginOffset(int group) {
		return result.beginOffset(group);
	}

	public int endOffset(int group) {
		return result.endOffset(group);
	}
}
