package com.alvator.qb.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import com.alvator.qb.model.QueryModel;

/** Fills a query model with the tables and views of its connection and their columns. */
public class JdbcModelFiller {
	public static void fillModel(QueryModel model) throws Exception {
		Properties properties = model.getConnectionProperties();
		Class.forName(properties.getProperty("jdbc.driver"));
		Properties login = new Properties();
		login.setProperty("user", properties.getProperty("user", ""));
		login.setProperty("password", properties.getProperty("password", ""));
		Connection connection = DriverManager.getConnection(model.getConnectionURL(), login);
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			model.clearTables();
			Vector tables = new Vector();
			ResultSet rs = metaData.getTables(null, null, "%", new String[] { "TABLE", "VIEW" });
			while (rs.next()) {
				tables.addElement(rs.getString("TABLE_NAME"));
			}
			rs.close();
			for (int i = 0; i < tables.size(); i++) {
				String table = (String) tables.elementAt(i);
				Vector columns = new Vector();
				rs = metaData.getColumns(null, null, table, "%");
				while (rs.next()) {
					columns.addElement(rs.getString("COLUMN_NAME"));
				}
				rs.close();
				model.addTable(table, columns);
			}
		} finally {
			connection.close();
		}
	}
}
