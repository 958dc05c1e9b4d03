/*
 * Passes each focus-lost event straight to Employer_Panel.employInAdd2_focusLost, keeping only the
 * panel reference.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmployInAdd2Adapter extends FocusAdapter {
  private final Employer_Panel panel;

  EmployInAdd2Adapter(Employer_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.employInAdd2_focusLost(e);
  }
}
