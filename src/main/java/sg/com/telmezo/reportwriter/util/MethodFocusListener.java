/*
 * Maps focus gained and lost events to reflective calls of public no-argument methods on the
 * target, resolved by name once in the constructor; a null name leaves that event ignored.
 */
package sg.com.telmezo.reportwriter.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;

/**
 * Calls no-argument methods of the target by name when focus is gained or lost.
 */
public  class MethodFocusListener implements FocusListener {
	private Object target;
  private Method gainedMethod;
  private Method lostMethod;
  
  public MethodFocusListener(Object target, String focusGainedMethod, String focusLostMethod) {
    try {
      this.target = target;

			// Both lookups share one try, so if the gained method is not found the lost lookup is
			// skipped as well and both events do nothing.
			if (focusGainedMethod != null)	this.gainedMethod = target.getClass().getMethod(focusGainedMethod);
			if (focusLostMethod != null)	this.lostMethod = target.getClass().getMethod(focusLostMethod);
    } catch (Exception _e) {
			System.err.println("Exception: "+_e);
    }
  }

  public void
  focusGained(FocusEvent e) {
    try {
      if (gainedMethod != null) {
        gainedMethod.invoke(target);
			}
    } catch (Exception _e) {
			System.err.println("Exception: "+_e);
    }
  }

  public void
  focusLost(FocusEvent e) {
    try {
      if (lostMethod != null) {
        lostMethod.invoke(target);
			}
    } catch (Exception _e) {
			System.err.println("Exception: "+_e);
    }
  }


}
