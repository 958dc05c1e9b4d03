package elixir.workspace;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import elixir.ui.MenuAction;

/**
 * A panel with a border layout whose content is built by subclasses.
 */

public abstract class ViewPanel extends JPanel {
	/**
	 * buildPanel runs inside the constructor, before any subclass fields are initialised.
	 */
	public ViewPanel() {
		setLayout(new BorderLayout());
		buildPanel();
	}

	public abstract String getName();

	public abstract void buildPanel();

	/**
	 * Returns all MenuActions supported by the view.
	 * @return an array of menu actions
	 */
	public MenuAction[] getActions() {
		return new MenuAction[0];
	}

	/**
	 * Called when the View is activated.
	 */
	public void activated() {
	}

	/**
	 * Called when the View is deactivated.
	 */
	public void deactivated() {
	}

	/**
	 * Called when the view is closed. The view should
	 * return true if it is OK for the view to close and false if the
	 * view should not close.
	 *
	 * @return true
	 */
	public boolean okToClose() {
		return true;
	}
}
