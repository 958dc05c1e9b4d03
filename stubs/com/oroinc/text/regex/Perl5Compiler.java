package com.oroinc.text.regex;

/**
 * Stand-in for the OROMatcher Perl5Compiler (com.oroinc.text.regex): hands the expression on to
 * Jakarta ORO's org.apache.oro.text.regex.Perl5Compiler.
 */
public class Perl5Compiler implements PatternCompiler {

	private final org.apache.oro.text.regex.Perl5Compiler compiler = new org.apache.oro.text.regex.Perl5Compiler();

	public Pattern compile(String expression) throws MalformedPatternException {
		try {
			return new Pattern(compiler.compile(expression));
		} catch (org.apache.oro.text.regex.MalformedPatternException ex) {
			throw new MalformedPatternException(ex.getMessage());
		}
	}
}
