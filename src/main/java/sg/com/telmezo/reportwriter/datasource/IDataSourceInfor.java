package sg.com.telmezo.reportwriter.datasource;

import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * A named data source definition, kept as a model: it makes the provider of its rows and the
 * cursor that reads them.
 */
public interface IDataSourceInfor {
	String getName();

	String getType();

	IModel getModel();

	void setModel(IModel model);

	DetailTableModel getDataSchema();

	IDataProvider getDataProvider();

	IDataSource getIDataSource();

	IDataSourceInfor cloneDataSource();
}
