/*
 * Process-wide holder for the window that parents dialogs and for a UI resource factory built from
 * "resources/report". The first instance constructed becomes the one that current() returns. An
 * applet owner is mapped to its enclosing Frame, or to a new Frame when none is found.
 */
package sg.com.telmezo.reportwriter.ui;

import com.alvator.report.util.UIResourceFactory;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;

public final class WindowOwner {
	
	private UIResourceFactory resourceUIFactory;
	private Frame  frame;
	private Applet applet;
	
	private static WindowOwner instance;
	
	public static WindowOwner current() {
		return instance;
	};
	
	public WindowOwner() {
		// Later instances leave the shared instance in place and get neither a resource factory
		// nor an owner.
		if (instance == null) {
			instance = this;
			resourceUIFactory = new UIResourceFactory("resources/report");
		}
	}

	public WindowOwner(Applet applet) {
		if (instance == null) {
			instance = this;
			resourceUIFactory = new UIResourceFactory("resources/report");
			setOwner(applet);
		}
	}
	
	public WindowOwner(Frame frame) {
		if (instance == null) {
			instance = this;
			resourceUIFactory = new UIResourceFactory("resources/report");
			setOwner(frame);
		}
	}
	
	public void setOwner(Frame owner) {
		frame = owner;
		applet = null;
	}
	
	public void setOwner(Applet owner) {
		applet = owner;
		// Walks up the applet's parents to find its enclosing Frame.
		frame = getFrame(applet);

		if (frame == null) {
			frame = new Frame();
		}
	}
	
	public Frame getFrame() { return frame; }

	public void centerDialog (JDialog dialog) {
		if (applet == null) {
			dialog.setLocationRelativeTo(frame);
		} else {
			dialog.setLocationRelativeTo(applet);
		}
	}
	
	public Frame getFrame(Component c) {
		
		Component component = c;
		
		try {
			// When no Frame is found, getParent eventually returns null and the next step throws;
			// the empty catch turns that into a null result, and a null argument ends the same
			// way.
			while (!(component instanceof Frame)) {
				component = component.getParent();
			}
			
			return (Frame)component;
			
		} catch (Exception e) { }
		
		return null;
	}
	
	public UIResourceFactory getGeneralResourceUIFactory() {
		return resourceUIFactory;
	}

}
