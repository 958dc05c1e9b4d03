package com.alvator.pdf;

import com.alvator.pdf.obj.ContentStream;
import com.alvator.pdf.obj.Document;
import com.alvator.pdf.obj.PDFWriter;
import com.alvator.pdf.obj.PdfPage;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.text.AttributedCharacterIterator;
import java.util.Locale;

/**
 * A java.awt.Graphics that draws into a PDF document, page by page, through the pdf.obj layer.
 * Sizes are in points; y is flipped because PDF puts its origin at the bottom left. Copies made by
 * create() share the document and keep their own colour, font, translation and clip.
 */
public class PDFGraphics extends Graphics {

    /** Deflates the content and image streams; read by pdf.obj when each stream is made. */
    public static boolean compress = true;

    /** The document and its current page, shared by a graphics and its copies. */
    private static final class Sheet {
        Document doc;
        PdfPage page;
        int height;
    }

    private final Sheet sheet;
    private int tx, ty;
    /** The clip in untranslated coordinates, or null for none. */
    private Rectangle clip;
    private Color color = Color.black;
    private Font font = new Font("Dialog", Font.PLAIN, 12);

    public PDFGraphics(int wPt, int hPt) {
        sheet = new Sheet();
        sheet.doc = new Document();
        sheet.doc.setPageSize(wPt, hPt);
        sheet.height = hPt;
        sheet.page = sheet.doc.nextPage();
    }

    private PDFGraphics(PDFGraphics g) {
        sheet = g.sheet;
        tx = g.tx;
        ty = g.ty;
        clip = g.clip == null ? null : new Rectangle(g.clip);
        color = g.color;
        font = g.font;
    }

    /** Starts a new page; later drawing goes onto it. */
    public void nextPage() {
        sheet.page = sheet.doc.nextPage();
    }

    /** Writes the whole document as PDF bytes. */
    public void writeOut(ByteArrayOutputStream out) {
        sheet.doc.accept(new PDFWriter(out));
    }

    public Graphics create() {
        return new PDFGraphics(this);
    }

    public void dispose() {
    }

    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        if (c != null) color = c;
    }

    public void setPaintMode() {
    }

    /** PDF has no XOR drawing; drawing goes on in paint mode. */
    public void setXORMode(Color c) {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        if (f != null) font = f;
    }

    @SuppressWarnings("deprecation")
    public FontMetrics getFontMetrics(Font f) {
        return Toolkit.getDefaultToolkit().getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return clip == null ? null : new Rectangle(clip.x - tx, clip.y - ty, clip.width, clip.height);
    }

    public Shape getClip() {
        return getClipBounds();
    }

    public void clipRect(int x, int y, int width, int height) {
        Rectangle r = new Rectangle(x + tx, y + ty, width, height);
        clip = clip == null ? r : clip.intersection(r);
    }

    public void setClip(int x, int y, int width, int height) {
        clip = new Rectangle(x + tx, y + ty, width, height);
    }

    /** Only the bounds of a shape clip. */
    public void setClip(Shape s) {
        if (s == null) clip = null;
        else {
            Rectangle r = s.getBounds();
            setClip(r.x, r.y, r.width, r.height);
        }
    }

    /** A page already written cannot be read back, so nothing is copied. */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        stroke(px(x1) + " " + py(y1) + " m " + px(x2) + " " + py(y2) + " l");
    }

    public void drawRect(int x, int y, int width, int height) {
        if (width >= 0 && height >= 0) stroke(rect(x, y, width, height));
    }

    public void fillRect(int x, int y, int width, int height) {
        if (width > 0 && height > 0) fill(rect(x, y, width, height), "f");
    }

    /** The page has no background of its own, so clearing paints white. */
    public void clearRect(int x, int y, int width, int height) {
        Color c = color;
        color = Color.white;
        fillRect(x, y, width, height);
        color = c;
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        stroke(roundRect(x, y, width, height, arcWidth, arcHeight));
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(roundRect(x, y, width, height, arcWidth, arcHeight), "f");
    }

    public void drawOval(int x, int y, int width, int height) {
        stroke(arc(new StringBuilder(), x, y, width, height, 0, 360, "m").append(" h").toString());
    }

    public void fillOval(int x, int y, int width, int height) {
        fill(arc(new StringBuilder(), x, y, width, height, 0, 360, "m").toString(), "f");
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        stroke(arc(new StringBuilder(), x, y, width, height, startAngle, arcAngle, "m").toString());
    }

    /** A pie: from the centre along the arc and back. */
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        StringBuilder b = new StringBuilder();
        b.append(num(px(x) + width / 2.0)).append(' ').append(num(py(y) - height / 2.0)).append(" m");
        fill(arc(b, x, y, width, height, startAngle, arcAngle, "l").toString(), "f");
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        if (nPoints > 1) stroke(path(xPoints, yPoints, nPoints));
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (nPoints > 1) stroke(path(xPoints, yPoints, nPoints) + " h");
    }

    /** AWT fills polygons by the even-odd rule. */
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (nPoints > 2) fill(path(xPoints, yPoints, nPoints), "f*");
    }

    public void drawString(String str, int x, int y) {
        char[] chars = str.toCharArray();
        drawChars(chars, 0, chars.length, x, y);
    }

    public void drawString(AttributedCharacterIterator it, int x, int y) {
        StringBuilder b = new StringBuilder();
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) b.append(c);
        drawString(b.toString(), x, y);
    }

    /** The font is added for each text run, since the document registers it on the current page only. */
    public void drawChars(char[] data, int offset, int length, int x, int y) {
        if (length <= 0) return;
        ContentStream cs = sheet.page.getGraphicContent();
        sheet.doc.addFont(font);
        if (clip != null) cs.writeCommandLine("q " + clipOps());
        try {
            cs.writeChar(data, offset, length, px(x), py(y), sheet.doc.getFontID(), font.getSize(), rgb(color));
        } catch (java.io.IOException e) {
            System.err.println("drawChars: " + e);
        }
        if (clip != null) cs.writeCommandLine("Q");
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return drawImage(img, x, y, null, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        int w = img.getWidth(observer), h = img.getHeight(observer);
        return drawImage(img, x, y, x + w, y + h, 0, 0, w, h, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return drawImage(img, x, y, width, height, null, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                             ImageObserver observer) {
        return drawImage(img, x, y, x + width, y + height, 0, 0,
                         img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    /**
     * The source rectangle becomes one image XObject, which the cm operator scales onto the
     * destination corners.
     */
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        if (img == null) return true;
        int w = img.getWidth(observer), h = img.getHeight(observer);
        if (w <= 0 || h <= 0 || sx2 <= sx1 || sy2 <= sy1) return false;
        if (bgcolor != null) {
            Color c = color;
            color = bgcolor;
            fillRect(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
            color = c;
        }
        String id = sheet.doc.addImage(img, sx1, sy1, sx2, sy2, w, h, bgcolor);
        sheet.page.getGraphicContent().writeCommandLine("q " + (clip == null ? "" : clipOps() + " ")
            + (dx2 - dx1) + " 0 0 " + (dy2 - dy1) + " " + px(dx1) + " " + py(dy2) + " cm " + id + " Do Q");
        return true;
    }

    // The page coordinates of a point given in this graphics' coordinates.
    private int px(int x) {
        return x + tx;
    }

    private int py(int y) {
        return sheet.height - (y + ty);
    }

    private static String num(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String rgb(Color c) {
        return num(c.getRed() / 255.0) + " " + num(c.getGreen() / 255.0) + " " + num(c.getBlue() / 255.0);
    }

    private String rect(int x, int y, int width, int height) {
        return px(x) + " " + py(y + height) + " " + width + " " + height + " re";
    }

    private String clipOps() {
        return clip.x + " " + (sheet.height - clip.y - clip.height) + " " + clip.width + " "
            + clip.height + " re W n";
    }

    private String path(int[] xs, int[] ys, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(px(xs[i])).append(' ').append(py(ys[i])).append(i == 0 ? " m " : " l ");
        return b.toString().trim();
    }

    private String roundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        int aw = Math.min(arcWidth, width), ah = Math.min(arcHeight, height);
        StringBuilder b = new StringBuilder();
        arc(b, x + width - aw, y, aw, ah, 0, 90, "m");
        arc(b, x, y, aw, ah, 90, 90, "l");
        arc(b, x, y + height - ah, aw, ah, 180, 90, "l");
        arc(b, x + width - aw, y + height - ah, aw, ah, 270, 90, "l");
        return b.append(" h").toString();
    }

    /**
     * Appends an elliptic arc of the oval in the given box as Bezier curves of at most 90 degrees,
     * starting with the operator first ("m" or "l"). Angles count counter-clockwise from 3 o'clock.
     */
    private StringBuilder arc(StringBuilder b, int x, int y, int width, int height,
                              int startAngle, int arcAngle, String first) {
        double rx = width / 2.0, ry = height / 2.0;
        double cx = px(x) + rx, cy = py(y) - ry;
        int n = Math.max(1, (int) Math.ceil(Math.abs(arcAngle) / 90.0));
        double step = Math.toRadians(arcAngle) / n, a = Math.toRadians(startAngle);
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        if (b.length() > 0) b.append(' ');
        b.append(num(cx + rx * Math.cos(a))).append(' ').append(num(cy + ry * Math.sin(a))).append(' ').append(first);
        for (int i = 0; i < n; i++, a += step) {
            double e = a + step;
            b.append(' ').append(num(cx + rx * (Math.cos(a) - k * Math.sin(a))))
             .append(' ').append(num(cy + ry * (Math.sin(a) + k * Math.cos(a))))
             .append(' ').append(num(cx + rx * (Math.cos(e) + k * Math.sin(e))))
             .append(' ').append(num(cy + ry * (Math.sin(e) - k * Math.cos(e))))
             .append(' ').append(num(cx + rx * Math.cos(e)))
             .append(' ').append(num(cy + ry * Math.sin(e))).append(" c");
        }
        return b;
    }

    private void stroke(String path) {
        paint(rgb(color) + " RG " + path + " S");
    }

    private void fill(String path, String op) {
        paint(rgb(color) + " rg " + path + " " + op);
    }

    /** Writes the operators inside their own graphics state, clipped when a clip is set. */
    private void paint(String ops) {
        sheet.page.getGraphicContent().writeCommandLine("q " + (clip == null ? "" : clipOps() + " ") + ops + " Q");
    }
}
