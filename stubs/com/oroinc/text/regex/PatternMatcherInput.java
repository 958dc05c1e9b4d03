package com.oroinc.text.regex;

/**
 * Stand-in for the OROMatcher PatternMatcherInput (com.oroinc.text.regex): the text being
 * searched and where the next search starts, kept in Jakarta ORO's
 * org.apache.oro.text.regex.PatternMatcherInput.
 */
public class PatternMatcherInput {

	final org.apache.oro.text.regex.PatternMatcherInput input;

	public PatternMatcherInput(String text) {
		input = new org.apache.oro.text.regex.PatternMatcherInput(text);
	}
}
