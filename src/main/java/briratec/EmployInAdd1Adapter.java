/*
 * Passes each focus-lost event straight to Employer_Panel.employInAdd1_focusLost, keeping only the
 * panel reference.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmployInAdd1Adapter extends FocusAdapter {
  private final Employer_Panel panel;

  EmployInAdd1Adapter(Employer_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.employInAdd1_focusLost(e);
  }
}
