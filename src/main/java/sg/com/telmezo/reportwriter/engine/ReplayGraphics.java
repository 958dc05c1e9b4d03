/*
 * Plays back a command stream written by RecordingGraphics onto a real Graphics, reading each
 * two-character key and calling the matching Graphics method with operands read in the order they
 * were written. An rK entry names a resource: its stored bytes are played recursively, or the
 * PageSource is asked to paint it when none are stored. The last colour and font are kept in
 * fields, so they carry over between paint calls on the same object. Image pixels are rebuilt by
 * createImage, which waits until the image is prepared before it is drawn.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

    // this class replays the recorded graphics

public final class ReplayGraphics implements LookupKeys {

    private    int color = 0;       // same as black
    /**
     * Last font read from the stream, kept across paint calls.
     */
    private    String fontName = "";
    private    int fontStyle = 0;
    private    int fontSize = 0;
    private    PageSource resourceReference;

    public ReplayGraphics(PageSource resourceReference) {
        this.resourceReference = resourceReference;
    }

    /**
     * The bytes must come from RecordingGraphics: a key without a branch reads no operands, so its
     * operand bytes would next be read as a key.
     */
    public void paint(Graphics graphics, byte[] commands) {

        // Restores the colour left by the previous paint call, which is black on first use.
        graphics.setColor(new Color(color));

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(commands));

        try {
            // For a byte-array stream, available() is the count of unread bytes, so the loop stops
            // at the end of commands.
            while (in.available() > 0) {
                String key = new String(in.readUTF());
                if (key.equals("rK")) {

                    String transName = in.readUTF();
                    byte resourceData[] = this.resourceReference.getProperty(transName);
                    // Resource bytes go through this same method on the same graphics, so nested
                    // rK references play recursively, and colour and font set inside them carry on
                    // afterwards.
                    if (resourceData != null) this.paint(graphics, resourceData);
                    else this.resourceReference.paint(graphics, transName);

                }

                // Java evaluates arguments left to right, so each chain of in.readInt() calls
                // reads the operands in the order RecordingGraphics wrote them. Keys are
                // case-sensitive: cR clears while CR clips, dR draws a rectangle while dr draws a
                // 3D one, and dP draws a closed polygon while dp draws a polyline.
                if (key.equals("sC")) {
                    graphics.setClip(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("sL")) {
                    int argb = in.readInt();
                    if (color != argb) {
                        color = argb;
                    }
                    // new Color(int) ignores the top byte, so the colour is replayed opaque
                    // whatever alpha was recorded.
                    graphics.setColor(new Color(color));
                } else if (key.equals("sF")) {
                    String n = in.readUTF(); int s = in.readInt(); int sz = in.readInt();
                    if ((fontName != n) || (fontStyle != s) || (fontSize != sz)) {
                        fontName = n; fontStyle = s; fontSize = sz;
                        graphics.setFont(new Font(fontName, fontStyle, fontSize));
                    }
                } else if (key.equals("cR")) {
                    graphics.clearRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("CR")) {
                    graphics.clipRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dL")) {
                    graphics.drawLine(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dR")) {
                    graphics.drawRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("fR")) {
                    graphics.fillRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dS")) {
                    graphics.drawString(in.readUTF(), in.readInt(), in.readInt());
                } else if (key.equals("dI")) {

                    // Destination corners, source corners, then a width*height block of pixels,
                    // matching the dI layout.
                    int x1 = in.readInt();
                    int y1 = in.readInt();
                    int x2 = in.readInt();
                    int y2 = in.readInt();
                    int x3 = in.readInt();
                    int y3 = in.readInt();
                    int x4 = in.readInt();
                    int y4 = in.readInt();
                    int width  = in.readInt();
                    int height = in.readInt();
                    int[] data = new int[width * height];
                    for (int i=0; i < data.length; i++) data[i] = in.readInt();

                    Image img = createImage(width, height, data);

                    // The observer is null because createImage has already waited for the image.
                    graphics.drawImage(img, x1, y1, x2, y2, x3, y3, x4, y4, null);

                } else if (key.equals("dP")) {
                    int nPoints = in.readInt();
                    int[] xPoints = new int[nPoints];
                    int[] yPoints = new int[nPoints];
                    for (int i=0; i < nPoints; i++) { xPoints[i] = in.readInt(); yPoints[i] = in.readInt(); }
                    graphics.drawPolygon(xPoints, yPoints, nPoints);
                } else if (key.equals("fP")) {
                    int nPoints = in.readInt();
                    int[] xPoints = new int[nPoints];
                    int[] yPoints = new int[nPoints];
                    for (int i=0; i < nPoints; i++) { xPoints[i] = in.readInt(); yPoints[i] = in.readInt(); }
                    graphics.fillPolygon(xPoints, yPoints, nPoints);
                } else if (key.equals("dp")) {
                    int nPoints = in.readInt();
                    int[] xPoints = new int[nPoints];
                    int[] yPoints = new int[nPoints];
                    for (int i=0; i < nPoints; i++) { xPoints[i] = in.readInt(); yPoints[i] = in.readInt(); }
                    graphics.drawPolyline(xPoints, yPoints, nPoints);
                } else if (key.equals("tL")) {
                    graphics.translate(in.readInt(), in.readInt());
                } else if (key.equals("cA")) {
                    graphics.copyArea(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dr")) {
                    graphics.draw3DRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
                } else if (key.equals("fr")) {
                    graphics.fill3DRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
                } else if (key.equals("dA")) {
                    graphics.drawArc(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("fA")) {
                    graphics.fillArc(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dB")) {
                    // The whole array is rebuilt, and the recorded offset and length choose the
                    // slice to draw.
                    byte[] data = new byte[in.readInt()];
                    for (int i=0; i < data.length; i++) data[i] = in.readByte();
                    graphics.drawBytes(data, in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dC")) {
                    char[] data = new char[in.readInt()];
                    for (int i=0; i < data.length; i++) data[i] = in.readChar();
                    graphics.drawChars(data, in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dO")) {
                    graphics.drawOval(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("fO")) {
                    graphics.fillOval(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("rU")) {
                    graphics.drawRoundRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("fU")) {
                    graphics.fillRoundRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                }
            }

            in.close();
        } catch (Exception ex) { System.err.println(ex); }
    }

    // component that only serves the media tracker as image observer

    final class TrackerComponent extends Component {
        @Override
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
            // Returning false once ALLBITS or ABORT arrives tells the image producer that no more
            // updates are wanted; until then, returning true keeps them coming.
            int m = ImageObserver.ALLBITS | ImageObserver.ABORT;
            if ((infoflags & m) != 0) return false;
            else return true;
        }
    }

    /**
     * The pixels are wrapped in a MemoryImageSource with scan width equal to width, so index
     * y*width+x is pixel (x,y): in a 3x2 image, pixel (1,1) is data[4]. The MediaTracker wait
     * prepares the image before it is drawn; an interrupt ends the wait early and the image is
     * returned as it stands.
     */
    public Image createImage(int width, int height, int[] data) {
        Image image = null;
        MemoryImageSource source = new MemoryImageSource(width, height, data, 0, width);
        image = Toolkit.getDefaultToolkit().createImage(source);
        MediaTracker tracker = new MediaTracker(new TrackerComponent());
        tracker.addImage(image, 0);
        try { tracker.waitForID(0); }
        catch (InterruptedException e) { }
        return image;
    }
}
