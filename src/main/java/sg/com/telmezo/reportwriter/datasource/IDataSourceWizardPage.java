package sg.com.telmezo.reportwriter.datasource;

/**
 * A page of a data source wizard (a JPanel added to the WizardDialog). The dialog calls init
 * before the page is first used, activate and refresh when it is shown, deactivate when it is
 * left, and deactivate (on the page shown) and end (on every page) before OK reaches the wizard's
 * listener.
 */
public interface IDataSourceWizardPage {
	void init();

	void activate();

	void deactivate();

	void end();

	/** Copies the page's fields into the data source. */
	void updateContent();

	/** Redraws what the page shows from the data source, e.g. a schema filled on another page. */
	void refresh();
}
