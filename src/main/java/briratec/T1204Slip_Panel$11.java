/*
 * Passes focus-lost events to the slipInInit_focusLost handler of the T1204Slip_Panel it was built
 * with.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class T1204Slip_Panel$11 extends FocusAdapter {
  private final T1204Slip_Panel panel;

  T1204Slip_Panel$11(T1204Slip_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.slipInInit_focusLost(e);
  }
}
