/*
 * Builds a one-row input from an optional label, a text field and a "..." button. The panel's
 * action listeners are attached to the button, and the panel's text is read from and written to
 * the field.
 */
package elixir.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowseField extends JPanel {
  private JLabel label;
  private JTextField textField;
  private JButton browseButton;

  public BrowseField() {
    this(null);
    }

  public BrowseField(String labelText) {
    this.textField = new JTextField(16);
    this.browseButton = new JButton("...");
    setLayout(new BorderLayout());
    if (labelText != null) {
      label = new JLabel(labelText);
      add(label, BorderLayout.WEST);
      }
    add(textField, BorderLayout.CENTER);
    add(browseButton, BorderLayout.EAST);
    }

  public void addActionListener(ActionListener listener) {
    browseButton.addActionListener(listener);
    }

  public void removeActionListener(ActionListener listener) {
    browseButton.removeActionListener(listener);
    }

  /**
   * Caps the panel's maximum height at the text field's preferred height, so box-style layouts can
   * widen the panel but never stretch it taller.
   */
  public Dimension getMaximumSize() {
    Dimension size = super.getMaximumSize();
    size.height = textField.getPreferredSize().height;
    return size;
    }

  public String getText() {
    return textField.getText();
    }

  public void setText(String text) {
    textField.setText(text);
    }
  }
