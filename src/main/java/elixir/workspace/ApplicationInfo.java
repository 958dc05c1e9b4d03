package elixir.workspace;

/**
 Provides top level information about the application.
 */

public interface ApplicationInfo {
	/**
	 * Returns the name of the application.
	 * @return a <code>String</code> containing the name of the application
	 */
	public String getApplicationName();

	/**
	 * Returns the application version.
	 * @return a <code>String</code> containing the version of the application
	 */
	public String getApplicationVersion();

	/**
	 * Returns details of this build of the application.
	 * @return a <code>String</code> containing information about this build
	 */
	public String getApplicationBuildInfo();
}
