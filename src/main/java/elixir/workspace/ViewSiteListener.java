package elixir.workspace;

/**
 ViewSiteListeners registered with the
 ViewManagerContainer are notified of
 changes to the container.
 */

public interface ViewSiteListener {
	/**
	 * This method is called when a ViewManager is added to this
	 * ViewManagerContainer
	 * @param viewManager the ViewManager just added
	 */
	public void viewManagerAdded(ViewManager viewManager);

	/**
	 * This method is called when a ViewManager is removed from this
	 * ViewManagerContainer
	 * @param viewManager the ViewManager just removed
	 */
	public void viewManagerRemoved(ViewManager viewManager);

	/**
	 * This method is called when a ViewManager is selected in this
	 * ViewManagerContainer
	 * @param viewManager the ViewManager just selected
	 */
	public void viewManagerSelected(ViewManager viewManager);

	/**
	 * This method is called when a ViewManager is changed in this
	 * ViewManagerContainer
	 * @param viewManager the ViewManager just changed
	 */
	public void viewManagerChanged(ViewManager viewManager);
}
