package com.alvator.report.jgf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Replays one layer (paint level) of a JGFModel page onto a Graphics, resolving resource
 * references through the model; RecordingGraphics writes what it reads.
 */
public class GraphicsPlayer {
    private JGFModel model;

    public GraphicsPlayer() {
    }

    public GraphicsPlayer(JGFModel model) {
        this.model = model;
    }

    public void setModel(JGFModel model) {
        this.model = model;
    }

    /**
     * Paints layer level of page pageNo (from 1); a page without that layer paints nothing.
     */
    public void paint(Graphics g, int pageNo, int level) {
        if (model == null)
            return;
        DataInput in = model.getPage(pageNo).getReader((byte) level);
        if (in == null)
            return;
        g.setColor(Color.black);
        play(g, in);
    }

    private void play(Graphics g, DataInput in) {
        try {
            while (true) {
                String key = in.readUTF();
                if (key.equals("rky")) {
                    DataInput resource = model.getResourceReader(in.readUTF());
                    if (resource != null)
                        play(g, resource);
                } else if (key.equals("tsl")) {
                    g.translate(in.readInt(), in.readInt());
                } else if (key.equals("clr")) {
                    g.setColor(new Color(in.readInt(), in.readInt(), in.readInt(), in.readInt()));
                } else if (key.equals("sfn")) {
                    g.setFont(new Font(in.readUTF(), in.readInt(), in.readInt()));
                } else if (key.equals("scp")) {
                    g.clipRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("crr")) {
                    g.setClip(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("scl")) {
                    // a scale step that no recorder writes
                    in.readInt();
                } else if (key.equals("car")) {
                    g.copyArea(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dln")) {
                    g.drawLine(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("drt")) {
                    g.drawRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("frt")) {
                    g.fillRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("drr")) {
                    g.drawRoundRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("frr")) {
                    g.fillRoundRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("d3r")) {
                    g.draw3DRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
                } else if (key.equals("f3r")) {
                    g.fill3DRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
                } else if (key.equals("dol")) {
                    g.drawOval(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("fol")) {
                    g.fillOval(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dar")) {
                    g.drawArc(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("far")) {
                    g.fillArc(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dpl") || key.equals("dpg") || key.equals("fpg")) {
                    int n = in.readInt();
                    int[] x = new int[n];
                    int[] y = new int[n];
                    for (int i = 0; i < n; i++) {
                        x[i] = in.readInt();
                        y[i] = in.readInt();
                    }
                    if (key.equals("dpl"))
                        g.drawPolyline(x, y, n);
                    else if (key.equals("dpg"))
                        g.drawPolygon(x, y, n);
                    else
                        g.fillPolygon(x, y, n);
                } else if (key.equals("dst")) {
                    g.drawString(in.readUTF(), in.readInt(), in.readInt());
                } else if (key.equals("dcs")) {
                    char[] data = new char[in.readInt()];
                    for (int i = 0; i < data.length; i++)
                        data[i] = in.readChar();
                    g.drawChars(data, in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dbs")) {
                    byte[] data = new byte[in.readInt()];
                    for (int i = 0; i < data.length; i++)
                        data[i] = in.readByte();
                    g.drawBytes(data, in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (key.equals("dim")) {
                    int[] c = new int[8];
                    for (int i = 0; i < 8; i++)
                        c[i] = in.readInt();
                    int width = in.readInt();
                    int height = in.readInt();
                    BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
                    for (int y = 0; y < height; y++)
                        for (int x = 0; x < width; x++)
                            image.setRGB(x, y, in.readInt());
                    g.drawImage(image, c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], null);
                } else {
                    throw new IOException("Unknown block " + key);
                }
            }
        } catch (EOFException end) {
        } catch (IOException e) {
            System.err.println(e);
        }
    }
}
