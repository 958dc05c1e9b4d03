/*
 * Renders the rows of a named data cache as fixed-width character grids in a report, one character
 * per equal-width slot, with optional border lines. loadModel reads the model's Properties,
 * filling in defaults when there are none. applyProperties then turns them into font, color,
 * offsets, line flags, cache name and a ColumnSpec list parsed from the model's storage string.
 * getCalculatedSize switches to the cache, builds one char row per cache row by evaluating or
 * looking up each column and placing its text by alignment, and then restores the previous cache;
 * paint draws those rows. So setModel, loadModel and setSize come before getCalculatedSize, which
 * comes before paint.
 */
package com.alvator.report.customplugin.cacheview;

import com.alvator.awt.FontManager;
import com.alvator.report.customplugin.IPluginComponent;
import com.alvator.report.customplugin.ReportComponentModel;
import com.alvator.report.ui.IconLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Properties;

import javax.swing.Icon;

import sg.com.telmezo.reportwriter.script.Script;
import sg.com.telmezo.reportwriter.script.ScriptEngine;
import sg.com.telmezo.reportwriter.script.util.DataCache;
import sg.com.telmezo.reportwriter.util.StringUtil;

public class MultiRowDataCacheViewer implements IPluginComponent {

  /**
   * Property keys in the model's Properties; every value is held as a string and parsed in
   * applyProperties.
   */
  public static final String KEY_FONT_NAME = "FN";
  public static final String KEY_FONT_SIZE = "FS";
  public static final String KEY_FONT_STYLE = "FSS";
  public static final String KEY_OFFSET_X = "OPX";
  public static final String KEY_OFFSET_Y = "OPY";
  public static final String KEY_CHARS_PER_ROW = "BdInCt";
  public static final String KEY_SHOW_TOP_LINE = "TS";
  public static final String KEY_SHOW_BOTTOM_LINE = "BS";
  public static final String KEY_SHOW_SIDE_LINES = "SS";
  public static final String KEY_LINE_HEIGHT = "HR";
  public static final String KEY_COLOR = "CL";

  /**
   * Values for the three line keys; anything other than FLAG_TRUE reads as off.
   */
  public static final String FLAG_TRUE = "t";
  public static final String FLAG_FALSE = "f";

  public static final String KEY_CONTROL_SOURCE = "CB";
  public static final String KEY_CACHE_NAME = "CA";

  /**
   * PIPE_CHAR separates the four fields of each column in the storage string; the align codes are
   * the values ColumnSpec.alignment is compared with.
   */
  public static final char SPACE_CHAR = ' ';
  public static final char PIPE_CHAR = '|';
  public static final String ALIGN_LEFT = "L";
  public static final String ALIGN_CENTER = "C";
  public static final String ALIGN_RIGHT = "R";
  private static Icon icon = IconLoader.getIconResource(
      "com/alvator/report/customplugin/cacheview/resources/dcview.gif");

  /*---------------------------------
   * Member Fields
   *---------------------------------*/
  private static String name = "Multi Row Data Cache Viewer";
  private static final String VERSION = "1.0";
  /**
   * Taken from ScriptEngine.current() at construction and used by evaluateCellText for "="
   * expressions.
   */
  private Script evaluator;

  /**
   * Fraction of the row height covered by side lines, measured up from the bottom; applyProperties
   * only accepts values in (0, 1], so 1.0 draws them at full height.
   */
  private double lineHeightRatio = 1.0;
  private int offsetX = 0;
  private int offsetY = 0;
  /**
   * Number of equal character slots per row and the length of every array in rows, so column
   * indexes must stay below it.
   */
  private int charsPerRow = 30;
  private FontMetrics fontMetrics;
  private Color color = Color.black;
  private Font font = new Font("SansSerif", Font.PLAIN, 10);

  private boolean showTopLine = true;
  private boolean showBottomLine = true;
  private boolean showSideLines = true;
  private char[] dataValueChars;
  private String dataValue = "Multi Row Data Cache View.";
  private Properties properties;
  /**
   * cellSize is the size of one row; calculatedSize keeps its width and gets its height from
   * getCalculatedSize.
   */
  private Dimension cellSize;
  private Dimension calculatedSize;
  private ReportComponentModel model;
  private ColumnSpec[] columns;
  private char[] paintChars = dataValue.toCharArray();
  private String cacheName = "";
  /**
   * Filled by getCalculatedSize and read by drawContent; rows[i] holds the space-padded text for
   * cache row i.
   */
  private int rowCount;
  private char[][] rows;


  public MultiRowDataCacheViewer() {
    evaluator = ScriptEngine.current();
  }

  public String getName() {
    return name;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getVersion() {
    return VERSION;
  }

  public boolean isLoadable() {
    return true;
  }

  /**
   * Both start as the given size; getCalculatedSize later overwrites only the height of
   * calculatedSize and returns that same object.
   */
  public void setSize(int width, int height) {
    cellSize = new Dimension(width, height);
    calculatedSize = new Dimension(width, height);
  }

  public Dimension getCalculatedSize() {
    // The cache selection is global in DataCache, so the current name is saved here and reselected
    // before returning.
    String currentCacheName = DataCache.getCurrentCacheName();
    DataCache.selectCurrentCache(cacheName);
    DataCache.CacheTable table = DataCache.getCurrentCache();
    if (table != null) {
      rowCount = table.getRowSize();
      int rowSize = table.getRowSize();
      int colSize = columns.length;
      // Each row is a new array of charsPerRow characters, blanked by initToArray so unfilled
      // slots draw as spaces.
      rows = new char[rowSize][charsPerRow];
      // Rows share one border pixel, e.g. cell height 20 and 3 rows give 61.
      calculatedSize.height = (cellSize.height * rowSize) + 1;

      for (int i = 0; i < rowSize; i++) {
        table.moveToRow(i);
        char[] rowInfo = rows[i];
        initToArray(rowInfo);

        for (int j = 0; j < colSize; j++) {
          char[] textInfo;
          ColumnSpec column = columns[j];
          Object textObject = null;
          try {
            String displayValue = null;
            // A leading "=" marks a script expression; anything else is a field name read from the
            // current cache row.
            if (column.expression.startsWith("=")) {
              displayValue = evaluateCellText(column.expression);
            } else {
              displayValue = table.getValueFromCurrentRow(column.expression).toString();
            }
            if (displayValue == null) {
              displayValue = "cache or field name error!";
            }
            textInfo = displayValue.toCharArray();
          } catch (Exception ex) {
            // Any failure, including a null from the field lookup, puts the text "error" in the
            // column.
            textInfo = new char[]{'e', 'r', 'r', 'o', 'r'};
          }
          String align = column.alignment;
          // Columns are inclusive: start 2, end 9 gives a span of 8.
          int colSpan = column.endColumn - column.startColumn + 1;
          // Writing past the row array throws and is caught here, so the column keeps the
          // characters already copied and the next column is still processed.
          try {
            if (align.equals(ALIGN_LEFT)) {
              int k = 0;
              for (; k < colSpan && k < textInfo.length; k++) {
                rowInfo[column.startColumn + k] = textInfo[k];
              }

            } else if (align.equals(ALIGN_CENTER)) {
              // Example: span 8 and "abc" leave 5 spare slots, startIdx 2, so with start 2 the
              // text lands at slots 4 to 6; text at least as long as the span is cut from the
              // right as with left alignment.
              int spaceToWrite = colSpan - textInfo.length;
              if (spaceToWrite > 0) {
                int startIdx = spaceToWrite / 2;
                for (int k = 0; k < textInfo.length; k++) {
                  rowInfo[startIdx + column.startColumn + k] = textInfo[k];
                }
              } else {
                for (int k = 0; k < colSpan && k < textInfo.length; k++) {
                  rowInfo[column.startColumn + k] = textInfo[k];
                }
              }

            } else if (align.equals(ALIGN_RIGHT)) {
              // copy from the last character backwards, starting at the end column
              int srcIdx = textInfo.length - 1;
              // Example: end 9, span 8, "abc" writes 'c' at 9, 'b' at 8, 'a' at 7; longer text
              // keeps only its last span characters.
              int byteCount = colSpan < textInfo.length ? colSpan : textInfo.length;
              for (int k = 0; k < byteCount; k++) {
                rowInfo[column.endColumn - k] = textInfo[srcIdx--];
              }
            }
          } catch (Exception e) {
            System.err.println("Exception: " + e);
          }
        }
      }
    } else {
      // With no such cache the component takes no height.
      calculatedSize.height = 0;
    }

    DataCache.selectCurrentCache(currentCacheName);
    return calculatedSize;
  }

  /**
   * Turns a "=" column into script code: strips the "=", rewrites each [name] as a dcursor-lookup
   * call on "name" and evaluates it; a result of "()" becomes empty and one wrapped in double
   * quotes loses them. For example "=[Qty]" evaluates (dcursor-lookup  "Qty").
   */
  private String evaluateCellText(String expression) {

    expression = expression.trim();
    expression = expression.substring(1, expression.length());

    expression = StringUtil.findAndReplace(expression,
        new String[]{
          "[",
          "]"},
        new String[]{
          "(dcursor-lookup  \"",
          "\")"});
    String result = evaluator.evaluateValue(expression).trim();
    if (result.equals("()")) {
      result = "";
    } else if (result.startsWith("\"") && result.endsWith("\"")) {
      result = result.substring(1, result.length() - 1);
    }
    return result;
  }

  /**
   * Fills the array with spaces in place.
   */
  public static void initToArray(char[] anArray) {
    for (int i = 0; i < anArray.length; i++) {
      anArray[i] = SPACE_CHAR;
    }
  }

  public void setModel(ReportComponentModel model) {
    this.model = model;
  }

  /**
   * Needs setModel first; when the model holds no properties a full default set is built, so
   * applyProperties finds every key it reads with get(...).toString().
   */
  public void loadModel() {
    properties = model.getPropertiesFromModel();
    if (properties.size() == 0) {
      properties = new Properties();
      properties.put(KEY_FONT_NAME, "serif");
      properties.put(KEY_FONT_SIZE, "11");
      properties.put(KEY_FONT_STYLE, "plain");
      properties.put(KEY_COLOR, Integer.toString(Color.black.getRGB()));
      properties.put(KEY_CHARS_PER_ROW, "30");
      properties.put(KEY_OFFSET_X, "0");
      properties.put(KEY_OFFSET_Y, "0");
      properties.put(KEY_LINE_HEIGHT, "1");
      properties.put(KEY_SHOW_TOP_LINE, FLAG_FALSE);
      properties.put(KEY_SHOW_BOTTOM_LINE, FLAG_FALSE);
      properties.put(KEY_SHOW_SIDE_LINES, FLAG_FALSE);
      properties.put(KEY_CACHE_NAME, "");

      String tmp = model.getStorageFromModel();
      if (tmp == null || tmp.length() == 0) {
      }
    }

    // the control source is held in the properties while the component is in use
    properties.put(KEY_CONTROL_SOURCE, model.getControlSource());
    applyProperties();
  }

  /**
   * The dialog is modal, so show() returns only after it closes; Ok writes into this same
   * properties object and the model storage, and the settings are reapplied and saved whether Ok
   * or Cancel was pressed.
   */
  public void showPropertyEditor(Frame frame) {
    PropertiesDialog d = new PropertiesDialog(frame, properties, model);
    d.show();
    d = null;
    applyProperties();
    saveModel();
  }

  public void saveModel() {
    // The control source lives in the model's own field, so it is taken out of the properties
    // before they are saved and put back afterwards for the dialog to edit.
    model.setControlSource(properties.get(KEY_CONTROL_SOURCE).toString());
    properties.remove(KEY_CONTROL_SOURCE);
    model.savePropertiesToModel(properties);
    properties.put(KEY_CONTROL_SOURCE, model.getControlSource());
  }

  private void applyProperties() {
    // Font comes from FontManager by name, style and size strings; its metrics give drawRow the
    // baseline and the slot centering.
    font = FontManager.current().getFont(
        properties.get(KEY_FONT_NAME).toString(),
        properties.get(KEY_FONT_STYLE).toString(),
        properties.get(KEY_FONT_SIZE).toString());

    fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
    // Each number is parsed in its own try, so one bad entry is reported and leaves that field at
    // its previous value while the rest still apply.
    try {
      charsPerRow = Integer.parseInt(properties.get(KEY_CHARS_PER_ROW).toString());
    } catch (Exception e) {
      System.err.println("Exception: " + e);
    }
    try {
      offsetX = Integer.parseInt(properties.get(KEY_OFFSET_X).toString());
    } catch (Exception e) {
      System.err.println("Exception: " + e);
    }
    try {
      offsetY = Integer.parseInt(properties.get(KEY_OFFSET_Y).toString());
    } catch (Exception e) {
      System.err.println("Exception: " + e);
    }
    try {
      color = new Color(Integer.parseInt(properties.get(KEY_COLOR).toString()));
    } catch (Exception e) {
      System.err.println("Exception: " + e);
    }
    try {
      double ratio = (new Double(properties.get(KEY_LINE_HEIGHT).toString())).doubleValue();
      if (ratio > 0 && ratio <= 1) {
        lineHeightRatio = ratio;
      }
    } catch (Exception e) {
      System.err.println("Exception: " + e);
    }
    showTopLine = (properties.get(KEY_SHOW_TOP_LINE).equals(FLAG_TRUE));
    showBottomLine = (properties.get(KEY_SHOW_BOTTOM_LINE).equals(FLAG_TRUE));
    showSideLines = (properties.get(KEY_SHOW_SIDE_LINES).equals(FLAG_TRUE));

    Object tmp = properties.get(KEY_CACHE_NAME);
    if (tmp != null) {
      cacheName = tmp.toString();
    }


    // Columns are parsed again from the model storage on each apply, so column edits saved by the
    // dialog take effect here.
    columns = processArray(model.getStorageFromModel());
  }

  /**
   * Parses groups of four pipe-separated fields: expression, start, end and alignment. For example
   * "Name|0|9|L|Qty|10|14|R" gives two ColumnSpecs; a start or end that is not a number throws
   * NumberFormatException.
   */
  public static ColumnSpec[] processArray(String storage) {
    String array[] = StringUtil.arrayOfSubstrings(storage, PIPE_CHAR);
    int leng = array.length / 4;
    int j = 0;
    ColumnSpec[] finalArray = new ColumnSpec[leng];
    for (int i = 0; i < array.length; i++) {
      String field = array[i];
      int colStart = Integer.parseInt(array[++i].trim());
      int colEnd = Integer.parseInt(array[++i].trim());
      String align = array[++i].trim();
      finalArray[j++] = new ColumnSpec(field, colStart, colEnd, align);
    }
    return finalArray;
  }

  /**
   * Inverse of processArray(String): joins the four fields of each column with pipes and puts no
   * pipe after the last one.
   */
  public static String processArray(ColumnSpec[] columns) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < columns.length; i++) {
      buf.append(columns[i].expression).append(PIPE_CHAR);
      buf.append(columns[i].startColumn).append(PIPE_CHAR);
      buf.append(columns[i].endColumn).append(PIPE_CHAR);
      buf.append(columns[i].alignment);
      if (i < columns.length - 1) {
        buf.append(PIPE_CHAR);
      }
    }
    return buf.toString();
  }

  /**
   * paintDesignContent shows this value; an empty value falls back to the placeholder text.
   */
  public void setDataValue(String value) {
    dataValue = value;
    dataValueChars = dataValue.toCharArray();
  }

  public String getDataValue() {
    return dataValue;
  }

  /**
   * Design-time preview: draws one row at the top from the data value's characters, with the same
   * layout as a cache row.
   */
  public void paintDesignContent(Graphics g) {
    if (dataValue.length() == 0) {
      paintChars = "Multi Row Data Cache View.".toCharArray();
    } else {
      paintChars = dataValue.toCharArray();
    }
    drawRow(g, paintChars, 0);
  }

  public void paint(Graphics g) {
    drawContent(g);
  }

  /**
   * The local offsetY is each row's vertical position, while drawRow still adds the offsetY
   * property to the baseline; each row starts cellSize.height - 1 below the last, so neighbours
   * share a border line.
   */
  public void drawContent(Graphics g) {
    int offsetY = 0;
    for (int i = 0; i < rowCount; i++) {
      drawRow(g, rows[i], offsetY);
      offsetY += (cellSize.height - 1);
    }
  }

  /**
   * Draws one row shifted down by bias: optional top and bottom lines, charsPerRow equal slots
   * with each character centered in its slot, and side lines between slots. Characters past the
   * slot count are not drawn, and slots past the array stay empty.
   */
  private void drawRow(Graphics g, char[] anArray, int bias) {
    g.setColor(color);
    g.setFont(font);
    float thisWidth = cellSize.width - 1;
    int thisHeight = cellSize.height - 1;
    if (showTopLine) {
      g.drawLine(0, bias, (int) thisWidth, bias);
    }
    if (showBottomLine) {
      g.drawLine(0, bias + thisHeight, (int) thisWidth, bias + thisHeight);
    }
    // Slot width is a float so rounding does not add up, e.g. width 301 gives thisWidth 300 and
    // 10-pixel slots for 30 characters.
    float colWidth = thisWidth / charsPerRow;
    float currentLeft = 0;

    // Side lines run from this y to the bottom: height 20 gives thisHeight 19, and ratio 0.5 gives
    // 19 - 9 = 10.
    int sideStartY = thisHeight - (int) (thisHeight * lineHeightRatio);
    // Centers the font's ascent plus descent vertically, e.g. thisHeight 19 with ascent 11 and
    // descent 3 gives 19 - 2 = 17.
    int baseLineY = thisHeight - ((thisHeight - fontMetrics.getAscent() - fontMetrics.getDescent()) / 2);
    for (int i = 0; i < charsPerRow; i++) {
      if (showSideLines) {
        g.drawLine((int) currentLeft, sideStartY + bias, (int) currentLeft, thisHeight + bias);
      }
      if (i < anArray.length) {
        float adjust = (colWidth - fontMetrics.charWidth(anArray[i])) / 2.0F;
        g.drawString(anArray[i] + "", (int) (currentLeft + adjust) + offsetX, baseLineY + offsetY + bias);
      }
      currentLeft += colWidth;
    }
    // Closes the right edge of the last slot.
    if (showSideLines) {
      g.drawLine((int) thisWidth, sideStartY + bias, (int) thisWidth, thisHeight + bias);
    }
  }


  public static void main(String args[]) {
  }

  /**
   * One column placed in every row: the expression is a field name or "=" script, startColumn and
   * endColumn are inclusive slot indexes, and an alignment other than L, C or R writes nothing.
   */
  public static final class ColumnSpec {
    public int startColumn = 0;
    public int endColumn = 0;
    public String expression;
    public String alignment;

    public ColumnSpec(String field, int col1, int col2, String align) {
      expression = field;
      startColumn = col1;
      endColumn = col2;
      alignment = align;
    }
  }
}
