/*
 * Approves a selection only when the chosen file exists; otherwise the chooser stays open.
 */
package elixir.ui;

import java.io.File;

public class ExistingFileChooser extends RememberingFileChooser {
  public void approveSelection() {
    File file = super.getSelectedFile();
    if ((file != null) && (file.exists()))
      super.approveSelection();
    }
  }
