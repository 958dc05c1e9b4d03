/*
 * Passes each focus-lost event it receives straight to Employer_Panel.employInAcctName_focusLost,
 * holding only the panel reference.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmployInAcctNameAdapter extends FocusAdapter {
  private final Employer_Panel panel;

  EmployInAcctNameAdapter(Employer_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.employInAcctName_focusLost(e);
  }
}
