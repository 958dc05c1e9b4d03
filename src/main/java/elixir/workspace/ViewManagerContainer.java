/*
 * Declares what a holder of view managers offers: adding and removing them, looking one up by
 * title, tracking and cycling the current one, saving, closing or checking all of them, and
 * registering ViewSiteListeners to hear of these changes.
 */
package elixir.workspace;

/**
   Holds the view managers and tracks the current one.
*/

public interface ViewManagerContainer {

	public void addViewSiteListener(ViewSiteListener l);

	public void removeViewSiteListener(ViewSiteListener l);

	public void addViewManager(ViewManager vm);

	public boolean removeViewManager(ViewManager vm);

	public ViewManager getCurrentViewManager();

	public ViewManager getViewManager(String fileName);

	public void setCurrentViewManager(ViewManager afv);

	public void selectNextViewManager();

	public void selectPreviousViewManager();

	public boolean saveAllViews();

	public boolean closeAllViews();

	public boolean okToClose();

	public ViewManager[] getViewManagers();

	public void refreshViewManager(ViewManager vm);

	public String getTitle(ViewManager vm);

	public ViewManager[] disconnectViewManagers();
}
