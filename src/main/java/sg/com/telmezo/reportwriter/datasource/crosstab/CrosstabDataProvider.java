/*
 * Builds crosstab rows from another registered data source, which is found through this source's
 * Data Source Driver name. The field names for rows, columns and values come from the data
 * source's Row Headers, Column Headers and Values child models. Every record of the underlying
 * provider is fed into a CrossTab. The CrossTab is then set up with the schema's field names and
 * the value calculations, and its rows are returned. If the underlying source or its provider and
 * schema cannot be found, getData returns null.
 */
package sg.com.telmezo.reportwriter.datasource.crosstab;

import java.util.Enumeration;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.AbstractDataProvider;
import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;
import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.util.CrossTab;
import sg.com.telmezo.reportwriter.xml.IModel;

final class CrosstabDataProvider extends AbstractDataProvider {
	private CrosstabDataSource dataSource;

	public CrosstabDataProvider(CrosstabDataSource crosstabDataSource) {
		super();
		dataSource = crosstabDataSource;
	}

	@Override
	public Enumeration getData() {
		String driver = dataSource.getDataSourceDriver();
		IDataSourceInfor dsi = null;
		try {
			// A failed lookup is treated the same as a missing source and ends with null below.
			dsi = DataSourceManager.current().getUserDSN(driver);
		} catch (Exception e) {
		}
		if (dsi == null) {
			return null;
		}
		IDataProvider dp = dsi.getDataProvider();
		IDataSource ds = dsi.getIDataSource();
		if (dp == null || ds == null) {
			return null;
		}

		String[] rowFields = getFieldNames(dataSource.getRowHeaders(), "Field Name");
		String[] columnFields = getFieldNames(dataSource.getColumnHeaders(), "Field Name");
		IModel values = dataSource.getValues();
		String[] valueFields = getFieldNames(values, "Field Name");
		// The header order is row fields, then column fields, then value fields. For example, rows
		// [Region], columns [Year] and values [Sales] give [Region, Year, Sales].
		String[] headers = concatenate(concatenate(rowFields, columnFields), valueFields);

		CrossTab crossTab = new CrossTab(headers, headers);
		Enumeration e = dp.getData();
		while (e.hasMoreElements()) {
			// The same IDataSource object is reused for every record, pointed at the current
			// element just before it is added.
			ds.setInstance(e.nextElement());
			crossTab.add(ds);
		}
		// The underlying provider is closed once every record has been read, before the crosstab
		// is configured.
		dp.close();
		DetailTableModel detailModel = dataSource.getDataSchema();
		String[] headerFields = new String[detailModel.getRowCount()];
		for (int i = 0; i < headerFields.length; i++) {
			// Column 0 of the schema table is Field Name, so this collects each schema detail's
			// field name in row order.
			headerFields[i] = (String) detailModel.getValueAt(i, 0);
		}
		crossTab.setHeaderFields(headerFields);
		crossTab.setColumnFields(columnFields);
		crossTab.setRowFields(rowFields);
		for (int i = 0; i < values.getModelCount(); i++) {
			IModel model = values.getModel(i);
			// Each value field is paired with its own Calculation property, in child index order.
			crossTab.addValueField(model.getPropertyValue("Field Name"), model.getPropertyValue("Calculation"));
		}
		return crossTab.getRows();
	}

	@Override
	public void close() {
	}

	/**
	 * Reads the named property from each child in index order; a model with no children gives an
	 * empty array.
	 */
	private String[] getFieldNames(IModel model, String name) {
		String[] names = new String[model.getModelCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = model.getModel(i).getPropertyValue(name);
		}
		return names;
	}

	private String[] vectorToArray(Vector v) {
		String[] a = new String[v.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = (String) v.elementAt(i);
		}
		return a;
	}

	/**
	 * Returns a new array holding a's elements followed by b's.
	 */
	private String[] concatenate(String[] a, String[] b) {
		String[] c = new String[a.length + b.length];
		for (int i = 0; i < a.length; i++) {
			c[i] = a[i];
		}
		for (int i = 0, j = a.length; i < b.length; i++, j++) {
			c[j] = b[i];
		}
		return c;
	}
}
