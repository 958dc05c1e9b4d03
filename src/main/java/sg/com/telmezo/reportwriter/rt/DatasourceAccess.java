package sg.com.telmezo.reportwriter.rt;

import java.util.Enumeration;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * What ReportRuntime.getReportDataSourceAccess gives a caller: the name, type and settings of one
 * named data source, read from its definition.
 */
public class DatasourceAccess {
	private final IDataSourceInfor dataSource;
	private final IModel model;

	public DatasourceAccess(IDataSourceInfor dataSource) {
		this.dataSource = dataSource;
		this.model = dataSource.getModel();
	}

	public String getName() {
		return dataSource.getName();
	}

	public String getType() {
		return dataSource.getType();
	}

	/** A setting of the source, such as "Filename" or "Driver"; null when it has none. */
	public String getProperty(String name) {
		return model.getPropertyValue(name);
	}

	public String[] getPropertyNames() {
		Vector names = new Vector();
		for (Enumeration e = model.getPropertyNames(); e.hasMoreElements();) {
			names.addElement(e.nextElement());
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}
}
