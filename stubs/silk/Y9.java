package silk;

import gnu.kawa.functions.DisplayFormat;
import gnu.mapping.Values;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import kawa.standard.Scheme;

/**
 * Stand-in for the Scheme interpreter silk.Y9: each one has its own global environment in a Kawa
 * Scheme (kawa.standard.Scheme). evaluate returns what a Scheme listener prints for the value of
 * the last expression: its written form ("abc" quoted, (), #t, #f) and a newline, or nothing
 * when there is no value, as after a define. Scheme errors come out as runtime exceptions.
 */
public class Y9 {

	private final Scheme scheme = new Scheme();

	/** Loads the given files, in order. */
	public Y9(String[] files) {
		for (String file : files)
			load(file);
	}

	/** Evaluates the expressions of a file, or else of a class-path resource, of that name. */
	public void load(String name) {
		try (Reader in = open(name)) {
			run(in);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	private static Reader open(String name) throws IOException {
		if (new File(name).exists())
			return new FileReader(name, StandardCharsets.UTF_8);
		InputStream resource = Y9.class.getClassLoader().getResourceAsStream(name);
		if (resource == null)
			throw new FileNotFoundException(name);
		return new InputStreamReader(resource, StandardCharsets.UTF_8);
	}

	public String evaluate(String expressions) {
		Object value = run(new StringReader(expressions));
		if (value instanceof Values && ((Values) value).isEmpty())
			return "";
		return DisplayFormat.schemeWriteFormat.format(value) + "\n";
	}

	private Object run(Reader in) {
		try {
			return scheme.eval(in);
		} catch (RuntimeException | Error ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
	}
}
