package com.oroinc.text.regex;

/**
 * Stand-in for the OROMatcher MalformedPatternException (com.oroinc.text.regex): thrown by
 * Perl5Compiler for an expression that does not compile.
 */
public class MalformedPatternException extends Exception {

	public MalformedPatternException(String message) {
		super(message);
	}
}
