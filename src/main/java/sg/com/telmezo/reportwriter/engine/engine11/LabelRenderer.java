/*
 * Lays out and paints a fixed-text label element of a report from its model's properties. format()
 * reads position, border, background and font settings, converts coordinates with TwipConverter,
 * and sets up a TextBlock with the caption, content width, font metrics, alignment and underline.
 * Each paint path fills the background, clips and translates to the content rectangle so that the
 * TextBlock paints from the origin, restores the graphics state, and then draws the border.
 */
package sg.com.telmezo.reportwriter.engine.engine11;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import sg.com.telmezo.reportwriter.engine.FontFactory;
import sg.com.telmezo.reportwriter.engine.PageNavigator;
import sg.com.telmezo.reportwriter.engine.Renderer;
import sg.com.telmezo.reportwriter.engine.StyleUtil;
import sg.com.telmezo.reportwriter.engine.TextBlock;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.IModelConstant;

public final class LabelRenderer implements Renderer, PageNavigator,
        IModelConstant {
    //
    // VARIABLES
    //

    private String caption;

    private boolean visible;

    private int left, top, width, height;

    private String backStyle;

    private Color backColor;

    private String borderStyle;

    private Color borderColor;

    private int borderWidth;

    private Color fontColor;

    private boolean underline;

    private String textAlign;

    private TextBlock textRenderer;

    private Font font;

    /**
     * contentRect is defaultRect shrunk by borderWidth on every side; the text is confined to it.
     */
    private Rectangle defaultRect, contentRect;

    private IModel model;

    private FontMetrics fontMetrics;

    //
    // Constructors and Initialization
    //

    public LabelRenderer(IModel model) {
        this.model = model;
        textRenderer = new TextBlock();
        format();
    }

    public String getModelName() {
        return model.getPropertyValue("Model Name");
    }

    public String getName() {
        return model.getPropertyValue("Name");
    }

    public boolean isCanGrow() {
        return false;
    }

    public boolean isCanShrink() {
        return false;
    }

    public Rectangle getDefaultRect() {
        return defaultRect;
    }

    /**
     * A label cannot grow, so its actual size is always its designed size.
     */
    public Rectangle getActualRect() {
        return defaultRect;
    }

    /**
     * Moves both rectangles to the given origin before painting and ignores the Visible property;
     * a transparent border is outlined in 1-point light gray so the box stays visible.
     */
    public void paint(Graphics g, int baseX, int baseY) {
        defaultRect.x = baseX;
        defaultRect.y = baseY;
        contentRect.x = defaultRect.x + borderWidth;
        contentRect.y = defaultRect.y + borderWidth;
        paintText(g);
        if (borderStyle.equals("Transparent")) {
            TextBlock.paintBorder(g, defaultRect, "Solid", 1, Color.lightGray);
        } else {
            TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
        }
    }

    /**
     * Layout-view painting at the stored position; a hidden label paints nothing.
     */
    public void paintLayout(Graphics g) {
        if (!visible) {
            return;
        }
        paintText(g);
        TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        paintText(g);
        TextBlock.paintBorder(g, defaultRect, borderStyle, borderWidth, borderColor);
    }

    /**
     * Must run before any painting, since it creates the rectangles, the font and the TextBlock
     * settings that paintText uses.
     */
    public void format() {
        caption = model.getPropertyValue("Caption");

        visible = model.getPropertyValue("Visible").equals("Yes");

        left = TwipConverter.twipToPoint(model.getPropertyValue("Left"));

        top = TwipConverter.twipToPoint(model.getPropertyValue("Top"));

        width = TwipConverter.twipToPoint(model.getPropertyValue("Width"));

        height = TwipConverter.twipToPoint(model.getPropertyValue("Height"));

        backStyle = model.getPropertyValue("Back Style");

        backColor = StyleUtil.getColor(model.getPropertyValue("Back Color"));

        borderStyle = model.getPropertyValue("Border Style");

        borderColor = StyleUtil
                .getColor(model.getPropertyValue("Border Color"));

        borderWidth = TextBlock.getBorderWidth(model.getPropertyValue("Border Width"));

        fontColor = StyleUtil.getColor(model.getPropertyValue("Font Color"));

        String fontName = model.getPropertyValue("Font Name");

        // A Font Size that is not an integer string throws NumberFormatException here, and
        // format() stops partway.
        int fontSize = Integer.valueOf(model.getPropertyValue("Font Size"))
                .intValue();

        // The style flags are summed, so Bold and Italic together give Font.BOLD + Font.ITALIC,
        // the same as OR-ing them.
        int fontStyle = 0;

        fontStyle += model.getPropertyValue("Font Weight").equals("Bold") ? Font.BOLD
                : 0;
        fontStyle += model.getPropertyValue("Font Italic").equals("Yes") ? Font.ITALIC
                : 0;

        underline = model.getPropertyValue("Font Underline").equals("Yes");

        textAlign = model.getPropertyValue("Text Align");

        font = FontFactory.createFont(fontName, fontStyle, fontSize);

        defaultRect = new Rectangle(left, top, width, height);

        // For example, a 120x40 label with border width 3 has a 114x34 content area, and the
        // TextBlock wraps text to that 114.
        contentRect = new Rectangle(left + borderWidth, top + borderWidth,
                width - (2 * borderWidth), height - (2 * borderWidth));

        fontMetrics = FontFactory.getFontMetrics(font);

        textRenderer.setString(caption);
        textRenderer.setRectWidth(contentRect.width);
        textRenderer.setFontMetric(fontMetrics);
        textRenderer.setTextAlignment(textAlign);
        textRenderer.setUnderline(underline);
    }

    private void paintText(Graphics g) {
        // A "Normal" back style fills the whole element box, border area included; any other value
        // leaves the background unpainted.
        if (backStyle.equals("Normal")) {
            g.setColor(backColor);

            g.fillRect(defaultRect.x, defaultRect.y, defaultRect.width,
                    defaultRect.height);
        }

        // The current clip is saved, because clipRect only narrows it; setClip restores it
        // afterwards, and a null saved value removes the clip.
        Rectangle origClip = g.getClipBounds();

        g.clipRect(contentRect.x, contentRect.y, contentRect.width,
                contentRect.height);

        // Translating lets the TextBlock lay out relative to (0,0); the reverse translation below
        // must run before the clip is restored so later drawing is not offset.
        g.translate(contentRect.x, contentRect.y);

        g.setFont(font);
        g.setColor(fontColor);

        textRenderer.format();
        textRenderer.paint(g);

        g.translate(-contentRect.x, -contentRect.y);
        g.setClip(origClip);
    }

}
