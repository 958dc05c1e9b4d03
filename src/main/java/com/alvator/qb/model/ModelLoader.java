package com.alvator.qb.model;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/** Reads back the schema and query files that ModelSaver writes. */
public class ModelLoader {
	public static QueryModel load(String fileName) throws IOException {
		Properties p = read(fileName);
		QueryModel model = new QueryModel();
		model.setConnectionURL(p.getProperty("url"));
		model.addConnectionProperty("jdbc.driver", p.getProperty("jdbc.driver"));
		model.setDriverKey(p.getProperty("driver.key"));
		for (int i = 0; p.getProperty("table." + i) != null; i++) {
			model.addTable(p.getProperty("table." + i), getList(p, "table." + i + ".column."));
		}
		return model;
	}

	/** Picks the columns of the query file in the model. */
	public static void loadQuery(String fileName, QueryModel model) throws IOException {
		Vector columns = getList(read(fileName), "column.");
		model.getSelectedColumns().removeAllElements();
		for (int i = 0; i < columns.size(); i++) {
			model.selectColumn((String) columns.elementAt(i));
		}
	}

	private static Vector getList(Properties p, String prefix) {
		Vector values = new Vector();
		for (int i = 0; p.getProperty(prefix + i) != null; i++) {
			values.addElement(p.getProperty(prefix + i));
		}
		return values;
	}

	private static Properties read(String fileName) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(fileName);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}
}
