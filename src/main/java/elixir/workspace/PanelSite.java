package elixir.workspace;

/**
 * A place in the frame that holds view panels, each found by its name.
 */
public interface PanelSite
{
    public void addPanel(ViewPanel panel);

    /** The panel of that name, or null. */
    public ViewPanel getPanel(String name);
}
