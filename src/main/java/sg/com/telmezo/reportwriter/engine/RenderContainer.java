package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The elements of one section. For each record it measures them, moves every element down (or up)
 * by what the elements above it and overlapping it across grew (or shrank), and paints them there.
 */
public final class RenderContainer {
    private Vector renderers = new Vector();
    private int[] offsets = new int[0];

    public void add(Renderer r) {
        renderers.addElement(r);
    }

    /**
     * Orders the elements by their designed top, so that each one follows all those above it.
     */
    public void validate() {
        int n = renderers.size();
        for (int i = 1; i < n; i++) {
            Renderer r = (Renderer) renderers.elementAt(i);
            int j = i;
            while (j > 0 && ((Renderer) renderers.elementAt(j - 1)).getDefaultRect().y > r.getDefaultRect().y) {
                renderers.setElementAt(renderers.elementAt(j - 1), j);
                j--;
            }
            renderers.setElementAt(r, j);
        }
        offsets = new int[n];
    }

    /**
     * Measures every element for the current record and returns the bottom of the lowest one.
     */
    public int getActualHeight() {
        int n = renderers.size();
        if (offsets.length != n)
            offsets = new int[n];
        Rectangle[] designed = new Rectangle[n];
        int[] growth = new int[n];
        int bottom = 0;
        for (int i = 0; i < n; i++) {
            Renderer r = (Renderer) renderers.elementAt(i);
            designed[i] = new Rectangle(r.getDefaultRect());
            Rectangle actual = r.getActualRect();
            growth[i] = actual.height - designed[i].height;
            boolean above = false;
            int offset = 0;
            for (int j = 0; j < i; j++) {
                if (designed[j].y + designed[j].height <= designed[i].y
                        && designed[j].x < designed[i].x + designed[i].width
                        && designed[i].x < designed[j].x + designed[j].width) {
                    int moved = offsets[j] + growth[j];
                    offset = above ? Math.max(offset, moved) : moved;
                    above = true;
                }
            }
            offsets[i] = offset;
            bottom = Math.max(bottom, designed[i].y + offset + actual.height);
        }
        return bottom;
    }

    /**
     * Paints the elements as measured by the last getActualHeight.
     */
    public void paint(Graphics g) {
        for (int i = 0; i < renderers.size(); i++) {
            int offset = i < offsets.length ? offsets[i] : 0;
            g.translate(0, offset);
            ((Renderer) renderers.elementAt(i)).paint(g);
            g.translate(0, -offset);
        }
    }

    public void paintLayout(Graphics g) {
        for (int i = 0; i < renderers.size(); i++)
            ((Renderer) renderers.elementAt(i)).paintLayout(g);
    }
}
