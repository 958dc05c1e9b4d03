package com.alvator.report.jgf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that records its drawing into the pages of a JGFModel, as the blocks GraphicsPlayer
 * replays: each page has layers (paint levels), and a drawing between beginResourceTrans and
 * endResourceTrans is kept once as a model resource and referred to by its id. reset() adds the
 * page to the model and starts the next one.
 */
public class RecordingGraphics extends Graphics implements JgfConstants {
    private Rectangle paper;
    private JGFModel model;
    private JGFModel.Page page;
    private byte level = PAINT_LEVEL_CONTENT;
    private Rectangle clip;
    private Color color = Color.black;
    private Font font;

    private String transName;
    private ByteArrayOutputStream transBuffer;
    private DataOutputStream transOutput;
    // true while a resource the model already holds is being drawn again
    private boolean skipping;

    public RecordingGraphics(Rectangle paper, JGFModel model) {
        this.paper = paper;
        this.model = model;
        page = new JGFModel.Page();
        clip = new Rectangle(paper);
    }

    public void setPaintLevel(byte level) {
        this.level = level;
    }

    public void beginResourceTrans(String id) {
        if (transName != null)
            endResourceTrans();
        if (model.hasResource(id)) {
            writeKey("rky", id);
            skipping = true;
        } else {
            transName = id;
            transBuffer = new ByteArrayOutputStream();
            transOutput = new DataOutputStream(transBuffer);
        }
    }

    public void endResourceTrans() {
        skipping = false;
        if (transName == null)
            return;
        String id = transName;
        model.setResource(id, transBuffer.toByteArray());
        transName = null;
        transBuffer = null;
        transOutput = null;
        writeKey("rky", id);
    }

    /**
     * Adds the page drawn so far to the model and starts an empty one.
     */
    public void reset() {
        if (transName != null)
            endResourceTrans();
        model.addPage(page);
        page = new JGFModel.Page();
        clip = new Rectangle(paper);
        color = Color.black;
        font = null;
    }

    /** The stream the next block goes to, or null while an existing resource is skipped. */
    private DataOutput out() {
        if (skipping)
            return null;
        return transName != null ? transOutput : page.getWriter(level);
    }

    private void writeKey(String key, String id) {
        try {
            DataOutput out = page.getWriter(level);
            out.writeUTF(key);
            out.writeUTF(id);
        } catch (IOException e) {
            System.err.println(key + ": " + e);
        }
    }

    private void write(String key, int[] values) {
        DataOutput out = out();
        if (out == null)
            return;
        try {
            out.writeUTF(key);
            for (int i = 0; i < values.length; i++)
                out.writeInt(values[i]);
        } catch (IOException e) {
            System.err.println(key + ": " + e);
        }
    }

    private void write3D(String key, int x, int y, int width, int height, boolean raised) {
        DataOutput out = out();
        if (out == null)
            return;
        write(key, new int[] {x, y, width, height});
        try {
            out.writeBoolean(raised);
        } catch (IOException e) {
            System.err.println(key + ": " + e);
        }
    }

    private void writePoints(String key, int[] xPoints, int[] yPoints, int nPoints) {
        int[] values = new int[1 + 2 * nPoints];
        values[0] = nPoints;
        for (int i = 0; i < nPoints; i++) {
            values[1 + 2 * i] = xPoints[i];
            values[2 + 2 * i] = yPoints[i];
        }
        write(key, values);
    }

    public Graphics create() {
        return new RecordingGraphics(new Rectangle(paper), new JGFModel());
    }

    public void translate(int x, int y) {
        write("tsl", new int[] {x, y});
        clip.translate(-x, -y);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        if (c == null)
            return;
        color = c;
        write("clr", new int[] {c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()});
    }

    public void setPaintMode() {
    }

    public void setXORMode(Color c) {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        if (f == null)
            return;
        font = f;
        DataOutput out = out();
        if (out == null)
            return;
        try {
            out.writeUTF("sfn");
            out.writeUTF(f.getName());
            out.writeInt(f.getStyle());
            out.writeInt(f.getSize());
        } catch (IOException e) {
            System.err.println("sfn" + ": " + e);
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        return Toolkit.getDefaultToolkit().getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return new Rectangle(clip);
    }

    public void clipRect(int x, int y, int width, int height) {
        write("scp", new int[] {x, y, width, height});
        clip = clip.intersection(new Rectangle(x, y, width, height));
    }

    public void setClip(int x, int y, int width, int height) {
        write("crr", new int[] {x, y, width, height});
        clip = new Rectangle(x, y, width, height);
    }

    public Shape getClip() {
        return getClipBounds();
    }

    /** A shape clip is kept as its bounding rectangle. */
    public void setClip(Shape shape) {
        Rectangle r = shape == null ? paper : shape.getBounds();
        setClip(r.x, r.y, r.width, r.height);
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        write("car", new int[] {x, y, width, height, dx, dy});
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        write("dln", new int[] {x1, y1, x2, y2});
    }

    public void drawRect(int x, int y, int width, int height) {
        write("drt", new int[] {x, y, width, height});
    }

    public void fillRect(int x, int y, int width, int height) {
        write("frt", new int[] {x, y, width, height});
    }

    /** Clears to the white of the paper. */
    public void clearRect(int x, int y, int width, int height) {
        Color current = color;
        setColor(Color.white);
        fillRect(x, y, width, height);
        setColor(current);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        write("drr", new int[] {x, y, width, height, arcWidth, arcHeight});
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        write("frr", new int[] {x, y, width, height, arcWidth, arcHeight});
    }

    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        write3D("d3r", x, y, width, height, raised);
    }

    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        write3D("f3r", x, y, width, height, raised);
    }

    public void drawOval(int x, int y, int width, int height) {
        write("dol", new int[] {x, y, width, height});
    }

    public void fillOval(int x, int y, int width, int height) {
        write("fol", new int[] {x, y, width, height});
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        write("dar", new int[] {x, y, width, height, startAngle, arcAngle});
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        write("far", new int[] {x, y, width, height, startAngle, arcAngle});
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        writePoints("dpl", xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        writePoints("dpg", xPoints, yPoints, nPoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        writePoints("fpg", xPoints, yPoints, nPoints);
    }

    public void drawString(String str, int x, int y) {
        DataOutput out = out();
        if (out == null)
            return;
        try {
            out.writeUTF("dst");
            out.writeUTF(str);
            out.writeInt(x);
            out.writeInt(y);
        } catch (IOException e) {
            System.err.println("dst" + ": " + e);
        }
    }

    /** Attributed text is drawn as its plain characters. */
    public void drawString(AttributedCharacterIterator text, int x, int y) {
        StringBuffer b = new StringBuffer();
        for (char c = text.first(); c != AttributedCharacterIterator.DONE; c = text.next())
            b.append(c);
        drawString(b.toString(), x, y);
    }

    public void drawChars(char[] data, int offset, int length, int x, int y) {
        DataOutput out = out();
        if (out == null)
            return;
        try {
            out.writeUTF("dcs");
            out.writeInt(data.length);
            for (int i = 0; i < data.length; i++)
                out.writeChar(data[i]);
            out.writeInt(offset);
            out.writeInt(length);
            out.writeInt(x);
            out.writeInt(y);
        } catch (IOException e) {
            System.err.println("dcs" + ": " + e);
        }
    }

    public void drawBytes(byte[] data, int offset, int length, int x, int y) {
        DataOutput out = out();
        if (out == null)
            return;
        try {
            out.writeUTF("dbs");
            out.writeInt(data.length);
            for (int i = 0; i < data.length; i++)
                out.writeByte(data[i]);
            out.writeInt(offset);
            out.writeInt(length);
            out.writeInt(x);
            out.writeInt(y);
        } catch (IOException e) {
            System.err.println("dbs" + ": " + e);
        }
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        int width = img.getWidth(observer);
        int height = img.getHeight(observer);
        return drawImage(img, x, y, x + width, y + height, 0, 0, width, height, null, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return drawImage(img, x, y, x + width, y + height, 0, 0, img.getWidth(observer), img.getHeight(observer), null, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        int width = img.getWidth(observer);
        int height = img.getHeight(observer);
        return drawImage(img, x, y, x + width, y + height, 0, 0, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, x + width, y + height, 0, 0, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    /**
     * The whole image is kept as ARGB pixels with the destination and source corners.
     */
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        if (img == null)
            return false;
        if (out() == null)
            return true;
        int width = img.getWidth(observer);
        int height = img.getHeight(observer);
        if (width < 0 || height < 0)
            return false;
        int[] pixels = new int[width * height];
        try {
            new PixelGrabber(img, 0, 0, width, height, pixels, 0, width).grabPixels();
        } catch (InterruptedException e) {
            return false;
        }
        if (bgcolor != null) {
            Color current = color;
            setColor(bgcolor);
            fillRect(dx1, dy1, dx2 - dx1, dy2 - dy1);
            setColor(current);
        }
        int[] values = new int[10 + pixels.length];
        int[] head = {dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, width, height};
        System.arraycopy(head, 0, values, 0, 10);
        System.arraycopy(pixels, 0, values, 10, pixels.length);
        write("dim", values);
        return true;
    }

    public void dispose() {
    }
}
