/*
 * Shows a non-modal status line and progress bar with an Abort button, driven through a progress
 * controller adapter that worker code uses. The dialog's update, setRange, setLabel and
 * setProgress methods forward to that adapter, which writes to the label and bar. Pressing Abort
 * sets the adapter's state to 2. The dialog cannot be closed from its window frame.
 */
package elixir.ui;

import com.alvator.report.util.DefaultProgressController;
import com.alvator.report.util.ProgressController;
import com.alvator.report.util.UIResourceFactory;

import elixir.workspace.FrameManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public final class ProgressDialog extends JDialog {
  /**
   * A single Abort button shared by every ProgressDialog; each new dialog restyles it and adds one
   * more listener that points at that dialog's adapter.
   */
  public static JButton abortButton = 
      new UIResourceFactory("resources/report").makeButton("Abort");

  private JLabel statusLabel = new JLabel(" Initialising...");

  private JProgressBar progressBar = new JProgressBar();

  private ProgressController progressAdapter;

  public ProgressDialog(String title, int min, int max) {
    super(FrameManager.getCurrentFrame(), title, false);
    // Closing from the title bar is ignored, so the dialog goes away only through the adapter's
    // dispose or through code that disposes it.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    Container pane = getContentPane();
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
    JComponent statusPanel = new JPanel(new BorderLayout());
    statusPanel.add(statusLabel, BorderLayout.SOUTH);
    pane.add(statusPanel);
    progressAdapter = new ProgressDialogAdapter(this);
    JComponent progressPanel = new JPanel(new BorderLayout());
    progressBar.setMinimum(min);
    progressBar.setMaximum(max);
    progressBar.setBorder(BorderFactory.createEtchedBorder());
    progressPanel.add(progressBar, BorderLayout.CENTER);
    JButton button = ProgressDialog.abortButton;
    Font font = button.getFont();
    button.setFont(new Font(font.getName(), Font.PLAIN, 10));
    button.setMargin(new Insets(0, 2, 0, 2));
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // state 2 requests an abort
        progressAdapterOf(ProgressDialog.this).setState(2);
        }
      });
    progressPanel.add(button, BorderLayout.EAST);
    pane.add(progressPanel);
    pack();
    Dimension size = getSize();
    // After pack, the size is raised to at least 400 pixels wide and twice the status label's
    // laid-out height, then locked by setResizable(false).
    size.width = Math.max(size.width, 400);
    size.height = Math.max(size.height, statusLabel.getSize().height * 2);
    setSize(size);
    // If no frame manager exists yet
    if (FrameManager.current() != null)
      FrameManager.current().centerDialog(this);
    setResizable(false);
    }

  public ProgressController getProgressAdapter() {
    return progressAdapter;
    }

  public void update(String text, int value) {
    getProgressAdapter().update(text, value);
    }

  public void setRange(int min, int max) {
    getProgressAdapter().setRange(min, max);
    }

  public void setLabel(String text) {
    getProgressAdapter().setLabel(text);
    }

  public void setProgress(int value) {
    getProgressAdapter().setProgress(value);
    }

  static class ProgressDialogAdapter extends DefaultProgressController {
    private final ProgressDialog dialog;

    ProgressDialogAdapter(ProgressDialog dialog) {
      this.dialog = dialog;
      }
    /**
     * Waits until the event dispatch thread has set both the label and the bar, so this must not
     * be called on that thread. Any exception from the hand-off is dropped. The message gets the
     * same leading space that setLabel adds.
     */
    public synchronized void update(final String message, final int value) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            statusLabelOf(dialogOf(ProgressDialogAdapter.this)).setText(" " + message);
            progressBarOf(dialogOf(ProgressDialogAdapter.this)).setValue(value);
            }
          });
        }
      catch (Exception e) {} 
      }
    /**
     * Unlike update, these setters change the components directly on the calling thread.
     */
    public synchronized void setRange(int min, int max) {
      progressBarOf(dialog).setMinimum(min);
      progressBarOf(dialog).setMaximum(max);
      }
    public synchronized void setLabel(String text) {
      statusLabelOf(dialog).setText(" " + text);
      }
    public synchronized void setProgress(int value) {
      progressBarOf(dialog).setValue(value);
      }
    public synchronized void dispose() {
      dialog.dispose();    
      }
    static ProgressDialog dialogOf(ProgressDialogAdapter t){return t.dialog;}
    }
 /**
  * Accessors through which the nested adapter and the Abort listener reach the dialog's private
  * components.
  */
 static JLabel statusLabelOf(ProgressDialog t){return t.statusLabel;}
 static JProgressBar progressBarOf(ProgressDialog t){return t.progressBar;}
 static ProgressController progressAdapterOf(ProgressDialog t){
	 return t.progressAdapter;}
}
