/*
 * Shows a dialog that asks for a SIN, placing its message, label, text field and OK button at
 * fixed coordinates, and takes its title and message from T1204Frame.res3. The caller opens it,
 * and after OK disposes it, reads the entry through getSin. Before that, setLabelText and setSinTF
 * can change the message or prefill the field.
 */
package briratec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import belvifen.SmarterTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Verify_SIN_Dialog_Class extends JDialog {
   JPanel panel1 = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   XYLayout xYLayout1 = new XYLayout();

   SmarterTextField jSinTF = new SmarterTextField();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel2 = new JLabel();
   JButton jOk = new JButton();
   T1204Frame parentFrame;

   /**
    * parentFrame is set before jbInit because setValidationRules passes it to the field filter. An
    * exception while building is only printed, which leaves a partly built dialog.
    */
   public Verify_SIN_Dialog_Class(T1204Frame frame) {
      super(frame, "Verify SIN", true);
      parentFrame = frame;
      try  {
         jbInit();
         pack();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   public Verify_SIN_Dialog_Class(T1204Frame frame, String title, boolean modal) {
      super(frame, title, modal);
      parentFrame = frame;
      try  {
         jbInit();
         pack();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   public String getSin()
   {
	   // Trimmed, so leading and trailing spaces never reach the caller. The field keeps its text
	   // after dispose, so this still works once the dialog has closed.
	   return jSinTF.getText().trim();
   }

   void jOk_actionPerformed(ActionEvent e) 
   {
       dispose();
       transferFocus();
   }

   void jbInit() throws Exception 
   {
   	   // Both texts come from the resource bundle, and setTitle below replaces whatever title a
   	   // constructor passed in.
   	   String strTitle = T1204Frame.res3.getString("sinTitle");
   	   String strMessage = T1204Frame.res3.getString("mess20");

       setValidationRules();
       panel1.setLayout(borderLayout1);
       getContentPane().setLayout(xYLayout1);
       jLabel1.setText("SIN");
       xYLayout1.setWidth(444);
       xYLayout1.setHeight(173);
       setTitle(strTitle);
       jLabel2.setText(strMessage);
       jOk.setText("OK");
       jOk.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               jOk_actionPerformed(e);
           }
       });
       getContentPane().add(panel1,       new XYConstraints(0, 0, -1, -1));
       getContentPane().add(jLabel2,    new XYConstraints(34, 8, 387, -1));
       getContentPane().add(jSinTF,      new XYConstraints(63, 91, 129, 25));
       getContentPane().add(jLabel1,     new XYConstraints(34, 91, 26, 20));
       getContentPane().add(jOk,    new XYConstraints(169, 134, 105, 28));
   }
   public void setLabelText(String strLabel)
   {
    jLabel2.setText(strLabel);
   }
   public void setSinTF(String strSin)
   {
    jSinTF.setText(strSin);
   }

   private void setValidationRules() 
   {
       // Sets up the SIN field's input filter with the digit characters, the number 9 and the
       // parent frame.
       SmarterTextField.setUpFieldFilter(jSinTF, "0123456789", 9, false, parentFrame);
   }


}
