package com.oroinc.text.regex;

/**
 * Stand-in for the OROMatcher Pattern (com.oroinc.text.regex): a compiled expression, holding
 * Jakarta ORO's compiled org.apache.oro.text.regex.Pattern.
 */
public class Pattern {

	final org.apache.oro.text.regex.Pattern pattern;

	Pattern(org.apache.oro.text.regex.Pattern pattern) {
		this.pattern = pattern;
	}
}
