/*
 * Describes a data source whose records come from a crosstab over another data source. The
 * constructor sets its identity and wizard class, and adds an empty Data Source Driver property.
 * It fixes the schema's object class and creates three child models, Row Headers, Column Headers
 * and Values. Each child gets a hidden Counter of "0", the same counter scheme DetailTableModel
 * uses to name new entries. getDataProvider returns a new CrosstabDataProvider on each call, and
 * that provider reads these children when getData runs.
 */
package sg.com.telmezo.reportwriter.datasource.crosstab;

import sg.com.telmezo.reportwriter.datasource.BaseDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

public class CrosstabDataSource extends BaseDataSource {
	public CrosstabDataSource() {
		setName("Crosstab Data Source");
		setDescription("Crosstab for any Data Source");
		setDataSourceType("Crosstab Data Source");
		setWizardClassName("sg.com.telmezo.reportwriter.datasource.crosstab.CrosstabDataSourceWizard");

		dataModel.addProperty("Data Source Driver", "");
		getDataSchema().setObjectClassName("sg.com.telmezo.reportwriter.util.Row");

		IModel rm = new ModelNode();
		rm.addProperty("Name", "Row Headers");
		rm.addHiddenProperty("Counter", "0");
		IModel cm = new ModelNode();
		cm.addProperty("Name", "Column Headers");
		cm.addHiddenProperty("Counter", "0");
		IModel vm = new ModelNode();
		vm.addProperty("Name", "Values");
		vm.addHiddenProperty("Counter", "0");

		// The getters and setters below use these same three tags.
		dataModel.addModel("Row Headers", rm);
		dataModel.addModel("Column Headers", cm);
		dataModel.addModel("Values", vm);
	}

	@Override
	public IDataProvider getDataProvider() {
		return new CrosstabDataProvider(this);
	}

	@Override
	public IDataSourceInfor cloneDataSource() {
		CrosstabDataSource ds = new CrosstabDataSource();
		// The copy starts as a fresh instance with default children, which are then replaced by
		// deepClone of this model.
		ds.setModel(((ModelNode) dataModel).deepClone());
		return ds;
	}

	public void setDataSourceDriver(String aValue) {
		// A failure to set the property is ignored silently, and the previous driver name is kept.
		try {
			dataModel.setPropertyValue("Data Source Driver", aValue);
		} catch (Exception e) {
		}
	}

	public String getDataSourceDriver() {
		return dataModel.getPropertyValue("Data Source Driver");
	}

	public void setRowHeaders(IModel headers) {
		// Stores the model under the same tag that getRowHeaders reads.
		dataModel.addModel("Row Headers", headers);
	}

	public IModel getRowHeaders() {
		return dataModel.getModel("Row Headers");
	}

	public void setColumnHeaders(IModel headers) {
		dataModel.addModel("Column Headers", headers);
	}

	public IModel getColumnHeaders() {
		return dataModel.getModel("Column Headers");
	}

	public void setValues(IModel values) {
		dataModel.addModel("Values", values);
	}

	public IModel getValues() {
		return dataModel.getModel("Values");
	}

	public static void main(String[] args) {
	}
}
