/*
 * Passes component-shown events to the this_componentShown handler of the T1204Slip_Panel it was
 * built with.
 */
package briratec;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class T1204Slip_Panel$3 extends ComponentAdapter {
  private final T1204Slip_Panel panel;

  T1204Slip_Panel$3(T1204Slip_Panel panel) {
    this.panel = panel;
  }

  public void componentShown(ComponentEvent e) {
    panel.this_componentShown(e);
  }
}
