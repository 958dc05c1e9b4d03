/*
 * Records java.awt.Graphics drawing calls as a byte stream instead of painting them, so that
 * ReplayGraphics can later issue the same calls on a real Graphics. Each recorded call writes a
 * two-character key with writeUTF, then its operands as ints, booleans, chars or strings, into a
 * DataOutputStream over an in-memory buffer. beginResourceTrans and endResourceTrans divert
 * recording into a separate buffer, which is stored in the PageSource under a name, and leave only
 * an rK reference in the main stream; a name that is already stored is referenced without being
 * recorded again. Only the clip rectangle is tracked locally, so colour and font queries return
 * null. toByteArray and save hand the main buffer to readers, and save writes the PageSource's own
 * data ahead of it.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.text.AttributedCharacterIterator;

/**
 * Extends Graphics so it can be passed to any code that paints through the AWT API; the recording
 * overrides return early while recording is false.
 */
public class RecordingGraphics extends Graphics implements LookupKeys {

    /**
     * Name of the open resource transaction, or null when none is open; endResourceTrans uses null
     * to tell that there is nothing to store.
     */
    private String transName;
    /**
     * Cleared when beginResourceTrans finds the name already stored, so the drawing that would
     * re-create that resource is dropped; endResourceTrans always sets it back.
     */
    private boolean recording = true;
    private Rectangle contextBounds;
    /**
     * Clip in current coordinates, kept in step with sC, CR and tL commands so getClipBounds can
     * answer without a real device.
     */
    private Rectangle clipBounds;
    /**
     * commandOutput is where every command goes; during a transaction it points at transBuffer
     * while savedOutput holds the main stream, and the two are swapped back at the end.
     */
    private DataOutputStream   commandOutput, savedOutput;
    /**
     * commandBuffer holds the main stream returned by toByteArray and written by save; transBuffer
     * exists only while a transaction is open.
     */
    private ByteArrayOutputStream commandBuffer, transBuffer;
    private PageSource resourceReference;
    /**
     * Initial capacity of each new command buffer; the buffer still grows past it.
     */
    private int bufferSize = 0;

    // these methods write to a byte array that the replay graphics
    // object reads back

    public RecordingGraphics() {
        // Defaults are a 100-byte initial buffer, an empty context rectangle and a fresh
        // PropertyTable as the resource store.
        this(100, new Rectangle(), new PropertyTable());
    }

    public RecordingGraphics(Rectangle contextBounds) {
        this(100, contextBounds, new PropertyTable());
    }

    public RecordingGraphics(int bufferSize, Rectangle contextBounds) {
        this(bufferSize, contextBounds, new PropertyTable());
    }

    public RecordingGraphics(Rectangle contextBounds, PageSource resourceReference) {
        this(100, contextBounds, resourceReference);
    }

	public RecordingGraphics(int bufferSize, Rectangle contextBounds, PageSource resourceReference) {
	this.bufferSize = bufferSize;
	this.contextBounds = contextBounds;
	// The clip starts as a copy of the context bounds, so later clip changes never alter the
	// caller's rectangle.
	this.clipBounds = new Rectangle(this.contextBounds);
	commandBuffer = new ByteArrayOutputStream(this.bufferSize);
	commandOutput = new DataOutputStream(commandBuffer);
	this.resourceReference = resourceReference;
    }

    public void setContextRect(Rectangle contextBounds) {
        // Replaces the context and resets the clip to a copy of it; commands already recorded stay
        // in the buffer.
        this.contextBounds = contextBounds;
        this.clipBounds = new Rectangle(this.contextBounds);
    }

    public void setResourceReference(PageSource resourceReference) {
        this.resourceReference = resourceReference;
    }

    public PageSource getResourceReference()    { return this.resourceReference; }

    // Graphics record
    public void beginResourceTrans(String transName) {

        // Opening a new transaction first closes any open one, so its bytes are stored before the
        // streams are swapped again.
        if (this.transName != null)
            this.endResourceTrans();

        // When the name is already stored, only an rK reference is written to the current stream
        // and recording is switched off, so the drawing calls up to endResourceTrans are discarded
        // rather than stored twice. transName stays null here, so endResourceTrans then only
        // re-enables recording.
        if (this.resourceReference.hasProperty(transName)) {
            try { commandOutput.writeUTF("rK"); commandOutput.writeUTF(transName); recording = false; }
            catch (Exception ex) {String errorMessage = ex.toString();
                                            System.err.println(errorMessage); }
            return;
        } else {

            this.transName = transName;

            transBuffer = new ByteArrayOutputStream();
            savedOutput = new DataOutputStream(transBuffer);
            DataOutputStream   newOutput = savedOutput;

            // Swap: commandOutput now writes into transBuffer, and savedOutput keeps the main
            // stream for endResourceTrans to restore.
            newOutput = commandOutput;
            commandOutput = savedOutput;
            savedOutput = newOutput;

            return;
        }
    }

    public void endResourceTrans() {
        // Recording is re-enabled even when no transaction was opened; this ends the skipping
        // started by an already-stored name.
        recording = true;
        if (this.transName == null) return;

        DataOutputStream   newOutput = savedOutput;

        // Swap back so that commandOutput again writes to the main stream.
        newOutput = commandOutput;
        commandOutput = savedOutput;
        savedOutput = newOutput;

        // The transaction's bytes become the named property, and the rK written next lets
        // ReplayGraphics look them up by name, so the first use of a name is replayed the same way
        // as later references to it.
        this.resourceReference.setProperty(transName, transBuffer.toByteArray());

        try { commandOutput.writeUTF("rK");
              commandOutput.writeUTF(this.transName); }
        catch (Exception ex) { System.err.println(ex); }

        transName = null; transBuffer = null; savedOutput = null;
    }

    public void reset() {
        // Starts an empty command stream and restores the clip to the context bounds; the
        // PageSource and any resources stored in it are kept.
        this.clipBounds = new Rectangle(this.contextBounds);
        commandBuffer = new ByteArrayOutputStream(bufferSize);
        commandOutput = new DataOutputStream(commandBuffer);
    }

    public Graphics create() {
        // Returns an independent recorder with its own empty buffer and a fresh PropertyTable;
        // what is drawn on it does not reach this stream.
        return new RecordingGraphics();
    }

    public void setColor(Color c) {
        if (recording == false) return;
        try {
            commandOutput.writeUTF("sL");
            // The colour is written as a single int from getRGB, with alpha in the top byte.
            commandOutput.writeInt(c.getRGB());
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append("sL").append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        if (recording == false) return;
        writeRect("dL", x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int width, int height) {
        if (recording == false) return;
        writeRect("dR", x, y, width, height);
    }

    public void translate(int x, int y) {
        if (recording == false) return;
        try {
            commandOutput.writeUTF("tL");
            commandOutput.writeInt(x);
            commandOutput.writeInt(y);

            // The clip is shifted opposite to the origin, so it keeps covering the same area: clip
            // (0,0,100,100) after translate(10,20) becomes (-10,-20,100,100).
            clipBounds.x -= x;
            clipBounds.y -= y;
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append("tL").append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    public void setFont(Font font) {
        if (recording == false) return;
        try {
            // The font is recorded as name, style and size, the three values ReplayGraphics passes
            // to new Font.
            commandOutput.writeUTF("sF");
            commandOutput.writeUTF(font.getName());
            commandOutput.writeInt(font.getStyle());
            commandOutput.writeInt(font.getSize());
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append("sF").append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    public void clipRect(int x, int y, int width, int height) {
        if (recording == false) return;
        // The key CR differs from cR (clearRect) only by case.
        writeRect("CR", x, y, width, height);
        // The clip narrows to the intersection: clip (0,0,100,100) with clipRect(50,50,100,100)
        // gives (50,50,50,50).
        this.clipBounds = this.clipBounds.intersection(new Rectangle(x, y, width, height));
    }

    public void setClip(int x, int y, int width, int height) {
        if (recording == false) return;
        writeRect("sC", x, y, width, height);
        this.clipBounds.x       = x;
        this.clipBounds.y       = y;
        this.clipBounds.width   = width;
        this.clipBounds.height  = height;
    }

    public void setClip(Shape clip) {
        if (recording == false) return;
        // Only the shape's bounding rectangle is kept and recorded, so a non-rectangular clip
        // replays as its bounds.
        this.clipBounds = clip.getBounds();
        writeRect("sC", this.clipBounds.x,     this.clipBounds.y,
                       this.clipBounds.width, this.clipBounds.height);
    }

    public void copyArea(int x, int y, int width, int height, int deltaX, int deltaY) {
        if (recording == false) return;
        writeRectExtra("cA", x, y, width, height, deltaX, deltaY);
    }

    public void fillRect(int x, int y, int width, int height) {
        if (recording == false) return;
        writeRect("fR", x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
        if (recording == false) return;
        writeRect("cR", x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (recording == false) return;
        writeRectExtra("rU", x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (recording == false) return;
        writeRectExtra("fU", x, y, width, height, arcWidth, arcHeight);
    }

    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        if (recording == false) return;
        // The raised flag follows the four rectangle ints; dr and fr differ from dR (drawRect) and
        // fR (fillRect) only by case.
        write3DRect("dr", x, y, width, height, raised);
    }

    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        if (recording == false) return;
        write3DRect("fr", x, y, width, height, raised);
    }

    public void drawOval(int x, int y, int width, int height) {
        if (recording == false) return;
        writeRect("dO", x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height) {
        if (recording == false) return;
        writeRect("fO", x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (recording == false) return;
        writeRectExtra("dA", x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (recording == false) return;
        writeRectExtra("fA", x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int xPoints[], int yPoints[], int nPoints) {
        if (recording == false) return;
        // dp (open polyline) and dP (closed polygon) share one layout: a point count, then x,y
        // pairs.
        writePolygon("dp", xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int xPoints[], int yPoints[], int nPoints) {
        if (recording == false) return;
        writePolygon("dP", xPoints, yPoints, nPoints);
    }

    public void drawPolygon(Polygon p) {
        if (recording == false) return;
        writePolygon("dP", p.xpoints, p.ypoints, p.npoints);
    }

    public void fillPolygon(int xPoints[], int yPoints[], int nPoints) {
        if (recording == false) return;
        writePolygon("fP", xPoints, yPoints, nPoints);
    }

    public void fillPolygon(Polygon p) {
        if (recording == false) return;
        writePolygon("fP", p.xpoints, p.ypoints, p.npoints);
    }

    public void drawString(String str, int x, int y) {
        if (recording == false) return;

        try {
            commandOutput.writeUTF("dS");
            commandOutput.writeUTF(str);
            commandOutput.writeInt(x);
            commandOutput.writeInt(y);
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append("dS").append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    public void drawString(AttributedCharacterIterator ati, int x, int y) {
    }

    public void drawChars(char data[], int offset, int length, int x, int y) {
        if (recording == false) return;

        try {
            commandOutput.writeUTF("dC");

            // The whole array is written, not just the slice, and offset and length follow it: a
            // 10-char array with offset 2 and length 3 writes 10 chars, then 2 and 3, and replay
            // rebuilds the full array and draws the same slice.
            commandOutput.writeInt(data.length);            // length of data
            for (int i=0; i < data.length; i++) commandOutput.writeChar(data[i]);

            commandOutput.writeInt(offset);
            commandOutput.writeInt(length);
            commandOutput.writeInt(x);
            commandOutput.writeInt(y);
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append("dC").append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    public void drawBytes(byte data[], int offset, int length, int x, int y) {
        if (recording == false) return;

        try {
            commandOutput.writeUTF("dB");
            // Same layout as drawChars, with one byte per element.
            commandOutput.writeInt(data.length);                        // length of data
            for (int i=0; i < data.length; i++) commandOutput.writeByte(data[i]);

            commandOutput.writeInt(offset);
            commandOutput.writeInt(length);
            commandOutput.writeInt(x);
            commandOutput.writeInt(y);
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append("dB").append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        if (recording == false) return true;
        int width = img.getWidth(observer);
        int height = img.getHeight(observer);
        // Draws at natural size by mapping the whole image onto an equal-sized destination; each
        // of the other drawImage overloads ends in the eleven-argument form below.
        return this.drawImage(img, x, y, x+width, y+height, 0, 0, width, height, null, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        if (recording == false) return true;
        // Here width and height scale the destination, while the source is still the whole image.
        return this.drawImage(img, x, y, x+width, y+height, 0, 0,
                              img.getWidth(observer), img.getHeight(observer), null, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        if (recording == false) return true;

        int width = img.getWidth(observer);
        int height = img.getHeight(observer);
        return this.drawImage(img, x, y, x+width, y+height, 0, 0, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
                             Color bgcolor, ImageObserver observer) {
        if (recording == false) return true;
        return this.drawImage(img, x, y, x+width, y+height, 0, 0,
                              img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        if (recording == false) return true;
        return this.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    public boolean drawImage(Image img, int x1, int y1, int x2, int y2,
                             int x3, int y3, int x4, int y4, Color bgcolor, ImageObserver observer) {
        if (recording == false) return true;

        // The image is flattened into ARGB ints, so the stream holds the pixels themselves and
        // replay never needs img.
        if (img == null) return false;

        int width  = img.getWidth(observer);
        int height = img.getHeight(observer);
        // The buffer holds width*height ints: a 10x5 image needs 50 ints, adding 200 bytes to the
        // stream.
        int[] data = new int[width * height];

        // With scan width equal to width, pixel (x,y) lands at index y*width+x, the layout
        // ReplayGraphics.createImage expects.
        PixelGrabber pgrab = new PixelGrabber(img,0,0,width,height,data,0,width);

        // grabPixels blocks until the pixels are delivered; an interrupt abandons the image, and
        // no dI command is written.
        try { pgrab.grabPixels(); }
        catch (InterruptedException iex) {
            System.err.println("Grabbing Interrupted");
            return false;
        }

        try {

            // A background colour is recorded as a separate sL and fR that fill the destination
            // before the dI command, and on replay that colour stays current for later commands.
            if (bgcolor != null) {
                setColor(bgcolor);
                fillRect(x1, y1, x2-x1, y2-y1);
            }

            // dI layout: destination corners, source corners, then width, height and the pixel
            // ints.
            commandOutput.writeUTF("dI");
            commandOutput.writeInt(x1);
            commandOutput.writeInt(y1);
            commandOutput.writeInt(x2);
            commandOutput.writeInt(y2);
            commandOutput.writeInt(x3);
            commandOutput.writeInt(y3);
            commandOutput.writeInt(x4);
            commandOutput.writeInt(y4);

            commandOutput.writeInt(width);
            commandOutput.writeInt(height);
            for (int i=0; i < data.length; i++) commandOutput.writeInt(data[i]);
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append("dI").append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
            return false;
        }
        return true;
    }

    public void dispose() {
        if (recording == false) return;
        // Closing a DataOutputStream over a ByteArrayOutputStream leaves the recorded bytes
        // readable, so toByteArray still works after dispose.
        try { commandOutput.close(); }
        catch (Exception ex) { System.err.println(ex); }
    }

    /**
     * No colour or font is tracked, so these queries return null, and paint or XOR mode changes
     * are not recorded.
     */
    public Color getColor()                     { return null;              }
    /**
     * Returns a copy, so callers cannot change the tracked clip.
     */
    public Rectangle getClipBounds()            { return new Rectangle(this.clipBounds); }
    public Shape getClip()                      { return this.getClipBounds(); }
    public void setPaintMode()                  {}
    public void setXORMode(Color color)         {}
    public Font getFont()                       { return null;              }
    public FontMetrics getFontMetrics(Font f)   { return null;              }

    // extra methods needed for io

    public byte[] toByteArray() {
        // Returns only the main stream; the bytes of a transaction still open sit in transBuffer
        // and stay out of it until endResourceTrans.
        return commandBuffer.toByteArray();
    }

    public void append(byte byteArray[]) {
        // Raw bytes go into whichever stream is current, so they must already be complete commands
        // in this format; during an open transaction they become part of the transaction.
        try { commandOutput.write(byteArray, 0, byteArray.length); }
        catch (Exception ex) { System.err.println(ex); }
    }

    public boolean save(String fileName) {
        try {
            // The file holds the PageSource's saved data followed by the main command bytes, so a
            // reader must load the resources before the commands. An exception, or an existing
            // file that cannot be written, gives false.
            File file = new File(fileName); // check file write status etc

            // make parent dir
            String pdir = file.getParent();
            // Missing parent directories are created first; a bare file name has no parent and
            // skips this.
            if (pdir != null) new File(pdir).mkdirs();

            if (file.exists()) if (file.canWrite() == false) return false;

            FilterOutputStream out = new DataOutputStream(new FileOutputStream(file));

            this.resourceReference.save(out);

            commandBuffer.writeTo(out);
            out.close();

        } catch (Exception ex) { return false; }

        return true;
    }

    // private methods for adding shapes etc to output stream

    private void writePolygon(String coord, int[] xPoints, int yPoints[], int nPoints) {
        // Writes the key, the point count, then nPoints interleaved x,y pairs; only the first
        // nPoints entries of each array are read, which fits Polygon, whose arrays may be longer
        // than npoints.
        try {
            commandOutput.writeUTF(coord);
            commandOutput.writeInt(nPoints);
            for (int i=0; i < nPoints; i++) {
                commandOutput.writeInt(xPoints[i]);
                commandOutput.writeInt(yPoints[i]);
            }
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append(coord).append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    /**
     * writeRect handles its own errors, so this catch covers only the raised flag.
     */
    private void write3DRect(String coord, int x, int y, int width, int height, boolean raised) {
        try {
            writeRect(coord, x, y, width, height);
            commandOutput.writeBoolean(raised);
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append(coord).append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    /**
     * Base layout for most commands: the key, then four ints, which for dL are the two end points
     * rather than a size. With writeUTF's two-byte length prefix, a dL or fR command takes 4 + 16
     * = 20 bytes.
     */
    private void writeRect(String coord, int x, int y, int width, int height) {
        try {
            commandOutput.writeUTF(coord);
            commandOutput.writeInt(x);
            commandOutput.writeInt(y);
            commandOutput.writeInt(width);
            commandOutput.writeInt(height);
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append(coord).append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }

    /**
     * Two ints follow the rectangle: the deltas for cA, the arc sizes for rU and fU, and the
     * angles for dA and fA.
     */
    private void writeRectExtra(String coord, int x, int y, int width, int height,
                                int extra1, int extra2) {
        try {
            writeRect(coord, x, y, width, height);
            commandOutput.writeInt(extra1);
            commandOutput.writeInt(extra2);
        } catch (Exception ex) {
            String errorMessage = new StringBuffer().append(coord).append(": ").
                                    append(ex).toString();
            System.err.println(errorMessage);
        }
    }
}
