/*
 * Passes each focus-lost event straight to Employer_Panel.employInPostal_focusLost, keeping only
 * the panel reference.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmployInPostalAdapter extends FocusAdapter {
  private final Employer_Panel panel;

  EmployInPostalAdapter(Employer_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.employInPostal_focusLost(e);
  }
}
