package sg.com.telmezo.reportwriter.datasource;

/**
 * A wizard that creates or edits one kind of data source. Its class name is stored in each
 * definition ("DataSource Wizard Class"), so implementations keep a public no-argument
 * constructor.
 */
public interface IDataSourceWizard {
	/** Shows the wizard for a new source; null when the user cancels. */
	IDataSourceInfor newDataSource();

	/** Shows the wizard over the given source, which it edits in place; false on cancel. */
	boolean editDataSource(IDataSourceInfor dataSource);
}
