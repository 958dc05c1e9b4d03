/*
 * Describes the object data source type. The constructor sets its name, description, type and the
 * wizard class used to edit it. getDataProvider returns null, and cloneDataSource builds a fresh
 * instance with the same defaults and gives it a deep copy of this one's model.
 */
package sg.com.telmezo.reportwriter.datasource.object;

import sg.com.telmezo.reportwriter.datasource.BaseDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.xml.ModelNode;

public class ObjectDataSource extends BaseDataSource
{
	public ObjectDataSource()
	{
		setName("Object Data Source");
		setDescription("Data Source for objects");
		setType("Object Data Source");
		
		setWizardClassName("sg.com.telmezo.reportwriter.datasource.object.ObjectDataSourceWizard");
		
		// The returned schema is not used here.
		getDataSchema();
	}

	public IDataProvider getDataProvider()
	{
		return null;
	}

	public static void main(String[] args)
	{
	}

	/* (non-Javadoc)
	 * @see sg.com.telmezo.reportwriter.datasource.IDataSourceInfor#cloneDataSource()
	 */
	public IDataSourceInfor cloneDataSource()
	{
		ObjectDataSource clonedDataSource = new ObjectDataSource();
		// model must be a ModelNode, or the cast throws ClassCastException.
		clonedDataSource.setModel(((ModelNode)model).deepClone());
		return clonedDataSource;
	}

}
