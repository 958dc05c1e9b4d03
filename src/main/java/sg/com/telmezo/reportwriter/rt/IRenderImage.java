package sg.com.telmezo.reportwriter.rt;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws the picture that an image element binds to by name; getSize may give null for the
 * element's own size.
 */
public interface IRenderImage {
    Dimension getSize();

    void paint(Graphics g, int width, int height, String bindingName);
}
