/*
 * Report plugin component that draws a checkbox as a box with an optional tick or cross. loadModel
 * takes the settings from the model, or defaults if there are none, then refreshPainter turns them
 * into a colour and a Painter strategy. setDataValue decides whether the mark is drawn at runtime,
 * while design view always draws it. showPropertyEditor lets the editor dialog change the shared
 * Properties in place, then rebuilds the painter and saves. The control source is kept in the
 * model separately from the other properties.
 */
package com.alvator.report.customplugin.checkbox;

import com.alvator.report.customplugin.IPluginComponent;
import com.alvator.report.customplugin.ReportComponentModel;
import com.alvator.report.ui.IconLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Properties;

import javax.swing.Icon;

public final class CheckBoxPluginComponent implements IPluginComponent {

  // Instance stuff
  private Properties properties;
  /**
   * Used until a colour entry parses successfully.
   */
  private Color color = Color.black;
  /**
   * Holds the box size, 2 less than the bounds in each direction.
   */
  private Dimension size;
  private ReportComponentModel model;
  private Painter painter;
  private String dataValue;
  private boolean checked = true;

  // Static stuff
  private static String name = "Checkbox";
  private static final String version = "1.0";
  private static Icon icon;
  /**
   * Only this exact string marks the box as checked.
   */
  private static final String TRUE_VALUE = "#t";

  // Property keys
  public static final String TYPE_KEY = "CB";
  public static final String SOURCE_KEY = "CS";
  public static final String COLOR_KEY = "CL";
  public static final String TICK_TYPE = "TL";
  /**
   * Shares COLOR_KEY's string, so both names address the same entry.
   */
  public static final String COLOR_KEY_ALIAS = "CL";

  /**
   * Strategy that draws the box; the boolean says whether to draw the mark.
   */
  public static interface Painter {
    void paint(Graphics g, boolean check);
  }

  static {
    icon = IconLoader.getIconResource("com/alvator/report/customplugin/checkbox/resources/checkbox.gif");
  }

  public String getName() {
    return name;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getVersion() {
    return version;
  }

  public boolean isLoadable() {
    return true;
  }

  public void setSize(int w, int h) {
    // With a width of 20, the rectangle runs from x=1 to x=19, staying inside the component.
    size = new Dimension(w - 2, h - 2);
  }

  public void setModel(ReportComponentModel model) {
    this.model = model;
  }

  public void loadModel() {
    properties = model.getPropertiesFromModel();
    // An empty model gets a cross-type default with the given colour and source. Otherwise the
    // source comes from the model's control source, because saveModel keeps it outside the stored
    // properties.
    if (properties.size() == 0) {
      properties = new Properties();
      properties.put(TYPE_KEY, COLOR_KEY);
      properties.put(COLOR_KEY, "-16777216");
      properties.put(SOURCE_KEY, "=(= 1 1)");
    }
    else {
      properties.put(SOURCE_KEY,model.getControlSource());
    }
    // The painter stays null until this runs, so paint must not come before loadModel.
    refreshPainter();
  }


  private void refreshPainter() {
    try {
      // On a parse failure the previous colour is kept.
      color = new Color(Integer.parseInt(properties.get(COLOR_KEY).toString() ));
    }
    catch (Exception ex) {
      System.err.println("Exception: " + ex);
    }
    if (properties.get(TYPE_KEY).equals(TICK_TYPE)) {
      painter = new TickPainter(this);
    }
    else {
      painter = new CrossPainter(this);
    }
  }
  
  public void saveModel() {
    // The source moves to the control source and is removed so it is not saved with the other
    // properties. It is then put back so the map stays complete for the dialog and later saves.
    model.setControlSource(properties.get(SOURCE_KEY).toString());
    properties.remove(SOURCE_KEY);
    model.savePropertiesToModel(properties);
    properties.put(SOURCE_KEY,model.getControlSource());
  }

  public void setDataValue(String value) {
    dataValue = value;
    // A null or any other value unchecks the box.
    checked = TRUE_VALUE.equals(value);
  }

  public String getDataValue() {
    return dataValue;
  }

  public Dimension getCalculatedSize() {
    return size;
  }

  public void showPropertyEditor(Frame owner) {
    // The dialog is modal and edits properties in place. The refresh and save below therefore run
    // after it closes, whether it closed by Ok or Cancel.
    new CheckBoxEditorDialog(owner, properties).show();
    Object old = null;
    refreshPainter();
    saveModel();
  }
  
  public static void main(String[] args) {
  }

  public void paintDesignContent(Graphics g) {
    // Design view always shows the mark.
    painter.paint(g, true);
  }

  public void paint(Graphics g) {
    painter.paint(g, checked);
  }


  public final static class TickPainter implements Painter {
    private CheckBoxPluginComponent owner;
    public TickPainter(CheckBoxPluginComponent owner) {
      this.owner = owner;
    }

    public void paint(Graphics g, boolean check) {
      g.setColor(colorOf(owner));
      g.drawRect(1, 1, sizeOf(owner).width, sizeOf(owner).height);
      if (check) {
        // For an 18x18 size, ix is 6, so the tick runs from (1,10) to (6,18) and then up to
        // (18,1).
        int ix = sizeOf(owner).width / 3;
        g.drawLine(1, (int) (sizeOf(owner).height * 0.6), ix, sizeOf(owner).height);
        g.drawLine(ix, sizeOf(owner).height, sizeOf(owner).width, 1);
      }
    }
  }

  public final static class CrossPainter implements Painter {
    private CheckBoxPluginComponent owner;
    public CrossPainter(CheckBoxPluginComponent owner) {
      this.owner = owner;
    }

    public void paint(Graphics g, boolean check) {
      g.setColor(colorOf(owner));
      g.drawRect(1, 1, sizeOf(owner).width, sizeOf(owner).height);
      if (check) {
        // Draws both diagonals of the box.
        g.drawLine(1, 1, sizeOf(owner).width, sizeOf(owner).height);
        g.drawLine(sizeOf(owner).width, 1, 1, sizeOf(owner).height);
      }
    }
  }

  /**
   * The painters read colour and size through these on every paint, so later colour or size
   * changes show without creating a new painter.
   */
  static Color colorOf(CheckBoxPluginComponent owner) {
    return owner.color;
  }
  static Dimension sizeOf(CheckBoxPluginComponent owner) {
    return owner.size;
  }
}
