/*
 * Fills a text template whose parameters are written as '$' followed by letters or digits, taking
 * values from a table the caller supplies. The constructor scans the template for names, then
 * either substitutes at once or, if any name has no value, opens a modal dialog. That dialog's OK
 * handler stores the typed values in the same table before substituting. Because the dialog is
 * modal, the constructor returns only after it closes, so build can read the result straight away;
 * after Cancel the result stays null.
 */
package elixir.ui;

import elixir.workspace.FrameManager;
import elixir.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ScriptTemplate {
  String template;
  int position;
  Hashtable values;
  String paramNames[];
  JDialog dialog;
  JTextField inputFields[];
  JButton okButton;
  JButton cancelButton;
  String result;

  /**
   * Replaces the $-prefixed parameters in the template with their values,
   * asking the user for any value that is missing
   */
  public static String build(String template, Hashtable values) {
    return new ScriptTemplate(template, values).getResult();
    }

  protected ScriptTemplate(String template, Hashtable values) {
    this.template = template;
    this.position = 0;
    this.values = values;
    paramNames = parseParamNames();
    int count = 0;
    for (int i = 0; i < paramNames.length; i++)
      if (this.values.get(paramNames[i]) == null)
        count++;
    if (count > 0)
      showParamDialog();
    else
      substituteValues();
    }

  protected String getResult() {
    return result;
    }  

  /**
   * Scans from position 0. A backslash skips itself and the next character, so an escaped '$'
   * starts no name. Names keep their '$', a lone '$' yields the name "$", and a NUL character ends
   * the scan just like the end of text.
   */
  protected String[] parseParamNames() {
    Vector names = new Vector();
    char ch;
    while ((ch = peekChar()) != 0) {
      if (ch == '\\') {
        advance();
        advance();
        }
      else if (ch == '$') {
        int start = position;
        advance();
        while (Character.isLetterOrDigit(peekChar()))
          advance();
        int finish = position;
        names.addElement(template.substring(start, finish));
        }
      else {
        advance();
        }
      }
    String result[] = new String[names.size()];
    names.copyInto(result);
    return result;
    }

  protected void showParamDialog() {
    dialog = new JDialog(FrameManager.current().getFrame(), 
                           "Script Parameters", true);
    Container pane = dialog.getContentPane();
    pane.setLayout(new BorderLayout());
    OkListener listener = new OkListener();
    JComponent fields = new JPanel(new LabelFieldLayout());
    inputFields = new JTextField[paramNames.length];
    // Every name gets a row, including names that already have a value; those rows are shown
    // read-only, and only the rows awaiting input let Enter trigger OK.
    for (int i = 0; i < paramNames.length; i++) {
      String label = paramNames[i];
      String value = (String)values.get(label);
      fields.add(new JLabel(label.substring(1) + ": "));
      inputFields[i] = new JTextField(36);
      if (value != null) {
        inputFields[i].setText(value);
        inputFields[i].setEditable(false);
        }
      else
        inputFields[i].addActionListener(listener);
      fields.add(inputFields[i]);
      }
    pane.add(fields, BorderLayout.CENTER);
    // build button pane
    JComponent panel = new JPanel();
    okButton = new JButton("OK");
    okButton.addActionListener(listener);
    panel.add(okButton);
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new CancelListener());
    panel.add(cancelButton);
    pane.add(panel, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(okButton);
    dialog.pack();
    FrameManager.current().centerDialog(dialog);
    // Index 0 always exists here, because the dialog is only shown when at least one name was
    // found without a value.
    inputFields[0].grabFocus();
    dialog.setVisible(true);
    }

  protected void substituteValues() {
    result = template;
    // Every table entry is applied, including any whose name does not occur in the template.
    Enumeration keys = values.keys();
    while (keys.hasMoreElements()) {
      String name = (String)keys.nextElement();
      String value = (String)values.get(name);
      result = StringUtil.findAndReplace(result, name, value);
      }
    }

  private char peekChar() {
    if (position >= template.length())
      return (char)0;
    else
      return template.charAt(position);
    }

  private void advance() {
    position++;
    }

  public class CancelListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      dialog.dispose();
      }
    }

  public class OkListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      for (int i = 0; i < paramNames.length; i++) {
        String name = paramNames[i];
        // A name that appears twice gets two fields, but only the first field's text is stored,
        // because once it is put the second lookup is no longer null. The caller's table keeps
        // these new entries.
        if ((String)values.get(name) == null) 
          values.put(name, inputFields[i].getText());
        }
      substituteValues();
      dialog.dispose();
      }
    }
  }
