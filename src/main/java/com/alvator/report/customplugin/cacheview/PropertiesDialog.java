/*
 * Modal dialog that edits a viewer's Properties object in place, along with the model's column
 * storage string. The constructor parses the storage into columnRows, one Vector per column
 * holding expression, start, end and an alignment title. buildUi shows those rows in a table
 * beside the font, color, offset, line and cache settings, and loadFields copies the properties
 * into the widgets. Only Ok runs saveFields, which writes every widget back into the same
 * Properties and serializes the table rows to the model with the titles turned back into L, C or
 * R.
 */
package com.alvator.report.customplugin.cacheview;

import static com.alvator.report.customplugin.cacheview.MultiRowDataCacheViewer.*;

import com.alvator.awt.FontManager;
import com.alvator.report.customplugin.ReportComponentModel;
import com.alvator.report.ui.JSelectionTablePane;
import com.alvator.report.ui.LayoutUtil;
import com.alvator.report.util.UIResourceFactory;
import com.alvator.ui.ColorComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableModel;

import sg.com.telmezo.reportwriter.util.StringUtil;

final class PropertiesDialog extends JDialog {

  /**
   * Localized labels; the three alignment titles are what the table shows and what titleToCode
   * maps back.
   */
  private UIResourceFactory labels = new UIResourceFactory("com/alvator/report/customplugin/cacheview/resources/multidcdiialog");
  public String leftTitle = labels.getTitle("Left");
  public String rightTitle = labels.getTitle("Right");
  public String centerTitle = labels.getTitle("Center");

  private FontManager fontManager;
  private Properties properties;
  private JTextArea dataFieldArea;
  private JComboBox fontCombo;
  private JTextField fontSizeField = new JTextField("11");
  private JComboBox fontStyleCombo;
  private ColorComboBox colorCombo = new ColorComboBox();
  private JTextField offsetXField = new JTextField("0");
  private JTextField offsetYField = new JTextField("0");
  private JTextField lineHeightField = new JTextField("1.0");
  private JCheckBox topLineCheck = new JCheckBox();
  private JCheckBox bottomLineCheck = new JCheckBox();
  private JCheckBox sideLinesCheck = new JCheckBox();
  private JButton okButton;
  private JButton cancelButton;
  private Frame frame;
  /**
   * Holds the characters-per-row value under KEY_CHARS_PER_ROW, shown beside the "Column" label.
   */
  private JTextField borderCountField = new JTextField("10");
  protected JTextField cacheNameField;
  protected JSelectionTablePane columnTable;
  /**
   * Rows of the column table, each a Vector of expression, start Integer, end Integer and
   * alignment title; the table model is built on this Vector and serializeColumns reads it back.
   */
  protected Vector columnRows;
  protected ReportComponentModel model;

  public PropertiesDialog(Frame parent, Properties props, ReportComponentModel model) {
    super(parent, true);
    properties = props;
    frame = parent;
    this.model = model;
    String storage = this.model.getStorageFromModel();

    // Parsing comes before buildUi because the table model is built from columnRows.
    parseColumns(storage);

    buildUi();

  }

  /**
   * Centers on the parent before the modal show, which blocks the caller until the dialog is
   * disposed.
   */
  public void show() {
    setLocationRelativeTo(frame);
    super.show();
  }

  private void buildUi() {
    setTitle(labels.getTitle("Dialog"));

    // Created first because its constructor assigns dataFieldArea, cacheNameField and columnTable,
    // which loadFields reads at the end of buildUi.
    JPanel dataFieldsPanel = new DataFieldsPanel();

    fontManager = FontManager.current();
    String[] fontNames = {
        "serif",
        "sansserif ",
        "dialog",
        "monospaced",
        "dialoginput"};
    fontCombo = new JComboBox(fontNames);
    fontStyleCombo = new JComboBox(FontManager.STYLE_NAMES);

    JLabel colorLabel = labels.makeLabel("Color");
    colorLabel.setIcon(colorCombo.getViewIcon(colorLabel));

    JPanel propertiesPanel = LayoutUtil.setEmptyBorder(new JPanel(), new java.awt.Insets(2, 10, 2, 10));
    LayoutUtil.arrangeAsPairs(propertiesPanel,
        new Component[]{
            labels.makeLabel("Font"),
            fontCombo,
            labels.makeLabel("Font_Size"),
            fontSizeField,
            labels.makeLabel("Font_Style"),
            fontStyleCombo,
            colorLabel,
            colorCombo,
            labels.makeLabel("OffsetX"),
            offsetXField,
            labels.makeLabel("OffsetY"),
            offsetYField,
            labels.makeLabel("LineHeight"),
            lineHeightField,
            labels.makeLabel("Top"),
            topLineCheck,
            labels.makeLabel("Bottom"),
            bottomLineCheck,
            labels.makeLabel("Side"),
            sideLinesCheck
        }, "", 0, 0);

    JTabbedPane generalTab = new JTabbedPane();
    generalTab.addTab(labels.getTitle("DataFields"), dataFieldsPanel);
    generalTab.addTab(labels.getTitle("Properties"), propertiesPanel);

    getContentPane().add(BorderLayout.CENTER, generalTab);

    okButton = labels.makeButton("Ok");
    cancelButton = labels.makeButton("Cancel");

    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel southPanel1 = new JPanel(new GridLayout(1, 2));
    southPanel1.add(okButton);
    southPanel1.add(cancelButton);

    southPanel.add(southPanel1);
    getContentPane().add(BorderLayout.SOUTH, southPanel);

    OkCancelListener listener = new OkCancelListener();
    cancelButton.addActionListener(listener);
    okButton.addActionListener(listener);
    loadFields();
    pack();
  }

  /**
   * Every key read here with toString() must exist in properties, as loadModel makes sure; a color
   * that does not parse falls back to black.
   */
  private void loadFields() {
    fontCombo.setSelectedItem(properties.get(KEY_FONT_NAME));
    fontSizeField.setText(properties.get(KEY_FONT_SIZE).toString());

    fontStyleCombo.setSelectedItem(properties.get(KEY_FONT_STYLE));
    Color value = Color.black;
    try {
      value = new Color(Integer.parseInt(properties.get(KEY_COLOR).toString()));
    } catch (Exception e) {
      System.err.println("Exception: " + e);
    }
    colorCombo.setColor(value);
    borderCountField.setText(properties.get(KEY_CHARS_PER_ROW).toString());
    offsetXField.setText(properties.get(KEY_OFFSET_X).toString());
    offsetYField.setText(properties.get(KEY_OFFSET_Y).toString());
    lineHeightField.setText(properties.get(KEY_LINE_HEIGHT).toString());
    topLineCheck.setSelected(properties.get(KEY_SHOW_TOP_LINE).equals(
        FLAG_TRUE));
    bottomLineCheck.setSelected(properties.get(KEY_SHOW_BOTTOM_LINE).equals(
        FLAG_TRUE));
    sideLinesCheck.setSelected(properties.get(KEY_SHOW_SIDE_LINES).equals(
        FLAG_TRUE));
    dataFieldArea.setText(properties.get(KEY_CONTROL_SOURCE).toString());

    Object tmp = properties.get(KEY_CACHE_NAME);
    if (tmp != null) {
      cacheNameField.setText(tmp.toString());
    }
  }

  private void saveFields() {
    // Numeric fields are stored as typed and checked only when the viewer applies them; only the
    // line height is validated here.
    properties.put(KEY_CONTROL_SOURCE, dataFieldArea.getText());
    properties.put(KEY_FONT_NAME, fontCombo.getSelectedItem().toString());
    properties.put(KEY_FONT_SIZE, fontSizeField.getText());
    properties.put(KEY_FONT_STYLE, fontStyleCombo.getSelectedItem().toString());
    properties.put(KEY_COLOR, colorCombo.getRGBString());
    properties.put(KEY_CHARS_PER_ROW, borderCountField.getText());
    properties.put(KEY_OFFSET_X, offsetXField.getText());
    properties.put(KEY_OFFSET_Y, offsetYField.getText());

    properties.put(KEY_CACHE_NAME, cacheNameField.getText());

    String valueString = "";
    valueString = topLineCheck.isSelected() ? FLAG_TRUE : FLAG_FALSE;
    properties.put(KEY_SHOW_TOP_LINE, valueString);

    valueString = bottomLineCheck.isSelected() ? FLAG_TRUE : FLAG_FALSE;
    properties.put(KEY_SHOW_BOTTOM_LINE, valueString);

    valueString = sideLinesCheck.isSelected() ? FLAG_TRUE : FLAG_FALSE;
    properties.put(KEY_SHOW_SIDE_LINES, valueString);

    // The line height is kept only if it parses to a value in (0, 1]; otherwise "1.0" is stored,
    // so "1.5" and "abc" both save as "1.0".
    valueString = "1.0";
    try {
      double temp = (new Double(lineHeightField.getText())).doubleValue();
      if (temp > 0 && temp <= 1) {
        valueString = lineHeightField.getText();
      }
    } catch (Exception e) {
      System.err.println("Exception: " + e);
    }
    properties.put(KEY_LINE_HEIGHT, valueString);

    // The column layout goes to the model's storage, not into the properties.
    model.saveStorageToModel(serializeColumns());
  }

  //-----------------------
  // Data Fields Pane
  //-----------------------
  final class DataFieldsPanel extends JPanel {

    /**
     * Builds the data tab: control source, cache name and chars-per-row fields on top and the
     * column table below; new table rows start as an empty expression, start 0, end 1, left.
     */
    public DataFieldsPanel() {
      setLayout(new java.awt.BorderLayout());
      cacheNameField = new JTextField();
      dataFieldArea = new JTextArea(3, 25);
      JScrollPane scroller = new JScrollPane(dataFieldArea);
      dataFieldArea.setWrapStyleWord(true);
      dataFieldArea.setLineWrap(true);

      Vector includedColumns = new Vector();
      includedColumns.add(labels.getTitle("DataFields"));
      includedColumns.add(labels.getTitle("ColStart"));
      includedColumns.add(labels.getTitle("ColEnd"));
      includedColumns.add(labels.getTitle("Align"));

      Vector defaultValues = new Vector();
      defaultValues.add("");
      defaultValues.add(new Integer(0));
      defaultValues.add(new Integer(1));
      defaultValues.add(codeToTitle(ALIGN_LEFT));
      columnTable = new JSelectionTablePane(
          new DefaultTableModel(columnRows, includedColumns),
          defaultValues);
      columnTable.setButtonPaneLayout(BorderLayout.EAST, true);
      final JComboBox box = new JComboBox(new String[]{
            leftTitle,
            rightTitle,
            centerTitle
          });
      // The editor takes free text, and titleToCode later turns any unknown title into L.
      box.setEditable(true);
      DefaultCellEditor alignEditor = new DefaultCellEditor(box);
      columnTable.setColumnEditors(new String[]{labels.getTitle("Align")}, new DefaultCellEditor[]{
            alignEditor
          });

      add(BorderLayout.CENTER, columnTable);

      JPanel north = new JPanel();
      LayoutUtil.arrangeAsPairs(north, new Component[]{
            labels.makeLabel("ControlSource"),
            scroller,
            labels.makeLabel("CacheName"),
            cacheNameField,
            labels.makeLabel("Column"),
            borderCountField
          }, null, 0, 0);

      add(BorderLayout.NORTH, north);
    }
  }

  /**
   * Shows an alignment code as its localized title; C and R map to their own titles and any other
   * value to the left title.
   */
  final class AlignCellRenderer extends JLabel implements ListCellRenderer {

    public AlignCellRenderer() {
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      String titleText = PropertiesDialog.this.leftTitle;
      if (value.toString().equals(ALIGN_CENTER)) {
        titleText = PropertiesDialog.this.centerTitle;
      } else if (value.toString().equals(ALIGN_RIGHT)) {
        titleText = PropertiesDialog.this.rightTitle;
      }

      setText(titleText);
      return (this);
    }
  }

  /**
   * Unknown titles map to ALIGN_LEFT, so the code saved is always L, C or R.
   */
  private String titleToCode(String titleText) {
    String code = ALIGN_LEFT;
    if (titleText.equals(centerTitle)) {
      code = ALIGN_CENTER;
    } else if (titleText.equals(rightTitle)) {
      code = ALIGN_RIGHT;
    }
    return code;
  }

  /**
   * Inverse of titleToCode; any code other than R or C shows as the left title.
   */
  private String codeToTitle(String code) {
    String title = leftTitle;
    if (code.equals(ALIGN_RIGHT)) {
      title = rightTitle;
    } else if (code.equals(ALIGN_CENTER)) {
      title = centerTitle;
    }
    return title;
  }

  /**
   * Writes every cell as a trimmed, pipe-separated field, turning the fourth into its code, then
   * drops the final pipe. For example rows ["Name", 0, 9, right title] and ["Qty", 10, 14, left
   * title] give "Name|0|9|R|Qty|10|14|L".
   */
  private String serializeColumns() {
    StringBuffer buf = new StringBuffer();
    // A single row with an empty expression counts as no columns and saves as an empty string.
    if (columnRows.size() == 1 && ((Vector) columnRows.elementAt(0)).elementAt(0).toString().length() < 1) {
      return "";
    }

    for (int i = 0; i < columnRows.size(); i++) {
      Vector rowData = (Vector) columnRows.elementAt(i);
      for (int j = 0; j < rowData.size(); j++) {
        // Index 3 holds the alignment title.
        if (j == 3) {
          buf.append(titleToCode(rowData.elementAt(j).toString().trim()));
        } else {
          buf.append(rowData.elementAt(j).toString().trim());
        }
        buf.append(PIPE_CHAR);
      }
    }
    String result = buf.toString();
    if (result.length() > 0) {
      result = result.substring(0, result.length() - 1);
    }
    return result;
  }

  /**
   * Reads groups of four fields in the same order as MultiRowDataCacheViewer.processArray, but
   * keeps the alignment as a title for display.
   */
  private void parseColumns(String storage) {
    columnRows = new Vector();

    String array[] = StringUtil.arrayOfSubstrings(storage, PIPE_CHAR);
    Vector rowData;
    for (int i = 0; i < array.length; i++) {
      rowData = new Vector();
      rowData.addElement(array[i]);// data field
      try {
        rowData.addElement(Integer.valueOf(array[++i].trim())); //column start
        rowData.addElement(Integer.valueOf(array[++i].trim())); //column end
        rowData.addElement(codeToTitle(array[++i].trim())); //alignment
      } catch (Exception e) {
        rowData.addElement(new Integer(0));
        rowData.addElement(new Integer(0));
        rowData.addElement(codeToTitle(ALIGN_LEFT));
        i += 3;
        System.err.println("Exception: " + e);
      }
      columnRows.addElement(rowData);
    }
  }

  //-----------------------
  // Ok & Cancel
  //-----------------------
  final class OkCancelListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
      // Only the "Ok" command writes the fields; every action closes the dialog, so any other
      // command leaves the properties and storage as they were.
      if (evt.getActionCommand().equals("Ok")) {
        saveFields();
      }
      dispose();
    }
  }
}
