package elixir.workspace;

import elixir.ui.MenuAction;

import javax.swing.JComponent;

/**
 * Provides access to a view.
 */
public interface ViewManager {

    public String getTitle();

	public JComponent getView();

    public MenuAction[] getActions();
    /**
     * Lets a view refuse to close. closeAllViews relies on this before a project changes.
     */
    public boolean okToClose();

	/** Saves the view.
	*/
    public boolean save();

	/** Reloads the view.
	*/
    public boolean reload();

    public FileType getDocManager();
}
