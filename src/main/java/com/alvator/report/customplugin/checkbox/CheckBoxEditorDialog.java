/*
 * Modal Swing dialog that edits a checkbox component's settings held in a caller-supplied
 * Properties map: colour, tick-or-cross type and control-source text. The constructor builds the
 * controls and fills them from the map through loadFromProperties. show() then blocks until a
 * button closes the dialog. Only the "Ok" path writes the controls back into the same map through
 * storeToProperties, so the caller sees edits in place once show() returns.
 */
package com.alvator.report.customplugin.checkbox;

import com.alvator.report.ui.LayoutUtil;
import com.alvator.report.util.UIResourceFactory;
import com.alvator.ui.ColorComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class CheckBoxEditorDialog extends JDialog {
  final class ButtonListener implements ActionListener {
    /**
     * Captures the enclosing dialog so the listener can write its controls and dispose it.
     */
    private final CheckBoxEditorDialog dialog = CheckBoxEditorDialog.this;
    public void actionPerformed(ActionEvent e) {
      // Any action command other than "Ok", including Cancel, just closes the dialog and leaves
      // the map as it was.
      if (e.getActionCommand().equals("Ok")) {
        commitProperties(dialog);
      }
      dialog.dispose();
    }
  }

  /**
   * The caller's own map, edited in place; it is not copied, so the caller reads the results from
   * the same object.
   */
  private Properties properties;
  private Frame owner;
  private JTextArea textArea;
  private JRadioButton tickButton;
  private JRadioButton crossButton;
  private ColorComboBox colorBox;
  private UIResourceFactory strings;
  private ButtonGroup buttonGroup;
  private JButton okButton;
  private JButton cancelButton;

  public CheckBoxEditorDialog(Frame owner, Properties properties) {
    // The true flag makes the dialog modal, which is what lets the caller act on the edited map
    // right after show() returns.
    super(owner, true);
    this.properties = properties;
    this.owner = owner;
    buildUi();
  }

  public void show() {
    setLocationRelativeTo(owner);
    pack();
    super.show();
  }

  private void buildUi() {
    strings = new UIResourceFactory(
        "com/alvator/report/customplugin/checkbox/resources/check");

    setTitle(strings.getTitle("Dialog"));
    
    colorBox = new ColorComboBox();
    JLabel label = strings.makeLabel("Color");
    
    // Gives the colour label an icon supplied by the colour box for that label.
    label.setIcon(colorBox.getViewIcon(label));
    
    crossButton = strings.makeRadioButton("Cross");
    tickButton = strings.makeRadioButton("Tick");

    textArea = new JTextArea(4, 25);
    textArea.setWrapStyleWord(true);
    textArea.setLineWrap(true);
    JScrollPane scrollPane = new JScrollPane(textArea);
    // Grouping makes cross and tick mutually exclusive; the cross default set below is overridden
    // by loadFromProperties at the end of buildUi.
    buttonGroup = new ButtonGroup();
    buttonGroup.add(crossButton);
    buttonGroup.add(tickButton);

    JPanel checkPanel = new JPanel();
    checkPanel.setLayout(new GridLayout(1,2));
    checkPanel.add(crossButton);
    checkPanel.add(tickButton);
    crossButton.setSelected(true);
    
    JPanel mainPanel = new JPanel();

    mainPanel = (JPanel) LayoutUtil.setEmptyBorder(mainPanel, new Insets(2,10,2,10));
    // The array alternates label and control, giving three rows: colour, checkbox type and control
    // source.
    LayoutUtil.arrangeAsPairs(mainPanel, new Component[] {
        label,colorBox,
        strings.makeLabel("CheckBoxType"),checkPanel,
        strings.makeLabel("ControlSource"), scrollPane
      }, "FIXED", 0, 0);

    Container panel = getContentPane();    
    panel.add("Center", mainPanel);

    okButton = strings.makeButton("Ok");
    cancelButton = strings.makeButton("Cancel");
    
    JPanel buttonPanel = new JPanel(new GridLayout(1,2));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    
    JPanel buttonContainer = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonContainer.add(buttonPanel);
    getContentPane().add("South",buttonContainer);
    buttonContainer.setBorder(BorderFactory.createEtchedBorder());

    ButtonListener listener = new ButtonListener();
    okButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
    // Runs last so every control it sets already exists.
    loadFromProperties();
  }

  private void storeToProperties() {
    // The colour goes in as the colour box's RGB string under the key shared with COLOR_KEY.
    properties.put(CheckBoxPluginComponent.COLOR_KEY_ALIAS,colorBox.getRGBString());
    // Unless tick is selected, the stored type is COLOR_KEY's string, which the component treats
    // as a cross because it is not TICK_TYPE.
    String value = CheckBoxPluginComponent.COLOR_KEY;
    if (tickButton.isSelected()) {
      value = CheckBoxPluginComponent.TICK_TYPE;
    }
    properties.put(CheckBoxPluginComponent.TYPE_KEY, value);
    properties.put(CheckBoxPluginComponent.SOURCE_KEY, textArea.getText());
  }

  private void loadFromProperties() {
    Color color = Color.black;
    try {
      // A missing entry or non-numeric text throws, is printed, and leaves the colour black;
      // Color(int) takes the RGB from the low 24 bits.
      color = new Color(Integer.parseInt(properties.get("CL").toString() ));
    }
    catch (Exception ex) {
      System.err.println("Exception: " + ex);
    }
    colorBox.setColor((Color)color);
    // Only an exact TICK_TYPE match selects tick; any other stored type selects cross.
    if (properties.get(CheckBoxPluginComponent.TYPE_KEY).toString().equals(
        CheckBoxPluginComponent.TICK_TYPE)) {
      tickButton.setSelected(true);
    }
    else {
      crossButton.setSelected(true);
    }

    textArea.setText(properties.get(CheckBoxPluginComponent.SOURCE_KEY).toString());
  }

  /**
   * Called by ButtonListener on "Ok" to copy the controls into the map.
   */
  static void commitProperties(CheckBoxEditorDialog dialog) {
    dialog.storeToProperties();
  }
}
