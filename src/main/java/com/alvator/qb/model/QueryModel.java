package com.alvator.qb.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The query builder's model: the connection it reads the database schema from (URL, driver and
 * login properties), the tables with their columns, and the columns picked for the query, which
 * give a SELECT statement.
 */
public class QueryModel {
	private String connectionURL = "";
	private final Properties connectionProperties = new Properties();
	private String driverKey = "";
	private final Vector tableNames = new Vector();
	private final Hashtable tableColumns = new Hashtable();
	private final Vector selectedColumns = new Vector();

	public String getConnectionURL() {
		return connectionURL;
	}

	public void setConnectionURL(String url) {
		connectionURL = url == null ? "" : url;
	}

	/** Sets a property handed to the driver on connecting ("user", "password"), or "jdbc.driver". */
	public void addConnectionProperty(String key, String value) {
		connectionProperties.setProperty(key, value == null ? "" : value);
	}

	public Properties getConnectionProperties() {
		return connectionProperties;
	}

	/** The key of the JDBC driver the statement is built for. */
	public String getDriverKey() {
		return driverKey;
	}

	public void setDriverKey(String key) {
		driverKey = key == null ? "" : key;
	}

	/** Forgets the tables and the picked columns. */
	public void clearTables() {
		tableNames.removeAllElements();
		tableColumns.clear();
		selectedColumns.removeAllElements();
	}

	public void addTable(String table, Vector columns) {
		if (!tableColumns.containsKey(table)) {
			tableNames.addElement(table);
		}
		tableColumns.put(table, columns);
	}

	public Vector getTableNames() {
		return tableNames;
	}

	public Vector getColumns(String table) {
		Vector columns = (Vector) tableColumns.get(table);
		return columns == null ? new Vector() : columns;
	}

	/** Picks a column, named "table.column", once. */
	public void selectColumn(String qualifiedColumn) {
		if (!selectedColumns.contains(qualifiedColumn)) {
			selectedColumns.addElement(qualifiedColumn);
		}
	}

	public void unselectColumn(String qualifiedColumn) {
		selectedColumns.removeElement(qualifiedColumn);
	}

	public Vector getSelectedColumns() {
		return selectedColumns;
	}

	/** SELECT of the picked columns from their tables, in the order picked; empty with none. */
	public String getSql() {
		if (selectedColumns.isEmpty()) {
			return "";
		}
		StringBuffer columns = new StringBuffer();
		Vector tables = new Vector();
		for (Enumeration e = selectedColumns.elements(); e.hasMoreElements();) {
			String column = (String) e.nextElement();
			String table = column.substring(0, column.lastIndexOf('.'));
			if (!tables.contains(table)) {
				tables.addElement(table);
			}
			columns.append(columns.length() > 0 ? ", " : "").append(column);
		}
		StringBuffer from = new StringBuffer();
		for (Enumeration e = tables.elements(); e.hasMoreElements();) {
			from.append(from.length() > 0 ? ", " : "").append(e.nextElement());
		}
		return "SELECT " + columns + " FROM " + from;
	}
}
