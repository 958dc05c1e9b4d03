/*
 * Stacks one label per array string from top to bottom in array order; an empty array leaves the
 * panel empty.
 */
package elixir.ui;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelListPanel extends JPanel {

  public LabelListPanel(String labels[]) {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    for (int i = 0; i < labels.length; i++) {
      JLabel label = new JLabel(labels[i]);
      add(label);
      }
    }
  }
