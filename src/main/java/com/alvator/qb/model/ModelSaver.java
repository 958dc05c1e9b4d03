package com.alvator.qb.model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Saves a query model as two property files: its schema (connection URL, driver, tables and
 * their columns; no login) and its query (the picked columns). ModelLoader reads them back.
 */
public class ModelSaver {
	public static void save(QueryModel model, String fileName) throws IOException {
		Properties p = new Properties();
		p.setProperty("url", model.getConnectionURL());
		p.setProperty("jdbc.driver", model.getConnectionProperties().getProperty("jdbc.driver", ""));
		p.setProperty("driver.key", model.getDriverKey());
		Vector tables = model.getTableNames();
		for (int i = 0; i < tables.size(); i++) {
			String table = (String) tables.elementAt(i);
			p.setProperty("table." + i, table);
			putList(p, "table." + i + ".column.", model.getColumns(table));
		}
		store(p, fileName);
	}

	public static void saveQuery(QueryModel model, String fileName) throws IOException {
		Properties p = new Properties();
		putList(p, "column.", model.getSelectedColumns());
		store(p, fileName);
	}

	private static void putList(Properties p, String prefix, Vector values) {
		for (int i = 0; i < values.size(); i++) {
			p.setProperty(prefix + i, values.elementAt(i).toString());
		}
	}

	private static void store(Properties p, String fileName) throws IOException {
		OutputStream out = new FileOutputStream(fileName);
		try {
			p.store(out, "query builder");
		} finally {
			out.close();
		}
	}
}
