package sg.com.telmezo.reportwriter.datasource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

/**
 * Holds the named data source definitions (a "dsm.sav" model: one child model per source, under
 * its name) and makes the data source of each by its "Type". Providers that an application
 * registers by name serve the sources that have no provider of their own, such as object sources.
 */
public class DataSourceManager {
	static final String[][] KINDS = {
		{ "JDBC Data Source", "sg.com.telmezo.reportwriter.datasource.jdbc.JDBCDataSource" },
		{ "Text Data Source", "sg.com.telmezo.reportwriter.datasource.text.TextDataSource" },
		{ "Object Data Source", "sg.com.telmezo.reportwriter.datasource.object.ObjectDataSource" },
		{ "Crosstab Data Source", "sg.com.telmezo.reportwriter.datasource.crosstab.CrosstabDataSource" },
		{ "XML Data Source", "com.alvator.report.datasource.xml.XMLDataSource" },
		{ "LDAP (JNDI) Data Source", "com.alvator.report.datasource.ldap.LDAPDataSource" } };

	private static DataSourceManager current;
	private static String savePath;
	private static Hashtable providers = new Hashtable();

	private IModel dataSourceModel = new ModelNode();

	/** The newest manager becomes the current one. */
	public DataSourceManager() {
		current = this;
	}

	public static DataSourceManager current() {
		if (current == null) {
			new DataSourceManager();
		}
		return current;
	}

	/** Where the definitions are saved back to; null when they came from no file. */
	public static void setSavePath(String path) {
		savePath = path;
	}

	static String getSavePath() {
		return savePath;
	}

	public static void addDataProvider(String dataSourceName, IDataProvider dataProvider) {
		providers.put(dataSourceName, dataProvider);
	}

	public static void removeDataProvider(String dataSourceName) {
		providers.remove(dataSourceName);
	}

	static IDataProvider getRegisteredProvider(String dataSourceName) {
		return (IDataProvider) providers.get(dataSourceName);
	}

	/**
	 * The current manager's source for a report's record source, or null when there is no such
	 * source or nothing provides its rows.
	 */
	public static IDataSourceInfor getDataProvider(String recordSource) {
		IDataSourceInfor dataSource = null;
		try {
			dataSource = current().getUserDSN(recordSource);
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		if (dataSource == null || dataSource.getDataProvider() == null && getRegisteredProvider(recordSource) == null) {
			return null;
		}
		return dataSource;
	}

	public void setDataSourceModel(IModel model) {
		dataSourceModel = model;
	}

	IModel getDataSourceModel() {
		return dataSourceModel;
	}

	public String[] getUserDSNNames() {
		Vector names = new Vector();
		for (Enumeration e = dataSourceModel.getModelTags(); e.hasMoreElements();) {
			names.addElement(e.nextElement());
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	public boolean userDSNNameExist(String name) {
		return name != null && dataSourceModel.getModel(name) != null;
	}

	/**
	 * The source defined under the name, over the stored definition itself; null when the name or
	 * its type is unknown.
	 */
	public IDataSourceInfor getUserDSN(String name) throws Exception {
		IModel definition = name == null ? null : dataSourceModel.getModel(name);
		if (definition == null) {
			return null;
		}
		for (int i = 0; i < KINDS.length; i++) {
			if (KINDS[i][0].equals(definition.getPropertyValue("Type"))) {
				IDataSourceInfor dataSource = (IDataSourceInfor) Class.forName(KINDS[i][1]).getDeclaredConstructor().newInstance();
				dataSource.setModel(definition);
				return dataSource;
			}
		}
		return null;
	}

	public IDataSource getIDataSource(String name) {
		try {
			IDataSourceInfor dataSource = getUserDSN(name);
			return dataSource == null ? null : dataSource.getIDataSource();
		} catch (Exception e) {
			System.err.println("Exception: " + e);
			return null;
		}
	}
}
