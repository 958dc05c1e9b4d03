package briratec;

import belvifen.Splash_Class;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.UIManager;

public class T1204Application {
  T1204Frame frame;
  boolean packFrame = false;
  /**
   * Created when the application object is built, so the image load happens before the frame is
   * shown.
   */
  Splash_Class splash = new Splash_Class("t1204splash.gif");
  private Timer timer;
  public T1204Application() {
    frame = new T1204Frame();
    // Validate frames that have preset sizes
    // Pack frames that have useful preferred size info, e.g. from their layout
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    // Placed at the top-left corner of the screen. The frame stays hidden until the timer fires.
    frame.setLocation(0,0);
    splash.show();
    // Shows the splash for 6000 ms, which is 6 seconds. setRepeats(false) is called right after
    // start, before the first firing, so the timer fires only once.
    timer = new Timer(6000, new TimerListener());
    timer.start();
    timer.setRepeats(false);
  }
   // hides the splash screen and shows the main frame once the timer fires
   class TimerListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
	  // Stopping here as well ensures the listener cannot run a second time.
	  timer.stop();
	  splash.setVisible(false);
	  frame.setVisible(true);
	}
   }
  //Main method
  public static void main(String[] args) {
    try {
      // If the platform look and feel fails to load, the error is printed and Swing keeps its
      // default look. Startup continues either way.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    new T1204Application();
  }
}
