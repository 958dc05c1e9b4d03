/*
 * Collects a path from the user in an OK/Cancel dialog that holds a description, a text field and
 * a "Get File" button. The constructors lay out the panel and create the dialog with this object
 * as its listener. showUI displays it, and getPath afterwards reads whatever the field holds. The
 * button opens a file chooser and writes its result into the field, as the selected file in file
 * mode or as a directory otherwise.
 */
package sg.com.telmezo.reportwriter.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/*
  Class       : FilePickerDialog
  Form name(s): FilePickerDialog
  Purpose     : To display an ok cancel dialog that prompts the user
                for a path name
 */

public final class FilePickerDialog implements java.awt.event.ActionListener {

   OkCancelDialog dialog;
   JTextField pathField = new JTextField(25);
   /**
    * Defaults to directory mode; only the three-argument constructors set it, after the
    * two-argument constructor has built the layout.
    */
   boolean  fileMode = false;

   public FilePickerDialog(String title, JComponent label, boolean fileMode) {
      this(title, label);
      this.fileMode = fileMode;

   }
   public FilePickerDialog(String title, String label, boolean fileMode) {
      this(title, label);
      this.fileMode = fileMode;
   }

   public FilePickerDialog(String title, String label) {
     GridBagPanel panel = new GridBagPanel();

     // The label text goes in a wrapped, read-only text area so that a long prompt fits the panel
     // width.
     JTextArea description = new JTextArea(label);
     panel.setConstraintParm(1,
                             100,0);
     description.setLineWrap(true);
     description.setEditable(false);
     description.setBackground(Color.lightGray);

     // The description spans three columns and three rows; the field takes two columns on row
     // three and the button takes the last column.
     panel.add(description,0,0,3,3);
     panel.add(pathField,0,3,2,1);
     JButton getFile = new JButton("Get File");
     getFile.addActionListener(this);
     panel.add(getFile,2,3,1,1);

     dialog = new OkCancelDialog(null, title, panel, this);
   }
   public FilePickerDialog(String title, JComponent label) {
     GridBagPanel panel = new GridBagPanel();

     panel.setConstraintParm(1,
                             100,0);

     panel.add(label,0,0,3,3);
     panel.add(pathField,0,3,2,1);
     JButton getFile = new JButton("Get File");
     getFile.addActionListener(this);
     panel.add(getFile,2,3,1,1);

     dialog = new OkCancelDialog(null, title, panel, this);
   }

   public void showUI() {
      dialog.pack();
      dialog.setVisible(true);
   }
   public void actionPerformed(ActionEvent evt) {
       String command = evt.getActionCommand();
       if (command.equals("OK"))
         {}
       else if (command.equals("Get File"))
       {
         JFileChooser fileChooser = new JFileChooser();
         // Blocks until the user approves or cancels the chooser.
         int returnVal = fileChooser.showOpenDialog(dialog);
         if (returnVal == JFileChooser.APPROVE_OPTION) {
           File file;
           if (fileMode)
           {
            file = fileChooser.getSelectedFile();
            pathField.setText(file.getAbsolutePath());
           }
           else//directory mode
           {
             // Directory mode takes the chooser's current directory rather than the selected
             // entry, so the path is the folder being browsed when the user approves.
             file = fileChooser.getCurrentDirectory();
             pathField.setText(file.getPath());
           }
         }
         else
         {
            // Cancelling the chooser clears any path chosen earlier.
            pathField.setText("");
         }
       }
    }
   public String getPath() {
    return pathField.getText();
   }
}
