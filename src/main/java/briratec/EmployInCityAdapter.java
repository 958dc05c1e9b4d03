/*
 * Passes each focus-lost event straight to Employer_Panel.employInCity_focusLost, keeping only the
 * panel reference.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmployInCityAdapter extends FocusAdapter {
  private final Employer_Panel panel;

  EmployInCityAdapter(Employer_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.employInCity_focusLost(e);
  }
}
