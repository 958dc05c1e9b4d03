package briratec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: the program's frame, shared by the tests of a run (its panels hold static
 * widgets), and the answers to the modal dialogs it opens, found among the showing windows.
 */
final class Gui {
  private static T1204Frame frame;

  interface Action {
    void run() throws Exception;
  }

  static T1204Frame frame() throws Exception {
    if (frame == null) {
      onEdt(() -> {
        frame = new T1204Frame();
        frame.setVisible(true);
      });
    }
    return frame;
  }

  /** Runs on the event thread and waits; only for steps that open no modal dialog. */
  static void onEdt(Action a) throws Exception {
    Exception[] error = {null};
    SwingUtilities.invokeAndWait(() -> {
      try {
        a.run();
      } catch (Exception e) {
        error[0] = e;
      }
    });
    if (error[0] != null) {
      throw error[0];
    }
  }

  /** Clicks a button on the event thread without waiting, as it may open a modal dialog. */
  static void press(AbstractButton button) {
    SwingUtilities.invokeLater(button::doClick);
  }

  /** The modal dialog showing now, or within ten seconds. */
  static JDialog dialog() throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
          return (JDialog) w;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog showed up");
  }

  /** Clicks the button with that text in the dialog showing up. */
  static void answer(String buttonText) throws Exception {
    AbstractButton b = find(dialog(), AbstractButton.class, x -> buttonText.equals(x.getText()));
    onEdt(b::doClick);
  }

  /** Picks the file in the file chooser showing up. */
  static void choose(File file) throws Exception {
    JFileChooser chooser = find(dialog(), JFileChooser.class, x -> true);
    onEdt(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  /** Waits for the events to be handled and fails when a dialog is left open. */
  static void settle() throws Exception {
    onEdt(() -> { });
    Thread.sleep(200);
    onEdt(() -> { });
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing()) {
        JOptionPane pane = find((JDialog) w, JOptionPane.class, x -> true);
        throw new AssertionError("dialog left open: " + (pane == null ? ((JDialog) w).getTitle() : pane.getMessage()));
      }
    }
  }

  static <T> T find(Container c, Class<T> type, Predicate<T> test) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && test.test(type.cast(child))) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
