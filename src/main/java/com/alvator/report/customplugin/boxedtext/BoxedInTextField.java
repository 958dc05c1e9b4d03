/*
 * Renders a string one character per cell across a row of equal boxes, as a report plugin
 * component. Settings are kept as strings in a Properties object taken from a
 * ReportComponentModel. loadModel fills in defaults when the model has none, adds the control
 * source, and calls applyProperties, which turns the strings into font, metrics, box count,
 * offsets, color, line height and border flags. setModel must come before loadModel, and both
 * loadModel and setSize must come before painting, because drawBoxes reads fontMetrics and
 * calculatedSize. showPropertyEditor lets PropertiesDialog edit the same Properties object in
 * place, then reapplies and saves it.
 */
package com.alvator.report.customplugin.boxedtext;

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

public final class BoxedInTextField implements IPluginComponent {
	public static final String FONT_NAME_KEY = "FN";
	public static final String FONT_SIZE_KEY = "FS";
	public static final String FONT_STYLE_KEY = "FSS";
	public static final String OFFSET_X_KEY = "OPX";
	public static final String OFFSET_Y_KEY = "OPY";
	public static final String BOX_COUNT_KEY = "BdInCt";
	public static final String TOP_SIDE_KEY = "TS";
	public static final String BOTTOM_SIDE_KEY = "BS";
	public static final String SIDE_KEY = "SS"; // Side
	public static final String LINE_HEIGHT_KEY = "HR"; // Height Ratio
	public static final String COLOR_KEY = "CL";
	public static final String TRUE_VALUE = "t";
	public static final String FALSE_VALUE = "f";

	public static final String CONTROL_SOURCE_KEY = "CB"; // ControlSource

	private static Icon icon;
	private static String boxName = "Boxed in Text";

	static {
		icon = IconLoader
				.getIconResource("com/alvator/report/customplugin/boxedtext/resources/box.gif");
	}

	private static final String VERSION = "1.0";
	/**
	 * Fraction of the box height covered by the vertical dividers; applyProperties accepts only
	 * values in (0, 1].
	 */
	private double lineHeight = 1;
	private int offsetX = 0;
	private int offsetY = 0;
	private int boxCount = 12;
	private FontMetrics fontMetrics;
	private Color color = Color.black;
	private Font font = new Font("SansSerif", Font.PLAIN, 10);
	private boolean drawTop = true;
	private boolean drawBottom = true;
	private char[] dataChars;
	private String dataValue = "The quick brown fox jump over the fence!";
	/**
	 * Placeholder characters shown at design time; paintDesignContent recomputes them on every
	 * call.
	 */
	private char[] designChars = dataValue.toCharArray();
	private Properties properties;

	public String getName() {
		return boxName;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getVersion() {
		return VERSION;
	}

	/**
	 * Returns true only if both library classes can be loaded.
	 */
	public boolean isLoadable() {
		try {
			Class.forName("java.awt.image.BufferedImage");
			Class.forName("java.util.HashSet");
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	private Dimension calculatedSize;
	private Dimension spareSize;

	/**
	 * Stores one less than each dimension, so lines drawn at x = width and y = height stay inside
	 * the area; setSize(100, 20) puts the right edge at x = 99 and the bottom line at y = 19.
	 */
	public void setSize(int width, int height) {
		calculatedSize = new Dimension(width - 1, height - 1);
	}

	public Dimension getCalculatedSize() {
		return calculatedSize;
	}

	private ReportComponentModel model;

	public void setModel(ReportComponentModel model) {
		this.model = model;
	}

	public void loadModel() {
		properties = model.getPropertiesFromModel();
		// An empty model gets a full set of defaults, so later lookups of these keys find a value.
		if (properties.size() == 0) {
			properties = new Properties();
			properties.put(FONT_NAME_KEY, "serif");
			properties.put(FONT_SIZE_KEY, "11");
			properties.put(FONT_STYLE_KEY, "plain");
			properties.put(COLOR_KEY, Integer.toString(Color.black.getRGB()));
			properties.put(BOX_COUNT_KEY, "12");
			properties.put(OFFSET_X_KEY, "0");
			properties.put(OFFSET_Y_KEY, "0");
			properties.put(LINE_HEIGHT_KEY, "1");
			properties.put(TOP_SIDE_KEY, TRUE_VALUE);
			properties.put(SIDE_KEY, TRUE_VALUE);
			properties.put(BOTTOM_SIDE_KEY, TRUE_VALUE);
		}

		// The control source is kept among the properties so the dialog can edit it, though
		// saveModel keeps it out of the stored set.
		properties.put(CONTROL_SOURCE_KEY, model.getControlSource());
		applyProperties();
	}

	public void showPropertyEditor(Frame parent) {
		PropertiesDialog d = new PropertiesDialog(parent, properties);
		d.show();
		d = null;
		applyProperties();
		saveModel();
	}

	public void saveModel() {
		// The control source goes to the model, is removed so it is not saved with the other
		// properties, and is then put back for later dialog and apply calls.
		model.setControlSource(properties.get(CONTROL_SOURCE_KEY).toString());
		properties.remove(CONTROL_SOURCE_KEY);
		model.savePropertiesToModel(properties);
		properties.put(CONTROL_SOURCE_KEY, model.getControlSource());
	}

	private void applyProperties() {
		// The font and the border flags are read without guards, so they need their keys present;
		// each numeric value is parsed in its own try block, so one bad value is logged and keeps
		// its previous setting while the rest still apply.
		font = FontManager.current().getFont(
				properties.get(FONT_NAME_KEY).toString(),
				properties.get(FONT_STYLE_KEY).toString(),
				properties.get(FONT_SIZE_KEY).toString());
		fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
		try {
			boxCount = Integer.parseInt(properties.get(BOX_COUNT_KEY)
					.toString());
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}

		try {
			offsetX = Integer.parseInt(properties.get(OFFSET_X_KEY).toString());
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		try {
			offsetY = Integer.parseInt(properties.get(OFFSET_Y_KEY).toString());
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}

		try {
			color = new Color(Integer.parseInt(properties.get(COLOR_KEY)
					.toString()));
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		try {
			Double val = new Double(properties.get(LINE_HEIGHT_KEY).toString());
			// A value of 0, below 0 or above 1 is ignored, and the previous lineHeight stays.
			if (val > 0 && val <= 1.0) {
				lineHeight = val;
			}
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		drawTop = properties.get(TOP_SIDE_KEY).equals(TRUE_VALUE);
		drawBottom = properties.get(BOTTOM_SIDE_KEY).equals(TRUE_VALUE);

		String s = (String) properties.get(SIDE_KEY);
		// A missing side flag is added as true, and drawSides keeps its current value.
		if (s == null) {
			properties.put(SIDE_KEY, TRUE_VALUE);
		} else {
			drawSides = s.equals(TRUE_VALUE);
		}
	}

	public void setDataValue(String str) {
		dataValue = str;
		dataChars = dataValue.toCharArray();
	}

	public String getDataValue() {
		return dataValue;
	}

	public void paintDesignContent(Graphics g) {
		// An empty data value falls back to the placeholder sentence, so the designer still shows
		// sample text.
		if (dataValue.length() == 0) {
			designChars = "The quick brown fox jump over the fence!"
					.toCharArray();
		} else {
			designChars = dataValue.toCharArray();
		}

		drawBoxes(g, designChars);
	}

	public void paint(Graphics g) {
		// Draws the characters stored by setDataValue.
		drawBoxes(g, dataChars);
	}

	private void drawBoxes(Graphics g, char[] chars) {
		g.setColor(color);
		g.setFont(font);
		float widthVal = calculatedSize.width;
		int height = calculatedSize.height;

		if (drawTop) {
			g.drawLine(0, 0, (int) widthVal, 0);
		}
		if (drawBottom) {
			g.drawLine(0, height, (int) widthVal, height);
		}
		// Width is split evenly: a width of 99 with 12 boxes gives cells of 8.25, and the divider
		// positions truncate to 0, 8, 16, 24 and so on.
		float cellWidth = widthVal / boxCount;
		float x = 0;
		// Top y of the dividers: with height 19 and lineHeight 0.5 it is 19 - 9 = 10, so the
		// dividers run from y = 10 to y = 19.
		int heightVal1 = height - (int) (height * lineHeight);
		// Baseline that roughly centers the text vertically, using integer division: height 19,
		// ascent 11 and descent 3 give 19 - 2 - 3 = 14.
		int charY = height - (height - fontMetrics.getAscent() - fontMetrics.getDescent()) / 2 - 3;
		int i;

		for (i = 0; i < boxCount; i++) {
			if (drawSides) {
				g.drawLine((int) x, heightVal1, (int) x, height);
			}
			// Characters beyond boxCount are not drawn, and boxes beyond the end of the text stay
			// empty.
			if (i < chars.length) {
				// Centers each glyph in its cell: a cell of 8.25 and a character width of 6 start
				// it 1.125 past the cell's left edge.
				float startX = x + (cellWidth - (float) fontMetrics.charWidth(chars[i])) / 2;
				g.drawString(chars[i] + "", (int) startX + offsetX, charY
						+ offsetY);
			}

			x += cellWidth;
		}
		if (drawSides) {
			// Closing divider on the right edge, which the loop does not reach.
			g.drawLine((int) widthVal, heightVal1, (int) widthVal, height);
		}
	}

	private boolean drawSides = true;

	public static void main(String[] args) {
	}
}
