package sg.com.telmezo.reportwriter.datasource;

import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

/**
 * Base of every data source kind. All its settings live as properties of one model: "Name",
 * "Description", "Type", "DataSource Wizard Class", and the child model "Data Schema" with the
 * schema's "Object Class" and one child per field. The kinds reach that model under the names
 * model, modelNode, dataModel and properties, which setModel keeps pointing at the same model.
 */
public abstract class BaseDataSource implements IDataSourceInfor {
	static final String DATA_SCHEMA = "Data Schema";

	protected IModel model;
	protected IModel modelNode;
	protected IModel dataModel;
	protected IModel properties;

	private DetailTableModel dataSchema;

	public BaseDataSource() {
		IModel newModel = new ModelNode();
		newModel.addProperty("Name", "");
		newModel.addProperty("Description", "");
		newModel.addProperty("Type", "");
		newModel.addProperty("DataSource Wizard Class", "");
		model = modelNode = dataModel = properties = newModel;
	}

	public IModel getModel() {
		return model;
	}

	public void setModel(IModel model) {
		this.model = modelNode = dataModel = properties = model;
		dataSchema = null;
	}

	public String getName() {
		return model.getPropertyValue("Name");
	}

	public void setName(String name) {
		model.addProperty("Name", name);
	}

	public String getDescription() {
		return model.getPropertyValue("Description");
	}

	public void setDescription(String description) {
		model.addProperty("Description", description);
	}

	public String getType() {
		return model.getPropertyValue("Type");
	}

	public void setType(String type) {
		model.addProperty("Type", type);
	}

	public void setDisplayName(String type) {
		setType(type);
	}

	public void setDataSourceType(String type) {
		setType(type);
	}

	public void setTypeName(String type) {
		setType(type);
	}

	public void setWizardClassName(String className) {
		model.addProperty("DataSource Wizard Class", className);
	}

	public void setWizardClass(String className) {
		setWizardClassName(className);
	}

	/**
	 * The schema is made on first access, with its hidden "Counter" at "0" for naming new fields.
	 */
	public DetailTableModel getDataSchema() {
		if (dataSchema == null) {
			IModel details = model.getModel(DATA_SCHEMA);
			if (details == null) {
				details = new ModelNode();
				details.addProperty("Name", DATA_SCHEMA);
				details.addProperty("Object Class", "");
				details.addHiddenProperty("Counter", "0");
				model.addModel(DATA_SCHEMA, details);
			}
			dataSchema = new DetailTableModel(details);
		}
		return dataSchema;
	}

	public IDataSource getIDataSource() {
		return new ReflectiveDataSource(this);
	}
}
