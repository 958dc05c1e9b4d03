/*
 * Report plugin component that shows an RTF template through a Swing RTF editor and fills
 * placeholders written as $\{name\} in the RTF source. loadModel reads the stored RTF, or
 * DEFAULT_TEMPLATE, into the editor's document and collects the placeholder names.
 * getCalculatedSize then evaluates each name through the current script engine, substitutes the
 * results into a copy of the template and reloads the document. Painting renders the editor into a
 * cached image that is rebuilt whenever dirty is set by size, model or data changes.
 */
package com.alvator.report.customplugin.rtf;

import com.alvator.report.customplugin.IPluginComponent;
import com.alvator.report.customplugin.ReportComponentModel;
import com.alvator.report.ui.IconLoader;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.util.StringUtil;

public class RichTextPluginComponent implements IPluginComponent {

  static final String FORMAT_NAME = "Rich Text Format";

  /**
   * RTF loaded when the model has no stored content.
   */
  public final static String DEFAULT_TEMPLATE = "{\\rtf1\\ansi\\ansicpg1252\\deff0\\deflang1033{\\fonttbl{" +
      "\\f0\\fmodern\\fprq1\\fcharset0 Courier;}{\\f1\\fswiss\\fcharset0 Arial;}}{\\colortbl ;" +
      "\\red255\\green0\\blue0;\\red0\\green128\\blue128;\\red0\\green0\\blue255;}\\viewkind4\\uc1" +
      "\\pard\\cf1\\b\\f0\\fs36 R\\fs28 ich\\cf0\\b0\\fs20  \\cf2\\i\\fs32 Text\\cf0\\i0  \\cf3" +
      "\\ul\\b\\fs36 Component\\cf0\\ulnone\\b0\\f1\\fs20\\par}";

  public static Icon icon = IconLoader.
      getIconResource("com/alvator/report/customplugin/rtf/resources/rtf.gif");
  private static final String version = "1.0";


  /**
   * Captured from the script engine at load and used to evaluate every placeholder.
   */
  private Script script;

  /**
   * Parallel with fieldValues: the value at an index belongs to the name at the same index.
   */
  private String[] fieldNames;
  private String[] fieldValues;
  private String template;
  /**
   * Gates placeholder parsing at load and substitution in getCalculatedSize; nothing in this class
   * sets it to false.
   */
  private boolean refreshable = true;

  /**
   * Set by size, model, load and data changes; cleared once the cached image is redrawn.
   */
  private boolean dirty;

  private BufferedImage image;
  private Dimension calculatedSize;
  private Dimension size;

  private ReportComponentModel model;

  private RTFEditorKit kit;

  private JEditorPane editor = new JEditorPane();

  private Document document;

  /**
   * The editor's document is the target that kit.read fills in loadModel and refreshContent.
   */
  public RichTextPluginComponent() {
    calculatedSize = new Dimension();
    kit = new RTFEditorKit();
    editor.setEditorKit(kit);
    document = editor.getDocument();
  }

  public String getName() {
    return FORMAT_NAME;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Loadable only if both classes resolve.
   */
  public boolean isLoadable() {
    try {
      Class.forName("java.awt.image.BufferedImage");
      Class.forName("java.util.HashSet");
    }
    catch (Exception ex) {
      return false;
    }
    return true;
  }

  /**
   * Each size is one less than requested, and the editor gets the same size so its painting fits
   * the cached image.
   */
  public void setSize(int width,int height) {
    --width;
    --height;
    size = new Dimension(width, height);
    editor.setSize(size);
    calculatedSize.width = size.width;
    calculatedSize.height = size.height;
    dirty = true;
  }
  public void setModel(ReportComponentModel model) {
    this.model = model;
    dirty = true;
  }

  public void loadModel() {
    dirty = true;
    String template = "";
    try {
      // Clearing first makes the read replace the content instead of inserting it at offset 0.
      document.remove(0, document.getLength());
      template = model.getStorageFromModel();
      if (template == null || template.length() == 0) {
        template = DEFAULT_TEMPLATE;
      }
      StringReader sreader = new StringReader(template);
      kit.read(sreader, document, 0);
    }
    catch (Exception ex) {
      System.err.println("Exception: " + ex);
      ex.printStackTrace(System.err);
    }
    if (refreshable) {
      this.script = ScriptEngine.current();
      this.template = template;
      // The raw template is parsed, not the document, because placeholders are found in the RTF
      // source where braces appear escaped.
      parseFieldNames(this.template);
    }
  }

  private void parseFieldNames(String template) {
    int counter = 0;
    int index = 0;
    HashSet set = new HashSet();
    // For "x $\{qty\} y" the match is at "$\{" and ends at "\}"; skipping 3 characters gives
    // "qty". The next search starts from the end marker, an unterminated marker stops the scan,
    // and the set drops duplicates.
    while ((index = template.indexOf("$\\{", counter)) != -1) {
      int endingIndex = template.indexOf("\\}", index);
      if (endingIndex == -1) {
        break;
      }
      set.add(template.substring(index + 3, endingIndex));
      counter = endingIndex;
    }
    // Convert string set to array
    fieldNames = (String[]) set.toArray(new String[0]);
    fieldValues = new String[fieldNames.length];
  }

  public void saveModel() {
  }

  public void setDataValue(String value) {
    // The value is ignored; only a redraw is requested, since field content comes from the script.
    dirty = true;
  }

  public String getDataValue() {
    String dataValue = "";
    try {
      // Returns the document's plain text, or "" if reading fails.
      dataValue = document.getText(0, document.getLength());
    }
    catch (Exception ex) {;
    }
    return dataValue;
  }

  private void refreshContent() {
    for (int i = 0; i < fieldNames.length; i++) {
      String fieldName = fieldNames[i];
      String evaluated = "";
      // A name starting with "=" is an expression whose [x] references become (obj "x"), so "=(+
      // [a] 1)" becomes (+ (obj "a") 1); a bare name becomes (obj "name").
      if (fieldName.startsWith("=")) {
        evaluated = StringUtil.findAndReplace(fieldName.substring(1, fieldName.length()),
            new String[] {"[", "]"}, new String[] {"(obj \"", "\")"});
      }
      else {
        evaluated = "(obj \"" + fieldName + "\")";
      }
      evaluated = script.evaluateValue(evaluated).trim();
      // An empty-list result "()" becomes blank, and one pair of surrounding quotes is dropped, so
      // "abc" in quotes becomes abc.
      if (evaluated.equals("()")) {
        evaluated = "";
      }
      else if (evaluated.startsWith("\"") && evaluated.endsWith("\"")) {
        evaluated = evaluated.substring(1, evaluated.length() - 1);
      }
      fieldValues[i] = evaluated;
    }
    // With no placeholders, the document keeps what loadModel read.
    if (fieldValues.length > 0) {
      String content = template;
      for (int i = 0; i < fieldValues.length; i++) {
        // Substitution works on a copy, so the template keeps its placeholders for the next
        // refresh.
        content = elixir.util.StringUtil.findAndReplace(content, 
            "$\\{" + fieldNames[i] + "\\}", fieldValues[i]);
      }
      try {
        document.remove(0, document.getLength());
        StringReader sreader = new StringReader(content);
        kit.read(sreader, document, 0);
      }
      catch (Exception ex) {
        System.err.println("Exception: " + ex);
      }
    }
  }

  public Dimension getCalculatedSize() {
    if (refreshable) {
      // Each size query re-evaluates every field; the size itself comes only from setSize.
      refreshContent();
    }
    return calculatedSize;
  }

  public void showPropertyEditor(Frame owner) {
    RtfEditorDialog dialog = new RtfEditorDialog(owner,model);
    dialog.show();
    // Reloads from the model after the modal dialog closes, so the document and field list reflect
    // the stored content.
    loadModel();
  }

  public void paintDesignContent(Graphics g) {
    // The cached image is reused until something marks the component dirty.
    if ((image == null) || dirty) { // So we don't keep creating a new image if we no need to
      image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_3BYTE_BGR);
      Graphics2D d = image.createGraphics();
      editor.paint(d);
      dirty = false;
    }
    g.drawImage(image, 0, 0, size.width, size.height, 0, 0, size.width, size.height, null);
  }

  public void paint(Graphics g) {
    if ((image == null) || dirty) { // So we don't keep creating a new image if we no need to
      image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_3BYTE_BGR);
      Graphics gr = image.createGraphics();
      editor.paint(gr);
      dirty = false;
      image.flush();
      gr.dispose();
      gr = null;
    }
    // The source rectangle is 2 pixels narrower than the destination, so the image is stretched
    // slightly across the full width.
    g.drawImage(image, 0, 0, size.width, size.height, 0, 0, size.width - 2, size.height, null);
  }
  public static void main(String arg[]) {
  }
}
