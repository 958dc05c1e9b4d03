/*
 * Passes each component-shown event straight to Employer_Panel.this_componentShown; it keeps only
 * the panel reference.
 */
package briratec;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter {
  private final Employer_Panel panel;

  ComponentShownAdapter(Employer_Panel panel) {
    this.panel = panel;
  }

  public void componentShown(ComponentEvent e) {
    panel.this_componentShown(e);
  }
}
