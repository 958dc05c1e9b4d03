package elixir.workspace;

import java.util.Properties;

/**
  A component whose configuration is kept in Properties.
*/

public interface ConfigurableComponent {
	/**
	 * Save configuration to the Properties.
	 */
	public void saveConfig(Properties p);

	/**
	 * Load configuration from the Properties.
	 */
	public void loadConfig(Properties p);
}
