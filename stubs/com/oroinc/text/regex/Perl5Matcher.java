package com.oroinc.text.regex;

/**
 * Stand-in for the OROMatcher Perl5Matcher (com.oroinc.text.regex): hands the search on to
 * Jakarta ORO's org.apache.oro.text.regex.Perl5Matcher.
 */
public class Perl5Matcher {

	private final org.apache.oro.text.regex.Perl5Matcher matcher = new org.apache.oro.text.regex.Perl5Matcher();

	/** Finds the next match in the input, which then resumes after it. */
	public boolean contains(PatternMatcherInput input, Pattern pattern) {
		return matcher.contains(input.input, pattern.pattern);
	}

	/** The last match found, or null. */
	public MatchResult getMatch() {
		org.apache.oro.text.regex.MatchResult result = matcher.getMatch();
		return result == null ? null : new MatchResult(result);
	}
}
