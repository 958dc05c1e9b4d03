/*
 * Passes focus-lost events to the slipInBusinessName1_focusLost handler of the T1204Slip_Panel it
 * was built with.
 */
package briratec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class T1204Slip_Panel$12 extends FocusAdapter {
  private final T1204Slip_Panel panel;

  T1204Slip_Panel$12(T1204Slip_Panel panel) {
    this.panel = panel;
  }

  public void focusLost(FocusEvent e) {
    panel.slipInBusinessName1_focusLost(e);
  }
}
