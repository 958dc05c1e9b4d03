/*
 * Passes each focus-lost event straight to Employer_Panel.employInName1_focusLost, keeping only
 * the panel reference.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmployInName1Adapter extends FocusAdapter {
  private final Employer_Panel panel;

  EmployInName1Adapter(Employer_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.employInName1_focusLost(e);
  }
}
