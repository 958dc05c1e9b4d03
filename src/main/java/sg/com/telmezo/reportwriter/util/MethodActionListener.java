/*
 * Turns each action event into a reflective call of one public no-argument method, looked up by
 * name on the target's runtime class when the listener is built.
 */
package sg.com.telmezo.reportwriter.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

/**
 * Calls a no-argument method of the target by name on each action.
 */
public final class MethodActionListener implements ActionListener {
	private Object target;
  private Method method;
  
  public MethodActionListener(Object target, String methodName) {
    try {
      this.target = target;
      this.method = target.getClass().getMethod(methodName);
    } catch (Exception _e) {
			System.err.println("Exception: "+_e);
    }
  }

  public void
  actionPerformed(ActionEvent e) {
    try {
      // A failed lookup leaves method null, so later events are ignored instead of throwing.
      if (this.method != null) {
        this.method.invoke(this.target);
			}
    } catch (Exception _e) {
			System.err.println("Exception: "+_e);
    }
  }

}
