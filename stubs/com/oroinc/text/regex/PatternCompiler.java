package com.oroinc.text.regex;

/**
 * Stand-in for the OROMatcher PatternCompiler interface (com.oroinc.text.regex): turns an
 * expression into a Pattern. Perl5Compiler implements it.
 */
public interface PatternCompiler {

	public Pattern compile(String expression) throws MalformedPatternException;
}
