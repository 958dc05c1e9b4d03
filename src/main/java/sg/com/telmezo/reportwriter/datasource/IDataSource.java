package sg.com.telmezo.reportwriter.datasource;

/**
 * A reusable cursor over the rows of a data source: setInstance() points it at one row object and
 * getObject() reads a schema field of that row.
 */
public interface IDataSource {
	void setInstance(Object row);

	Object getObject(String fieldName);

	String[] getFieldNames();

	/** The return type names of the fields, such as "int" or "java.lang.String". */
	String[] getFieldTypes();

	IDataProvider getDataProvider();
}
