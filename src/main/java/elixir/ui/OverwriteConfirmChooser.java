/*
 * Approves at once when no file or a new file is chosen. For an existing file it asks first, and
 * any answer other than No approves, including closing the question box.
 */
package elixir.ui;

import elixir.workspace.FrameManager;

import java.io.File;

import javax.swing.JOptionPane;

public class OverwriteConfirmChooser extends RememberingFileChooser {
  public void approveSelection() {
    File file = super.getSelectedFile();
    if ((file == null) || (!file.exists())
        || (JOptionPane.showConfirmDialog(FrameManager.current().getFrame(),
        "File exists. Do you want to overwrite?",
        file.getPath(), JOptionPane.YES_NO_OPTION) != JOptionPane.NO_OPTION))
      super.approveSelection();
    }
  }
