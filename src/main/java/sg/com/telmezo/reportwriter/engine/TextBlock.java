/*
 * Lays out and draws text within a fixed width. format() breaks the text into measured lines, by
 * word wrap or by line feeds only, and sums their heights. paint() then draws those lines top to
 * bottom with the set alignment and optional underline, so format must follow the setters and come
 * before paint or getHeight. Two static helpers turn border-width names into pixels and draw a
 * solid or dashed border.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import sg.com.telmezo.reportwriter.util.DashedLineDrawer;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.util.TextMeasure;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

/** this class provide basic function of text handling*/
public final class TextBlock implements IModelConstant, PageNavigator
{
    private String text = ""; //the whole text
    /**
     * Null until format() runs, and paint walks it.
     */
    private TextMeasure[] lines; //how the text will be break into lines
    private int rectWidth = 0; //the view port width
    /**
     * Sum of the line heights from the last format(); it is 0 before that.
     */
    private int height; //calculated
    private FontMetrics fontMetric = null;
    private int tabSize = 4;
    private String alignment = "Left";
    private boolean underline = false;
    private boolean autoWrap = true;

    /**
     * Maps "1 pt" through "6 pt" to 1 through 6; any other text gives 1.
     */
    public static int getBorderWidth(String w) {
        if (w.equals("1 pt")) {
            return 1;
        }
        if (w.equals("2 pt")) {
            return 2;
        }
        if (w.equals("3 pt")) {
            return 3;
        }
        if (w.equals("4 pt")) {
            return 4;
        }
        if (w.equals("5 pt")) {
            return 5;
        }
        if (w.equals("6 pt")) {
            return 6;
        }
        return 1;
    }

    /**
     * Shrinks the caller's Rectangle by one in each dimension, so the right and bottom edges stay
     * inside the area. Solid draws width nested outlines, each inset one pixel more per side:
     * width 3 on 10 by 10 gives sizes 9, 7 and 5. Other styles draw nothing.
     */
    public static void paintBorder(Graphics g, Rectangle r, String style, int width, Color color) {
        if (style.equals("Solid")) {
            g.setColor(color);
            r.width--;
            r.height--;
            for (int i = 0; i < width; i++) {
                g.drawRect(r.x + i, r.y + i, r.width - i * 2, r.height - i * 2);
            }
        } else if (style.equals("Dashes")) {
            g.setColor(color);
            r.width--;
            r.height--;
            DashedLineDrawer.drawDashRectangle(g, r.x, r.y, r.width, r.height, width);
        }
    }

    public TextBlock() {
    }

    public TextBlock(String text, int rectWidth, FontMetrics fontMetric, int tabSize,
                     String textAlignment, boolean underline, boolean wordWrapped) {

        this.text = text;
        this.rectWidth = rectWidth;
        this.fontMetric = fontMetric;
        this.tabSize = tabSize;
        this.alignment = textAlignment;
        this.autoWrap = wordWrapped;
        this.underline = underline;

    }

    public void setString(String text) {
        this.text = text;
    }

    public void setRectWidth(int rw) {
        this.rectWidth = rw;
    }

    public void setFontMetric(FontMetrics fm) {
        this.fontMetric = fm;
    }

    public void setTabSize(int size) {
        this.tabSize = size;
    }

    public void setTextAlignment(String s) {
        this.alignment = s;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setAutoWrap(boolean autoWrap) {
        this.autoWrap = autoWrap;
    }

    /**
     * Each baseline sits one ascent below the previous line's descent, with no leading added. In a
     * 100-wide block, a 40-wide line starts at x 30 for "Center" and at 60 for "Right", and at 0
     * for any other alignment. The underline runs along the descent line.
     */
    public void paint(Graphics g) {
        int descent = fontMetric.getDescent();
        int ascent = fontMetric.getAscent();
        int textStartX = 0;
        int y = 0;

        for (int i = 0; i < lines.length; i++) {
            TextMeasure line = lines[i];
            y += ascent;
            int startX = 0;
            int endX = 0;

            startX = textStartX;
            endX = startX + line.getWidth();

            if (alignment.equals("Center")) {
                startX = (this.rectWidth - line.getWidth()) / 2;
                endX = startX + line.getWidth();
            } else if (alignment.equals("Right")) {
                startX = this.rectWidth - line.getWidth();
                endX = startX + line.getWidth();
            }

            g.drawString(line.toString(), startX, y);
            y += descent;
            if (underline) {
                g.drawLine(startX, y, endX, y);
            }
        }

    }

    /**
     * Without wrap, only line feeds break the text, so lines may be wider than rectWidth.
     */
    public void format() {
        if (autoWrap) {
            lines = StringUtil.wordWrapped(text, rectWidth, fontMetric, tabSize);
        } else
        lines = StringUtil.getStringMetricsByLineFeed(text, fontMetric);

        height = 0;
        for (int i = 0; i < lines.length; i++) {
            TextMeasure line = lines[i];
            height += line.getHeight();
        }

    }

    public int getHeight() {
        return this.height;
    }

}
