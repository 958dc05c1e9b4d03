/*
 * Adapts the OROMatcher Perl5 engine to the RegExp contract by keeping a compiled Pattern and a
 * Perl5Matcher that match, lastMatchPosition and the match enumerator all share. Loading the class
 * runs a static initializer that registers it under "ORO" in RegExp's registry. compile must
 * succeed before the other methods are used. matches walks successive matches over one
 * PatternMatcherInput and hands each one out as a MatchSpan of start and end offsets.
 */
package elixir.regexp;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.MatchResult;
import com.oroinc.text.regex.Pattern;
import com.oroinc.text.regex.PatternCompiler;
import com.oroinc.text.regex.PatternMatcherInput;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Matcher;

import elixir.workspace.ConsolePanel;

import java.util.Enumeration;

public class ORORegExp extends RegExp {

	private Pattern pattern;

	private Perl5Matcher matcher;

	static Class oroClass2;

	static {
		// Runs when the class loads, and the ternary caches the Class in oroClass2 so the name
		// lookup happens only once.
		RegExp.registry.put("ORO", (oroClass2 == null) ? (oroClass2 = loadClassByName("elixir.regexp.ORORegExp")) : oroClass2);
	}

	public boolean compile(String regExp) {
		PatternCompiler compiler = new Perl5Compiler();
		try {
			pattern = compiler.compile(regExp);
		} catch (MalformedPatternException ex) {
			ConsolePanel.current().println("Bad pattern: " + ex);
			// Returning false makes RegExp.create discard this instance and return null.
			return false;
		}
		// The matcher is created only after a successful compile, so match returns false until
		// then.
		matcher = new Perl5Matcher();
		return true;
	}

	public Enumeration matches(String text) {
		return new MatchEnumerator(text);
	}

	public boolean match(String text) {
		if (matcher == null) {
			return false;
		}
		PatternMatcherInput input = new PatternMatcherInput(text);
		return matcher.contains(input, pattern);
	}

	public boolean match(String text, int offset) {
		return false;
	}

	public int lastMatchPosition() {
		MatchResult rslt = matcher.getMatch();
		// Reports the start offset of the whole match (group 0) of the matcher's most recent
		// match.
		return rslt.beginOffset(0);
	}

	static Class loadClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	static Pattern getPattern(ORORegExp x) {
		return x.pattern;
	}

	static Perl5Matcher getMatcher(ORORegExp x) {
		return x.matcher;
	}

	/**
	 * Stays one match ahead in range: the constructor finds the first match and nextElement
	 * returns the current one before searching again. Each contains call moves the input's offset
	 * past the match it found, so the pattern "a" over "aba" yields (0,1), then (2,3), and then
	 * hasMoreElements is false.
	 */
	class MatchEnumerator implements Enumeration {

		PatternMatcherInput input;

		MatchSpan range;

		public MatchEnumerator(String text) {
			input = new PatternMatcherInput(text);
			findNextMatch();
		}

		public boolean hasMoreElements() {
			return range != null;
		}

		public Object nextElement() {
			MatchSpan currentRange = range;
			findNextMatch();
			return currentRange;
		}

		private void findNextMatch() {
			if (matcher.contains(input, pattern)) {
				MatchResult rslt = matcher.getMatch();
				int from = rslt.beginOffset(0);
				int to = rslt.endOffset(0);
				range = new MatchSpan(from, to);
			} else
				range = null;
		}
	}
}
