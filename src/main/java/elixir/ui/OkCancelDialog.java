package elixir.ui;

import elixir.workspace.FrameManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class is the base class for "OK/Cancel" dialogs
 */
public abstract class OkCancelDialog extends JDialog {

  private JButton okButton, cancelButton;
  private String okText;

  /**
   * Subclasses' buildContent and onShow run from inside this constructor, before their own field
   * initialisers, so they must not rely on those fields.
   */
  public OkCancelDialog(String okText, String title, boolean modal) {
    super(FrameManager.current().getFrame(), title, modal);
    this.okText = okText;
    buildContent();
    buildButtons();
    pack();
    FrameManager.current().centerDialog(this);
    // For a modal dialog this call blocks until it is closed, so onShow runs afterwards.
    setVisible(true);     
    onShow();
    }

  protected abstract void buildContent();
  // performs any component initialisations after dialog displayed
  public abstract void onShow();

  protected void buildButtons() {
    JComponent panel = (JComponent)getContentPane();
    JPanel buttonPanel = new JPanel();
    okButton = new JButton(okText);
    okButton.addActionListener(new OkListener());
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new CancelListener());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    panel.add(buttonPanel, BorderLayout.SOUTH);
    // Enter triggers OK.
    getRootPane().setDefaultButton(okButton);
    }

  /**
   * Click OK button
   */
  class OkListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // The dialog stays open when onOK returns false, as when the input fails validation.
      if (onOK())
        OkCancelDialog.this.dispose();
        }
      }
  /**
   * Click Cancel button
   */
  class CancelListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (onCancel())
        OkCancelDialog.this.dispose();
        }
      }
  /* Run when OK button is pressed. Returns true to exit dialog 
     false to remain in dialog */
  public abstract boolean onOK();
  /**
   * Returns true to close the dialog, or false to keep it open.
   */
  public abstract boolean onCancel();
  }
