package com.sun.xml.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Stand-in for the old Sun parser's Resolver (com.sun.xml.parser): makes input sources for files
 * and URLs, and serves as an entity resolver. It holds no catalog of public ids, so every entity
 * is read from its system id by the JDK parser.
 */
public class Resolver implements EntityResolver {

	public InputSource resolveEntity(String publicId, String systemId) {
		return null;
	}

	/** The URL's stream; with checkType, its encoding is the charset its MIME type names. */
	public static InputSource createInputSource(URL url, boolean checkType) throws IOException {
		URLConnection connection = url.openConnection();
		InputSource source = new InputSource(connection.getInputStream());
		source.setSystemId(url.toString());
		String type = checkType ? connection.getContentType() : null;
		int charset = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		if (charset >= 0)
			source.setEncoding(type.substring(charset + 8).split(";")[0].replace("\"", "").trim());
		return source;
	}

	public static InputSource createInputSource(File file) throws IOException {
		InputSource source = new InputSource(new FileInputStream(file));
		source.setSystemId(file.toURI().toString());
		return source;
	}
}
