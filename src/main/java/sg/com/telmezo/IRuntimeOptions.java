package sg.com.telmezo;

/**
 * IRuntimeOptions<br>
 * <br>
 * Keys of the supported runtime options. All keys are collected in KEY_LIST.
 */

public interface IRuntimeOptions
{
	/**
	 * Report Parameters
	 */
	/**
	 * Show print range selection dialog.
	 */
	static final String SHOW_RANGE_DIALOG = "elixir.report.showrangedialog";
	
	/**
	 * Show print format selection dialog.
	 */
	static final String SHOW_PRINT_DIALOG = "elixir.report.showprintdialog";

	/**
	 * Show datasource setup information dialog.
	 */
	static final String SHOW_DPUI_DIALOG = "elixir.report.showdpuidialog";

	/**
	 * Datasource Parameters
	 */
	static final String DS = "elixir.report.ds";
	
	/**
	 *  JDBC driver class name
	 */
	static final String DS_JDBC_JDBCDRIVER = DS + ".jdbc" + ".jdbcdriver";

	/**
	 *  JDBC database URL 
	 */
	static final String DS_JDBC_DBURL = DS + ".jdbc" + ".dburl";

	/**
	 *  Database login id 
	 */
	static final String DS_JDBC_USERNAME = DS + ".jdbc" + ".username";

	/**
	 *  Database login password 
	 */
	static final String DS_JDBC_PASSWORD = DS + ".jdbc" + ".password";

	/**
	 *  Main SQL Statement (select statement for retrieving report data)
	 */
	static final String DS_JDBC_SQL = DS + ".jdbc" + ".sql";

	/**
	 *  Maximum number of returned data rows
	 */
	static final String DS_JDBC_MAX_ROWS = DS + ".jdbc" + ".maxrows";

	/**
	 *  Type of the JDBC stored procedure result
	 */
	static final String DS_JDBC_OUT_TYPE = DS + ".jdbc" + ".outtype";

	/**
	 *  JDBC Driver Specific Parameters
	 */
	static final String DS_JDBC_CUSTOM_PARAMETER = DS + ".jdbc" + ".jdbcparams";

	/**
	 *  JDBC Methods Parameters
	 */
	static final String DS_JDBC_IN_PARAMETERS = DS + ".jdbc" + ".inparameters";

	/**
	 * Text File URL
	 */
	static final String DS_TEXT_URL = DS + ".text" + ".url";

	/**
	 *  Encoding for the above Text file
	 */
	static final String DS_TEXT_ENCODING = DS + ".text" + ".encoding";

	/**
	 * XML File URL
	 */
	static final String DS_XML_URL = DS + ".xml" + ".url";

	/**
	 *  Encoding for the above XML file
	 */
	static final String DS_XML_ENCODING = DS + ".xml" + ".encoding";

	/**
	 * LDAP server URL
	 */
	static final String DS_LDAP_URL = DS + ".ldap" + ".url";

	/**
	 *  Base for searching
	 */
	static final String DS_LDAP_BASE = DS + ".ldap" + ".base";

	/**
	 *  LDAP search filter
	 */
	static final String DS_LDAP_FILTER = DS + ".ldap" + ".filter";

	/**
	 *  LDAP search batch size
	 */
	static final String DS_LDAP_BATCHSIZE = DS + ".ldap" + ".batchsize";

	/**
	 *  Authentication Server login distinguished name
	 */
	static final String DS_LDAP_USERNAME = DS + ".ldap" + ".username";

	/**
	 *  Authentication Server login password
	 */
	static final String DS_LDAP_PASSWORD = DS + ".ldap" + ".password";

	/**
	 *  Export PDF as image.
	 */
	static final String EXPORT_PDF_ASIMAGE = "export.pdf.asimage";

	/**
	 *  Export text format hint
	 */
	static final String EXPORT_TEXT_DELIMITER = "export.text.delimiter";
	/**
	 * This and the next three keys have no prefix, unlike the DS keys, so they are stored and
	 * looked up exactly as written.
	 */
	static final String EXPORT_TEXT_TEXTQUALIFIER = "export.text.textqualifier";
	static final String EXPORT_TEXT_QUALIFIER_FORCED_FIELDS = "export.text.qualifierforcedfields";
	static final String EXPORT_TEXT_QUALIFIER_EXCLUDED_FIELDS = "export.text.qualifierexcludedfields";
	static final String EXPORT_TEXT_ENCODING = "export.text.encoding";

	/**
	 *  XHTML internationalized
	 */
	static final String EXPORT_XHTML_INTERNATIONAL = "export.xhtml.internationalized";
	/**
	 * saveAsXHTML reads this key to name the entry page inside the archive. When it is absent,
	 * "index" is used instead.
	 */
	static final String EXPORT_XHTML_PACKAGE_NAME = "export.xhtml.package.name";

	//list of all available properties
	public static String[] KEY_LIST =
		{
			/**
			 * Report Properties
			 */
			SHOW_RANGE_DIALOG,
			SHOW_PRINT_DIALOG,
			SHOW_DPUI_DIALOG,
			/**
			 * Datasource Properties
			 */
			DS_JDBC_JDBCDRIVER,
			DS_JDBC_DBURL,
			DS_JDBC_USERNAME,
			DS_JDBC_PASSWORD,
			DS_JDBC_SQL,
			DS_JDBC_MAX_ROWS,
			DS_JDBC_OUT_TYPE,
			DS_JDBC_IN_PARAMETERS,
			DS_TEXT_URL,
			DS_TEXT_ENCODING,
			DS_XML_URL,
			DS_XML_ENCODING,
			DS_LDAP_URL,
			DS_LDAP_BASE,
			DS_LDAP_FILTER,
			DS_LDAP_BATCHSIZE,
			DS_LDAP_USERNAME,
			DS_LDAP_PASSWORD,
			/**
			 * Export Properties
			 */
			EXPORT_PDF_ASIMAGE,
			EXPORT_XHTML_INTERNATIONAL,
			EXPORT_XHTML_PACKAGE_NAME,
			EXPORT_TEXT_DELIMITER,
			EXPORT_TEXT_TEXTQUALIFIER,
			EXPORT_TEXT_QUALIFIER_EXCLUDED_FIELDS,
			EXPORT_TEXT_QUALIFIER_FORCED_FIELDS,
			EXPORT_TEXT_ENCODING,
			
			};
			
			/**
			 * YES and NO are the text values that yes/no options are compared against. Neither
			 * field is final, so any code in the package can reassign them.
			 */
			static String YES = "yes";
			static String NO = "no";
}
